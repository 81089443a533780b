/*
 * Holds two lists of packages, the subscribed and the unsubscribed, and builds the schema through
 * which they are filled and read. schema maps "subscribedpackages" and "unsubscribedpackages" to
 * ArrayProperty accessors declared with PackageInfo as the element class; their setters assign to
 * the private fields and their getters return them, and factory gives the empty response they
 * fill.
 */
package cn.cmgame.billing.response;

import java.util.List;

import cn.cmgame.billing.info.PackageInfo;
import cn.cmgame.sdk.property.ArrayProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.response.BaseResponse;

public class SubscribeAuthResponse extends BaseResponse {
    public static ResourceClass schema() {
        ResourceClass subscribeAuthResponseSchema = new ResourceClass(SubscribeAuthResponse.class, "subscribeauthresponse") {
            @Override
            public Resource factory() {
                return new SubscribeAuthResponse();
            }
        };

        subscribeAuthResponseSchema.getProperties().put("subscribedpackages", new ArrayProperty(PackageInfo.class) {
            @Override
            public List<? extends Resource> getList(Resource entity) {
                return ((SubscribeAuthResponse) entity).subscribedPackages;
            }

            // Keeps the given list object itself as the field.
            @Override
            public void set(Resource entity, List<?> data) {
                ((SubscribeAuthResponse) entity).subscribedPackages = (List<PackageInfo>) data;
            }
        });
        subscribeAuthResponseSchema.getProperties().put("unsubscribedpackages", new ArrayProperty(PackageInfo.class) {
            @Override
            public List<? extends Resource> getList(Resource entity) {
                return ((SubscribeAuthResponse) entity).unsubscribedPackages;
            }

            @Override
            public void set(Resource entity, List<?> data) {
                ((SubscribeAuthResponse) entity).unsubscribedPackages = (List<PackageInfo>) data;
            }
        });

        return subscribeAuthResponseSchema;
    }

    /**
     * Both lists are null until their setters run, so callers must allow for null, not only for an
     * empty list.
     */
    private List<PackageInfo> subscribedPackages;
    private List<PackageInfo> unsubscribedPackages;

    public List<PackageInfo> getSubscribedPackages() {
        return subscribedPackages;
    }

    public List<PackageInfo> getUnsubscribedPackages() {
        return unsubscribedPackages;
    }
}
