/*
 * Activity whose node is a NullNode, so the run ends when it is reached.
 */
package com.ta.core.process;

public class NullActivity extends Activity
{
    public Node nodeWith(Node aNode) { return aNode.makeNullNode(); }
    public void computeStateFor(Node aNode) {}
    
}
