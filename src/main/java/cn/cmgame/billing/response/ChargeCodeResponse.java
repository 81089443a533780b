/*
 * Carries one charging code string in a billing response. The schema named "chargecoderesponse"
 * maps the key "chargingcode" to it through the getter and setter, so generic code can create an
 * instance with the factory and fill it by key.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.response.BaseResponse;

public class ChargeCodeResponse extends BaseResponse {
    public static ResourceClass schema() {
        ResourceClass chargeCodeResponseSchema = new ResourceClass(ChargeCodeResponse.class, "chargecoderesponse") {
            @Override
            public Resource factory() {
                return new ChargeCodeResponse();
            }
        };

        // The accessor casts its argument, so it applies only to ChargeCodeResponse instances.
        chargeCodeResponseSchema.getProperties().put("chargingcode", new StringProperty() {
            @Override
            public String get(Resource entity) {
                return ((ChargeCodeResponse) entity).getChargingCode();
            }

            @Override
            public void set(Resource entity, String data) {
                ((ChargeCodeResponse) entity).setChargingCode(data);
            }
        });

        return chargeCodeResponseSchema;
    }


    private String chargingCode;

    public void setChargingCode(String chargingCode) {
        this.chargingCode = chargingCode;
    }

    public String getChargingCode() {
        return chargingCode;
    }
}
