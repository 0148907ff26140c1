/*
 * Declares the Retrofit endpoints of the remote API as asynchronous calls that hand their parsed
 * result to a Callback instead of returning it. Paths are relative to the endpoint of the adapter
 * that creates the service, and the authenticated calls pass username and api_key as query
 * parameters.
 */
package com.brilarel.android.webservices;

import com.brilarel.android.classes.APIChildren;
import com.brilarel.android.classes.APIDevice;
import com.brilarel.android.classes.APILogin;
import com.brilarel.android.classes.APILoginGuest;
import com.brilarel.android.classes.APIRestorePassword;
import com.brilarel.android.classes.APIUrlsWrapper;
import com.brilarel.android.classes.APIUser;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface BrilarelService {

    @GET("/children/")
    void getChildren(@Query("username") String username,
                     @Query("api_key") String api_key,
                     Callback<APIChildren> response);

    @POST("/devices/")
    void postDevice(@Query("username") String username,
                    @Query("api_key") String api_key,
                    @Body APIDevice apiDevice,
                    Callback<String> response);

    @POST("/users/login/")
    void loginUser(@Body APILogin userLog,
                   Callback<APIUser> response);

    /**
     * Posts to the same path as loginUser; the two requests differ only in the body they send.
     */
    @POST("/users/login/")
    void loginGuest(@Body APILoginGuest infoGuest,
                    Callback<APIUser> response);

    @POST("/users/request_restore/")
    void requestRestore(@Body APIRestorePassword userRestore,
                        Callback<String> response);

    @GET("/users/urls/")
    void getUrls(@Query("username") String username,
                 @Query("api_key") String api_key,
                 Callback<APIUrlsWrapper> response);

}
