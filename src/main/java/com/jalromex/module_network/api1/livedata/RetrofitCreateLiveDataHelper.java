/*
 * Builds Retrofit services for a given base URL and keeps one Retrofit per URL, so repeated create
 * calls for the same address share converters, adapters and the client. A single OkHttpClient
 * serves every Retrofit, and its interceptor reads HeadParamsUtil.getToken() on every request, so
 * a token saved after a service was built still reaches that service's later requests.
 */
package com.jalromex.module_network.api1.livedata;

import android.text.TextUtils;

import com.jalromex.module_base.base_util.HeadParamsUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services whose methods return LiveData. One Retrofit is kept per base URL; every
 * request carries the "token" header while HeadParamsUtil holds a token.
 */
public class RetrofitCreateLiveDataHelper {

    private static final RetrofitCreateLiveDataHelper INSTANCE = new RetrofitCreateLiveDataHelper();

    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                String token = HeadParamsUtil.getToken();
                // With a null or empty token the request goes out unchanged, with no header at
                // all.
                if (!TextUtils.isEmpty(token)) {
                    request = request.newBuilder().header("token", token).build();
                }
                return chain.proceed(request);
            })
            .build();

    private RetrofitCreateLiveDataHelper() {
    }

    public static RetrofitCreateLiveDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because the HashMap is read and written here and is not thread-safe; two
     * threads asking for the same new URL would otherwise each build and store a Retrofit.
     */
    public synchronized <T> T create(String baseUrl, Class<T> service) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        // Each call returns a new service proxy; only the Retrofit behind it is shared.
        return retrofit.create(service);
    }
}
