/*
 * Declares the suspend Retrofit calls of the intercity ticket service: searching client tickets
 * and settlements, listing and reading the driver's own tickets, closing one, and publishing a new
 * one with a chosen car and price. A nullable @Query or @Field argument passed as null is left out
 * of the request, so a null filter means no filter. Ids flow between the calls: AddressResult.id
 * feeds originId and destinationId, ticket ids from the lists feed the by-id reads, and a CarInfo
 * from getCarsList goes into createTicket.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.prinono

import java.math.BigDecimal
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.AddressResult
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.CarInfo
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.ClientTicket
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.Cost
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.TicketResult

/**
 * Intercity ticket service on the local server (HMAC-signed, see NetworkHelper). Date-times are
 * ISO local date-times, tags are comma-separated.
 */
interface PrinonoApi {
    /** Client tickets after lastId (null for the first page) matching the filter. */
    @GET("/api/driver-app/1.0/prinono/client-tickets")
    suspend fun getAvailableClientTickets(
        @Query("lastId") lastId: Long?,
        @Query("originId") originId: Long?,
        @Query("destinationId") destinationId: Long?,
        @Query("desiredDateTime") desiredDateTime: String?,
        @Query("tags") tags: String?
    ): List<ClientTicket>

    /** Settlements matching query, nearest to the point first; page null for the first page. */
    @GET("/api/driver-app/1.0/prinono/addresses")
    suspend fun getAddresses(
        @Query("query") query: String?,
        @Query("page") page: Int?,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): List<AddressResult>

    /** The driver's own open tickets (the history). */
    @GET("/api/driver-app/1.0/prinono/tickets")
    suspend fun getActiveTickets(): List<TicketResult>

    /** The driver's own closed tickets (the history). */
    @GET("/api/driver-app/1.0/prinono/tickets/closed")
    suspend fun getClosedTickets(): List<TicketResult>

    /**
     * Reads one open ticket by an id taken from getActiveTickets.
     */
    @GET("/api/driver-app/1.0/prinono/tickets/{id}")
    suspend fun getActiveTicket(@Path("id") id: Long): TicketResult

    /**
     * Reads one closed ticket by an id taken from getClosedTickets; it uses its own path, separate
     * from the open-ticket read.
     */
    @GET("/api/driver-app/1.0/prinono/tickets/closed/{id}")
    suspend fun getClosedTicket(@Path("id") id: Long): TicketResult

    /**
     * Needs both the ticket id and its clientId, the two fields a ClientTicket from the list
     * carries.
     */
    @GET("/api/driver-app/1.0/prinono/client-tickets/{id}")
    suspend fun getClientTicket(@Path("id") id: Long, @Query("clientId") clientId: Long): ClientTicket

    /**
     * The return type is Unit, so the reply body is not read; a non-2xx status makes the suspend
     * call throw.
     */
    @POST("/api/driver-app/1.0/prinono/tickets/{id}/close")
    suspend fun closeTicket(@Path("id") id: Long)

    /** Publishes a ticket and returns its id; each tag goes as its own "tags" field. */
    @FormUrlEncoded
    @POST("/api/driver-app/1.0/prinono/tickets")
    suspend fun createTicket(
        @Field("originId") originId: Long?,
        @Field("destinationId") destinationId: Long?,
        @Field("desiredDateTime") desiredDateTime: String,
        @Field("tags") tags: List<String>?,
        @Field("cost") cost: BigDecimal?,
        @Field("comment") comment: String?,
        @Field("carId") car: CarInfo?
    ): Long

    /**
     * Supplies the CarInfo values for createTicket, whose toString turns each one into its id for
     * the carId field.
     */
    @GET("/api/driver-app/1.0/prinono/cars")
    suspend fun getCarsList(): List<CarInfo>

    /**
     * Returns the current price of publishing a ticket, wrapped in Cost.
     */
    @GET("/api/driver-app/1.0/prinono/ticket-cost")
    suspend fun getTicketCost(): Cost
}
