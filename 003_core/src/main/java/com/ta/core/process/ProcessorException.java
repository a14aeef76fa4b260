package com.ta.core.process;

/**
 * 비즈니스 로직 수행 예외<br>
 **/
public class ProcessorException extends Exception 
{
	private static final long serialVersionUID = 1L;

	/** 
     * 커밋 여부<br>
     * [NOTE]
     * default: false
     **/
    private boolean commit = false;
    
	/**
     * 에러코드<br>
     * [NOTE]
     * default : null
     **/
	private String errorCode = null;
   
    /**
     * Create a new exception with no message and not caused by another error
     **/
    public ProcessorException(String errorCode) {
    	// With this constructor commit is false, so Processor rolls back, and message and cause
    	// are null.
    	this( errorCode, false, null, null );
    }

    /**
     * Create a new exception with no message and not caused by another error
     * and set default commit flag manually.
     **/
    public ProcessorException(String errorCode, boolean commit) {
    	// commit=true lets Processor commit the work already done despite the failure, with or
    	// without an error handler.
    	this( errorCode, commit, null, null );
    }

    /**
     * Create a new exception with the message and not caused by another error
     **/
    public ProcessorException(String errorCode, String message) {
    	this( errorCode, false, message, null );
    }
    
    /**
     * Create a new exception with the message, set default commit flag manually,
     * and not caused by another error
     **/
    public ProcessorException(String errorCode, boolean commit, String message) {
    	this( errorCode, commit, message, null );
    }

    /**
     * Create a new exception with a message and a caused-by exception
     **/
    public ProcessorException(String errorCode, String message, Throwable t) {
    	this( errorCode, false, message, t );
    }

    /**
     * Create a new exception with a message and a caused-by exception, 
     * and set default commit flag manually.
     **/
    public ProcessorException(String errorCode, boolean commit, String message, Throwable t) {
    	// Every constructor ends here. errorCode may be null; it is copied as-is into the
    	// context's result code when a handler runs.
    	super( message, t );
    	this.commit = commit;
    	this.errorCode = errorCode;
    }
     
    /**
     * 에러코드 반환<br>
     * 
     * @return String 에러코드
     **/
	public String getErrorCode() { return errorCode; }

	/**
	 * 커밋 여부를 반환한다.<p>
	 * NOTE ::<br>
	 * - default: false<br>
	 * 
	 * @return 커밋여부
	 **/
    public boolean isCommit() { return commit; }
}
