/*
 * Walks a fixed-length message against its transform configuration, building property beans and a
 * text dump of every field. The outer parse looks up the message configuration, picks the request
 * or response group, resets the shared dump buffer and common-group table, then calls the
 * recursive parse. The recursive parse reads the configured elements in order from one byte
 * stream: common groups are parsed and remembered for later array sizes, nested groups recurse
 * once or a computed number of times, and units consume a fixed number of bytes. Because sb and
 * commons live on the single shared instance, the recursive parse depends on the outer call having
 * initialized them.
 */
package com.ta.core.util;

import com.ta.ti.core.transform.config.AbstractElement;
import com.ta.ti.core.transform.config.ArrayType;
import com.ta.ti.core.transform.config.CommonElement;
import com.ta.ti.core.transform.config.Content;
import com.ta.ti.core.transform.config.GroupConfiguration;
import com.ta.ti.core.transform.config.GroupElement;
import com.ta.ti.core.transform.config.MessageType;
import com.ta.ti.core.transform.config.TransformConfiguration;
import com.ta.ti.core.transform.config.UnitElement;
import com.ta.ti.core.transform.config.help.ConfigureLocator;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;

public class ParseUtil {

	private static final ParseUtil INSTANCE = new ParseUtil();
	/**
	 * Text dump built during one top-level parse and returned by it; replaced at the start of each
	 * call.
	 */
	private StringBuffer sb;

	/**
	 * Parsed common groups keyed by their ref, looked up when an array takes its size from a
	 * common field.
	 */
	Map<String, TempCommon> commons;

	public String parseMsg(String tier, String gid, MessageType msgType, String svrCd, String srData) throws Exception{
	
		// getBytes uses the platform default charset, and unit lengths are counted in those bytes.
		ByteArrayInputStream bais = new ByteArrayInputStream(srData.getBytes());
		return parse( tier, bais, msgType, svrCd );
		
	}

	private GroupConfiguration getCommonGroupConfiguration(String tier, String common) {
		System.out.println("getCommonGroupConfiguration(String common) : " + common);
		return ConfigureLocator.getCommonConfig(tier, common).getGroupConfiguration(common);
	}


	/**
	 * Synchronized because every call replaces and fills the instance fields sb and commons on the
	 * singleton.
	 */
	public synchronized String parse(String tier, ByteArrayInputStream source, MessageType message, String messageCode) throws Exception {
		System.out.println("messageCode = "+messageCode);
		TransformConfiguration xc = ConfigureLocator.getMessageConfig(tier, messageCode);
		
		// 내가 요청한 메시지가 없을 때
		if(xc == null) { 
			throw new RuntimeException("요청하신 메시지["+messageCode+"]는 정의되어있지 않습니다.");
		}
		
		String id = null;
		// Only REQUEST uses the request group; any other type, including null, uses the response
		// group.
		if (message == MessageType.REQUEST) {
			id = xc.getMessageConfiguration().getRequestRef();
		} else {
			id = xc.getMessageConfiguration().getResponseRef();
		}

		commons = new HashMap<String, TempCommon>();
		sb = new StringBuffer();

		sb.append("\r\n");

		parse( tier, xc, xc.getGroupConfiguration(id), source );

		sb.append("\r\n");

		return sb.toString();

	}

	/**
	 * Keeps a common element together with the bean parsed from it, so an array size can find both
	 * the element's configuration and its value.
	 */
	class TempCommon {
		CommonElement ce;
		Object cv;

		TempCommon(CommonElement ce, Object cv) {
			this.ce = ce;
			this.cv = cv;
		}

	}
	
	/**
	 * Fills a map keyed by property name while consuming bytes in element order, then copies the
	 * map into a fresh bean from the group; nested groups and arrays go into the map as beans or
	 * lists of beans.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object parse(String tier, TransformConfiguration xc, GroupConfiguration gc, ByteArrayInputStream source) throws Exception {

		sb.append(" GROUP: " + gc.getId() + "  \r\n");
		Object beans = gc.createBeans();
		Map<String, Object> temp = new HashMap<String, Object>();
        
		List<AbstractElement> elements = gc.getElements();
		int elementSize = elements.size();
		int ei = 0;
		for( ei = 0 ; ei < elementSize ; ei ++ ) {
			AbstractElement ae = elements.get(ei);
			System.out.println("항목["+ae.getName()+"]["+ae.getContent()+"] "+ ae.getProperty() );
			if ( ae.getContent() == Content.COMMON ) {
				CommonElement ce = (CommonElement) ae;
				Object common = parse( tier, xc, getCommonGroupConfiguration(tier, ce.getRef()), source );
				// A later common with the same ref replaces the earlier entry.
				commons.put( ce.getRef(), new TempCommon(ce, common) );
				System.out.println("commons.put : " + ce.getRef());
				temp.put(ae.getProperty(), common);
			} else if (ae.getContent() == Content.GROUP) {
				GroupElement ge = (GroupElement) ae;
				if (ge.getArrayType() == ArrayType.NONE) {
					temp.put( ae.getProperty(),
								parse( tier, xc, xc.getGroupConfiguration(ge.getRef()), source )
							);
				} else {
					List<Object> arrayList = new ArrayList<Object>();

					int arraySize = 0;

					// For ASSIGN_COMMON the size is written "REF.ITEM": for "HDR.CNT" the common
					// parsed under ref HDR is found, the CNT element gives the property name, and
					// a stored value " 3" trims to 3 repetitions.
					if (ArrayType.ASSIGN_COMMON == ge.getArrayType()) {
						String buff = ge.getArraySize();
						String[] items = StringUtils.splitByWholeSeparator(buff, ".");
						TempCommon tc = commons.get(items[0]);
						System.out.println("items[0] : " + items[0] + " : " + tc);
						String sizeItemProperty = getCommonGroupConfiguration(tier, tc.ce.getRef()).getElement(items[1]).getProperty();
						System.out.println("tc.cv : " + tc.cv);
						String sizeItem = BeanUtils.getProperty(tc.cv, sizeItemProperty).trim();
						if( StringUtils.isEmpty(sizeItem) ) {
							arraySize = 0;
						} else {
							arraySize = Integer.parseInt(sizeItem);
						}
					} else if (ArrayType.ASSIGN_DATA == ge.getArrayType()) {
						String item = ge.getArraySize();

						AbstractElement itemAe = gc.getElement(item);

						String sizeItem = ((String) temp.get(itemAe.getProperty())).trim();

						if( StringUtils.isEmpty(sizeItem) ) {
							arraySize = 0;
						} else {
							arraySize = Integer.parseInt(sizeItem);
						}
					} else if (ArrayType.FIXED == ge.getArrayType()) {
						String size = ge.getArraySize().trim();

						if( StringUtils.isEmpty(size) ) {
							arraySize = 0;
						} else {
							arraySize = Integer.parseInt(size);
						}
					}

					// Each repetition reads the next bytes of the same stream, so items follow one
					// another with no separator.
					for (int i = 0; i < arraySize; i++) {
						arrayList.add( parse( tier, xc, xc.getGroupConfiguration(ge.getRef()), source ) );
					}
					temp.put(ae.getProperty(), arrayList);
				}
			} else if (ae.getContent() == Content.UNIT) {
				UnitElement se = (UnitElement) ae;
				int length = se.getLength();
				byte[] buff = new byte[length];
				// If fewer than length bytes remain, read fills only part of buff and the rest
				// stays zero.
				source.read(buff);
				String value = new String(buff);
				sb.append("\t");
				// With an empty pad string rightPad pads with spaces, so "UNIT: NAME" becomes a
				// 20-character column.
				sb.append(StringUtils.rightPad("UNIT: " + se.getName(), 20, "") + "\t");
				sb.append(StringUtils.rightPad("VAL: [" + value + "]", 30, "") + "\t");
				sb.append(StringUtils.rightPad("LEN: " + length, 10, "") + "\t");
				// RLEN shows the length after trimming, next to the configured LEN.
				sb.append(StringUtils.rightPad("RLEN: " + value.trim().length(), 10, "") + "\r\n");

				temp.put(ae.getProperty(), value);
			}
		}
		// populate converts the collected values to the bean's property types.
		BeanConvertUtils.mapToBean(temp, beans);
		return beans;
	}

	public static ParseUtil getInstance() {
		return INSTANCE;
	}

}
