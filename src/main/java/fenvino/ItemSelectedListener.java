/*
 * Declares the item-selected callback with the same arguments as AdapterView's own listener.
 */
package fenvino;

import android.view.View;
import android.widget.AdapterView;

/** Public ItemSelectedListener without annotations. */
public interface ItemSelectedListener {
	void onItemSelected(AdapterView<?> adapterView, View view, int position, long id);
}
