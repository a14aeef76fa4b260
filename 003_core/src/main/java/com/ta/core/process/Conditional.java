/*
 * Branching activity whose node runs a Tester and then continues on the true or the false branch.
 * Each branch's nodes are built to rejoin the node that follows the conditional, so a missing
 * false branch simply skips ahead on a false result.
 */
package com.ta.core.process;

public class Conditional extends Activity
{
    protected Tester m_tester;
	protected Activity m_trueBranch, m_falseBranch;
    
    public Conditional(Tester aTester,Activity trueAction,Activity aFalseAction)
    {
        super();
        m_tester = aTester;
        m_trueBranch = trueAction;
        m_falseBranch = aFalseAction;
    }
    
    public Conditional(Tester aClosure,Activity aBlock) { this(aClosure,aBlock,null); }
    
    public Node nodeWith(Node aNode)
    {
        ConditionalNode conditionalNode;
        
        conditionalNode = aNode.makeConditionalNode(this);
        conditionalNode.setTestCondition(m_tester);
        // resetState calls back into computeStateFor, which builds both branch nodes. It must run
        // after the node exists, because the branches are chained to that node's next node.
        conditionalNode.resetState();
        return conditionalNode;
    }
    
    public void setTrueBranch(Activity aBlock) { m_trueBranch = aBlock; }
    public void setFalseBranch(Activity aBlock) { m_falseBranch = aBlock; }
       
    public void computeStateFor(Node aNode)
    {
        Node nextNode;
        ConditionalNode conditionalNode;
        
        nextNode = aNode.getNextNode();
        conditionalNode = (ConditionalNode)aNode;
        // A null branch means nothing to run, so the node jumps straight to nextNode.
        conditionalNode.setTrueNode(m_trueBranch != null?m_trueBranch.nodeWith(nextNode):nextNode);
        conditionalNode.setFalseNode(m_falseBranch != null?m_falseBranch.nodeWith(nextNode):nextNode);
    }
    
    public static Conditional newInstance(Tester aClosure,Activity trueBlock,Activity anAction)
    {
    	return new Conditional(aClosure,trueBlock,anAction);
    }

    public static Conditional newInstance(Tester aClosure,Activity aBlock)
    {
    	return new Conditional(aClosure,aBlock,null);
    }
}
