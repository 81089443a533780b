/*
 * Holds one token string and builds the schema that maps the key "token" to accessors for it;
 * factory gives an empty response, which these accessors are the only way to fill, since the class
 * itself has a getter alone.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.response.BaseResponse;

public class UserTokenResponse extends BaseResponse {
    public static ResourceClass schema() {
        ResourceClass userTokenResponseSchema = new ResourceClass(UserTokenResponse.class, "usertokenresponse") {
            @Override
            public Resource factory() {
                return new UserTokenResponse();
            }
        };

        userTokenResponseSchema.getProperties().put("token", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((UserTokenResponse) entity).token;
            }

            @Override
            public void set(Resource entity, String data) {
                ((UserTokenResponse) entity).token = data;
            }
        });

        return userTokenResponseSchema;
    }

    /**
     * Null until the "token" setter runs.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
