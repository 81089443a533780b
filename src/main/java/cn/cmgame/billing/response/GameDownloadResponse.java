/*
 * Carries one download URL string in a billing response. The schema named "gamedownloadresponse"
 * maps the key "downloadurl" to it through the getter and setter, letting generic code create and
 * fill an instance by key.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.response.BaseResponse;

public class GameDownloadResponse extends BaseResponse {
    public static ResourceClass schema() {
        ResourceClass downloadResponseSchema = new ResourceClass(GameDownloadResponse.class, "gamedownloadresponse") {
            @Override
            public Resource factory() {
                return new GameDownloadResponse();
            }
        };

        // The cast inside the accessor ties it to GameDownloadResponse; a null value is stored as
        // given.
        downloadResponseSchema.getProperties().put("downloadurl", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((GameDownloadResponse) entity).getDownloadUrl();
            }

            @Override
            public void set(Resource entity, String data) {
                ((GameDownloadResponse) entity).setDownloadUrl(data);
            }
        });

        return downloadResponseSchema;
    }

    private String downloadUrl;

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
