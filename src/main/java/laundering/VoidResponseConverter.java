/*
 * Converter that discards a response body: it closes the body and returns null.
 */
package laundering;

import okhttp3.ResponseBody;

public class VoidResponseConverter implements Converter<ResponseBody, Void> {

    @Override
    public Void convert(ResponseBody value) {
        value.close();
        return null;
    }
}
