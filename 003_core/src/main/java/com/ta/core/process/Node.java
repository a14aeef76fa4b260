/*
 * Runtime element of a process. applyNodeIn runs the node and returns the node to run next. Each
 * node keeps its next node and the activity that built it. The factory methods create nodes whose
 * next node is this node.
 */
package com.ta.core.process;

public abstract class Node
{
    protected Activity m_activity;
	protected Node m_nextNode;

	public Node(Node aNode) { m_nextNode = aNode; }

    public abstract Node applyNodeIn(ProcessContext context) throws ProcessorException;

	/**
	 * Delegates to the owning activity, which recomputes this node's branch nodes or child nodes.
	 */
	public void resetState() { getActivity().computeStateFor(this); }	

	public Node getNextNode() { return m_nextNode; }

    public void setActivity(Activity anActivity) { m_activity = anActivity; }
    public Activity getActivity() { return m_activity; }
    
    public NullNode makeNullNode() { return new NullNode(); }
    public PrimitiveNode makePrimitiveNode(Activity anActivity) 
    { 
		PrimitiveNode node = new PrimitiveNode(this);
        node.setActivity(anActivity);
        return node; 
    }
    
    public ConditionalNode makeConditionalNode(Activity anActivity)
    { 
		ConditionalNode node = new ConditionalNode(this);
        node.setActivity(anActivity);
        return node; 
    }
    
    public SequenceNode makeSequenceNode(Activity anActivity) 
    { 
        SequenceNode node = new SequenceNode(this);
        node.setActivity(anActivity);
        return node; 
    }   
}
