/*
 * Builds the navigator list from two parallel string arrays, names and packages. The array index
 * serves as the row id and as the value stored for the pick. Every call rereads the stored pick
 * and asks the package manager about each package, so the result reflects installs and picks made
 * since the previous call.
 */
package navigators

import android.content.Context
import android.content.pm.PackageManager
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** A navigator app the driver may pick: its row id, name, package and whether it is installed. */
data class NavigatorApp(
    val id: Int,
    val name: String,
    val packageName: String,
    val isInstalled: Boolean,
    var isSelected: Boolean
) {
    companion object {
        /** The key of the picked navigator's id (-1: none) in the driver's settings. */
        private const val KEY_SELECTED = "navigator_id"

        fun selectedId(context: Context): Int =
            context.getSharedPreferences(session.SettingsDriver.PREFS, Context.MODE_PRIVATE).getInt(KEY_SELECTED, -1)

        /**
         * apply writes to disk in the background, but a selectedId read right afterwards already
         * sees the new value.
         */
        fun saveSelectedId(context: Context, id: Int) =
            context.getSharedPreferences(session.SettingsDriver.PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_SELECTED, id).apply()

        /** The known navigators in list order, each checked against the installed packages. */
        fun list(context: Context): List<NavigatorApp> {
            val names = context.resources.getStringArray(R.array.navigator_names)
            val packages = context.resources.getStringArray(R.array.navigator_packages)
            val selected = selectedId(context)
            // Names are read by the packages' index, so names needs at least as many entries as
            // packages or this throws.
            return packages.mapIndexed { i, pkg ->
                NavigatorApp(i, names[i], pkg, isInstalled(context, pkg), i == selected)
            }
        }

        /** The picked navigator, or null when none is picked. */
        fun selected(context: Context): NavigatorApp? = list(context).firstOrNull { it.isSelected }

        /**
         * getPackageInfo throws NameNotFoundException for a package that is not installed; the
         * returned info itself is unused.
         */
        private fun isInstalled(context: Context, pkg: String): Boolean = try {
            context.packageManager.getPackageInfo(pkg, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
