/*
 * Stand-in for the billing SDK's client framework: a text property.
 */
package cn.cmgame.sdk.property;

import org.w3c.dom.Element;

import cn.cmgame.sdk.resource.Resource;

public abstract class StringProperty extends Property {
	public abstract String get(Resource entity);

	public abstract void set(Resource entity, String data);

	@Override
	public void read(Resource entity, Element element) {
		set(entity, element.getTextContent().trim());
	}
}
