/*
 * Tests the message transforms. BeanMessageTransform converts beans to fixed-length bytes and
 * back, where each bean describes its fields in an ElementInfo array and a count field names the
 * list it sizes. MapMessageTransform parses XML into maps for XOrder and XItem, whose ElementInfo
 * codes decide which values become numbers, and writes them back. XmlConvertUtils converts plain
 * XML, maps and beans and keeps leaf text as strings.
 */
package com.ta.core.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import com.ta.core.transform.stream.BeanMessageTransform;
import com.ta.core.transform.stream.ElementInfo;
import com.ta.core.transform.stream.MSG001;
import com.ta.core.transform.stream.Transform;
import com.ta.core.transform.xml.MapMessageTransform;
import com.ta.core.util.XmlConvertUtils;

/**
 * C7: fixed-length bytes and beans, XML and maps.
 */
public class TransformTest {

	public static class Item implements Transform {
		private String code;
		private int qty;
		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		public int getQty() { return qty; }
		public void setQty(int qty) { this.qty = qty; }
		public ElementInfo[] getElements() {
			// code fills 5 bytes, left-aligned with spaces (A1 plus three spaces); qty fills 3
			// bytes, zero-padded, with a sign taking the first byte, so 7 gives 007 and -4 gives
			// -04.
			return new ElementInfo[] { new ElementInfo("code", 5), new ElementInfo("qty", 3, 2) };
		}
	}

	public static class Order implements Transform {
		private String id;
		private long amount;
		private int count;
		private List items;
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public long getAmount() { return amount; }
		public void setAmount(long amount) { this.amount = amount; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		public List getItems() { return items; }
		public void setItems(List items) { this.items = items; }
		public ElementInfo[] getElements() {
			// id takes 6 bytes and amount 8 (1234 gives 00001234); count takes 2 bytes and names
			// items, and items has length 0 and Item elements, so two items write 02 even though
			// setCount was never called.
			return new ElementInfo[] { new ElementInfo("id", 6), new ElementInfo("amount", 8, 3),
					new ElementInfo("count", 2, "items"), new ElementInfo("items", 0, Item.class, 1) };
		}
	}

	public static class XItem implements com.ta.core.transform.xml.Transform {
		public com.ta.core.transform.xml.ElementInfo[] getElements() {
			return new com.ta.core.transform.xml.ElementInfo[] {
					new com.ta.core.transform.xml.ElementInfo("code", 1), new com.ta.core.transform.xml.ElementInfo("qty", 2) };
		}
	}

	public static class XOrder implements com.ta.core.transform.xml.Transform {
		public com.ta.core.transform.xml.ElementInfo[] getElements() {
			// With these codes, parsing gives rate 2.25 as a Double and qty as an Integer, while
			// id and code stay text; repeated item elements use XItem.
			return new com.ta.core.transform.xml.ElementInfo[] { new com.ta.core.transform.xml.ElementInfo("id", 1),
					new com.ta.core.transform.xml.ElementInfo("rate", 5), new com.ta.core.transform.xml.ElementInfo("item", XItem.class) };
		}
	}

	/** A bean with a boxed number, a string, a map and a list. */
	public static class Person {
		/**
		 * A boxed number, a map and a mixed list, so beanToMap's handling of each kind can be
		 * checked.
		 */
		public Integer getAge() { return 30; }
		public String getName() { return "kim"; }
		public Map getTags() { return Collections.singletonMap("k", "v"); }
		public List getCodes() { return Arrays.asList("A1", 7); }
	}

	@Test
	public void beansGoToBytesAndBack() throws Exception {
		BeanMessageTransform transform = new BeanMessageTransform();
		MSG001 msg = new MSG001();
		msg.setMsgCode("MC0200");
		msg.setResCode("999");
		byte[] bytes = transform.toByteArray(msg);
		assertEquals("MC0200    999", new String(bytes));
		assertEquals("MC0200", ((MSG001) transform.parse(bytes, MSG001.class)).getMsgCode());

		Item a = new Item();
		a.setCode("A1");
		a.setQty(7);
		Item b = new Item();
		b.setCode("B22");
		b.setQty(42);
		Order order = new Order();
		order.setId("ORD1");
		order.setAmount(1234);
		order.setItems(Arrays.asList(a, b));
		bytes = transform.toByteArray(order);
		assertEquals("ORD1  0000123402A1   007B22  042", new String(bytes));

		// parse gets a class name here and a Class object further down, so both forms are tried.
		Order back = (Order) transform.parse(bytes, Order.class.getName());
		assertEquals(1234, back.getAmount());
		// count was never set on the original, but it comes back as 2 from the bytes 02.
		assertEquals(2, back.getCount());
		assertEquals("B22", ((Item) back.getItems().get(1)).getCode());
		assertEquals(42, ((Item) back.getItems().get(1)).getQty());

		// Negative values keep the field width: -1234 becomes -0001234 and -4 becomes -04.
		order.setAmount(-1234);
		b.setQty(-4);
		bytes = transform.toByteArray(order);
		assertEquals("ORD1  -000123402A1   007B22  -04", new String(bytes));
		back = (Order) transform.parse(bytes, Order.class);
		assertEquals(-1234, back.getAmount());
		assertEquals(-4, ((Item) back.getItems().get(1)).getQty());
	}

	@Test
	public void xmlGoesToMapAndBack() throws Exception {
		MapMessageTransform transform = new MapMessageTransform();
		String xml = "<MESSAGE><id>X9</id><rate>2.25</rate><item><code>A</code><qty>3</qty></item>"
				+ "<item><code>B</code><qty>4</qty></item></MESSAGE>";
		Map map = transform.parse(xml.getBytes(), XOrder.class.getName());
		assertEquals(2.25d, map.get("rate"));
		// Repeated item elements become a List of Maps in document order, and qty 4 is an Integer.
		assertEquals(4, ((Map) ((List) map.get("item")).get(1)).get("qty"));
		// The XML declaration and the whitespace after it are removed before comparing, so the
		// rest must match the input exactly, element order included.
		assertEquals(xml, transform.asXML(transform.toDocument(XOrder.class, map)).replaceFirst("^<\\?xml[^>]*>\\s*", ""));
	}

	@Test
	public void xmlConvertUtilsKeepsTextValues() throws Exception {
		XmlConvertUtils utils = new XmlConvertUtils();
		// Leaf text stays a String (1 stays "1"), and nested elements become nested maps.
		Map map = utils.xmlToMap("<r><a>1</a><b><c>two</c></b></r>");
		assertEquals("1", map.get("a"));
		assertEquals("two", ((Map) map.get("b")).get("c"));
		// A map converted to XML and parsed again must equal the first map.
		assertEquals(map, utils.xmlToMap(utils.mapToXml(map)));

		map.put("k", Arrays.asList("p", "q"));
		String xml = utils.mapToXml(map);
		// A list becomes one element for each item, named by its key.
		assertTrue(xml, xml.contains("<k>p</k><k>q</k>"));

		Map bean = utils.beanToMap(new Person());
		// TreeMap sorts the keys, so the expected text does not depend on the order beanToMap
		// uses; only the four getter properties are present.
		assertEquals("{age=30, codes=[A1, 7], name=kim, tags={k=v}}", new TreeMap(bean).toString());
		xml = utils.mapToXml(bean);
		assertTrue(xml, xml.contains("<age>30</age>") && xml.contains("<codes>A1</codes><codes>7</codes>") && xml.contains("<tags><k>v</k></tags>"));
	}
}
