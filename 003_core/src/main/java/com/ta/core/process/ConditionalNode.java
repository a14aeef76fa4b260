/*
 * Runtime node for Conditional that picks the then node or the else node from the tester's result.
 */
package com.ta.core.process;

public class ConditionalNode extends Node
{
    protected Tester m_test;
    protected Node m_thenNode, m_elseNode;
    
    public ConditionalNode(Node aNode) { super(aNode); }

    public void setFalseNode(Node aNode) { m_elseNode = aNode; }
    public void setTrueNode(Node aNode) { m_thenNode = aNode; }
    
    public void setTestCondition(Tester aTest) { m_test = aTest; }

    public Node applyNodeIn(ProcessContext context) throws ProcessorException
    {
    	Node result = m_test.evaluateInContext(context)?m_thenNode:m_elseNode;
    	// Rebuilds both branch nodes for the next evaluation. The node already chosen is kept in
    	// result and is not affected.
    	resetState();
        return result;
    }
}
