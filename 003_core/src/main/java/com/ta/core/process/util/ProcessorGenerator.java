/*
 * Turns an XML process definition into Java source for a Processor subclass, writes it to a file
 * and prints it. main feeds the command-line arguments to arg, which fills the m_ fields, then
 * calls gen. gen parses and validates the document first. Validation fills the shared activities
 * map (name to class) and the processes id list, and the code generation that follows depends on
 * that map. Code generation then walks the flow element recursively. It emits one private Activity
 * method per sequence, and one more method pair per condition's true/false branch.
 */
package com.ta.core.process.util;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ProcessorGenerator {
	/**
	 * Every generated line ends with CRLF, whatever the host platform uses.
	 */
	private static final String CRLF = "\r\n";
	
	private static final String ELEM_PROCESSOR = "processor";
	private static final String ELEM_ERROR_HANDLER = "errorHandler";
	private static final String ELEM_ACTIVITIES = "activities";
	private static final String ELEM_ACTIVITY ="activity";
	private static final String ELEM_FLOW = "flow";
	private static final String ELEM_PROCESS = "process";
	private static final String ELEM_CONDITION = "condition";
	private static final String ELEM_TRUE = "true";
	private static final String ELEM_FALSE = "false";
	
	private static final String ATTR_ID = "id";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_CLASS = "class";
	
	/**
	 * These four are set by arg from the command line; m_xml is required, and the other three stay
	 * null unless their flag is given.
	 */
	private String m_package = null;
	private String m_baseProcessor = null;
	private String m_out = null;
	private String m_xml = null;
	
	/**
	 * Activity name to class name, filled by validateActivities and read during generation to
	 * resolve each process or condition's name attribute.
	 */
	private Map activities = new HashMap();
	/**
	 * Every process and condition id seen so far, across the whole flow and all nested branches,
	 * so ids must be unique document-wide.
	 */
	private List processes = new ArrayList();
	
	private Document parse(String path) throws DocumentException {
		SAXReader reader =new SAXReader();
		Document document = reader.read(path);
		return document;
	}
	
	/**
	 * Checks the root id, then each errorHandler, activities and flow child in document order;
	 * other root children are ignored here.
	 */
	private void validate(Document doc) throws DocumentException{
		Element root = doc.getRootElement();

		// Processor의 id 검사
		String processorId = root.attributeValue(ATTR_ID);
		if (StringUtils.isEmpty(StringUtils.trimToEmpty(processorId)))
			throw new DocumentException("항목 processor에 id가 설정되어있지 않습니다.");

		Iterator i = root.elementIterator();
		while (i.hasNext()){
			Element element = (Element) i.next();
			if (ELEM_ERROR_HANDLER.equals(element.getName())) {
				String errorHandlerClass = element.attributeValue(ATTR_CLASS);
				if (StringUtils.isEmpty(StringUtils.trimToEmpty(errorHandlerClass)))
					throw new DocumentException("errorHandler에 속성 class가 정의되어있지 않습니다.");
			} else if (ELEM_ACTIVITIES.equals(element.getName())) {
				validateActivities(element);
			} else if (ELEM_FLOW.equals(element.getName())) {
				validateSequence(element);
			}
		}
	}

	/**
	 * Every child of activities is checked the same way, whatever its element name, and name must
	 * not repeat within the document.
	 */
	private void validateActivities(Element parent) throws DocumentException {
		Iterator i = parent.elementIterator();
		while(i.hasNext()){
			Element element = (Element) i.next();
			String name = element.attributeValue(ATTR_NAME);
			if (StringUtils.isEmpty(StringUtils.trimToEmpty(name)))
				throw new DocumentException("activity에 속성 name이 정의되어있지 않습니다.");
			
			String clazz = element.attributeValue(ATTR_CLASS);
			if (StringUtils.isEmpty(StringUtils.trimToEmpty(clazz)))
				throw new DocumentException("activity에 속성 clazz가 정의되어있지 않습니다.");
			
			if (StringUtils.isEmpty(StringUtils.trimToEmpty(clazz)))
				throw new DocumentException("activity에 속성 type이 정의되어있지 않습니다.");
			
			if (activities.containsKey(name))
				throw new DocumentException("activity에 속성 name의 값["+name+"]이 중복 정의되어있습니다.");

			activities.put(name, clazz);
		}
	}
	
	/**
	 * Recurses through validateCondition, so ids inside true/false branches go into the same
	 * processes list as top-level ids.
	 */
	private void validateSequence(Element parent) throws DocumentException{
		Iterator i = parent.elementIterator();
		while(i.hasNext()){
			Element element = (Element) i.next();
			if (ELEM_PROCESS.equals(element.getName())) {
				String id = element.attributeValue(ATTR_ID);
				if (StringUtils.isEmpty(StringUtils.trimToEmpty(id)))
					throw new DocumentException("process에 속성 id가 정의되어있지 않습니다.");

				if (processes.contains(id)) {
					throw new DocumentException("process에 속성 id의 값["+id+"]이(가) 중복 정의되어있습니다.");
				} else {
					processes.add(id);
				}
			} else if (ELEM_CONDITION.equals(element.getName())) {
				String id = element.attributeValue(ATTR_ID);
				if (StringUtils.isEmpty(StringUtils.trimToEmpty(id)))
					throw new DocumentException("condition에 속성 id가 정의되어있지 않습니다.");

				if (processes.contains(id)) {
					throw new DocumentException("condition에 속성 id의 값["+id+"]이(가) 중복 정의되어있습니다.");
				} else {
					processes.add(id);
				}
				
				// true or false 검사
				validateCondition(element);
			} else {
				// Only process and condition may appear inside a flow or branch; anything else
				// aborts validation.
				throw new DocumentException(element.getName() + "은(는)" + "정의되지 않은 항목입니다.");
			}
		}
	}

	/**
	 * A condition may hold only true and false children. Their count and order are not checked
	 * here.
	 */
	private void validateCondition(Element parent) throws DocumentException{
		Iterator i = parent.elementIterator();
		while(i.hasNext()){
			Element element = (Element) i.next();
			if (ELEM_TRUE.equals(element.getName())) {
				validateSequence(element);
			} else if (ELEM_FALSE.equals(element.getName())) {
				validateSequence(element);
			} else {
				throw new DocumentException(element.getName() + "은(는)" + "정의되지 않은 항목입니다.");
			}		
		}
	}
	
	/**
	 * Example: root id "order" with package "com.a" produces class Order in com.a. Its initialize
	 * calls setDefinition(orderSequence()), matching the method genSequence names from the raw
	 * root id.
	 */
	public void gen() throws DocumentException {
		// parse and validate first
		Document document = parse(m_xml);
		// Must run before genSequence, because generation looks up classes in the activities map
		// that validation fills.
		validate(document);

		Element root = document.getRootElement();
		StringBuffer sb = new StringBuffer();
		// Class name capitalises only the first letter of the root id, while generated method
		// names keep the id unchanged.
		String className = makeClassName(root.attributeValue(ATTR_ID));
		String errorHandlerClass = null;
		
		if (StringUtils.isNotBlank(m_package)) {
			sb.append(writeLine(0, "package "+m_package+";"));
			sb.append(CRLF);
		}
		sb.append(writeLine(0, "import com.ta.core.process.*;"));
		sb.append(CRLF);
		// Without -e the generated class extends Processor from the imported com.ta.core.process
		// package.
		if (m_baseProcessor != null)
			sb.append(writeLine(0, "public class "+className+" extends "+m_baseProcessor+" {"));
		else
			sb.append(writeLine(0, "public class "+className+" extends Processor {"));
		
		sb.append(writeLine(1, "// AUTO GENERATION BEGIN"));
		
		// Each flow child yields a method named after the root id. An errorHandler child's class
		// becomes the value passed to setErrorHandler.
		Iterator i = root.elementIterator();
		while(i.hasNext()){
			Element element = (Element) i.next();
			if (ELEM_ERROR_HANDLER.equals(element.getName())) {
				errorHandlerClass = element.attributeValue(ATTR_CLASS);
			} else if (ELEM_FLOW.equals(element.getName())) {
				sb.append(genSequence(root.attributeValue(ATTR_ID), element));
				sb.append(CRLF);
			}
		}
		sb.append(writeLine(1, "// AUTO GENERATION END"));
		sb.append(CRLF);
		sb.append(writeLine(1, "protected void initialize() {"));
		sb.append(writeLine(2, "// AUTO GENERATION BEGIN"));
		sb.append(writeLine(2, "setName("+className+".class.getName());"));
		sb.append(writeLine(2, "setDefinition("+root.attributeValue(ATTR_ID)+"Sequence());"));
		// With no errorHandler element the generated code passes null.
		sb.append(writeLine(2, "setErrorHandler("+(errorHandlerClass==null?"null);":"new "+errorHandlerClass+"());")));
		sb.append(writeLine(2, "// AUTO GENERATION END"));
		sb.append(writeLine(1, "}"));
		sb.append(writeLine(0, "}"));
		
		writeFile(className, sb.toString());
		System.out.println(sb.toString());
	}

	/**
	 * Example: -o gen with package com.a writes gen/com/a/Order.java. Without -o, outFile stays
	 * empty and the file lands in the working directory under the bare class name.
	 */
	private void writeFile(String className, String source) {
		String outFile = "";
		if (StringUtils.isNotBlank(m_out)) {
			File path = new File(m_out);
			// A given output path that is not an existing directory ends the whole JVM with status
			// 1.
			if (!path.isDirectory()) {
				System.out.println("패스를 확인하시오.");
				System.exit(1);
			}
			outFile = path.getPath()+File.separatorChar
				+ StringUtils.replaceChars(StringUtils.defaultString(m_package), '.', File.separatorChar)
				+ File.separatorChar;
		}
		System.out.println("패키지 위치 = "+outFile);
		File dir = new File(outFile);
		if (!dir.exists())
			System.out.println("패키지 폴더 생성? " + dir.mkdirs());
		
		File f = new File(outFile+className+".java"); 
		try {
			FileWriter fw = new FileWriter(f);
			fw.write(source);
			fw.flush();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Builds one Activity method named method+"Sequence". Each process becomes a Primitive local
	 * and each condition a Conditional local. Their branch methods collect in sb2 and are appended
	 * after this method's closing brace, so they become sibling methods, not nested code.
	 */
	private String genSequence(String method, Element parent) throws DocumentException {
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		List activityList = new ArrayList();

		sb.append(writeLine(1, "/** "+method+" */"));
		sb.append(writeLine(1, "private Activity "+method+"Sequence() {"));
		
		String id = null;
		Iterator i = parent.elementIterator();
		while(i.hasNext()) {
			Element element = (Element) i.next();
			if (ELEM_PROCESS.equals(element.getName())) {
				id = element.attributeValue(ATTR_ID);
				activityList.add(id);
				// The process name attribute is resolved only here; validation did not check it,
				// so an unknown name fails at generation time.
				String clazz = (String) activities.get(element.attributeValue(ATTR_NAME));
				if (clazz == null)
					throw new DocumentException(element.getName()+"에 대한 Activity "+element.attributeValue(ATTR_NAME)+"가 정의되어있지 않습니다.");
				sb.append(writeLine(2, "Primitive "+id+" = Primitive.newInstance(new "+clazz+"());"));
			} else if (ELEM_CONDITION.equals(element.getName())) {
				id = element.attributeValue(ATTR_ID);
				activityList.add(id);
				sb.append(writeLine(2, genConditionMothod(element)));
				sb2.append(genCondition(element));
			}
		}
		
		// Locals are chained in document order, e.g. ids a, c, d give "return
		// a.addNext(c).addNext(d);".
		sb.append(genSequenceFlow(activityList));
		
		sb.append(writeLine(1, "}"));
		sb.append(sb2.toString());
		return sb.toString();
	}
	
	/**
	 * Recurses into genSequence for each branch, naming the methods id+"True" and id+"False".
	 * Deeper conditions produce their own methods the same way.
	 */
	public String genCondition(Element parent) throws DocumentException {
		StringBuffer sb = new StringBuffer();
		Iterator i = parent.elementIterator();
		while(i.hasNext()) {
			Element element = (Element) i.next();
			if (ELEM_TRUE.equals(element.getName())) {
				sb.append(genSequence(parent.attributeValue(ATTR_ID)+"True", element));
			} else if (ELEM_FALSE.equals(element.getName())) {
				sb.append(genSequence(parent.attributeValue(ATTR_ID)+"False", element));
			}
			
		}
		
		return sb.toString();
	}
	
	/**
	 * Example: condition id "c", name "chk" mapped to ChkAct with both branches gives "Conditional
	 * c = Conditional.newInstance(new ChkAct(), cTrueSequence(), cFalseSequence());". The false
	 * argument is left out when no false child exists.
	 */
	private String genConditionMothod(Element parent) throws DocumentException {
		StringBuffer sb = new StringBuffer();
		String trueMethod = null;
		String falseMethod = null;
		
		Iterator i = parent.elementIterator();
		while(i.hasNext()) {
			Element element = (Element) i.next();
			if (ELEM_TRUE.equals(element.getName())) {
				trueMethod = parent.attributeValue(ATTR_ID)+"TrueSequence()";
			} else if (ELEM_FALSE.equals(element.getName())) {
				falseMethod = parent.attributeValue(ATTR_ID)+"FalseSequence()";
			}
		}
		
		String clazz = (String)activities.get(parent.attributeValue(ATTR_NAME));
		if (clazz == null)
			throw new DocumentException(parent.getName()+"에 대한 Activity "+parent.attributeValue(ATTR_NAME)+"가 정의되어있지 않습니다.");
		sb.append("Conditional "+parent.attributeValue(ATTR_ID)+" = Conditional.newInstance(new "+clazz+"()");
		sb.append(", ");
		sb.append(trueMethod);
		if (falseMethod != null) {
			sb.append(", ");
			sb.append(falseMethod);
		}
		sb.append(");");
		return sb.toString();
	}
	
	/**
	 * An empty sequence, such as a branch with no children, yields a method that returns null.
	 */
	private String genSequenceFlow(List activities) {
		StringBuffer sb = new StringBuffer();

		if (activities.isEmpty()){
			sb.append(writeLine(2, "return null;"));
			return sb.toString();
		}
		
		boolean first = true;
		StringBuffer sb2 = new StringBuffer();
		for (Iterator iter = activities.iterator(); iter.hasNext();) {
			String temp = (String)iter.next();
			if (first) {
				sb2.append("return ").append(temp);
				first = false;
			} else {
				sb2.append(".addNext(").append(temp).append(")");
			}
		}
		sb2.append(";");
		sb.append(writeLine(2, sb2.toString()));
		
		return sb.toString();
	}
	
	private String makeClassName(String name) {
		// Example: "order" becomes "Order".
		return name.substring(0, 1).toUpperCase()+name.substring(1, name.length());
	}
	
	/**
	 * Example: indent 2 and "x" give two tabs, then x, then CRLF.
	 */
	private String writeLine(int indent, String code) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < indent; i++) {
			sb.append("\t");
		}
		sb.append(code).append(CRLF);
		return sb.toString();
	}
	
	/**
	 * Example: "def.xml -p com.a -o gen" sets m_xml, m_package and m_out. Any unrecognised token
	 * prints usage and exits.
	 */
	public void arg(String[] args) {
		if ( args.length < 1 ) usage();
		
		m_xml = args[0];
		
		for ( int i = 1; i < args.length; i++ )
		{
			if ( args[i].equals( "-p" ) )
			{
				// Ensures a value follows the flag before ++i consumes it; otherwise usage exits.
				checkArgs( i, args.length );
				m_package = args[++i];
			}
			else
				if ( args[i].equals( "-e" ) )
				{
					checkArgs( i, args.length );
					m_baseProcessor = args[++i];
				}
				else
					if ( args[i].equals( "-o" ) )
					{
						checkArgs( i, args.length );
						m_out = args[++i];
					}
					else
					{
						usage();
					}
		}

		System.out.println("xml="+m_xml);
		System.out.println("package="+m_package);
		System.out.println("baseProcessor="+m_baseProcessor);
		System.out.println("out="+m_out);
	}
	
	/**
	 * arg must run first so that gen has the definition path and options.
	 */
	public static void main(String[] args) throws DocumentException {
		ProcessorGenerator gen = new ProcessorGenerator();
		gen.arg(args);
		gen.gen();
	}

	private static void usage()
	{
		System.out.println( "Usage:  ProcessorGenerator [definitiaonFile] [options]\n"
				+ "\toptions:\n"
				+ "\t\t-p package\t\tpackage name\n"
				+ "\t\t-e baseProcessor\t\tprocessor name\n"
				+ "\t\t-o out\t\toutput path\n"
				);
		// usage always terminates the JVM with status 1, so callers never continue after it.
		System.exit( 1 );
	}

	private static void checkArgs( int i, int len )
	{
		// i is the flag's index, so a value exists only when i+1 is still below len.
		if ( i + 1 >= len )
			usage();
	}
}
