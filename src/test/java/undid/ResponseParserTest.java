/*
 * Checks ApiClient and ResponseParser against a local backend. request sends an install report
 * with cnl "ch9" and waits for the callback, which must arrive on the main thread. parse hands a
 * hand-built 200 OK response to handleBusinessResponse. The result reference carries each answer
 * from the callback to the test, and getAndSet(null) empties it so the next call waits for a fresh
 * answer. The codes checked are 0, 404, -14, -15, -13 and the account codes that raise toasts.
 */
package undid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import com.fendalor.vpn.R;
import com.fendalor.vpn.Waits;

import config.HttpConfigManager;
import oman.ApiConfig;
import pinball.InstallReportResponse;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    private final AtomicReference<ResultEntity<InstallReportResponse>> result = new AtomicReference<>();

    @Before
    public void backend() throws Exception {
        // Each test points ApiConfig.baseUrl at a freshly started local backend.
        ApiConfig.baseUrl = backend.LocalBackend.start(0);
    }

    /** Sends the install report with this cnl to path and waits for the answer, which must come on the main thread. */
    private ResultEntity<InstallReportResponse> request(String path) {
        ApiClient.getInstance().<InstallReportResponse>request(ApiConfig.getBaseUrl() + path, Collections.singletonMap("cnl", "ch9"),
                InstallReportResponse.class, r -> {
                    assertTrue(Looper.myLooper() == Looper.getMainLooper());
                    result.set(r);
                });
        // Polls until the callback has stored a result.
        Waits.until("the answer", () -> result.get() != null);
        return result.getAndSet(null);
    }

    private ResultEntity<InstallReportResponse> parse(String plainBody) {
        // OkHttp's Response.Builder requires a request, a protocol, a code and a message before
        // build(), so all four are set.
        Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(plainBody, MediaType.get("application/json"))).build();
        ResponseParser.handleBusinessResponse(RuntimeEnvironment.getApplication(), "http_business", response,
                InstallReportResponse.class, result::set);
        // The callback is expected on the main looper, as in request, so the looper is drained
        // before reading the result.
        ShadowLooper.idleMainLooper();
        return result.getAndSet(null);
    }

    @Test
    public void encryptedAnswerIsDecryptedWithTheShippedToken() throws Exception {
        // The business host must be the local backend, or the request would go elsewhere.
        assertEquals(ApiConfig.baseUrl, HttpConfigManager.INSTANCE.getHttpBusinessHostUrl());
        ResultEntity<InstallReportResponse> answer = request("api/install/report");
        assertEquals(0, answer.getCode());
        assertEquals("ch9", answer.getData().getCnl());
    }

    @Test
    public void failuresReachTheCallerWithTheirCodes() throws Exception {
        assertEquals(404, request("api/none").getCode());

        byte[] token = HttpConfigManager.INSTANCE.getHttpBusiness().getRawXTokenByteArray();
        // Swaps in a wrong token so the backend's encrypted answer cannot be read, which gives
        // -14. The finally block restores the real bytes so the later requests and tests are not
        // affected.
        HttpConfigManager.INSTANCE.getHttpBusiness().setRawXTokenByteArray("not-the-x-token!".getBytes(StandardCharsets.UTF_8));
        try {
            assertEquals(-14, request("api/install/report").getCode());
        } finally {
            HttpConfigManager.INSTANCE.getHttpBusiness().setRawXTokenByteArray(token);
        }
        // An empty body also gives -14, a body that is not JSON gives -15, and a null response
        // gives -13.
        assertEquals(-14, parse("").getCode());
        assertEquals(-15, parse("no json").getCode());
        ResponseParser.handleBusinessResponse(RuntimeEnvironment.getApplication(), "http_business", null,
                InstallReportResponse.class, result::set);
        ShadowLooper.idleMainLooper();
        assertEquals(-13, result.get().getCode());
    }

    @Test
    public void accountCodesShowTheLoginErrors() {
        // codes and messages are paired by index. Both 6 and 5 map to token_expired.
        int[] codes = {6, 5, 72, 1, 9};
        int[] messages = {R.string.token_expired, R.string.token_expired, R.string.invalid_account_remind_message,
                R.string.identify_error, R.string.forbidden_user};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], parse("{\"code\":" + codes[i] + "}").getCode());
            // The toast's view holds its text in android.R.id.message.
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
            assertEquals(RuntimeEnvironment.getApplication().getString(messages[i]), toast.getText().toString());
        }
    }
}
