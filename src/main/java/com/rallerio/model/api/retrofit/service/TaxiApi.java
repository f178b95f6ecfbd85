/*
 * Exposes three taxi operations as static methods that forward their five query strings and body
 * unchanged to one shared Retrofit proxy, each returning an RxJava Observable the caller
 * subscribes to.
 */
package com.rallerio.model.api.retrofit.service;

import com.rallerio.model.api.ApiService;
import com.rallerio.bean.taxi.TakeTaxiResp;
import com.rallerio.bean.taxi.TaxiStatus;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Taxi calls on base_url + "atomService/", in the protocol of ApiService.
 */
public class TaxiApi {

    /**
     * The three declarations build identical POST requests apart from the argument values;
     * confirmCreateRequest and cancelOrder both parse into TakeTaxiResp, so a subscriber cannot
     * tell them apart by type.
     */
    private interface Api {
        @POST(ApiService.A) Observable<TaxiStatus> queryStatus(@Query(ApiService.K) String k,
                @Query(ApiService.T) String t, @Query(ApiService.S) String s,
                @Query(ApiService.V) String v, @Query(ApiService.M) String m, @Body Object body);
        @POST(ApiService.A) Observable<TakeTaxiResp> confirmCreateRequest(@Query(ApiService.K) String k,
                @Query(ApiService.T) String t, @Query(ApiService.S) String s,
                @Query(ApiService.V) String v, @Query(ApiService.M) String m, @Body Object body);
        @POST(ApiService.A) Observable<TakeTaxiResp> cancelOrder(@Query(ApiService.K) String k,
                @Query(ApiService.T) String t, @Query(ApiService.S) String s,
                @Query(ApiService.V) String v, @Query(ApiService.M) String m, @Body Object body);
    }

    /**
     * Built once when TaxiApi is first used and reused by all three methods; nothing else is
     * shared between calls.
     */
    private static final Api API = ApiService.create("atomService", Api.class);

    public static Observable<TaxiStatus> queryStatus(String k, String t, String s, String v, String m, Object body) {
        return API.queryStatus(k, t, s, v, m, body);
    }

    public static Observable<TakeTaxiResp> confirmCreateRequest(String k, String t, String s, String v, String m,
            Object body) {
        return API.confirmCreateRequest(k, t, s, v, m, body);
    }

    public static Observable<TakeTaxiResp> cancelOrder(String k, String t, String s, String v, String m, Object body) {
        return API.cancelOrder(k, t, s, v, m, body);
    }
}
