/*
 * Converts between fixed-width byte records and bean objects that implement Transform. Each bean's
 * getElements array fixes the field order, and each element's type code picks the format: text,
 * int, long, float, double, raw bytes, a nested list, or a list count. parse reads one
 * ByteArrayInputStream from front to back and calls itself for list entries on that same stream.
 * toByteArray does the reverse, appending each field to one output buffer and recursing for list
 * entries. Properties are read and set through Commons BeanUtils, so element names must match the
 * bean's getters and setters.
 */
package com.ta.core.transform.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BeanMessageTransform {
	
	private static final Log logger = LogFactory.getLog(BeanMessageTransform.class);
	
	public BeanMessageTransform() {	}
	
	/**
	 * Wraps the array once; nested list entries continue reading from this same stream.
	 */
	public Transform parse(byte[] source, String className) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(source);
		return this.parse(bais, className);
	}
	
	public Transform parse(byte[] source, Class clazz) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(source);
		return this.parse(bais, clazz);
	}
	
	public Transform parse(ByteArrayInputStream source, String className) throws Exception {
		Class clazz = Class.forName(className);
		return this.parse(source, clazz);
	}
	
	/**
	 * Creates the bean with its no-argument constructor, then fills elements in layout order,
	 * taking exactly element.length bytes for each scalar field. Bytes left over after the last
	 * element are not checked.
	 */
	public Transform parse(ByteArrayInputStream source, Class clazz) throws Exception {
		
		if(logger.isDebugEnabled()) logger.debug("변환클래스["+clazz.toString()+"]를 생성합니다.");
		
		Transform message = (Transform)clazz.newInstance();
		
		ElementInfo[] elements = message.getElements();
		int type;
		for(int i=0; i<elements.length; i++) {
			ElementInfo element = elements[i];
			byte[] buff = null;
			type = element.type;
			int arrNum;
			switch (type) {
			// integer field, or the element count of a list
			case 2:
			case 8:
				buff = readSource(source, element.length);
				// The raw text is parsed as is, so a field padded with spaces instead of zeros
				// makes the Integer constructor throw NumberFormatException, while zeroPad output
				// such as "-0042" reads back as -42.
				BeanUtils.setProperty(message, element.name, new Integer(new String(buff)));
				break;
			case 3:
				buff = readSource(source, element.length);
				BeanUtils.setProperty(message, element.name, new Long(new String(buff)));
				break;
				
			case 4:
				buff = readSource(source, element.length);
				BeanUtils.setProperty(message, element.name, new Float(new String(buff)));
				break;
				
			case 5:
				buff = readSource(source, element.length);
				BeanUtils.setProperty(message, element.name, new Double(new String(buff)));
				break;
				
			case 1:
				buff = readSource(source, element.length);
				// Surrounding spaces are removed, so "AB   " reads back as "AB" and an all-blank
				// field becomes an empty string, not null.
				PropertyUtils.setProperty(message, element.name,  StringUtils.trimToEmpty(new String(buff)));
				break;
				
			case 6:
				buff = readSource(source, element.length);
				PropertyUtils.setProperty(message, element.name, buff);
				break;
				
			case 7:
				// The number of items is taken from a count element when refType is 1 and fixed at
				// element.length when refType is 2. Any other refType reads nothing and stores an
				// empty list.
				arrNum = 0;
				if (1 == element.refType) {
					// the count comes from the element that refers to this list
					for(int j=0; j<elements.length; j++) {
						if(8 == elements[j].type && 
								StringUtils.equals(element.name, elements[j].arrayName)) {
							// The count element must come earlier in the layout than this list,
							// because its value is read from the bean as filled so far.
							arrNum = NumberUtils.toInt(BeanUtils.getProperty(message, elements[j].name));
							break;
						}
					}
					
				} else if (2 == element.refType) {
					arrNum = element.length;
				}
				
				List array = new ArrayList();
				for(int j=0; j<arrNum; j++) {
					// Each entry is a whole element.clazz bean parsed from the current stream
					// position, so entries sit back to back in the record.
					array.add(parse(source, element.clazz));
				}
				
				PropertyUtils.setProperty(message, element.name, array);
				break;

			default:
				break;
			}
		}
		
		return message;
	}
	
	/**
	 * Makes a single read call and requires it to return exactly length. Too few bytes, or -1 at
	 * end of stream, throws IOException.
	 */
	private byte[] readSource(ByteArrayInputStream source, int length) throws IOException {
		byte[] buff = new byte[length];
		int readLength = source.read(buff);
		if(readLength != length) {
			throw new IOException("읽어야할 데이타의 길이가 같지 않습니다.");
		}
		return buff;
	}
	
	/**
	 * A null bean yields an empty array. The field getters print and swallow lookup errors and
	 * fall back to 0 or null, so a misnamed property comes out as zeros or spaces. Other failures,
	 * such as a failed newInstance, are rethrown as IOException.
	 */
	public byte[] toByteArray(Transform source)throws IOException{
		if(source == null) return new byte[0];
		
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		ElementInfo[] elements = source.getElements();
		int type;
		try{
			for(int i=0; i<elements.length; i++) {
				ElementInfo element = elements[i];
				byte[] buff = null;
				type = element.type;
				switch (type) {
				case 2:
					int intValue = getIntValue(source, element.name);
					// Zero-pads to the element length after any minus sign, so 42 at length 5 becomes
					// "00042" and -42 "-0042". A longer value is not cut, and it shifts every later field.
					buff = zeroPad(Integer.toString(intValue), element.length).getBytes();
					result.write(buff);
					break;
					
				case 3:
					long longValue = getLongValue(source, element.name);
					buff = zeroPad(Long.toString(longValue), element.length).getBytes();
					result.write(buff);
					break;
					
				case 4:
					float floatValue = getFloatValue(source, element.name);
					// Float text is padded the same way, so 1.5f at length 6 becomes "0001.5".
					buff = zeroPad(Float.toString(floatValue), element.length).getBytes();
					result.write(buff);
					break;
					
				case 5:
					double doubleValue = getDoubleValue(source, element.name);
					buff = zeroPad(Double.toString(doubleValue), element.length).getBytes();
					result.write(buff);
					break;
					
				case 1:
					// The field is filled with spaces, then overwritten from the left with the
					// value's default-charset bytes. "AB" at length 5 gives "AB   ", and longer
					// values are cut to the field length.
					buff = new byte[element.length];
					for(int j = 0;j < buff.length;j++) {
						buff[j] = ' ';
					}
					String strValue = getStringValue(source, element.name);
					
					if(strValue != null) {
						byte[] buff2 = strValue.getBytes();
						if(buff.length < buff2.length){
							System.arraycopy(buff2, 0, buff, 0, buff.length);
						} else {
							System.arraycopy(buff2, 0, buff, 0, buff2.length);
						}
					}
				
					result.write(buff);
					break;
					
				case 6:
					// A non-null array is written at its own size rather than element.length. Only
					// a null value is replaced by element.length spaces.
					buff = getBytes(source, element.name);
					if (buff == null) {
						buff = new byte[element.length];
						for (int len=0; len<buff.length; len++) {
							buff[len] = ' ';
						}
					}
					result.write(buff);
					break;
					
				case 7:
					// With refType 1 every list entry is written. With refType 2 exactly
					// element.length entries are written, adding default beans when the list is
					// short and dropping any extra entries.
					int arrNum = 0;
					Transform obj;
					List array = getList(source, element.name);
					if (1 == element.refType) {
						if (array != null) arrNum = array.size();
					} else if (2 == element.refType) {
						arrNum = element.length;
					}

					for (int j=0; j<arrNum; j++) {
						obj = null;
						if (array != null && array.size() > j) {
							obj = (Transform)array.get(j);
						}
						if (obj == null)
							obj = (Transform)element.clazz.newInstance();
						result.write(toByteArray(obj));
					}
					break;
					
				case 8:
					// Writes the size of the list named by arrayName, so 3 entries at length 4
					// give "0003". A missing or null list writes zeros.
					int infoValue = 0;
					for(int j=0; j<elements.length; j++) {
						if(StringUtils.equals(element.arrayName, elements[j].name)) {
							List l = getList(source, elements[j].name);
							if (l != null) infoValue = l.size();
							break;
						}
					}
					buff = StringUtils.leftPad(Long.toString(infoValue), element.length, '0').getBytes();
					result.write(buff);
					break;

				default:
					break;
				}
			}
		}catch(Exception e){
			// Any exception stops the loop and is passed on to the caller.
			throw new IOException(e);
		}
		
		return result.toByteArray();
	}
	
	/**
	 * Returns the property as text through BeanUtils conversion. On failure it prints the stack
	 * trace and returns null, which the caller writes as spaces.
	 */
	private String getStringValue(Object object, String name) {
		try {
			return BeanUtils.getProperty(object, name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private byte[] getBytes(Object object, String name) {
		try {
			return (byte[])PropertyUtils.getProperty(object, name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Pads after the minus sign so the text still parses as a negative number.
	 */
	private static String zeroPad(String number, int length) {
		if(number.startsWith("-")) {
			return "-" + StringUtils.leftPad(number.substring(1), length - 1, '0');
		}
		return StringUtils.leftPad(number, length, '0');
	}

	/**
	 * NumberUtils turns null or non-numeric text into 0, and a failed lookup also returns 0, so an
	 * unset field is written as zeros.
	 */
	private long getLongValue(Object object, String name) {
		try {
			return NumberUtils.toLong(BeanUtils.getProperty(object, name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private int getIntValue(Object object, String name) {
		try {
			return NumberUtils.toInt(BeanUtils.getProperty(object, name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private float getFloatValue(Object object, String name) {
		try {
			return NumberUtils.toFloat(BeanUtils.getProperty(object, name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private double getDoubleValue(Object object, String name) {
		try {
			return NumberUtils.toDouble(BeanUtils.getProperty(object, name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Returns null both for an unset list and for a failed lookup. Callers treat either case as an
	 * empty list.
	 */
	private List getList(Object object, String name) {
		try {
			return (List)PropertyUtils.getProperty(object, name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
