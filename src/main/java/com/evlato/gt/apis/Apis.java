/*
 * Lazily builds and caches one Retrofit instance, using a scalars converter, whose base URL is
 * TcomActivity.HOMEPATHTCOM.
 */
package com.evlato.gt.apis;

import android.content.Context;

import com.evlato.gt.Activities.TcomActivity;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Apis {
  private static Retrofit retrofitScalar;

  public static Retrofit getRetro(Context context) {
    if (retrofitScalar == null) {
      OkHttpClient client= new OkHttpClient.Builder().build();
      // Retrofit's builder throws IllegalArgumentException unless this base URL ends with a slash.
      retrofitScalar = new Retrofit.Builder().baseUrl(TcomActivity.HOMEPATHTCOM)
          .client(client).addConverterFactory(ScalarsConverterFactory.create())
          .build();
    }
    return retrofitScalar;
  }
}
