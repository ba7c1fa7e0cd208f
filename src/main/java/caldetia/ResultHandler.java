/*
 * Abstract handler that carries a request code and a result code, both fixed at construction;
 * subclasses implement onResult to receive the ResultData.
 */
package caldetia;

import androidx.annotation.NonNull;

import dralelor.ResultData;

public abstract class ResultHandler {

    public final int requestCode;

    public final int resultCode;

    public ResultHandler(int requestCode,
                         int resultCode) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    public abstract void onResult(@NonNull ResultData result);
}
