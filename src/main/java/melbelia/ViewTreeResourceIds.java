/*
 * Holds one fixed integer constant, view_tree_view_model_store_owner, for use as an identifier.
 */
package melbelia;

final public class ViewTreeResourceIds {
	final static public int view_tree_view_model_store_owner = 2131297056;
}
