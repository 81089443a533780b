/*
 * Stand-in for the billing SDK's client framework: a boolean property ("true" or "false").
 */
package cn.cmgame.sdk.property;

import org.w3c.dom.Element;

import cn.cmgame.sdk.resource.Resource;

public abstract class BooleanProperty extends Property {
	public abstract boolean getBoolean(Resource entity);

	public abstract void set(Resource entity, boolean data);

	@Override
	public void read(Resource entity, Element element) {
		set(entity, Boolean.parseBoolean(element.getTextContent().trim()));
	}
}
