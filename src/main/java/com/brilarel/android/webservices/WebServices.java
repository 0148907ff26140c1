/*
 * Builds Retrofit services for the API, aiming them at a URL derived from a domain and adding HTTP
 * basic auth to every request. The constructor prepares one shared interceptor and a default
 * adapter for the first configured domain; getService may replace that adapter for another domain
 * before creating the service from it.
 */
package com.brilarel.android.webservices;

import android.content.Context;

import com.brilarel.android.R;
import com.brilarel.android.utils.Utils;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class WebServices {

    // Requests, with their auth header and bodies, are logged in debug builds only.
    private static final RestAdapter.LogLevel LOG_LEVEL = Utils.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;

    private Context        context;
    private RestAdapter    restAdapter;
    private RequestInterceptor requestInterceptor;

    public WebServices(Context context) {
        this.context = context;

        // Implement HTTP basic auth
        // All resources use the basic authentication (for each domain)
        requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                // Credentials are read from resources and encoded again on each request.
                String credentials = Credentials.basic(context.getResources().getString(R.string.basicauth_username), context.getResources().getString(R.string.basicauth_password));
                request.addHeader("Authorization", credentials);
            }
        };

        // Start with the first domain
        String[] domains = context.getResources().getStringArray(R.array.domains);

        // The default adapter's client follows redirects, including those between HTTP and HTTPS.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setFollowRedirects(true);
        okHttpClient.setFollowSslRedirects(true);

        // Needs at least one entry in the domains array, or indexing it throws.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(Utils.getRequestsURL(context, domains[0]))
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(LOG_LEVEL)
                .setRequestInterceptor(requestInterceptor)
                .build();
    }

    public BrilarelService getService(String domain) {
        // A null or empty domain keeps the stored adapter, so after getService("b") a later
        // getService(null) still targets b.
        if (domain != null && !domain.isEmpty())
            this.restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Utils.getRequestsURL(context, domain))
                    .setLogLevel(LOG_LEVEL)
                    .setRequestInterceptor(requestInterceptor)
                    .build();
        return restAdapter.create(BrilarelService.class);
    }
}
