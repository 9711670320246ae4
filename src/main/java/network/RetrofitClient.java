package network;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.internal.Excluder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import retrofit2.BuiltInConverters;
import retrofit2.Platform;
import retrofit2.Retrofit;
import retrofit2.Utils;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each createRetrofit call builds a new client and overwrites this static field.
 */
public class RetrofitClient {
    public static Retrofit retrofit;

    // Builds the HTTP client and the Retrofit instance by hand, with a Gson converter and an Rx call adapter.
    public static Retrofit createRetrofit(String str) {
        n.m0.a interceptor = new n.m0.a();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // checkDuration turns each value into milliseconds: 20 s gives 20000 and 40 s gives 40000.
        builder.x = Util.checkDuration("timeout", 20L, TimeUnit.SECONDS);

        builder.y_2 = Util.checkDuration("timeout", 40L, TimeUnit.SECONDS);

        builder.z = Util.checkDuration("timeout", 40L, TimeUnit.SECONDS);
        builder.e.add(interceptor);
        OkHttpClient client = new OkHttpClient(builder);
        Platform platform = Platform.a;

        ArrayList converterFactories = new ArrayList();
        ArrayList callAdapterFactories = new ArrayList();
        // A null string fails here. Text that HttpUrl cannot parse yields null and ends in
        // "Illegal URL" below.
        Utils.checkNotNull(str, "baseUrl == null");
        HttpUrl baseUrl = HttpUrl.parse(str);
        if (baseUrl != null) {
            Utils.checkNotNull(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.f;
            // The base URL has to end with a slash.
            if ("".equals(pathSegments.get(pathSegments.size() - 1))) {
                Utils.checkNotNull(client, "client == null");
                Utils.checkNotNull(client, "factory == null");

                Gson gson = new Gson(Excluder.l, FieldNamingPolicy.IDENTITY, Collections.emptyMap(), false, false, false, true, false, false, false, LongSerializationPolicy.DEFAULT, null, 2, 2, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());

                GsonConverterFactory converterFactory = new GsonConverterFactory(gson);
                Utils.checkNotNull(converterFactory, "factory == null");
                converterFactories.add(converterFactory);
                RxJava2CallAdapterFactory callAdapterFactory = new RxJava2CallAdapterFactory(null, false);
                Utils.checkNotNull(callAdapterFactory, "factory == null");
                callAdapterFactories.add(callAdapterFactory);
                if (baseUrl != null) {
                    Executor callbackExecutor = platform.defaultCallbackExecutor();
                    ArrayList adapterFactories = new ArrayList(callAdapterFactories);
                    // Retrofit tries adapter factories in list order. Rx return types match the Rx
                    // factory first, and plain Call types fall through to the platform default
                    // appended last.
                    adapterFactories.add(platform.defaultCallAdapterFactory(callbackExecutor));
                    // The capacity is one more than the Gson factories to make room for
                    // BuiltInConverters. That goes first so built-in types are converted before
                    // Gson sees them.
                    ArrayList converters = new ArrayList(converterFactories.size() + 1);
                    converters.add(new BuiltInConverters());
                    converters.addAll(converterFactories);
                    // The lists are wrapped as unmodifiable, so factories cannot be added to this
                    // instance afterwards.
                    retrofit = new Retrofit(client, baseUrl, Collections.unmodifiableList(converters), Collections.unmodifiableList(adapterFactories), callbackExecutor, false);
                    return retrofit;
                }
                throw new IllegalStateException("Base URL required.");
            }
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        throw new IllegalArgumentException("Illegal URL: " + str);
    }
}
