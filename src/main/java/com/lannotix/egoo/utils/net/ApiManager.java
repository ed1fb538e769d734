/*
 * Builds and caches one ApiManager per host type. Each wraps a Retrofit set up with that host's
 * base URL from HostUtils, string and Gson converters, and an RxJava call adapter. All instances
 * share one OkHttpClient, taken lazily from OkHttpUtils, so connection settings are the same for
 * every host. Callers go through getInstance, then getApiService.
 */
package com.lannotix.egoo.utils.net;

import android.util.SparseArray;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiManager {

    private static final String TAG = "ApiManager";

    private Retrofit retrofit;
    private static volatile OkHttpClient sharedClient;

    /**
     * Read and written only inside the synchronized getInstance, because SparseArray is not
     * thread-safe; entries are never removed.
     */
    private static SparseArray<ApiManager> instances = new SparseArray<>();

    public static synchronized ApiManager getInstance(int hostType) {
        ApiManager instance = instances.get(hostType);
        if (instance == null) {
            instance = new ApiManager(hostType);
            instances.put(hostType, instance);
        }
        return instance;
    }

    private ApiManager(int hostType) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(HostUtils.getHostUrl(hostType));
        builder.client(getSharedClient());
        // Scalars must come before Gson: Retrofit asks converters in order and Gson accepts any
        // type, so String bodies would otherwise be parsed as JSON.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        retrofit = builder.build();
    }

    private OkHttpClient getSharedClient() {
        if (sharedClient == null) {
            synchronized (ApiManager.class) {
                if (sharedClient == null) {
                    sharedClient = OkHttpUtils.getInstance().getOkHttpClient();
                }
            }
        }
        return sharedClient;
    }

    public ApiService getApiService() {
        return retrofit.create(ApiService.class);
    }
}
