/*
 * Supplies the ordered ElementInfo list that the XML transforms walk for each class.
 */
package com.ta.core.transform.xml;

public interface Transform {
	public ElementInfo[] getElements();
}
