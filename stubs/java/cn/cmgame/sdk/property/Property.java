/*
 * Stand-in for the billing SDK's client framework: one property of a resource schema, read from
 * the child element of the same name.
 */
package cn.cmgame.sdk.property;

import org.w3c.dom.Element;

import cn.cmgame.sdk.resource.Resource;

public abstract class Property {
	public abstract void read(Resource entity, Element element) throws Exception;
}
