/*
 * Builds one Retrofit instance lazily on the first getClient() call and returns that same instance
 * afterwards, so every caller shares its OkHttpClient and converters.
 */
package com.evlato.gt.apis;

import com.evlato.gt.apiCaller.Constant;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Client of "livquick/generatevideokyclink". Base: the host of its hard-coded twin,
 * Constant.URLGenerateVideoKYCLink (the same host as Constant.BASEURL_FASTAG_module).
 */
public class APIClientLivQuik {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().build();
            // Retrofit rejects a base URL that does not end in "/", hence the appended slash.
            // Scalars is registered before Gson so String results stay raw text.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASEURL_FASTAG_module + "/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
