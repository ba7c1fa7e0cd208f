package undid;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a request to the backend and hands the answer to ResponseParser, which decrypts and parses
 * it and calls back on the main thread.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final String TAG = "http_business";

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * POSTs params (a map or a bean) as JSON to url. The payload is parsed as clz. A failed call
     * reaches the callback with code -13.
     */
    public <T> void request(String url, Object params, Class clz, argonautic.ResultCallback<T> cb) {
        Context context = Utils.getApp();
        // A path is taken relative to the backend's base URL as it is when the request is sent.
        Request request = new Request.Builder()
                .url(HttpUrl.get(oman.ApiConfig.getBaseUrl()).resolve(url))
                .post(RequestBody.create(new Gson().toJson(params), JSON))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResponseParser.handleBusinessResponse(context, TAG, null, clz, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseParser.handleBusinessResponse(context, TAG, response, clz, cb);
                } finally {
                    response.close();
                }
            }
        });
    }
}
