/*
 * Stand-in for the billing SDK's client framework: the status of a server answer ("result"
 * element, or the status and message elements of any response). Status 0 is success; any other
 * status is an error result, which a request hands to onError.
 */
package cn.cmgame.sdk.result;

import cn.cmgame.sdk.property.IntProperty;
import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;

public class BaseResult extends Resource {
	private int status;
	private String message;

	public BaseResult() {
	}

	public BaseResult(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public static ResourceClass schema() {
		ResourceClass schema = new ResourceClass(BaseResult.class, "result") {
			@Override
			public Resource factory() {
				return new BaseResult();
			}
		};
		schema.getProperties().put("status", new IntProperty() {
			@Override
			public int getInt(Resource entity) {
				return ((BaseResult) entity).status;
			}

			@Override
			public void set(Resource entity, int data) {
				((BaseResult) entity).status = data;
			}
		});
		schema.getProperties().put("message", new StringProperty() {
			@Override
			public String get(Resource entity) {
				return ((BaseResult) entity).message;
			}

			@Override
			public void set(Resource entity, String data) {
				((BaseResult) entity).message = data;
			}
		});
		return schema;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
