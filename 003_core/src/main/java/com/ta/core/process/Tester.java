/*
 * Base for conditions. evaluateInContext stores the context, runs the subclass's evaluate with
 * debug logging around it, and returns its result. An exception from evaluate reaches the caller
 * after the end log line.
 */
package com.ta.core.process;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Tester extends ContextOwner
{
	private static final Log logger = LogFactory.getLog(Tester.class);

    public boolean evaluateInContext(ProcessContext context) throws ProcessorException
    {
		setContext(context);
        if( logger.isDebugEnabled() ) 
            logger.debug("▶▷ PROCESSOR[" + m_context.getProcessorName() + "] - TESTER[" + 
                getClass().getName() + "] START ◁◀");
		boolean result = false;
        try 
        { 
            result = evaluate(); 
        } 
        finally 
        {
            if( logger.isDebugEnabled() ) 
                logger.debug("▶▷ PROCESSOR[" + m_context.getProcessorName() + "] - TESTER[" + 
                    getClass().getName() + "] END ◁◀");
        }
		return result;
    }

	// 명시적인 예외 재전파
	public abstract boolean evaluate() throws ProcessorException;
}
