/*
 * Declares the Retrofit HTTP calls: a per-package .js file parsed by Gson into a Firewall, two
 * conversion calls and a purchase-token lookup. Each returns an unexecuted Call resolved against
 * the base URL set in ApiS2S. The fixed query parameters in the paths are sent together with the
 * @Query arguments.
 */
package com.taltetra.mappstreetmaster.purchase;

import com.taltetra.mappstreetmaster.models.Firewall;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MyApiEndpointInterface {

    //Waterfall
    @GET("/apps/sample/{package}.js")
    Call<Firewall> waterfall(@Path("package") String packageName);

    //S2S
    @GET("/conversion/uniqueIdIsAlreadyExists/?ptype=4&spid=351")
    Call<ApiS2S.Success> checkUC(@Query("unique_id") String unique_id);

    @GET("/conversion?method=s2s&key=YOUR_API_KEY")
    Call<Void> sendS2S(@Query("uc") String uc, @Query("unique_id") String unique_id, @Query("type") String type);

    //Validate subscription
    @GET("/androidpublisher/v2/applications/{package}/purchases/products/{productId}/tokens/{token}")
    Call<Void> getSubscriptionInfo(@Path("package") String packageName, @Path("productId") String productId, @Path("token") String token);
}
