/*
 * Stand-in for the billing SDK's client framework: a property holding one resource of the given
 * class, read from the element's children by that class's schema.
 */
package cn.cmgame.sdk.property;

import org.w3c.dom.Element;

import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;

public abstract class NestedProperty extends Property {
	private final Class<?> type;

	public NestedProperty(Class<?> type) {
		this.type = type;
	}

	public abstract Resource getNested(Resource entity);

	public abstract void set(Resource entity, Resource part);

	@Override
	public void read(Resource entity, Element element) throws Exception {
		set(entity, ResourceClass.read(type, element));
	}
}
