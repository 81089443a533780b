/*
 * Holds a list of ConsumerCode resources as a list response. Its schema, named "consumercodelist",
 * exposes the list under the same key through an ArrayProperty built for the ConsumerCode element
 * class.
 */
package cn.cmgame.billing.response;

import java.util.List;

import cn.cmgame.billing.info.ConsumerCode;
import cn.cmgame.sdk.property.ArrayProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.response.ListResponse;

public class ConsumerCodeListResponse extends ListResponse {

    public static ResourceClass schema() {
        ResourceClass clistSchema = new ResourceClass(ConsumerCodeListResponse.class, "consumercodelist") {
            @Override
            public Resource factory() {
                return new ConsumerCodeListResponse();
            }
        };

        clistSchema.getProperties().put("consumercodelist", new ArrayProperty(ConsumerCode.class) {
            @Override
            public List<? extends Resource> getList(Resource entity) {
                return ((ConsumerCodeListResponse) entity).consumerCodes;
            }

            // The incoming list is stored through an unchecked cast and its elements are not
            // checked here, so a wrong element type shows up only when a caller reads an element
            // as a ConsumerCode.
            @Override
            public void set(Resource entity, List<?> data) {
                ((ConsumerCodeListResponse) entity).consumerCodes = (List<ConsumerCode>) data;
            }
        });

        return clistSchema;
    }

    /**
     * Stays null until it is set by key or by setConsumerCodes.
     */
    List<ConsumerCode> consumerCodes;

    public void setConsumerCodes(List<ConsumerCode> consumerCodes) {
        this.consumerCodes = consumerCodes;
    }

    public List<ConsumerCode> getConsumerCodes() {
        return consumerCodes;
    }
}
