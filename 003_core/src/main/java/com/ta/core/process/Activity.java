/*
 * Base step of a process definition: nodeWith builds its runtime Node, computeStateFor fills that
 * node, and addNext chains steps.
 */
package com.ta.core.process;

public abstract class Activity
{      
    public abstract Node nodeWith(Node aNode);
    public abstract void computeStateFor(Node aNode);

    public Sequence addNext(Activity anActivity)
    {
        Sequence result = new Sequence();
        result.addNext(this).addNext(anActivity);
        return result;
    }
}
