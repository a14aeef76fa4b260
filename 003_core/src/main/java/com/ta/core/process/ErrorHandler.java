/*
 * Callback a processor runs when a step throws ProcessorException.
 */
package com.ta.core.process;

public interface ErrorHandler 
{
	/**
	 * 에러핸들러 운영<br>
	 **/
	public void handleError(ProcessContext ctx, ProcessorException e);
}
