/*
 * Holds the ProcessContext that Performer and Tester subclasses read while they run.
 */
package com.ta.core.process;

public abstract class ContextOwner
{
    protected ProcessContext m_context;

    public ProcessContext getContext() { return m_context; }
    public void setContext( ProcessContext value ) { m_context = value; }
}
