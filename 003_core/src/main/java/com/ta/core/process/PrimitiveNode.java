/*
 * Runtime node for Primitive. It hands the current context to its performer, runs it, and returns
 * its next node.
 */
package com.ta.core.process;

public class PrimitiveNode extends Node 
{
    protected Performer m_performer;

    public PrimitiveNode(Node aNode) { super (aNode) ;}
    
    // 명시적인 예외 재전파
    public Node applyNodeIn(ProcessContext context) throws ProcessorException
    {
        m_performer.setContext(context);
        m_performer.performOperation();
        // A ProcessorException from the performer skips this return and goes up to the processor
        // loop.
        return getNextNode();
    }
    
    public void setPerformer(Performer aClosure) { m_performer = aClosure; }
}
