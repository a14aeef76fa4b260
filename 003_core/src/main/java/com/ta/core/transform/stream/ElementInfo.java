package com.ta.core.transform.stream;

/**
 * One field of a Transform layout. Type codes: 1 String (space-padded, trimmed on read), 2 int,
 * 3 long, 4 float, 5 double (zero left-padded), 6 raw bytes, 7 list of clazz items, 8 item count of
 * the list named arrayName. A list's refType: 1 takes its count from that type 8 element, 2 holds a
 * fixed count of length items.
 */
public class ElementInfo {

	public String name;
	public int length;
	public int type;
	public int refType;
	public String arrayName;
	public Class clazz;

	/** A String field. */
	public ElementInfo(String name, int length) {
		this(name, length, 1);
	}

	public ElementInfo(String name, int length, int type) {
		this.name = name;
		this.length = length;
		this.type = type;
	}

	/** A list (type 7) of clazz items; length is the fixed count when refType is 2. */
	public ElementInfo(String name, int length, Class clazz, int refType) {
		this(name, length, 7);
		this.clazz = clazz;
		this.refType = refType;
	}

	/** The item count (type 8) of the list named arrayName. */
	public ElementInfo(String name, int length, String arrayName) {
		this(name, length, 8);
		this.arrayName = arrayName;
	}
}
