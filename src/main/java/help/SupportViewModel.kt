/*
 * Builds the list once at creation and serves it as a flow. A click hands the address to whatever
 * app can view it.
 */
package help

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.ui.BaseScreen
import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The support list: names and addresses from the support_items arrays (matched by index); a tap
 * opens the address. A bare store address gets the app's package name.
 */
class SupportViewModel(private val context: Context) : BaseScreen(), SettingsStore {

    class SupportItem(val name: String, val url: String)

    private val items = MutableStateFlow(load())

    private fun load(): List<SupportItem> {
        val names = context.resources.getStringArray(R.array.support_items_names)
        val urls = context.resources.getStringArray(R.array.support_items_urls)
        /**
         * Pairs stop at the shorter array: five names and four addresses give four items.
         */
        return names.indices.filter { it < urls.size }.map {
            // Only an address exactly equal to the bare prefix is completed.
            val url = if (urls[it] == "market://details?id=") urls[it] + context.packageName else urls[it]
            SupportItem(names[it], url)
        }
    }

    fun observeItems(): Flow<List<SupportItem>> = items

    fun onItemClick(item: SupportItem) {
        // With no current activity, the click does nothing.
        val activity = Navigation.getActivity() ?: return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url)))
        } catch (e: Exception) {
            Toast.makeText(activity, R.string.error_load_market, Toast.LENGTH_LONG).show()
        }
    }

    fun onBack() {
        Navigation.pop(router)
    }
}
