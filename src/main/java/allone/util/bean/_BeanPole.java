package allone.util.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One node of the tree that _BeanParser builds from a bean.
 */
public class _BeanPole {
	_BeanPole parent;
	String name;
	Object value;
	List subPoles = new ArrayList();
	Map staticAttrMap = new HashMap();

	/**
	 * 本节点自己的名字(xml标签)
	 */
	String getRowName() {
		return name;
	}

	/**
	 * 从根开始用"."连接的名字,如 Order.customer.name
	 */
	String getName() {
		// The root's name is not prefixed, so a lone root gives just its name.
		if (parent == null)
			return name;
		return parent.getName() + "." + name;
	}

	String getValue() {
		// A null value yields the text "null".
		return String.valueOf(value);
	}
}
