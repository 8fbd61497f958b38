/*
 * Wires the two buttons to the presenter and renders three presenter streams: the status with its
 * signal level, the last warning, and a capped, newest-first event log.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import app.ui.BaseViewGroup
import databinding.GpsDrawerBinding
import gpsstatus.GpsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout

/** The GPS status drawer: the fix status, the last warning and the event log, with its two controls. */
@SuppressLint("ViewConstructor")
class GpsDrawerView(
    binding: GpsDrawerBinding,
    viewModel: GpsPresenter,
    context: Context
) : BaseFrameLayout<GpsDrawerBinding, GpsPresenter>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        binding.btnRequestFix.setOnClickListener { viewModel.requestFix() }
        binding.btnStop.setOnClickListener { viewModel.stopTracking() }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.getStatus()) {
            // The signal level is read when the status changes, so a change in level alone does
            // not refresh the text.
            binding.tvStatus.text = "$name (${viewModel.getSignalLevel()})"
        }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.getWarnings()) { binding.tvWarning.text = this }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.getEvents()) {
            val line = "${DateFormat.format("HH:mm:ss", time)} $message"
            // Prepends the new line and keeps 50 lines; the first event leaves a trailing empty
            // line that counts toward the 50.
            binding.tvEvents.text = (listOf(line) + binding.tvEvents.text.lines()).take(50).joinToString("\n")
        }
    }
}
