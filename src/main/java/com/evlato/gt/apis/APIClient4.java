package com.evlato.gt.apis;

import com.evlato.gt.Gtropy;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Client of the server commands ("getme/pushCmdToTerminal", "getme/getStatusOfCmd"). No
 * hard-coded twin names a host for these, so the base is the tracking backend, Gtropy.Url_Path.
 */
public class APIClient4 {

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
