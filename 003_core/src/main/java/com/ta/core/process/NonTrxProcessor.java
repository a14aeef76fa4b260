/*
 * Runs a process definition without a database transaction. It builds the node chain from the
 * definition and then applies nodes in turn until a NullNode is reached. A ProcessorException
 * stops the run. If an error handler is set, the result code is stored first and the handler is
 * called, and any failure of the handler itself is only logged. Any other exception is logged and
 * stops the run. initialize runs from the constructor, before runProcess can be called.
 */
package com.ta.core.process;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 트랜젝션 처리 없이 처리되는 프로세서<br>
 **/
public abstract class NonTrxProcessor 
{
    protected static final Log logger = LogFactory.getLog(NonTrxProcessor.class);

	protected String processorName;
	protected Activity m_definition;
	protected ErrorHandler m_errorHandler;
	    
	public NonTrxProcessor() { super(); initialize(); }

	/**
	 * 프로세스명을 반환한다.<br>
	 * 
	 **/
	public String getName( ) { return processorName; }

	/**
	 * 프로세스명을 지정한다.<br>
	 * 
	 **/
	public void setName( String value ) { processorName = value; }    

    /**
     * 프로세서 초기화<br>
     * 
     **/	
	protected abstract void initialize();

	/**
	 * 프로세서 실행<br>
	 * 
	 * @param context
	 **/
	public ProcessContext runProcess(ProcessContext context) throws Exception
	{
		ProcessContext ctx = context;
		Node node;

		// 1. 초기값 설정
		if( logger.isInfoEnabled() ) 
            logger.info("◆◇ PROCESSOR[" + getName() + "] START ◇◆");
        // the performers and testers log the processor name from the context
        ctx.setProcessorName(getName());
        // The definition is wrapped with a NullNode as its final next node, so the loop ends once
        // every step has returned.
        node = firstNode();

		// 2. 비즈니스 로직 수행
		while (node.getClass() != com.ta.core.process.NullNode.class )
		{
			try
			{
				node = node.applyNodeIn(ctx);
				// A successful step loops again. The loop ends only by reaching a NullNode or
				// through an exception, because both catch paths leave it with break.
				continue;
			}
			catch (ProcessorException pe)
			{
                logger.error("PROCESSOR[" + getName() + "]에서 예외가 발생하였습니다. " + 
                    "에러핸들러를 수행합니다. - " + pe.getMessage() + " - errorCode=" + 
                    pe.getErrorCode(), pe);
				if(m_errorHandler != null)
				{
					// The exception's error code becomes the context result, which both the
					// handler and the caller can read.
					ctx.setResultCode(pe.getErrorCode());        
                    if( logger.isDebugEnabled() )
                        logger.debug("▶▷ PROCESSOR[" + getName() + "] - ERROR_HANDLER[" + 
                            m_errorHandler.getClass().getName() + "] START ◁◀");
					try 
                        { m_errorHandler.handleError(ctx, pe); }
					catch (Exception e) { logger.error("에러핸들러[]를 수행하던 중 예외가 발생하였습니다.", e); }
                    if( logger.isDebugEnabled() )
                        logger.debug("▶▷ PROCESSOR[" + getName() + "] - ERROR_HANDLER[" + 
                            m_errorHandler.getClass().getName() + "] END ◁◀");
				}
				else
				{
                    // 에러핸들러가 설정되어 있지 않으면, 프로세스를 중지한다.
                    logger.info("PROCESSOR[" + getName() + "]에는 에러핸들러가 " + 
                        "설정되어있지 않습니다. 예외를 받았으므로 프로세스를 중지합니다.");
				}
			}
			catch (Exception e)
			{
                logger.error("PROCESSOR[" + getName() + "]를 처리하던 중 알수 없는 에러가 " + 
                    "발생하였습니다. 프로세스를 중지합니다.", e);
				break;
			}
			// After a ProcessorException the run stops whether or not a handler ran. The handler
			// does not resume the chain.
			break;
		}

        // 3. 종료
        if( logger.isInfoEnabled() ) 
            logger.info("◆◇ PROCESSOR[" + getName() + "] END ◇◆");
		// Returns the same context that was passed in, carrying any result code and output set by
		// the steps.
		return ctx;
	}

	/**
	 * m_definition must be set before runProcess is called, because the chain is built from it
	 * here.
	 */
	protected Node firstNode() { return m_definition.nodeWith(new NullNode()); }
        
	public Activity getDefinition() { return m_definition; }
    
	public void setDefinition(Activity aDefinition) { m_definition = aDefinition; }

	public ErrorHandler getErrorHandler() { return m_errorHandler; }
    
	public void setErrorHandler(ErrorHandler aHandler) { m_errorHandler = aHandler; }
}
