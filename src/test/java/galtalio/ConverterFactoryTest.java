/*
 * Checks the default converter factory's response converters. A JSON body becomes a Gson
 * JsonObject, a Void converter yields null, and String gets no converter at all; in Retrofit, a
 * factory that returns null leaves that type to another factory.
 */
package galtalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

public class ConverterFactoryTest {
    @Test
    public void readsJsonObjectsAndClosesVoidBodies() throws Exception {
        DefaultConverterFactory factory = ConverterFactory.create();
        ResponseBody body = ResponseBody.create("{\"code\":0}", MediaType.get("application/json"));
        JsonObject json = (JsonObject) factory.responseBodyConverter(JsonObject.class, new Annotation[0], null).convert(body);
        assertEquals(0, json.get("code").getAsInt());
        assertNull(factory.responseBodyConverter(Void.class, new Annotation[0], null).convert(body));
        assertNull(factory.responseBodyConverter(String.class, new Annotation[0], null));
    }
}
