/*
 * Hosts the screen stack and forwards lifecycle events to a MainInteractor presenter, which comes
 * from an attached MainRouter or from one built and pushed on first use. onCreate applies the
 * presenter's locale and theme, attaches to Navigation and passes launch intents on, as
 * onNewIntent does later. Launchers route permission and activity results to presenter calls, and
 * flag carries keyboard visibility from a LayoutInsetsListener added in onStart.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import di.AppComponent2
import intentdata.IntentData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ribs.main.MainInteractor
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.ViewUtils

class MainActivity : AppCompatActivity() {
    // Reuses an already attached main router, otherwise builds and attaches a new one
    private val presenterLazy = lazy {
        val existingRouter = Navigation.findRouter("MainRouter")
        if (existingRouter is MainRouter) {
            existingRouter.screen
        } else {
            val appComponent = (application as App).appComponent
            // A newly built router's interactor gets its router reference and onCreateView before
            // Navigation.push, so both are set by the time the router is pushed.
            val router = MainRouter((appComponent as AppComponent2).mainBuilder().build())
            val interactor = router.screen
            interactor.router = router
            interactor.onCreateView()
            Navigation.push(router, true)
            router.screen
        }
    }

    /**
     * Launchers are field initializers because AndroidX requires registering before the activity
     * is started; this one passes the grant result to showInspectionPhotoScreen.
     */
    val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onPermissionGranted(it) }

    private val screensContainerLazy = lazy { findViewById<View>(R.id.screens_container) }
    private val layoutListenerLazy = lazy { LayoutInsetsListener(this) }

    val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Any result, success or not, leads to openOrderScreen through onDialogResult.
     */
    val backgroundLocationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onDialogResult(it) }

    val intentSenderLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { onLocationSettingsResult(it) }

    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSettingsResult(it) }

    /**
     * Grant results go to onStoragePermission, which acts only on denial.
     */
    val dialogResultLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onStoragePermission(it) }

    /**
     * A granted location permission on Android 10+ chains into the background location request
     * below.
     */
    val locationResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { onLocationPermission(it) }

    /**
     * Launched with ACCESS_BACKGROUND_LOCATION from onLocationPermission; its result goes to
     * onBackgroundLocationPermission.
     */
    private val fineLocationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { onBackgroundLocationPermission(it) }

    /**
     * True while the input method is visible, as last reported by LayoutInsetsListener; false
     * until the first insets arrive.
     */
    private val mutableFlag = MutableStateFlow(false)
    val flag: StateFlow<Boolean> = mutableFlag

    /**
     * Every use goes through the lazy, so the first access (in onCreate, before super.onCreate)
     * finds or builds the router.
     */
    private val presenter: MainInteractor
        get() = presenterLazy.value

    companion object {
        // Accessors used by the layout listener
        @JvmStatic
        fun getScreensContainer(activity: MainActivity): View = activity.screensContainerLazy.value

        @JvmStatic
        fun getMutableFlag(activity: MainActivity): MutableStateFlow<Boolean> = activity.mutableFlag
    }

    override fun finish() {
        val presenter = presenter
        presenter.handleServiceState()
        presenter.openOrderFinish()
        presenter.markResumed()
        presenter.onBackground()
        presenter.clearScreenStack()
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 781 goes to the presenter; other results go to the screen that set
        // resultListener (the card screen, for the payment SDK's forms).
        if (requestCode == 781)
            presenter.onActivityResult(resultCode)
        else
            resultListener?.invoke(requestCode, resultCode, data)
    }

    /** Set by a screen that starts another app's activity for a result; gets the results other than 781. */
    var resultListener: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null

    override fun onBackPressed() {
        Navigation.goBack()
    }

    /**
     * The locale is set on both application and activity resources before super.onCreate so views
     * inflated afterwards use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val locale = presenter.getCurrentLocale()
        val config = application.resources.configuration
        config.setLocale(locale)
        application.resources.updateConfiguration(config, application.resources.displayMetrics)

        val restartConfig = Configuration()
        restartConfig.setLocale(locale)
        resources.updateConfiguration(restartConfig, resources.displayMetrics)
        presenter.onForeground()
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView for the inflated layout to use it; the
        // presenter chooses it from driver status.
        setTheme(presenter.getDriverStatus())
        setContentView(R.layout.activity_main)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+ only: excludes the whole view hierarchy from autofill.
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
        // Requests an insets pass so insets listeners such as LayoutInsetsListener receive current
        // values.
        ViewCompat.requestApplyInsets(window.decorView)
        Navigation.attachActivity(this)
        val presenter = presenter
        presenter.setupDrawerAndUpdates(savedInstanceState == null)
        // Only a fresh launch handles the launch intent here; after recreation it is skipped, and
        // later intents come through onNewIntent.
        if (savedInstanceState == null && intent != null) {
            val intent = intent
            presenter.handlePushNotification(IntentData(intent.action, intent.extras))
        }
    }

    /**
     * onBackground runs before super.onDestroy and the screen stack is cleared after it.
     */
    override fun onDestroy() {
        presenter.onBackground()
        super.onDestroy()
        presenter.clearScreenStack()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null)
            presenter.handlePushNotification(IntentData(intent.action, intent.extras))
    }

    override fun onPause() {
        super.onPause()
        Navigation.pause()
        presenter.handleServiceState()
    }

    override fun onResume() {
        super.onResume()
        Navigation.resume()
        presenter.onPostResumeActivity()
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start; the same lazily created listener removes itself after its
        // first layout callback, so registrations do not pile up.
        screensContainerLazy.value.viewTreeObserver.addOnGlobalLayoutListener(layoutListenerLazy.value)
        presenter.showHomeScreen()
    }

    override fun onStop() {
        // The keyboard is hidden only when stopping for a configuration change such as rotation.
        if (isChangingConfigurations) {
            val hideKeyboardView = window.decorView
            ViewUtils.hideKeyboard(hideKeyboardView)
        }
        presenter.openOrderFinish()
        super.onStop()
        presenter.markResumed()
    }

    private fun onPermissionGranted(isGranted: Boolean) {
        presenter.showInspectionPhotoScreen(isGranted)
    }

    private fun onLocationSettingsResult(result: ActivityResult) {
        presenter.onDialogResult(result.resultCode)
    }

    private fun onSettingsResult(result: ActivityResult) {
        presenter.onActivityResult(result.resultCode)
    }

    private fun onDialogResult(result: ActivityResult) {
        presenter.openOrderScreen()
    }

    /**
     * Granted: API 29+ requests background location next, older versions open order work. Denied:
     * a rationale opens the order screen, otherwise the permission dialog shows, e.g. a permanent
     * denial gives no rationale.
     */
    private fun onLocationPermission(isGranted: Boolean) {
        if (isGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fineLocationLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
                presenter.openOrderWork()
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                presenter.openOrderScreen()
            } else {
                presenter.showPermissionDialog()
            }
        }
    }

    /**
     * Same denial handling as onLocationPermission, but for ACCESS_BACKGROUND_LOCATION; granting
     * opens order work.
     */
    private fun onBackgroundLocationPermission(isGranted: Boolean) {
        if (isGranted) {
            presenter.openOrderWork()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                presenter.openOrderScreen()
            } else {
                presenter.showPermissionDialog()
            }
        }
    }

    /**
     * Grants do nothing here. isLow covers API 23 to 29, so a denial on API 30 always shows the
     * permission dialog, while on API 28 a rationale-worthy denial opens order work.
     */
    private fun onStoragePermission(isGranted: Boolean) {
        if (!isGranted) {
            val isLow = Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 29
            if (isLow && shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                presenter.openOrderWork()
            } else {
                presenter.showPermissionDialog()
            }
        }
    }

    /**
     * Starts MainActivity with CLEAR_TOP plus NEW_TASK (needed when context is not an activity),
     * copying only the given intent's extras.
     */
    object Starter {
        @JvmStatic
        fun start(context: Context, bundle: Intent?) {
            val intent = Intent(context, MainActivity::class.java).also { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (bundle != null && bundle.extras != null) {
                    bundle.extras?.let { intent.putExtras(it) }
                }

            }
            context.startActivity(intent)
        }
    }
}
