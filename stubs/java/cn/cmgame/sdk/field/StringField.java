/*
 * Stand-in for the billing SDK's client framework: a text field of a BaseResource, the
 * StringProperty under its older names.
 */
package cn.cmgame.sdk.field;

import cn.cmgame.sdk.property.StringProperty;
import cn.cmgame.sdk.resource.BaseResource;
import cn.cmgame.sdk.resource.Resource;

public abstract class StringField extends StringProperty {
	public abstract String getValue(BaseResource obj);

	public abstract void setValue(BaseResource obj, String value);

	@Override
	public String get(Resource entity) {
		return getValue((BaseResource) entity);
	}

	@Override
	public void set(Resource entity, String data) {
		setValue((BaseResource) entity, data);
	}
}
