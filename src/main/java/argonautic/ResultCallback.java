package argonautic;

import undid.ResultEntity;

/**
 * Receives an API answer on the main thread.
 */
public interface ResultCallback<T> {
    void onResult(ResultEntity<T> result);
}
