/*
 * Describes one promotion as a resource with five string fields and one boolean flag. Each field
 * can be reached through ordinary getters and setters or through the schema's property map. The
 * schema, named "promotioninfo", supplies a factory for empty instances and one accessor object
 * per field, keyed by a lowercase name, so code holding only a Resource can fill or read an
 * instance by key. LowestDiscountResponse's schema names this class for its nested "promotioninfo"
 * property.
 */
package cn.cmgame.billing.info;

import cn.cmgame.sdk.property.BooleanProperty;
import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;

public class PromotionInfo extends Resource {
    private String promotionId;
    private String promotionName;
    private String promotionType;
    /**
     * Start and end times are kept as the raw strings passed to the schema or the setters; nothing
     * here parses or compares them.
     */
    private String startTime;
    private String endTime;
    /**
     * Reads false until it is set by key or by setDoubleDiscount.
     */
    private boolean doubleDiscount;

    /**
     * Builds a new ResourceClass on each call; the anonymous subclass's factory returns an empty
     * PromotionInfo for the caller to fill.
     */
    public static ResourceClass schema() {
        ResourceClass schemaInstance = new ResourceClass(PromotionInfo.class,
                "promotioninfo") {
            @Override
            public Resource factory() {
                return new PromotionInfo();
            }
        };

        // Each key is the field name in lowercase without camel case. Every accessor casts its
        // argument, so passing an entity of another class throws ClassCastException.
        schemaInstance.getProperties().put("promotionid", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((PromotionInfo) entity).promotionId;
            }

            @Override
            public void set(Resource entity, String data) {
                ((PromotionInfo) entity).promotionId = data;
            }
        });
        schemaInstance.getProperties().put("promotiontype", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((PromotionInfo) entity).promotionType;
            }

            @Override
            public void set(Resource entity, String data) {
                ((PromotionInfo) entity).promotionType = data;
            }
        });
        schemaInstance.getProperties().put("promotionname", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((PromotionInfo) entity).promotionName;
            }

            @Override
            public void set(Resource entity, String data) {
                ((PromotionInfo) entity).promotionName = data;
            }
        });
        schemaInstance.getProperties().put("starttime", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((PromotionInfo) entity).startTime;
            }

            @Override
            public void set(Resource entity, String data) {
                ((PromotionInfo) entity).startTime = data;
            }
        });
        schemaInstance.getProperties().put("endtime", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((PromotionInfo) entity).endTime;
            }

            @Override
            public void set(Resource entity, String data) {
                ((PromotionInfo) entity).endTime = data;
            }
        });
        // The flag uses BooleanProperty, whose reading method is getBoolean rather than get; its
        // key carries an "is" prefix that the field lacks.
        schemaInstance.getProperties().put("isdoublediscount", new BooleanProperty() {

            @Override
            public void set(Resource entity, boolean data) {
                ((PromotionInfo) entity).doubleDiscount = data;
            }

            @Override
            public boolean getBoolean(Resource entity) {
                return ((PromotionInfo) entity).doubleDiscount;
            }

        });

        return schemaInstance;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isDoubleDiscount() {
        return doubleDiscount;
    }

    public void setDoubleDiscount(boolean doubleDiscount) {
        this.doubleDiscount = doubleDiscount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
