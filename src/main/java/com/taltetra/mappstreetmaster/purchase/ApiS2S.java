/*
 * Builds a Retrofit client whose base URL comes from the s2s.url system property, falling back to
 * a built-in address, and stores the generated MyApiEndpointInterface in a static field that
 * callers share. The constructor must build mClient before calling setRetrofit, which returns
 * early while mClient is null.
 */
package com.taltetra.mappstreetmaster.purchase;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiS2S {

    private OkHttpClient mClient;
    private final String URL = System.getProperty("s2s.url", "http://conversions.example/");
    /**
     * Overwritten each time an ApiS2S is constructed, so the most recently built instance's
     * interface wins.
     */
    public static MyApiEndpointInterface mInterface;

    public static ApiS2S retrofitSet() {
        return new ApiS2S();
    }

    public ApiS2S() {
        setLogger();
        setRetrofit();
    }

    private void setLogger() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        mClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    public void setRetrofit() {
        if (mClient == null)
            return;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mInterface = retrofit.create(MyApiEndpointInterface.class);
    }

    public class Success {

        public String success;

    }
}
