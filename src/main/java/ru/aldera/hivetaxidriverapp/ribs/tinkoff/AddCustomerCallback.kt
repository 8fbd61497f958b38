/*
 * Handles the reply to the add-customer request that TinkoffView.addCustomer enqueues. A body with
 * Success true lets the view open its card form. A network failure shows its message, and any
 * other reply, including a null body, shows a denial toast.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.ResponseAddCustomer

class AddCustomerCallback(private val view: TinkoffView) : Callback<ResponseAddCustomer?> {

    override fun onFailure(call: Call<ResponseAddCustomer?>, t: Throwable) {
        t.printStackTrace()
        Toast.makeText(view.context, t.localizedMessage, Toast.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<ResponseAddCustomer?>, response: Response<ResponseAddCustomer?>) {
        val resp = response.body()
        if (resp?.Success == true) {
            view.onCustomerAdded()
        } else {
            Toast.makeText(view.context, "Add customer denied", Toast.LENGTH_LONG).show()
        }
    }

}
