/*
 * Holds the pushed messages of a billing response as a list of MessageInfo. The schema, named
 * "messageresponse", maps the key "pushmessages" to that list through an ArrayProperty for the
 * MessageInfo element class.
 */
package cn.cmgame.billing.response;

import java.util.List;

import cn.cmgame.billing.info.MessageInfo;
import cn.cmgame.sdk.property.ArrayProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;
import cn.cmgame.sdk.response.BaseResponse;

public class MessageResponse extends BaseResponse {
    public static ResourceClass schema() {
        ResourceClass messageResponseSchema = new ResourceClass(MessageResponse.class, "messageresponse") {
            @Override
            public Resource factory() {
                return new MessageResponse();
            }
        };

        messageResponseSchema.getProperties().put("pushmessages", new ArrayProperty(MessageInfo.class) {
            @Override
            public List<? extends Resource> getList(Resource entity) {
                return ((MessageResponse) entity).getMessages();
            }

            // The incoming list goes to setMessages through an unchecked cast, so its elements are
            // treated as MessageInfo only when they are read.
            @Override
            public void set(Resource entity, List<?> data) {
                ((MessageResponse) entity).setMessages((List<MessageInfo>) data);
            }
        });

        return messageResponseSchema;
    }


    private List<MessageInfo> messages;

    public List<MessageInfo> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageInfo> messages) {
        this.messages = messages;
    }
}
