/*
 * Builds one Retrofit proxy of ApiService when the class loads and hands it out through get().
 * Gson decodes the replies, and an OkHttp client sets long timeouts.
 */
package com.galvatro.webservice;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Retrofit API client
 */
public class RestClient {

    public static ApiService REST_CLIENT1;
    public static ApiService REST_CLIENT;

    // the "api.base.url" system property points runs and tests at another server
    public static String baseURL = System.getProperty("api.base.url", "http://api-host.example");
    public static String baseURL1 = "http://192.168.1.110:82";


    static {
        // Runs once when the class loads, so the base URL system property must be set before
        // RestClient is first used; later changes to baseURL have no effect on the proxy.
        setupRestClient();
    }

    public static ApiService get() {
        return REST_CLIENT;
    }

    private static void setupRestClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .build();



        // Every caller of get() receives this same proxy.
        REST_CLIENT = retrofit.create(ApiService.class);

    }

    private static OkHttpClient getOkHttpClient() {
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.interceptors().add(new Interceptor() {

			@Override
			public Response intercept(Chain chain) throws IOException {
                //Do Nothing
				return chain.proceed(chain.request());
			}
		});
        // Connecting and reading may each wait up to ten minutes before the call fails.
        httpClient.setConnectTimeout(10, TimeUnit.MINUTES);
        httpClient.setReadTimeout(10, TimeUnit.MINUTES);
        return httpClient;
    }
}
