/*
 * Handles the country list response requested by ActivityStart.loadCountries. A network failure, a
 * null body, or an empty list all end the same way: a long toast, finishing the activity, and
 * stopping driving. A non-empty list is stored in the driver state and startup restarts through
 * startLayout.
 */
package ru.aldera.hivetaxidriverapp.ribs.start

import android.widget.Toast
import di.AppComponentImpl
import responses.CountriesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class CountriesCallback internal constructor(private val activity: ActivityStart) : Callback<CountriesResponse> {

    override fun onFailure(call: Call<CountriesResponse>, t: Throwable) {
        t.printStackTrace()
        Toast.makeText(activity.applicationContext, R.string.act_start_error_get_countries, Toast.LENGTH_LONG).show()

        activity.finish()
        App.instance.stopDriving()
    }

    override fun onResponse(call: Call<CountriesResponse>, response: Response<CountriesResponse>) {
        val countriesResponse = response.body()
        val countries = countriesResponse?.countries
        // A missing body and a body with no countries are both treated as an error.
        if (countries == null || countries.size == 0) {
            Toast.makeText(activity.applicationContext, R.string.load_countries_error_message, Toast.LENGTH_LONG).show()

            activity.finish()
            App.instance.stopDriving()
            return
        }

        val component = App.instance.appComponent as AppComponentImpl
        component.driverState().setCountries(countries)

        // Reruns initAndNavigate on the activity now that the countries are stored.
        ActivityStart.startLayout(activity)
    }
}
