/*
 * Exposes seven order and payment backend operations as static methods, each forwarding its five
 * query strings and request body unchanged to one Retrofit proxy created from the private Api
 * interface. The methods keep no state of their own, and the shared proxy is the only thing they
 * have in common. Each returns an RxJava Observable of the response bean, and the caller
 * subscribes and picks the threads, as LoudspeakerConfigSetModel does with subscribeOn and
 * observeOn.
 */
package com.rallerio.model.api.retrofit.service;

import com.rallerio.model.api.ApiService;
import com.rallerio.bean.pay.AuthCheck;
import com.rallerio.bean.pay.AuthRequestCreate;
import com.rallerio.bean.pay.BasePayRequest;
import com.rallerio.bean.pay.PayRequestCreate;
import com.rallerio.bean.pay.PayResultCreate;
import com.rallerio.bean.pay.isPayOrder;
import com.rallerio.bean.taxi.OrderInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Order and payment calls on base_url + "orderApi/", in the protocol of ApiService.
 */
public class OrderApi {

    /**
     * All seven declarations carry the same POST path and the same query names, and Retrofit does
     * not use the Java method name, so the requests they build differ only in the argument values;
     * what varies per method is the bean the response body is converted to.
     */
    private interface Api {
        @POST(ApiService.A) Observable<OrderInfo> getOrderById(@Query(ApiService.K) String k,
                @Query(ApiService.T) String t, @Query(ApiService.S) String s,
                @Query(ApiService.V) String v, @Query(ApiService.M) String m, @Body Object body);
        @POST(ApiService.A) Observable<isPayOrder> getOrderByStatus(@Query(ApiService.K) String k,
                @Query(ApiService.T) String t, @Query(ApiService.S) String s,
                @Query(ApiService.V) String v, @Query(ApiService.M) String m, @Body Object body);
        @POST(ApiService.A) Observable<PayRequestCreate> createPayRequest(@Query(ApiService.K) String k,
                @Query(ApiService.T) String t, @Query(ApiService.S) String s,
                @Query(ApiService.V) String v, @Query(ApiService.M) String m, @Body Object body);
        @POST(ApiService.A) Observable<PayResultCreate> createPayResult(@Query(ApiService.K) String k,
                @Query(ApiService.T) String t, @Query(ApiService.S) String s,
                @Query(ApiService.V) String v, @Query(ApiService.M) String m, @Body Object body);
        @POST(ApiService.A) Observable<AuthCheck> getFundAuthByUserId(@Query(ApiService.K) String k,
                @Query(ApiService.T) String t, @Query(ApiService.S) String s,
                @Query(ApiService.V) String v, @Query(ApiService.M) String m, @Body Object body);
        @POST(ApiService.A) Observable<AuthRequestCreate> createFundAuthRequest(@Query(ApiService.K) String k,
                @Query(ApiService.T) String t, @Query(ApiService.S) String s,
                @Query(ApiService.V) String v, @Query(ApiService.M) String m, @Body Object body);
        @POST(ApiService.A) Observable<BasePayRequest> createFundAuthResult(@Query(ApiService.K) String k,
                @Query(ApiService.T) String t, @Query(ApiService.S) String s,
                @Query(ApiService.V) String v, @Query(ApiService.M) String m, @Body Object body);
    }

    /**
     * Created once during class initialization and shared by every call; Retrofit proxies can be
     * called from any thread, and an exception thrown by ApiService.create fails the
     * initialization of OrderApi itself.
     */
    private static final Api API = ApiService.create("orderApi", Api.class);

    /**
     * Arguments pass through in their declared order with no checks, so a swapped pair such as t
     * and s is sent under the other query name.
     */
    public static Observable<OrderInfo> getOrderById(String k, String t, String s, String v, String m,
            Object body) {
        return API.getOrderById(k, t, s, v, m, body);
    }

    public static Observable<isPayOrder> getOrderByStatus(String k, String t, String s, String v, String m,
            Object body) {
        return API.getOrderByStatus(k, t, s, v, m, body);
    }

    public static Observable<PayRequestCreate> createPayRequest(String k, String t, String s, String v, String m,
            Object body) {
        return API.createPayRequest(k, t, s, v, m, body);
    }

    public static Observable<PayResultCreate> createPayResult(String k, String t, String s, String v, String m,
            Object body) {
        return API.createPayResult(k, t, s, v, m, body);
    }

    public static Observable<AuthCheck> getFundAuthByUserId(String k, String t, String s, String v, String m,
            Object body) {
        return API.getFundAuthByUserId(k, t, s, v, m, body);
    }

    public static Observable<AuthRequestCreate> createFundAuthRequest(String k, String t, String s, String v, String m,
            Object body) {
        return API.createFundAuthRequest(k, t, s, v, m, body);
    }

    /**
     * Unlike createFundAuthRequest, which is parsed into AuthRequestCreate, this result is parsed
     * into BasePayRequest, so only the fields that bean declares reach the subscriber.
     */
    public static Observable<BasePayRequest> createFundAuthResult(String k, String t, String s, String v, String m,
            Object body) {
        return API.createFundAuthResult(k, t, s, v, m, body);
    }
}
