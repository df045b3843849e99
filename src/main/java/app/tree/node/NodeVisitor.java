/*
 * Callback that TreeNode.accept, visitParent and visitChildAt call with one node at a time.
 */
package app.tree.node;

public interface NodeVisitor<T> {
    void visit(TreeNode<T> node);
}
