/*
 * Wraps one recommended game's details in a billing response. The schema, named
 * "recommendgameinforesponse", maps the key "gamedetail" through a NestedProperty of class
 * GameDetail to the gameDetail field, which the getter returns.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.info.GameDetail;
import cn.cmgame.sdk.property.NestedProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.response.BaseResponse;

public class RecommendGameInfoResponse extends BaseResponse {
    public static ResourceClass schema() {
        ResourceClass suggestGameSchema = new ResourceClass(RecommendGameInfoResponse.class, "recommendgameinforesponse") {
            @Override
            public Resource factory() {
                return new RecommendGameInfoResponse();
            }
        };

        suggestGameSchema.getProperties().put("gamedetail", new NestedProperty(GameDetail.class) {
            @Override
            public Resource getNested(Resource entity) {
                return ((RecommendGameInfoResponse) entity).gameDetail;
            }

            // The part is cast to GameDetail, the class the nested property names, and written
            // straight to the field rather than through setGameDetail.
            @Override
            public void set(Resource entity, Resource part) {
                ((RecommendGameInfoResponse) entity).gameDetail = (GameDetail) part;
            }
        });

        return suggestGameSchema;
    }

    private GameDetail gameDetail;

    public void setGameDetail(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
    }

    public GameDetail getGameDetail() {
        return gameDetail;
    }
}
