/*
 * Generic tree node that builds a path string from its value and its ancestors. It grows through
 * getOrAddChild, which reuses a child with an equal value. Children keep insertion order, and
 * getSortedChildren rebuilds one shared list in NodeOrderComparator order on each call.
 * visitParent and visitChildAt show a neighbour to a NodeVisitor and return the node to move to,
 * so a caller can walk the tree one step at a time.
 */
package app.tree.node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TreeNode<T> implements TreeItem<T> {

    /**
     * TreeNode does not override equals, so this set tells nodes apart by identity. Duplicate
     * values are prevented by the loop in getOrAddChild.
     */
    private Set<TreeNode<T>> children = new LinkedHashSet<>();
    /**
     * The same list is returned on every call, so a later call overwrites a list a caller still
     * holds.
     */
    private List<TreeNode<T>> sortedChildren = new ArrayList<>();
    T value;
    private String path;
    private String displayPath;
    private boolean expanded;
    private TreeNode<T> parent;

    public TreeNode(T value) {
        this.value = value;
        this.path = value.toString();
        // For a root "music" with a child "rock", the child's path is "music/rock" and its display
        // path is "…/rock".
        this.displayPath = "…";
        // Only a root starts expanded. A child stays collapsed until getOrAddChild adds a child to
        // it.
        this.expanded = true;
    }

    public T getValue() {
        return value;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void accept(NodeVisitor<T> visitor) {
        visitor.visit(this);
    }

    public TreeNode<T> visitParent(NodeVisitor<T> visitor) {
        if (parent == null) {
            // At the root, the visitor is not called and the root itself is returned.
            return this;
        } else {
            parent.accept(visitor);
        }
        return parent;
    }

    public TreeNode<T> visitChildAt(NodeVisitor<T> visitor, int index) {
        List<TreeNode<T>> list = getSortedChildren();
        // An index past the end returns this without visiting. A negative index throws from
        // list.get.
        if (index >= list.size())
            return this;
        TreeNode<T> node = list.get(index);
        node.accept(visitor);
        // The visitor always sees the child, but the walk moves to it only if the child is
        // expanded.
        if (node.expanded)
            return node;
        return this;
    }

    private TreeNode<T> addChild(TreeNode<T> childResult) {
        children.add(childResult);
        return childResult;
    }

    public TreeNode(T value, TreeNode<T> parent) {
        this.value = value;
        this.parent = parent;
        this.path = parent.path + "/" + value.toString();
        this.displayPath = parent.displayPath + "/" + value.toString();
    }

    public TreeNode<T> getOrAddChild(T value) {

        for (TreeNode<T> node : children) {
            if (node.value.equals(value))
                return node;
        }
        // Finding an existing child leaves expanded unchanged. Only adding a new child marks this
        // node expanded.
        this.expanded = true;
        TreeNode<T> childResult = new TreeNode<>(value, this);
        return addChild(childResult);
    }

    public List<TreeNode<T>> getSortedChildren() {
        sortedChildren.clear();
        sortedChildren.addAll(children);
        Collections.sort(sortedChildren, new NodeOrderComparator(this));
        return sortedChildren;
    }
}
