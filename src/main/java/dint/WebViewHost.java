/*
 * Empty marker interface; WebViewScripts casts its values to the SDK web view type.
 */
package dint;

public interface WebViewHost {

}
