/*
 * Requests the lowest available discount for a consume code and describes the response.
 * requestLowestDiscount posts user, SP, content, channel and consume-code parameters as a billing
 * request, then passes the raw success object to a DiscountCallback without casting it. The
 * schema, named "lowestdiscountresponse", maps three strings (discount id, promotion id, advice
 * price) and two nested parts, a DiscountInfo and a PromotionInfo. This lets an instance be
 * created and filled by key.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.info.DiscountInfo;
import cn.cmgame.billing.info.PromotionInfo;
import cn.cmgame.billing.request.BillingRequest;
import cn.cmgame.billing.request.RequestParams;
import cn.cmgame.sdk.callback.BaseCallback;
import cn.cmgame.sdk.property.NestedProperty;
import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.response.BaseResponse;

public class LowestDiscountResponse extends BaseResponse {
    /**
     * Each argument is put under its own key as given, and serviceId and packageId are always sent
     * empty.
     */
    public static void requestLowestDiscount(String uid,
                                             String ub,
                                             String spId,
                                             String contentId,
                                             String channelId,
                                             String consumeCode,
                                             final DiscountCallback callback) {
        RequestParams reqParams = new RequestParams();
        reqParams.put("uid", uid);
        reqParams.put("ub", ub);
        reqParams.put("spId", spId);
        reqParams.put("contentId", contentId);
        reqParams.put("channelId", channelId);
        reqParams.put("consumeCode", consumeCode);
        reqParams.put("serviceId", "");
        reqParams.put("packageId", "");

        new BillingRequest(reqParams) {
            @Override
            public String url() {
                return "http://api.billing.example/egsb/discount/getLowestDiscountInfo";
            }

            @Override
            public String path() {
                return "";
            }

            // The object is forwarded uncast, so the callback receives it as Object and must cast
            // it itself. When the callback is null, the result is dropped.
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            // With a null callback, failures are dropped here and the superclass handler never
            // runs. UserInfo.login instead falls back to the superclass.
            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            // This request uses POST, while UserInfo.login and UserToken.fetchUserToken use GET.
            @Override
            public String method() {
                return "POST";
            }
        }.execute();
    }

    /**
     * onSuccess takes an Object, matching the uncast value that requestLowestDiscount forwards.
     */
    public abstract static class DiscountCallback extends BaseCallback {
        public abstract void onSuccess(Object response);
    }

    public static ResourceClass schema() {
        ResourceClass lowestDiscountResponseSchema = new ResourceClass(LowestDiscountResponse.class, "lowestdiscountresponse") {
            @Override
            public Resource factory() {
                return new LowestDiscountResponse();
            }
        };

        lowestDiscountResponseSchema.getProperties().put("discountid", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((LowestDiscountResponse) entity).getDiscountId();
            }

            @Override
            public void set(Resource entity, String data) {
                ((LowestDiscountResponse) entity).setDiscountId(data);
            }
        });

        lowestDiscountResponseSchema.getProperties().put("promotionid", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((LowestDiscountResponse) entity).getPromotionId();
            }

            @Override
            public void set(Resource entity, String data) {
                ((LowestDiscountResponse) entity).setPromotionId(data);
            }
        });

        lowestDiscountResponseSchema.getProperties().put("adviceprice", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((LowestDiscountResponse) entity).getAdvicePrice();
            }

            @Override
            public void set(Resource entity, String data) {
                ((LowestDiscountResponse) entity).setAdvicePrice(data);
            }
        });

        // Nested parts go through the setters, cast to the class each NestedProperty names. The
        // key "promotionid" exists both as a top-level string here and inside the nested
        // PromotionInfo's own schema, and the two values are stored separately.
        lowestDiscountResponseSchema.getProperties().put("discountinfo", new NestedProperty(DiscountInfo.class) {
            @Override
            public Resource getNested(Resource entity) {
                return ((LowestDiscountResponse) entity).getDiscountInfo();
            }

            @Override
            public void set(Resource entity, Resource part) {
                ((LowestDiscountResponse) entity).setDiscountInfo((DiscountInfo) part);
            }
        });

        lowestDiscountResponseSchema.getProperties().put("promotioninfo", new NestedProperty(PromotionInfo.class) {

            @Override
            public Resource getNested(Resource entity) {
                return ((LowestDiscountResponse) entity).getPromotionInfo();
            }

            @Override
            public void set(Resource entity, Resource part) {
                ((LowestDiscountResponse) entity).setPromotionInfo((PromotionInfo) part);
            }
        });

        return lowestDiscountResponseSchema;
    }

    private DiscountInfo discountInfo;
    private PromotionInfo promotionInfo;
    /**
     * The advice price stays a string; nothing here parses it as a number.
     */
    private String advicePrice;
    private String promotionId;
    private String discountId;

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setAdvicePrice(String advicePrice) {
        this.advicePrice = advicePrice;
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public String getAdvicePrice() {
        return advicePrice;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setDiscountInfo(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }
}
