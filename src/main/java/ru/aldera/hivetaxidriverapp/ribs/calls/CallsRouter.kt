/*
 * Routes the calls bottom sheet: it creates the sheet's view, handles the back request by toggling
 * the sheet or popping the router, hands a number to the system dialer, and shows a distance
 * warning snackbar. The back handling and the snackbar both depend on whether a CallsView is
 * currently attached.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import callsrib.CallsComponent
import callsrib.CallsPresenter
import com.google.android.material.snackbar.Snackbar
import databinding.CallsBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import app.ui.BaseViewGroup
import utils.UiHelper

class CallsRouter(component: CallsComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding = CallsBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return CallsView(binding, viewModel as CallsPresenter, parentViewGroup.context)
    }

    override fun shouldKeep(): Boolean {
        val view = currentView as CallsView?
        view?.toggle() ?: goBack()
        return true
    }

    fun goBack() = Navigation.pop(this)

    fun callNumber(phoneNumber: String) {
        try {
            val context = Navigation.getAppContext()
            // Devices without telephony return here without starting anything.
            if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) return

            val activity = Navigation.getActivity()
            // The number goes into the URI unescaped, e.g. "123" becomes "tel:123"; ACTION_VIEW
            // hands it to a dialer app rather than placing the call.
            activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phoneNumber")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showInvalidDistanceSnackbar() {
        (currentView as CallsView?)?.apply {
            val context = getContext()
            val lightTheme = UiHelper.isLightTheme(context)

            // Colours of the opposite theme, so the snackbar contrasts with the screen
            @ColorInt
            val textColor = when {
                lightTheme -> ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
                else -> ContextCompat.getColor(context, R.color.color_text_primary_light_theme)
            }
            @ColorInt
            val bgColor = when {
                lightTheme -> ContextCompat.getColor(context, R.color.color_background_toolbar_dark_theme)
                else -> ContextCompat.getColor(context, R.color.color_background_toolbar_light_theme)
            }

            Snackbar.make(this, R.string.dialog_call_invalid_distance, Snackbar.LENGTH_SHORT)
                .setTextColor(textColor)
                .setBackgroundTint(bgColor)
                .show()
        }
    }
}
