package com.evlato.gt.apis;

import com.evlato.gt.Gtropy;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Client of the "axestrack/..." routes (dealer OTP) and the FASTag location route. The code
 * hangs "axestrack/..." off Gtropy.Url_Path everywhere else, so that is the base.
 */
public class APIClient5 {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Gtropy.Url_Path)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
