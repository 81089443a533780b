/*
 * Holds the text values of one consumer code and builds the descriptor that fills and reads them
 * by key; outside code gets getters only. createDescriptor maps the keys "consumecode", "name" and
 * "price" to accessors that write or read the private fields directly, and its createInstance
 * supplies the empty object they act on.
 */
package cn.cmgame.billing.info;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.resource.BaseResource;
import cn.cmgame.sdk.resource.ResourceDescriptor;

// A consumer code (a billing point) of a game: its code, name and price.
public class ConsumerCodeInfo extends BaseResource {

	private String consumeCode;

	private String name;

	/**
	 * The price stays text, as it was given; nothing here checks that it is a number.
	 */
	private String price;

	public String getConsumeCode() {
		return consumeCode;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Each call builds a new descriptor; the casts in its accessors hold only for objects of this
	 * class.
	 */
	public static ResourceDescriptor createDescriptor() {
		ResourceDescriptor descriptor = new ResourceDescriptor(ConsumerCodeInfo.class, "consumercode") {

			@Override
			public BaseResource createInstance() {
				return new ConsumerCodeInfo();
			}
		};
		descriptor.getFieldMap().put("consumecode", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((ConsumerCodeInfo) obj).consumeCode = value;
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((ConsumerCodeInfo) obj).consumeCode;
			}
		});
		descriptor.getFieldMap().put("name", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((ConsumerCodeInfo) obj).name = value;
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((ConsumerCodeInfo) obj).name;
			}
		});
		descriptor.getFieldMap().put("price", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((ConsumerCodeInfo) obj).price = value;
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((ConsumerCodeInfo) obj).price;
			}
		});
		return descriptor;
	}
}
