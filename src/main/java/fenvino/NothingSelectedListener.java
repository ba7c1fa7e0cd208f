package fenvino;

import android.widget.AdapterView;

/** Public NothingSelectedListener without annotations. */
public interface NothingSelectedListener {
	/**
	 * Single abstract method, so a lambda can supply the no-selection callback.
	 */
	void onNothingSelected(AdapterView<?> adapterView);
}
