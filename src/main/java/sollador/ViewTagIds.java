/*
 * Holds two fixed integer constants used as view tag identifiers.
 */
package sollador;

final public class ViewTagIds {
	final static public int is_pooling_container_tag = 2131296628;
	final static public int pooling_container_listener_holder_tag = 2131296794;
}
