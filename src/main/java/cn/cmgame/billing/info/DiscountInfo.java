/*
 * Carries one discount as three text values and builds the schema through which they are filled
 * and read. schema maps the keys "discountid", "discountname" and "discount" to StringProperty
 * accessors that act directly on the private fields, and its factory gives the empty instance they
 * fill; the public getters are read-only, so these accessors are the only writers.
 */
package cn.cmgame.billing.info;

import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;

public class DiscountInfo extends Resource {
    private String discountId;
    private String discountName;
    private String discount;

    /**
     * Each call builds a new ResourceClass; every accessor casts its entity to DiscountInfo, so
     * they apply only to instances of this class, such as those from factory.
     */
    public static ResourceClass schema() {
        ResourceClass schemaInstance = new ResourceClass(DiscountInfo.class,
                "discountinfo") {
            @Override
            public Resource factory() {
                return new DiscountInfo();
            }
        };

        schemaInstance.getProperties().put("discountid", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((DiscountInfo) entity).discountId;
            }

            @Override
            public void set(Resource entity, String data) {
                ((DiscountInfo) entity).discountId = data;
            }
        });
        schemaInstance.getProperties().put("discountname", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((DiscountInfo) entity).discountName;
            }

            @Override
            public void set(Resource entity, String data) {
                ((DiscountInfo) entity).discountName = data;
            }
        });
        schemaInstance.getProperties().put("discount", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((DiscountInfo) entity).discount;
            }

            @Override
            public void set(Resource entity, String data) {
                ((DiscountInfo) entity).discount = data;
            }
        });

        return schemaInstance;
    }

    public String getDiscountId() {
        return discountId;
    }

    public String getDiscountName() {
        return discountName;
    }

    /**
     * The discount stays the text it was set to, or null while its key has not been set.
     */
    public String getDiscount() {
        return discount;
    }
}
