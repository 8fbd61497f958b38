/*
 * Serves the about screen's view. Info reads the version from AppInfo and the owner's name and
 * link from string resources each time it is asked. onEvent maps a tapped link to its URL string
 * resource and hands the resolved URL to the AboutRouter. goBack pops this screen's router from
 * Navigation.
 */
package aboutrib

import aboutinfo.AboutEvent
import android.content.Context
import app.ui.BaseScreen
import app.ui.SettingsStore
import appconfig.AppInfo
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.about.AboutRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** About the app: the version, the owner and the owner's links, each opened through the router. */
class AboutPresenter(private val context: Context, private val appInfo: AppInfo) : BaseScreen(), SettingsStore {

    /** What the screen shows. */
    inner class Info {
        fun version(): String = appInfo.versionName
        /**
         * An empty resource gives null, so the view can leave the owner link out.
         */
        fun ownerUrl(): String? = context.getString(R.string.about_owner_url).ifEmpty { null }
        fun ownerName(): String? = context.getString(R.string.about_owner_name).ifEmpty { null }
        /**
         * True only when the support forum's URL string is non-empty.
         */
        fun poweredBy(): Boolean = context.getString(R.string.about_support_forum_url).isNotEmpty()
    }

    fun getInfo() = Info()

    fun onEvent(event: AboutEvent) {
        val url = when (event) {
            AboutEvent.PrivacyPolicy -> R.string.about_privacy_policy_url
            AboutEvent.UserAgreement -> R.string.about_user_agreement_url
            AboutEvent.SupportForum -> R.string.about_support_forum_url
            AboutEvent.OwnerUrl -> R.string.about_owner_url
        }
        getRouter<AboutRouter>().openMarket(context.getString(url))
    }

    fun goBack() {
        Navigation.pop(router)
    }
}
