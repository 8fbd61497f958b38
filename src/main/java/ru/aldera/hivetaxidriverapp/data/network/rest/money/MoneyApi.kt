/*
 * Declares two suspend Retrofit calls: a paged list of account operations and the details of one.
 * Pages chain by id. The first call passes afterId null, which Retrofit leaves out of the query.
 * Each later call passes the operationId of the last Operation received, e.g. with limit 20 the
 * next page starts after the twentieth item's id.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.money

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.aldera.hivetaxidriverapp.data.network.rest.money.models.OperationDetails
import ru.aldera.hivetaxidriverapp.data.network.rest.money.models.OperationsPage

/**
 * Driver account operations on the local server (HMAC-signed, see NetworkHelper).
 */
interface MoneyApi {
    /**
     * One page of operations of the given type (1..3), newest first; afterId is the id of the last
     * operation already loaded, null for the first page.
     */
    @GET("/api/driver-app/1.0/payments")
    suspend fun getPayments(
        @Query("type") type: Int,
        @Query("limit") limit: Int,
        @Query("afterId") afterId: Long?
    ): OperationsPage

    /**
     * Takes an operationId from a page and fetches that operation's payment type, submission and
     * comment.
     */
    @GET("/api/driver-app/1.0/payments/{id}")
    suspend fun getPaymentDetails(@Path("id") id: Long): OperationDetails
}
