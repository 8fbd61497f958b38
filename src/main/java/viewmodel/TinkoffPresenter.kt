/*
 * Backs the top-up screen with two actions: popping its router, and opening the configured offer
 * address in an external viewer.
 */
package viewmodel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.ui.BaseScreen
import app.ui.SettingsStore
import config.TinkoffConfig
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/** The card top-up screen's model: leaving the screen and opening the payment offer. */
class TinkoffPresenter : BaseScreen(), SettingsStore {

    fun close() {
        Navigation.pop(router)
    }

    /** Opens the offer's address in a browser; nothing when no address is configured. */
    fun openOferta() {
        val url = TinkoffConfig.ofertaUrl ?: return
        try {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-activity context. When no
            // installed app can view the link, the exception is only printed.
            Navigation.getContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
