/*
 * Retrofit interface for one user's billing data, orders, packages and order documents. get()
 * builds an implementation from the shared Retrofit instance, and userId() supplies the logged-in
 * user's id for the path. A caller pairs them, for example
 * MonetizationClient.get().getOrders(MonetizationClient.userId(), 0).
 */
package com.syletia.panamera.data.monetization;

import com.syletia.panamera.domain.monetization.billing.entity.BillingData;
import com.syletia.panamera.domain.monetization.billing.entity.BillingInformation;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrder;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrderDocument;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;
import com.syletia.panamera.domain.monetization.listings.entity.Package;

import java.util.List;
import java.util.Map;

import di.AppComponent;
import io.reactivex.Completable;
import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The monetization routes of the later client: billing details, orders and their documents. */
public interface MonetizationClient {

    /**
     * Returns the billing details that saveBillingInformation writes back as a list of
     * BillingData.
     */
    @GET("api/v1/users/{userId}/billing")
    Single<BillingInformation> getBillingInformation(@Path("userId") String userId);

    @PUT("api/v1/users/{userId}/billing")
    Completable saveBillingInformation(@Path("userId") String userId, @Body List<BillingData> data);

    /**
     * Paged by offset: the first call passes 0, and later calls pass the number of orders already
     * loaded.
     */
    @GET("api/v1/users/{userId}/orders")
    Single<List<MonetizerOrder>> getOrders(@Path("userId") String userId, @Query("offset") int offset);

    /**
     * The body maps a key to a list of package ids as Longs, and the order that is created comes
     * back.
     */
    @POST("api/v1/users/{userId}/orders")
    Single<MonetizerOrder> createOrder(@Path("userId") String userId, @Body Map<String, List<Long>> packages);

    @GET("api/v1/users/{userId}/orders/{orderId}")
    Single<MonetizerOrder> getOrder(@Path("userId") String userId, @Path("orderId") long orderId);

    /**
     * status filters the user's bought packages; it is sent as given.
     */
    @GET("api/v1/users/{userId}/packages")
    Single<List<ConsumptionPackage>> getOrderedPackages(@Path("userId") String userId, @Query("status") String status);

    /**
     * Applies a package from an order to one of the user's ads; the body maps a key to a single
     * Long id.
     */
    @POST("api/v1/users/{userId}/items/{itemId}/packages")
    Completable applyPackage(@Path("userId") String userId, @Path("itemId") String itemId, @Body Map<String, Long> order);

    @GET("api/v1/packages")
    Single<List<Package>> getPackages();

    /**
     * Lists an order's documents; each document's id is what downloadDocument takes.
     */
    @GET("api/v1/users/{userId}/orders/{orderId}/documents")
    Single<List<MonetizerOrderDocument>> getDocuments(@Path("userId") String userId, @Path("orderId") long orderId);

    /**
     * Returns the raw ResponseBody; the caller must read and close it.
     */
    @GET("api/v1/users/{userId}/documents/{documentId}")
    Single<ResponseBody> downloadDocument(@Path("userId") String userId, @Path("documentId") long documentId);

    /**
     * Each call creates a new proxy; callers can keep one instead.
     */
    static MonetizationClient get() {
        return AppComponent.Instances.getRetrofit().create(MonetizationClient.class);
    }

    /**
     * Reads the session repository's current value on every call, so the id follows logins and
     * logouts.
     */
    static String userId() {
        return AppComponent.Instances.userSessionRepository().getValue().getUserIdLogged();
    }
}
