package network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each createRetrofit call builds a new client and overwrites this static field.
 */
public class RetrofitClient {
    public static Retrofit retrofit;

    // Builds the HTTP client and the Retrofit instance by hand, with a Gson converter and an Rx call adapter.
    public static Retrofit createRetrofit(String url) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // checkDuration turns each value into milliseconds: 20 s gives 20000 and 40 s gives 40000.
        builder.callTimeout(20L, TimeUnit.SECONDS);

        builder.connectTimeout(40L, TimeUnit.SECONDS);

        builder.readTimeout(40L, TimeUnit.SECONDS);
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();

        ArrayList converterFactories = new ArrayList();
        ArrayList callAdapterFactories = new ArrayList();
        // A null string fails here. Text that HttpUrl cannot parse yields null and ends in
        // "Illegal URL" below.
        Objects.requireNonNull(url, "baseUrl == null");
        HttpUrl baseUrl = HttpUrl.parse(url);
        if (baseUrl != null) {
            List<String> pathSegments = baseUrl.pathSegments();
            // The base URL has to end with a slash.
            if ("".equals(pathSegments.get(pathSegments.size() - 1))) {
                Gson gson = new Gson();

                GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                converterFactories.add(converterFactory);
                RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();
                callAdapterFactories.add(callAdapterFactory);
                if (baseUrl != null) {
                    ArrayList adapterFactories = new ArrayList(callAdapterFactories);
                    // Retrofit tries adapter factories in list order. Rx return types match the Rx
                    // factory first, and plain Call types fall through to the platform default
                    // appended last.
                    // The capacity is one more than the Gson factories to make room for
                    // BuiltInConverters. That goes first so built-in types are converted before
                    // Gson sees them.
                    ArrayList converters = new ArrayList(converterFactories.size() + 1);
                    converters.addAll(converterFactories);
                    // The lists are wrapped as unmodifiable, so factories cannot be added to this
                    // instance afterwards.
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl).client(client);
                    retrofitBuilder.converterFactories().addAll(converters);
                    retrofitBuilder.callAdapterFactories().addAll(adapterFactories);
                    // Callbacks run on the main thread, as Retrofit's Android platform delivers them;
                    // set here so they do so on every runtime (the JVM platform would run them on
                    // OkHttp's threads).
                    retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
                    retrofit = retrofitBuilder.build();
                    return retrofit;
                }
                throw new IllegalStateException("Base URL required.");
            }
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        throw new IllegalArgumentException("Illegal URL: " + url);
    }
}
