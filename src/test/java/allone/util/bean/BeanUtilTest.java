/*
 * Checks BeanUtil's two renderings of a bean: XML with tab indenting and \r\n line ends, and
 * Properties keyed by dotted paths from the root class name. Order exercises a static field, a
 * list, a map, an array and a nested bean.
 */
package allone.util.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

public class BeanUtilTest {

	public static class Customer {
		public String getName() {
			return "Bob";
		}
	}

	public static class Order {
		public static String KIND = "demo";

		public String getId() {
			return "A1";
		}

		public List getItems() {
			return Arrays.asList("x", "y");
		}

		public Map getTags() {
			return Collections.singletonMap("k", "v");
		}

		public Object[] getParts() {
			return new Object[] { "p" };
		}

		public Customer getCustomer() {
			return new Customer();
		}
	}

	@Test
	void formatsBeanAsXml() {
		String xml = BeanUtil.formatBean2Xml(new Order());
		// The public static KIND becomes an attribute of the root tag, not a child element.
		assertTrue(xml.startsWith("<Order KIND=\"demo\">\r\n\t"));
		assertTrue(xml.endsWith("</Order>\r\n"));
		assertTrue(xml.contains("\t<id>A1</id>\r\n"));
		// A list writes a size line first, then one node element per item, one tab deeper.
		assertTrue(xml.contains("\t<items>\r\n\t\t[List].size=2\r\n\t\t<node>x</node>\r\n\t\t<node>y</node>\r\n\t</items>\r\n"));
		assertTrue(xml.contains("\t\t<k>v</k>\r\n") && xml.contains("\t\t<node>p</node>\r\n"));
		assertTrue(xml.contains("\t\t<name>Bob</name>\r\n"));
	}

	@Test
	void xmlIsCutByDeepAndCollectionSize() {
		String xml = BeanUtil.formatBean2Xml(new Order(), 1, 1);
		// With deep 1 and collection size 1, the list keeps only its size text and the customer's
		// name becomes "......".
		assertTrue(xml.contains("<items>[List].size=2</items>") && !xml.contains("<node>x</node>"));
		assertTrue(xml.contains("<name>......</name>"));
		// A null bean formats as the plain string "null" whatever the limits.
		assertEquals("null", BeanUtil.formatBean2Xml(null, 1, 1));
	}

	@Test
	void formatsBeanAsDottedProperties() {
		Properties p = BeanUtil.formatBean2Properties(new Order());
		assertEquals("A1", p.getProperty("Order.id"));
		assertEquals("Bob", p.getProperty("Order.customer.name"));
		assertEquals("v", p.getProperty("Order.tags.k"));
		// A list appears as its size text rather than its items.
		assertEquals("[List].size=2", p.getProperty("Order.items"));
		// Keys carry the full path from the root, so no bare "name" key exists.
		assertFalse(p.containsKey("name"));
	}
}
