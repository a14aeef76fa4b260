/*
 * Base for the work a process step does. performOperation wraps the subclass's execute with debug
 * logging and maintains an executed flag: m_hasExecuted is false while execute runs.
 */
package com.ta.core.process;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// 업무프로세서에서 수행될 클래스
public abstract class Performer extends ContextOwner
{
	private static final Log logger = LogFactory.getLog(Performer.class);
    
    protected boolean m_hasExecuted;

    public Performer() { super(); }
    public Performer(ProcessContext context) { super(); m_context = context; };
    
    public void performOperation() throws ProcessorException
    {
    	preExecute();
        if( logger.isDebugEnabled() ) 
            logger.debug("▶▷ PROCESSOR[" + m_context.getProcessorName() + "] - PERFORMER[" + 
                getClass().getName() + "] START ◁◀");
    	try 
        {
    		execute();
    	}
    	finally 
        {
            if( logger.isDebugEnabled() ) 
                logger.debug("▶▷ PROCESSOR[" + m_context.getProcessorName() + "] - PERFORMER[" + 
                    getClass().getName() + "] END ◁◀");
    		// Runs in finally, so hasExecuted reports true even after execute has thrown.
    		postExecute();
    	}
    }
    
    // 명시적인 예외 재전파
    public abstract void execute() throws ProcessorException;
    
    protected void preExecute() { m_hasExecuted = false; }
    protected void postExecute() { m_hasExecuted = true; }
    public boolean hasExecuted() { return m_hasExecuted; }
}
