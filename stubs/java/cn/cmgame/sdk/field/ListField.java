/*
 * Stand-in for the billing SDK's client framework: a list field of a BaseResource, the
 * ArrayProperty under its older names.
 */
package cn.cmgame.sdk.field;

import java.util.List;

import cn.cmgame.sdk.property.ArrayProperty;
import cn.cmgame.sdk.resource.BaseResource;
import cn.cmgame.sdk.resource.Resource;

public abstract class ListField extends ArrayProperty {
	public ListField(Class<?> type) {
		super(type);
	}

	public abstract List<? extends BaseResource> getValue(BaseResource obj);

	public abstract void setValue(BaseResource obj, List<?> items);

	@Override
	public List<? extends Resource> getList(Resource entity) {
		return getValue((BaseResource) entity);
	}

	@Override
	public void set(Resource entity, List<?> data) {
		setValue((BaseResource) entity, data);
	}
}
