/*
 * Activity that runs its children in the order they were added. addNext returns this, so calls can
 * be chained.
 */
package com.ta.core.process;

public class Sequence extends CompositeActivity
{
	public Sequence() { super(); }
    
	public Sequence addNext(Activity anActivity)
    {
        m_components.add(anActivity);
        return this;
    }
    
    public Node nodeWith(Node aNode)
    {
        SequenceNode sequenceNode;
        
        sequenceNode = aNode.makeSequenceNode(this);
        // Gives the new node a fresh lazy iterator over the children. Each child's node points
        // back to this node as its next node.
        sequenceNode.resetState();
        return sequenceNode;
    }
    
    public void computeStateFor(Node aNode) 
    {
        ((SequenceNode)aNode).setNodes(getNodesForComponentsWith(aNode));
    }

}
