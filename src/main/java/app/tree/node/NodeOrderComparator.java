/*
 * Orders tree nodes with expanded ones first, then by their values' text ignoring case. For
 * example, an expanded "b" sorts before a collapsed "A", and two collapsed nodes "Rock" and "rock"
 * compare equal.
 */
package app.tree.node;

import java.util.Comparator;

class NodeOrderComparator implements Comparator<TreeNode> {

    final TreeNode tree;

    NodeOrderComparator(TreeNode tree) {
        this.tree = tree;
    }

    public int compare(TreeNode o1, TreeNode o2) {
        if (o1.isExpanded() && !o2.isExpanded())
            return -1;
        if (!o1.isExpanded() && o2.isExpanded())
            return 1;
        return o1.value.toString().compareToIgnoreCase(o2.value.toString());
    }
}
