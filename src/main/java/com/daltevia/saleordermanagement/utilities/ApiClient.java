package com.daltevia.saleordermanagement.utilities;

import android.content.Context;

import com.daltevia.saleordermanagement.Global.Global;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * builds the client of the sales service; the system property service.url, when set, points it
 * at a service on this machine instead of Global.DomainBaseURL + Global.ServiceUrl
 */
public class ApiClient {

    /**
     * Builds a new Retrofit on every call and reads service.url each time, so a value set before a
     * screen starts applies to it. Retrofit rejects a base URL that does not end in "/".
     */
    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("service.url", Global.DomainBaseURL + Global.ServiceUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
