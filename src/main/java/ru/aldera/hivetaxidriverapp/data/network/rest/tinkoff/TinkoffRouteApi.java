/*
 * Retrofit interface with two form-encoded POST calls to the payment REST service. Both send
 * TerminalKey, CustomerKey and Token fields, and both parse the reply into ResponseAddCustomer.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TinkoffRouteApi {

        /**
         * Registers a customer under the given key.
         */
        @POST("/rest/AddCustomer")
        @FormUrlEncoded
        Call<ResponseAddCustomer> initAddCustomer(@Field("TerminalKey") String TerminalKey,
                                                  @Field("CustomerKey") String CustomerKey,
                                                  @Field("Token") String Token);

        /**
         * Looks up a customer and reuses the AddCustomer response type.
         */
        @POST("/rest/GetCustomer")
        @FormUrlEncoded
        Call<ResponseAddCustomer> getCustomer(@Field("TerminalKey") String TerminalKey,
                                              @Field("CustomerKey") String CustomerKey,
                                              @Field("Token") String Token);
}
