/*
 * Holds the result of the login call: a nested UserInfo and a game id string. Its schema, named
 * "loginresponse", maps "userinfo" through a NestedProperty of the UserInfo class and "gameid"
 * through a StringProperty. UserInfo.login casts its success object to this class and passes
 * getUserInfo() to its callback.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.info.UserInfo;
import cn.cmgame.sdk.property.NestedProperty;
import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.response.BaseResponse;

public class LoginResponse extends BaseResponse {
    public static ResourceClass schema() {
        ResourceClass loginResponseSchema = new ResourceClass(LoginResponse.class, "loginresponse") {
            @Override
            public Resource factory() {
                return new LoginResponse();
            }
        };
        // The nested property names UserInfo as its class, so the part handed to set is cast to
        // UserInfo. getUserInfo returns null when no such part was set.
        loginResponseSchema.getProperties().put("userinfo", new NestedProperty(UserInfo.class) {
            @Override
            public Resource getNested(Resource entity) {
                return ((LoginResponse) entity).userInfo;
            }

            @Override
            public void set(Resource entity, Resource part) {
                ((LoginResponse) entity).userInfo = (UserInfo) part;
            }
        });
        loginResponseSchema.getProperties().put("gameid", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((LoginResponse) entity).gameId;
            }

            @Override
            public void set(Resource entity, String data) {
                ((LoginResponse) entity).gameId = data;
            }
        });
        return loginResponseSchema;
    }

    private UserInfo userInfo;
    private String gameId;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
