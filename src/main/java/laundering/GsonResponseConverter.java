/*
 * Retrofit converter that reads a whole response body as a string and parses it into a JsonObject
 * with one shared Gson instance.
 */
package laundering;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.ResponseBody;

public class GsonResponseConverter implements Converter<ResponseBody, JsonObject>{
    private static final Gson GSON = new GsonBuilder().create();

    @Override
    public JsonObject convert(ResponseBody value) throws IOException {
        try {
            return GSON.fromJson(value.string(), JsonObject.class);
        }finally {
            // Closing in finally frees the body even when reading or parsing throws.
            value.close();
        }

    }
}
