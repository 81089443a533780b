/*
 * Stand-in for the billing SDK's client framework: an int property.
 */
package cn.cmgame.sdk.property;

import org.w3c.dom.Element;

import cn.cmgame.sdk.resource.Resource;

public abstract class IntProperty extends Property {
	public abstract int getInt(Resource entity);

	public abstract void set(Resource entity, int data);

	@Override
	public void read(Resource entity, Element element) {
		set(entity, Integer.parseInt(element.getTextContent().trim()));
	}
}
