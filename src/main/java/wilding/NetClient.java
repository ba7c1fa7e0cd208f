/*
 * Builder.build constructs the client and also stores it in a static field, replacing any earlier
 * one. The constructor installs and loads the HTTP configs before it asks for the business host,
 * because that host becomes the Retrofit base URL. It then adds the shared converter and each call
 * adapter factory in the order they were given to the builder.
 */
package wilding;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import config.HttpConfigManager;
import galtalio.ConverterFactory;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The app's Retrofit client for its backend, built once at start-up, which first loads the HTTP configs (address
 * and answer keys) that undid.ResponseParser reads.
 */
public final class NetClient {
    private static NetClient instance;

    private final Application application;
    private final Retrofit retrofit;

    private NetClient(Builder builder) {
        application = builder.application;
        HttpConfigManager.INSTANCE.install(application).loadConfigs(application, null);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(HttpConfigManager.INSTANCE.getHttpBusinessHostUrl())
                .addConverterFactory(ConverterFactory.create());
        // Retrofit tries call adapter factories in the order they were added, so an earlier
        // factory wins when two can handle the same return type.
        for (CallAdapter.Factory factory : builder.callAdapterFactories) {
            retrofitBuilder.addCallAdapterFactory(factory);
        }
        retrofit = retrofitBuilder.build();
    }

    public static final class Builder {
        private Application application;
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public NetClient build() {
            instance = new NetClient(this);
            return instance;
        }
    }
}
