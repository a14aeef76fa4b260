/*
 * Base for activities that hold an ordered list of child activities. Its iterator builds each
 * child's node only when that child is reached, and every such node gets the same parent node as
 * its next node.
 */
package com.ta.core.process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CompositeActivity extends Activity
{
    protected ArrayList m_components;   
    
    public CompositeActivity() { m_components = new ArrayList(); }
   
    // 컴포넌트의 노드를 꺼낼 때마다 생성하는 이터레이터
    class DelayedNodeIterator implements Iterator
    {
		protected Node parent;
        protected Iterator componentsIterator;
        
        public DelayedNodeIterator(Node aNode,List aList)
        {
            super();
            parent = aNode;
            componentsIterator = aList.iterator();
        }
        
        public boolean hasNext() { return componentsIterator.hasNext(); }
        /**
         * Each call makes a new node, so a child's state is computed only when execution reaches
         * it. The parent passed in becomes the child's next node, which returns control to the
         * parent once the child is done.
         */
        public Object next() { return ((Activity)componentsIterator.next()).nodeWith(parent); }
        public void remove() {}
    }
    
    protected Iterator getNodesForComponentsWith(Node aNode)
    {
        return new DelayedNodeIterator(aNode,m_components);
    }
}
