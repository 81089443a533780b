/*
 * Stand-in for the billing SDK's client framework: the schema of a BaseResource under its older
 * names, an adapter of ResourceClass (fields are properties, createInstance is the factory).
 */
package cn.cmgame.sdk.resource;

import java.util.Map;

import cn.cmgame.sdk.property.Property;

public abstract class ResourceDescriptor extends ResourceClass {
	public ResourceDescriptor(Class<?> type, String tag) {
		super(type, tag);
	}

	public abstract BaseResource createInstance();

	@Override
	public Resource factory() {
		return createInstance();
	}

	public Map<String, Property> getFieldMap() {
		return getProperties();
	}
}
