/*
 * Retrofit interface for a payment service's customer endpoints. Both send the same form-encoded
 * fields (a terminal key, a customer key and a token) and parse the reply into the same response
 * type.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TinkoffApi {

    @FormUrlEncoded
    @POST("/rest/AddCustomer")
    Call<ResponseAddCustomer> initAddCustomer(
            @Field("TerminalKey") String TerminalKey,
            @Field("CustomerKey") String CustomerKey,
            @Field("Token") String Token);

    @FormUrlEncoded
    @POST("/rest/GetCustomer")
    Call<ResponseAddCustomer> getCustomer(
            @Field("TerminalKey") String TerminalKey,
            @Field("CustomerKey") String CustomerKey,
            @Field("Token") String Token);
}
