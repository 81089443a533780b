/*
 * Holds a page of recommended games as a list response: a list of GameDetail and an integer total.
 * The schema, named "recommendgamelistresponse", maps "gamelist" through an ArrayProperty for
 * GameDetail and "total" through an IntProperty. Both accessors read and write the fields directly
 * rather than through the getters and setters.
 */
package cn.cmgame.billing.response;

import java.util.List;

import cn.cmgame.billing.info.GameDetail;
import cn.cmgame.sdk.property.ArrayProperty;
import cn.cmgame.sdk.property.IntProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.response.ListResponse;

public class RecommendGameListResponse extends ListResponse {
    public static ResourceClass schema() {
        ResourceClass recommendGameListResponseSchema = new ResourceClass(RecommendGameListResponse.class, "recommendgamelistresponse") {
            @Override
            public Resource factory() {
                return new RecommendGameListResponse();
            }
        };

        recommendGameListResponseSchema.getProperties().put("gamelist", new ArrayProperty(GameDetail.class) {
            @Override
            public List<? extends Resource> getList(Resource entity) {
                return ((RecommendGameListResponse) entity).gameList;
            }

            @Override
            public void set(Resource entity, List<?> data) {
                ((RecommendGameListResponse) entity).gameList = (List<GameDetail>) data;
            }
        });

        // The total uses IntProperty, whose reader is getInt. Being a primitive, it reads 0 until
        // set, while gameList reads null until set.
        recommendGameListResponseSchema.getProperties().put("total", new IntProperty() {

            @Override
            public int getInt(Resource entity) {
                return ((RecommendGameListResponse) entity).total;
            }

            @Override
            public void set(Resource entity, int data) {
                ((RecommendGameListResponse) entity).total = data;
            }

        });

        return recommendGameListResponseSchema;
    }

    private List<GameDetail> gameList;
    /**
     * Set independently of gameList, so nothing here keeps it equal to the list's size. For
     * example, a total of 40 can sit beside a list of 10.
     */
    private int total;

    public List<GameDetail> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameDetail> gameList) {
        this.gameList = gameList;
    }
}
