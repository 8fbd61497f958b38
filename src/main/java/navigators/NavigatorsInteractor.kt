/*
 * Leaves storage and listing to NavigatorApp's companion, so the list and the pick always come
 * fresh from preferences and the package manager.
 */
package navigators

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ui.BaseScreen
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/** Lists the navigator apps, keeps the driver's pick, and opens the store page of one not installed. */
class NavigatorsInteractor(private val context: Context) : BaseScreen(), NavigatorsViewModel {

    override fun getApps(): List<NavigatorApp> = NavigatorApp.list(context)

    override fun getSelectedId(): Int = NavigatorApp.selectedId(context)

    override fun setSelectedId(id: Int) = NavigatorApp.saveSelectedId(context, id)

    override fun onAppAction(app: NavigatorApp) {
        // The market scheme opens the store page for the package; FLAG_ACTIVITY_NEW_TASK lets the
        // start work even when the context is not an activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Navigation.getContext().startActivity(intent)
    }

    override fun back() = Navigation.pop(router)
}
