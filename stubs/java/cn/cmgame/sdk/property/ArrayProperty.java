/*
 * Stand-in for the billing SDK's client framework: a property holding a list of resources of the
 * given class, one per child element, each read by that class's schema.
 */
package cn.cmgame.sdk.property;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import cn.cmgame.sdk.resource.Resource;
import cn.cmgame.sdk.resource.ResourceClass;

public abstract class ArrayProperty extends Property {
	private final Class<?> type;

	public ArrayProperty(Class<?> type) {
		this.type = type;
	}

	public abstract List<? extends Resource> getList(Resource entity);

	public abstract void set(Resource entity, List<?> data);

	@Override
	public void read(Resource entity, Element element) throws Exception {
		List<Resource> items = new ArrayList<Resource>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				items.add(ResourceClass.read(type, (Element) node));
			}
		}
		set(entity, items);
	}
}
