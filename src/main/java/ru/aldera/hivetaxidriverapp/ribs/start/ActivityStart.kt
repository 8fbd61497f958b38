/*
 * Startup gate that decides which screen the app opens. onCreate resolves the StartRouter, then
 * initAndNavigate requests the server list. The callback either fetches countries through
 * CountriesCallback, which calls startLayout and so reruns initAndNavigate, or routes by session
 * state. That state sends the user to registration, to PIN entry, or starts driving. In the last
 * case a 300 ms timer runs StartCheckTask until the driver state has loaded, and requireScreen
 * then opens the main screen. The activity owns pollTimer and cancels it in onDestroy.
 */
package ru.aldera.hivetaxidriverapp.ribs.start

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import config.OrganizationPackages
import di.AppComponentImpl
import java.util.Timer
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityInitPin
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityRegistration
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

@StabilityInferred(parameters = 0)
class ActivityStart : AppCompatActivity() {

    companion object {

        /**
         * Re-entry point used after countries are stored, and reruns the whole startup sequence
         * including the layout and the server list request.
         */
        fun startLayout(activity: ActivityStart) {
            activity.initAndNavigate()
        }

        /**
         * The driver state is loaded: the start screen (restored or created) opens the main screen.
         */
        fun requireScreen(activity: ActivityStart) {
            activity.router.value.openMain(activity)
        }

        /**
         * The API request is skipped, and initAndNavigate runs again, when a country is already
         * selected or hiveApi is null.
         */
        private fun loadCountries(activity: ActivityStart) {
            val component = App.instance.appComponent as AppComponentImpl
            val api = component.network().hiveApi

            if (component.driverState().selectedCountry() == null && api != null) {
                val call = api.getCountries()
                call.enqueue(CountriesCallback(activity))
            } else {
                activity.initAndNavigate()
            }
        }

        /**
         * The branches are tested in order: a missing login always wins, then a "car" user whose
         * app has not started yet, and only then does driving begin.
         */
        private fun routeByState(activity: ActivityStart) {
            val component = App.instance.appComponent as AppComponentImpl

            when {
                !component.userSession().isLoggedIn -> {
                    val context = activity.applicationContext
                    val intent = Intent(context, ActivityStartRegistration::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    activity.finish()
                }
                component.userSession().userType() == "car" && !App.started -> {
                    val context = activity.applicationContext
                    val intent = Intent(context, ActivityInitPin::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    activity.finish()
                }
                else -> {
                    // The stage is set before startDriving, so driving starts with stage 1 already
                    // in place.
                    component.driverState().stage = 1
                    App.instance.startDriving()
                    // Poll until the driver state has been updated
                    val timer = Timer()
                    // The first check runs immediately (delay 0), then every 300 ms. The timer is
                    // stored so onDestroy can cancel it.
                    timer.schedule(StartCheckTask(activity), 0L, 300L)
                    activity.pollTimer = timer
                }
            }
        }
    }

    /**
     * Set only in the driving branch of routeByState and cleared in onDestroy.
     */
    private var pollTimer: Timer? = null


    /**
     * This reuses a StartRouter already registered under "StartRouter", for example after the
     * activity is recreated. Otherwise it builds one, injects its screen, and pushes it with
     * Navigation.push. Either way the value is the StartScreen.
     */
    private val router = lazy {
        val restored = Navigation.findRouter("StartRouter")
        if (restored is StartRouter) {
            restored.screen
        } else {
            val component = (application as App).appComponent as AppComponentImpl
            val startComponent = component.componentBuilder().build()
            val created = StartRouter(startComponent)
            created.screen.inject(created)
            Navigation.push(created, true)
            created.screen
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces the lazy value so the router exists in Navigation before any navigation, and
        // before requireScreen reads it.
        router.value
        initAndNavigate()
    }

    override fun onDestroy() {
        super.onDestroy()
        pollTimer?.let {
            it.cancel()
            pollTimer = null
        }
    }

    private fun initAndNavigate() {
        setContentView(R.layout.activity_start)

        val component = App.instance.appComponent as AppComponentImpl
        // With no countries loaded, the session is marked logged out and the central login helper
        // is given this app's package name.
        if (component.driverState().countries == null) {
            component.userSession().setLoggedIn(false)
            val organizationPackages = OrganizationPackages.all
            component.network().centralLoginHelper
                .setOrganizationPackage(application.packageName)
        }

        // A saved "state" entry in the "regstate" preferences overrides everything else. The
        // return skips the server list request.
        if (App.instance.getSharedPreferences("regstate", MODE_PRIVATE).contains("state")) {
            val context = applicationContext
            val intent = Intent(context, ActivityRegistration::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            finish()
            return
        }

        val component2 = App.instance.appComponent as AppComponentImpl
        // The list contents are ignored; success only chooses between loading countries and
        // routing by session state.
        component2.network().centralLoginHelper.requestLocalServerList(object : CentralLoginHelper.Listener {
            override fun onGotServerList(servers: List<String>) {
                val component2 = App.instance.appComponent as AppComponentImpl
                if (component2.driverState().selectedCountry() == null) {
                    loadCountries(this@ActivityStart)
                } else {
                    routeByState(this@ActivityStart)
                }
            }

            // If the server list cannot be fetched, the user goes to the registration start
            // screen.
            override fun onError() {
                val context: Context = this@ActivityStart
                val intent = Intent(context, ActivityStartRegistration::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                finish()
            }
        })
    }

    object StartLauncher {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context.
         */
        fun launch(context: Context) {
            val intent = Intent(context, ActivityStart::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * The router is unregistered only on a real finish; during a configuration change it stays, so
     * the recreated activity's lazy lookup finds it.
     */
    override fun finish() {
        super.finish()
        if (!isChangingConfigurations) {
            Navigation.removeRouter("StartRouter")
        }
    }
}
