/*
 * Turns an OkHttp response into a ResultEntity and hands it to a callback on the UI thread.
 * handleBusinessResponse and handleCommonResponse check, in this order, for a missing response, an
 * HTTP failure, an empty body and a JSON parse failure. They read the body through readBody, which
 * decrypts it when a cipher header is present. Each path ends in deliver, which forwards to
 * dispatch. dispatch reports selected result codes to one static Listener shared by all calls,
 * then invokes the callback.
 */
package undid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bribeza.networklibrary.common.util.SessionUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseParser {

    /**
     * Static, so the one listener set through setListener receives status codes from every
     * dispatch until it is replaced.
     */
    private static Listener listener;

    /**
     * Reads the response body, decrypting it when the cipher header is present.
     */
    private static String readBody(Context context, Response response, String tag) {
        if (response == null) {
            return null;
        }
        String result = null;
        try {
            String cipherHeader = response.header(apotropaion.HeaderKeys.CIPHER);
            if (TextUtils.isEmpty(cipherHeader)) {
                result = response.body().string();
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    // Only the exact tag http_common selects the common decryptor; any other tag,
                    // including http_business, goes to the business one.
                    if (tag.equals("http_common")) {
                        result = clough.ResponseDecryptor.INSTANCE.decryptCommon(context, cipherHeader, Base64.decode(body.bytes(), Base64.DEFAULT));
                    } else {
                        result = clough.ResponseDecryptor.INSTANCE.decryptBusiness(context, cipherHeader, Base64.decode(body.bytes(), Base64.DEFAULT));
                    }
                }
            }
        } catch (Exception e) {
            // Any read or decrypt failure is swallowed and yields null, which the success paths
            // then report as code -14.
            e.printStackTrace();
        }
        return result;
    }

    public static <TResult> void handleBusinessResponse(@NonNull Context context, String tag, Response response, Class clz, argonautic.ResultCallback<TResult> cb) {
        // With no callback, nothing is read or delivered, so the response body is left unconsumed.
        if (cb == null) {
            return;
        }
        ResultEntity<TResult> result = new ResultEntity<>();
        if (response == null || response.body() == null) {
            // Local error codes: -13 for no response or body, -14 for an empty or unreadable body,
            // -15 for a body that does not parse into a ResultEntity.
            result.setCode(-13);
            deliver(context, tag, result, cb);
            return;
        }
        if (!response.isSuccessful()) {
            // HTTP failures pass the status code through; for example, a 404 response is delivered
            // with code 404 and the response's status message.
            result.setCode(response.code());
            result.setMessage(response.message());
            deliver(context, tag, result, cb);
            return;
        }
        String body = readBody(context, response, "http_business");
        if (TextUtils.isEmpty(body)) {
            result.setCode(-14);
            deliver(context, tag, result, cb);
            return;
        }
        ResultEntity<TResult> entity = null;
        try {
            // Builds the generic type ResultEntity<clz>; for example, clz = User.class gives
            // ResultEntity<User>, so Gson fills the nested data with that class.
            Type type = TypeToken.getParameterized(ResultEntity.class, clz).getType();
            entity = new Gson().fromJson(body, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            result.setCode(-15);
            deliver(context, tag, result, cb);
            return;
        }
        deliver(context, tag, entity, cb);
    }

    public static <TResult> void handleCommonResponse(@NonNull Context context, String tag, Response response, Class clz, argonautic.ResultCallback<TResult> cb) {
        if (cb == null) {
            return;
        }
        ResultEntity<TResult> result = new ResultEntity<>();
        if (response == null || response.body() == null) {
            result.setCode(-13);
            deliver(context, tag, result, cb);
            return;
        }
        if (!response.isSuccessful()) {
            result.setCode(response.code());
            // Unlike the business path, the message here is the body text, decrypted with the
            // common decryptor when the cipher header is set.
            result.setMessage(readBody(context, response, "http_common"));
            deliver(context, tag, result, cb);
            return;
        }
        String body = readBody(context, response, "http_common");
        if (TextUtils.isEmpty(body)) {
            result.setCode(-14);
            deliver(context, tag, result, cb);
            return;
        }
        ResultEntity<TResult> entity = null;
        try {
            Type type = TypeToken.getParameterized(ResultEntity.class, clz).getType();
            entity = new Gson().fromJson(body, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            result.setCode(-15);
            deliver(context, tag, result, cb);
            return;
        }
        deliver(context, tag, entity, cb);
    }

    public static void setListener(Listener listener) {
        ResponseParser.listener = listener;
    }

    /**
     * The tag arrives in the parameter named context and is not used; the call goes straight to
     * dispatch.
     */
    public static <TResult> void deliver(@NonNull Context applicationContext, String context, ResultEntity<TResult> result, argonautic.ResultCallback<TResult> cb) {
        dispatch(applicationContext, result, cb);
    }

    public static <TResult> void dispatch(@NonNull Context applicationContext, ResultEntity<TResult> result, argonautic.ResultCallback<TResult> cb) {
        // The switch and the callback run on the UI thread, so a caller on a network thread
        // receives the result there.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (result.getCode()) {
                    case 9:
                        if (listener != null) {
                            listener.onStatus(9);
                        }
                        break;
                    // Codes 5 and 6 both reach the listener as 6; codes 9, 1 and 72 are reported
                    // unchanged.
                    case 5:
                    case 6:
                        if (listener != null) {
                            listener.onStatus(6);
                        }
                        break;
                    case 1:
                        if (listener != null) {
                            listener.onStatus(1);
                        }
                        break;
                    case 72:
                        if (listener != null) {
                            listener.onStatus(72);
                        }
                        break;
                    // Code -17 triggers session handling, then falls through to default without
                    // notifying the listener.
                    case -17:
                        SessionUtils.handleInvalidSession(applicationContext);
                    default:
                        break;
                }
                if (!result.isSuccess()) {
                    TextUtils.isEmpty(result.getMessage());
                }
                // The callback is checked again here because deliver and dispatch are public and
                // may be called directly with null.
                if (cb != null) {
                    cb.onResult(result);
                }
            }
        });
    }

    public interface Listener {
        void onStatus(int statusCode);
    }
}
