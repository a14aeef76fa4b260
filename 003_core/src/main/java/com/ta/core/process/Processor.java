/*
 * Transactional counterpart of NonTrxProcessor: the same node loop runs between beginTransaction
 * and a commit or rollback supplied by subclasses. isCommit starts true. A ProcessorException sets
 * it from the exception's commit flag, which defaults to false. A failing handler or any other
 * exception forces it to false. A failed beginTransaction throws before any step runs, and neither
 * commit nor rollback is called.
 */
package com.ta.core.process;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 프로세서 정의<br>
 **/
public abstract class Processor 
{
    protected static final Log logger = LogFactory.getLog(Processor.class);
	protected String processorName;
	protected Activity m_definition;
	protected ErrorHandler m_errorHandler;
	    
	public Processor() { super(); initialize(); }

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
	 * 데이터베이스 트랜젝션 시작<br>
	 * 
	 **/
	protected abstract boolean beginTransaction(ProcessContext context);
     
    /**
     * 커넥션 커밋<br>
     **/
    protected abstract void commitTransaction(ProcessContext context);
    
    /**
     * 커넥션 롤백
     **/
    protected abstract void rollbackTransaction(ProcessContext context);

	/**
	 * 프로세서 실행<br>
	 * 
	 * @param context
	 **/
	public ProcessContext runProcess( ProcessContext context ) throws Exception
	{
		ProcessContext ctx = context;
		Node node;
        boolean isCommit = true;

		// 1. 초기값 설정
		if( logger.isInfoEnabled() ) 
            logger.info("◆◇ PROCESSOR[" + getName() + "] START ◇◆");
        // the performers and testers log the processor name from the context
        ctx.setProcessorName(getName());
        // The node chain is built before beginTransaction runs.
        node = firstNode();

		// 2. 데이터베이스 트랜젝션 시작
        if( !beginTransaction(ctx) )
        {
            // Nothing has been opened to commit or roll back, so the method throws at once and
            // neither call is made.
            logger.error("◆◇ PROCESSOR[" + getName() + "] 데이터베이스 트랜젝션을 시작하던 " + 
                "중 오류가 발생하였습니다. ◇◆");
            throw new Exception("◆◇ PROCESSOR[" + getName() + "] 데이터베이스 트랜젝션을 " + 
                "시작하던 중 오류가 발생하였습니다. ◇◆");
        }
        
		// 3. 비즈니스 로직 수행
		while (node.getClass() != com.ta.core.process.NullNode.class )
		{
			try
			{
				node = node.applyNodeIn(ctx);
				continue;
			}
			catch (ProcessorException pe)
			{
                logger.error("PROCESSOR[" + getName() + "]에서 예외가 발생하였습니다. " + 
                    "에러핸들러를 수행합니다. - " + pe.getMessage() + " - errorCode=" + 
                    pe.getErrorCode(), pe);
                // For example, new ProcessorException(code) gives isCommit false, which leads to a
                // rollback. new ProcessorException(code, true) keeps the work done so far and
                // commits it.
                isCommit = pe.isCommit();
				if(m_errorHandler != null)
				{
					ctx.setResultCode(pe.getErrorCode());        
                    if( logger.isDebugEnabled() )
                        logger.debug("▶▷ PROCESSOR[" + getName() + "] - ERROR_HANDLER[" + 
                            m_errorHandler.getClass().getName() + "] START ◁◀");
					try 
                        { m_errorHandler.handleError(ctx, pe); }
					catch (Exception e) 
                    { 
                        // A handler that throws always leads to a rollback, even when the
                        // exception asked for a commit.
                        isCommit = false;
                        logger.error("에러핸들러[]를 수행하던 중 예외가 발생하였습니다.", e); 
                    }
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
                // Unexpected errors always roll back.
                isCommit = false;
				break;
			}
			// Any ProcessorException ends the loop, and the commit or rollback below decides what
			// happens to the work.
			break;
		}

        // 4. 커밋 여부에 따라 DB 커밋 또는 롤백
        if( isCommit ) commitTransaction(ctx);
        else rollbackTransaction(ctx);
        if( logger.isInfoEnabled() ) 
            logger.info("◆◇ PROCESSOR[" + getName() + "] END ◇◆");
		// Returned after the commit or rollback, with the result code set if a handler ran.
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
