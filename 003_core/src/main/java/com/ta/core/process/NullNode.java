/*
 * Terminal node with no next node. Processors stop when they reach it.
 */
package com.ta.core.process;

public class NullNode extends Node
{
    public NullNode() { super(null); }
    
	public Node applyNodeIn(ProcessContext contenxt) { return this;}
}
