package ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff;

import retrofit2.Call;
import retrofit2.z.c_2;
import retrofit2.z.e_2;
import retrofit2.z.n;

public interface TinkoffRouteApi {

        /**
         * Both calls take the same three named fields and share the ResponseAddCustomer response
         * type.
         */
        @n("/rest/AddCustomer")
        @e_2
        Call<ResponseAddCustomer> initAddCustomer(@c_2("TerminalKey") String TerminalKey,
                                                  @c_2("CustomerKey") String CustomerKey,
                                                  @c_2("Token") String Token);

        @n("/rest/GetCustomer")
        @e_2
        Call<ResponseAddCustomer> getCustomer(@c_2("TerminalKey") String TerminalKey,
                                              @c_2("CustomerKey") String CustomerKey,
                                              @c_2("Token") String Token);
}
