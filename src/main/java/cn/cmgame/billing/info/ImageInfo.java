/*
 * Holds one image address as a resource and describes it with a schema, so generic code can create
 * instances through the factory and read or write the address by property key instead of calling
 * the accessors.
 */
package cn.cmgame.billing.info;

import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.BaseResource;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;

public class ImageInfo extends BaseResource {
    private String url;

    public static ResourceClass schema() {
        ResourceClass schemaInstance = new ResourceClass(
                ImageInfo.class, "img") {
            @Override
            public Resource factory() {
                return new ImageInfo();
            }
        };
        // The property key repeats the schema name "img"; get and set both cast the entity, so
        // they work only on an ImageInfo.
        schemaInstance.getProperties().put("img", new StringProperty() {

            @Override
            public String get(Resource entity) {
                return ((ImageInfo) entity).url;
            }

            @Override
            public void set(Resource entity, String data) {
                ((ImageInfo) entity).url = data;
            }
        });
        return schemaInstance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
