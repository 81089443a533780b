/*
 * Models a logged-in user as a resource and also holds two login helpers. validateLoginInput
 * checks an account and password on the device and shows a message for the first problem it finds.
 * login sends the account, the password, and the content and channel ids from a ContentInfo as a
 * GET billing request, then hands the UserInfo nested in the resulting LoginResponse to a
 * UserInfoCallback. The schema, named "userinfo", maps five keys to fields, and LoginResponse's
 * schema names this class for its nested "userinfo" property.
 */
package cn.cmgame.billing.info;

import android.content.Context;
import android.text.TextUtils;

import cn.cmgame.billing.request.BillingRequest;
import cn.cmgame.billing.request.RequestParams;
import cn.cmgame.billing.response.LoginResponse;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.util.MessageUtil;
import cn.cmgame.sdk.util.ResUtil;

public class UserInfo extends Resource {
    /**
     * Sends login type "3" with an empty game id. extraInfo must be non-null because its getters
     * are called while the parameters are built. The callback may be null: a success result is
     * then dropped and failures go to the base BillingRequest handling.
     */
    public static void login(String account, String password, ContentInfo extraInfo, final UserInfoCallback callback) {
        RequestParams reqParams = new RequestParams();
        reqParams.put("loginType", "3");
        reqParams.put("gameId", "");
        reqParams.put("contentId", extraInfo.getContentId());
        reqParams.put("channelId", extraInfo.getChannelId());
        reqParams.put("account", account);
        reqParams.put("password", password);

        new BillingRequest(reqParams) {
            @Override
            public String url() {
                return "http://api.billing.example/egsb/access/login";
            }

            @Override
            public String path() {
                return "";
            }

            @Override
            public String method() {
                return "GET";
            }

            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    // The cast, getUserInfo and the callback are guarded together. If the result
                    // is not a LoginResponse, or the callback throws, the exception is printed and
                    // turned into a failure carrying the gc_unexpected_response_format string,
                    // which reaches the same callback's onFailure.
                    try {
                        LoginResponse response = (LoginResponse) object;
                        callback.onSuccess(response.getUserInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(ResUtil.getString("gc_unexpected_response_format"));
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // When a callback is given, failures go to it alone; the superclass handler runs
                // only when there is no callback.
                if (callback != null) {
                    callback.onFailure(error);
                } else {
                    super.onFailure(error);
                }
            }
        }.execute();
    }

    /**
     * Returns true only when both strings are non-empty and neither contains a space, carriage
     * return or newline. Otherwise it shows one message for the first failed check, in this order:
     * empty field, bad account, bad password. For example, account "ab c" with password "x" fails
     * the account check and shows the account message. A tab is not checked, so it passes, and a
     * null string counts as empty.
     */
    public static boolean validateLoginInput(Context c, String account, String password) {
        if (TextUtils.isEmpty(account)
                || TextUtils.isEmpty(password)) {
            MessageUtil.show(c, ResUtil.getText("gc_alipay_login_account_or_password_null"));
        } else {
            if (account.indexOf(' ') == -1
                    && account.indexOf('\r') == -1
                    && account.indexOf('\n') == -1) {
                if (password.indexOf(' ') == -1
                        && password.indexOf('\r') == -1
                        && password.indexOf('\n') == -1) {
                    return true;
                } else {
                    MessageUtil.show(c, ResUtil.getText("gc_alipay_login_need_avail_password"));
                }
            } else {
                MessageUtil.show(c, ResUtil.getText("gc_alipay_login_need_avail_account"));
            }
        }

        return false;
    }

    /**
     * Callers implement onSuccess for the parsed user; failures arrive through the
     * onFailure(String) that login calls on the BaseCallback.
     */
    public abstract static class UserInfoCallback extends BaseCallback {
        public abstract void onSuccess(UserInfo info);
    }

    private String uid;
    private String userBinding;
    private String loginType;
    private String name;
    private String gamePlayer;
    private String gameId;

    /**
     * The schema covers uid, user binding under key "ub", login type, name and game player. gameId
     * is set only through setGameId, not by key.
     */
    public static ResourceClass schema() {
        ResourceClass schemaInstance = new ResourceClass(
                UserInfo.class, "userinfo") {
            @Override
            public Resource factory() {
                return new UserInfo();
            }
        };

        schemaInstance.getProperties().put("uid", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((UserInfo) entity).uid;
            }

            @Override
            public void set(Resource entity, String data) {
                ((UserInfo) entity).uid = data;
            }
        });
        schemaInstance.getProperties().put("ub", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((UserInfo) entity).userBinding;
            }

            @Override
            public void set(Resource entity, String data) {
                ((UserInfo) entity).userBinding = data;
            }
        });
        schemaInstance.getProperties().put("logintype", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((UserInfo) entity).loginType;
            }

            @Override
            public void set(Resource entity, String data) {
                ((UserInfo) entity).loginType = data;
            }
        });
        schemaInstance.getProperties().put("name", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((UserInfo) entity).name;
            }

            @Override
            public void set(Resource entity, String data) {
                ((UserInfo) entity).name = data;
            }
        });
        schemaInstance.getProperties().put("gameplayer", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((UserInfo) entity).gamePlayer;
            }

            @Override
            public void set(Resource entity, String data) {
                ((UserInfo) entity).gamePlayer = data;
            }
        });

        return schemaInstance;
    }

    public void setUserBinding(String userBinding) {
        this.userBinding = userBinding;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGamePlayer(String gamePlayer) {
        this.gamePlayer = gamePlayer;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getUserBinding() {
        return userBinding;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getGamePlayer() {
        return gamePlayer;
    }

    public String getGameId() {
        return gameId;
    }
}
