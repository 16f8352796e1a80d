/*
 * Builds one shared HTTP client whose cookie jar is persisted to disk, plus one Retrofit instance
 * on top of it that converts JSON with Gson. api hands out RetrofitApi proxies. Both objects are
 * created lazily on the first call and reused afterwards, so cookies set by any request are sent
 * on later ones.
 */
package com.example.vpapplication.model;

import android.content.Context;

import com.example.vpapplication.Retrofit.RetrofitApi;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient
{
    private static Retrofit retrofit;
    private static OkHttpClient client;

    public static final String BASE_URL = "https://api.vpdashboard.example/vp_dashend/public/";

    public static synchronized OkHttpClient rawClient(Context ctx) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cookieJar(new PersistentCookieJar(ctx.getApplicationContext()))
                    .build();
        }
        return client;
    }

    public static synchronized RetrofitApi api(Context ctx)
    {
        if (retrofit == null)
        {
            retrofit = new Retrofit.Builder().
                    baseUrl(BASE_URL).
                    client(rawClient(ctx)).
                    addConverterFactory(GsonConverterFactory.create()).
                    build();
        }

        // Each call creates a new proxy, but all proxies share the same Retrofit instance and
        // client.
        return retrofit.create(RetrofitApi.class);
    }
}
