package com.ta.ti.core.transform.config.help;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import com.ta.ti.core.transform.config.AbstractElement;
import com.ta.ti.core.transform.config.ArrayType;
import com.ta.ti.core.transform.config.CommonElement;
import com.ta.ti.core.transform.config.GroupConfiguration;
import com.ta.ti.core.transform.config.GroupElement;
import com.ta.ti.core.transform.config.MessageConfiguration;
import com.ta.ti.core.transform.config.TransformConfiguration;
import com.ta.ti.core.transform.config.UnitElement;

/**
 * Reads the transform configurations of a tier from the server home:
 * conf/transform/&lt;tier&gt;/&lt;messageCode&gt;.xml for a message and
 * conf/transform/&lt;tier&gt;/common/&lt;commonId&gt;.xml for a common group. A file holds
 * &lt;message requestRef responseRef/&gt; (messages only) and &lt;group id class&gt; elements, each with
 * &lt;unit name property length/&gt;, &lt;common name property ref/&gt; and
 * &lt;group name property ref arrayType arraySize/&gt; children in byte order.
 */
public class ConfigureLocator {

	public static final String TRANSFORM_DIR = "conf/transform";

	/** The message's configuration, or null when the tier has none for this code. */
	public static TransformConfiguration getMessageConfig(String tier, String messageCode) {
		return load(new File(tierDir(tier), messageCode + ".xml"));
	}

	public static TransformConfiguration getCommonConfig(String tier, String commonId) {
		return load(new File(tierDir(tier), "common" + File.separator + commonId + ".xml"));
	}

	private static File tierDir(String tier) {
		String home = System.getProperty("server.home", System.getProperty("user.dir"));
		return new File(new File(home, TRANSFORM_DIR), tier);
	}

	private static TransformConfiguration load(File file) {
		if (!file.isFile()) return null;
		Element root;
		try {
			root = new SAXReader().read(file).getRootElement();
		} catch (DocumentException e) {
			throw new IllegalStateException(file + ": " + e.getMessage(), e);
		}
		Element message = root.element("message");
		MessageConfiguration mc = message == null ? null
				: new MessageConfiguration(message.attributeValue("requestRef"), message.attributeValue("responseRef"));
		Map<String, GroupConfiguration> groups = new HashMap<String, GroupConfiguration>();
		for (Iterator i = root.elementIterator("group"); i.hasNext();) {
			Element group = (Element) i.next();
			List<AbstractElement> elements = new ArrayList<AbstractElement>();
			for (Iterator j = group.elementIterator(); j.hasNext();) {
				elements.add(toElement((Element) j.next()));
			}
			String id = group.attributeValue("id");
			groups.put(id, new GroupConfiguration(id, group.attributeValue("class"), elements));
		}
		return new TransformConfiguration(mc, groups);
	}

	private static AbstractElement toElement(Element e) {
		String name = e.attributeValue("name");
		String property = e.attributeValue("property", name);
		if ("unit".equals(e.getName()))
			return new UnitElement(name, property, Integer.parseInt(e.attributeValue("length")));
		if ("common".equals(e.getName()))
			return new CommonElement(name, property, e.attributeValue("ref"));
		if ("group".equals(e.getName()))
			return new GroupElement(name, property, e.attributeValue("ref"),
					ArrayType.valueOf(e.attributeValue("arrayType", "NONE")), e.attributeValue("arraySize"));
		throw new IllegalArgumentException("unknown element <" + e.getName() + "> in group " + e.getParent().attributeValue("id"));
	}
}
