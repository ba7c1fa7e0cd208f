package galtalio;

import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import laundering.GsonResponseConverter;
import laundering.VoidResponseConverter;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads response bodies that Retrofit calls declare as JsonObject (parsed) or Void (closed unread); other types
 * are left to the next factory.
 */
public class DefaultConverterFactory extends ConverterFactory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == JsonObject.class) {
            return new GsonResponseConverter();
        }
        if (type == Void.class) {
            return new VoidResponseConverter();
        }
        return null;
    }
}
