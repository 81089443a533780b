/*
 * Stand-in for the billing SDK's client framework: the schema of a Resource class. It maps the
 * XML element of a resource (named by its tag) to an instance through the properties keyed by
 * child element name; a class also takes the properties of its parent class's schema.
 */
package cn.cmgame.sdk.resource;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import cn.cmgame.sdk.property.Property;

public abstract class ResourceClass {
	/** Each class's schema, built once: classes without one map to null. */
	private static final Map<Class<?>, ResourceClass> SCHEMAS = new HashMap<Class<?>, ResourceClass>();

	private final Class<?> type;
	private final String tag;
	private final Map<String, Property> properties = new HashMap<String, Property>();

	public ResourceClass(Class<?> type, String tag) {
		this.type = type;
		this.tag = tag;
		ResourceClass parent = of(type.getSuperclass());
		if (parent != null) {
			properties.putAll(parent.getProperties());
		}
	}

	public abstract Resource factory();

	public Map<String, Property> getProperties() {
		return properties;
	}

	public String getTag() {
		return tag;
	}

	/** The schema a class names through its static schema() or createDescriptor(), its own or inherited; null if none. */
	public static synchronized ResourceClass of(Class<?> type) {
		if (SCHEMAS.containsKey(type)) {
			return SCHEMAS.get(type);
		}
		ResourceClass schema = null;
		for (Method method : type.getMethods()) {
			if ((method.getName().equals("schema") || method.getName().equals("createDescriptor"))
					&& method.getParameterTypes().length == 0) {
				try {
					schema = (ResourceClass) method.invoke(null);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				break;
			}
		}
		SCHEMAS.put(type, schema);
		return schema;
	}

	/** Reads an element into a new instance of type; a class without a schema of its own is read by its parent's. */
	public static Resource read(Class<?> type, Element element) throws Exception {
		ResourceClass schema = of(type);
		Resource entity = schema.type == type ? schema.factory() : (Resource) type.getConstructor().newInstance();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			Property property = schema.getProperties().get(node.getNodeName());
			if (node instanceof Element && property != null) {
				property.read(entity, (Element) node);
			}
		}
		return entity;
	}
}
