/*
 * Shows installed apps named in a stop list as tappable rows. onCreate wires the collapse button
 * and subscribes to the view model's stop-name stream, and each emitted set rebuilds the rows
 * through showStopList. Package lookups run on the IO dispatcher, and rows are added on the main
 * thread.
 */
package ru.aldera.hivetaxidriverapp.ribs.stoplist

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater

import databinding.StopItemBinding
import databinding.StopListBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout

import app.settings.AppSettingsClickListener
import app.settings.DriverStateObserver
import app.ui.BaseViewGroup

@SuppressLint("ViewConstructor")
class StopListView(
        binding: StopListBinding,
        viewModel: DriverStateObserver,
        context: Context) : BaseFrameLayout<StopListBinding, DriverStateObserver>(binding, viewModel, context) {

    /**
     * Old rows are cleared first, then one coroutine starts per package name. Rows are appended as
     * each lookup finishes, so their order can differ from the set's iteration order.
     */
    private fun showStopList(stopList: Set<String>) {
        val container = binding.appsContainer
        container.removeAllViews()

        for(packageName in stopList) {
            getScope().launch(Dispatchers.IO) {
                try {
                    val pm = context.packageManager
                    val info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    val appIcon = info.loadIcon(pm)
                    val appTitle = info.loadLabel(pm)

                    // Inflating and changing views has to happen on the main thread, hence the
                    // switch. Passing true as attachToRoot appends the row to the container
                    // directly.
                    withContext(Dispatchers.Main) {
                        val binding = StopItemBinding.inflate(LayoutInflater.from(context), container, true)
                        binding.icon.setImageDrawable(appIcon)
                        binding.title.text = appTitle
                        binding.itemLayout.setOnClickListener(AppSettingsClickListener(packageName, this@StopListView))
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // The app is not installed, so it is left out of the list
                }
            }
        }
    }

    override fun onResume() {
        // The view model is refreshed only when a saved state is set.
        if(currentState != null) {
            viewModel.refresh()
        }
    }

    override fun onCreate() {
        super.onCreate()
        binding.collapseButton.setOnClickListener { viewModel.collapse() }
        // The lambda's receiver is the emitted set of package names, which is passed straight to
        // showStopList.
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeStopNames()) { showStopList(this) }
    }
}
