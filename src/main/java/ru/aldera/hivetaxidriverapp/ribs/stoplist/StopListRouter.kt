/*
 * Creates the stop-list screen by inflating its binding without attaching it to the parent and
 * handing it to StopListView; shouldKeep always returns true.
 */
package ru.aldera.hivetaxidriverapp.ribs.stoplist

import android.view.LayoutInflater
import android.view.ViewGroup

import databinding.StopListBinding

import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

import app.settings.DriverStateObserver
import app.settings.StopListComponent

import app.ui.BaseViewGroup

class StopListRouter(component: StopListComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val binding = StopListBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        // The cast throws ClassCastException if the component supplies a view model that is not a
        // DriverStateObserver.
        return StopListView(binding, viewModel as DriverStateObserver, parentViewGroup.context)
    }

    override fun shouldKeep(): Boolean = true
}
