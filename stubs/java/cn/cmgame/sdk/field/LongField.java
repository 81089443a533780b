/*
 * Stand-in for the billing SDK's client framework: a long field of a BaseResource.
 */
package cn.cmgame.sdk.field;

import org.w3c.dom.Element;

import cn.cmgame.sdk.property.Property;
import cn.cmgame.sdk.resource.BaseResource;
import cn.cmgame.sdk.resource.Resource;

public abstract class LongField extends Property {
	public abstract long getValue(BaseResource obj);

	public abstract void setValue(BaseResource obj, long value);

	@Override
	public void read(Resource entity, Element element) {
		setValue((BaseResource) entity, Long.parseLong(element.getTextContent().trim()));
	}
}
