/*
 * Empty marker interface, implemented by TreeNode, with a type parameter and no methods.
 */
package app.tree.node;

interface TreeItem<T>{
}
