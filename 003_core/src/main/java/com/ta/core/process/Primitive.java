/*
 * Leaf activity wrapping one Performer. Its node runs that performer once and then moves on.
 */
package com.ta.core.process;

public class Primitive extends Activity
{
    protected Performer m_performer;
    
	public Primitive(Performer aClosure) { super(); m_performer = aClosure; }
    
	public Node nodeWith(Node aNode)
    {
        PrimitiveNode node = aNode.makePrimitiveNode(this);
        // Every node built from this activity shares this same Performer instance.
        node.setPerformer(m_performer);
        
        return node;
    }

    public void computeStateFor(Node aNode) {} // do nothing
    public static Primitive newInstance(Performer aClosure) { return new Primitive(aClosure); }
}
