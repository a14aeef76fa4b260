/*
 * Message beans provide the ordered field layout that BeanMessageTransform reads and writes.
 */
package com.ta.core.transform.stream;

public interface Transform {

	ElementInfo[] getElements();
}
