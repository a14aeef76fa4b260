/*
 * Runtime node for Sequence. Each call advances to the next child node.
 */
package com.ta.core.process;

import java.util.Iterator;

public class SequenceNode extends Node
{
    protected Iterator m_nodes;
    
    public SequenceNode(Node aNode) { super(aNode); }

    // 명시적인 예외 재전파
    public Node applyNodeIn(ProcessContext context) throws ProcessorException
    {
        Node aNode;
        
        if (m_nodes.hasNext())
        {
            aNode = (Node) m_nodes.next();
            // Only the child's first step runs here. Whatever that step returns is passed on,
            // typically this node again, so the processor loop calls back into the sequence.
            return aNode.applyNodeIn(context);
        }
        else
        {
            // Once the children are exhausted, the iterator is rebuilt so the sequence can run
            // again, and control passes to the next node.
            resetState();
            return getNextNode();
        }
    }
    
    public void setNodes(Iterator aCollection) { m_nodes = aCollection; }
}
