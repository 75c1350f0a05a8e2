package com.evlato.gt.apis;

import com.evlato.gt.apiCaller.Constant;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Client of the FASTag backend ("vehicles", "getvehicleinfo", "fetchwalletbalance", ...). Base:
 * Constant.FastTag_BASEURL, the host and "fastag/" folder of the same routes hard-coded in Constant.
 */
public class APIClient2 {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.FastTag_BASEURL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
