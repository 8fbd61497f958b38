/*
 * Lets the user pick a text scale with a seek bar that drives a live preview label. In onCreate,
 * ButterKnife binds the views, then the stored fontScale sets the preview size, the start progress
 * and the percentage text. Each progress change rescales the preview and updates the percentage.
 * OK passes the raw progress to saveScale, cancel calls onCancel, and a background click calls
 * onDismiss. Progress p means scale 1 + p/100 and is shown as p + 100 percent.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import databinding.FontDialogBinding
import fontdialog.FontDialogInteractor
import kotlin.math.roundToInt
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

@SuppressLint("ViewConstructor")
class FontDialogView(
    binding: FontDialogBinding,
    viewModel: FontDialogInteractor,
    context: Context
) : BaseFrameLayout<FontDialogBinding, FontDialogInteractor>(binding, viewModel, context) {

    /**
     * These lateinit fields are filled by ButterKnife.bind in onCreate. Reading one before that
     * throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.tv_view_font_label)
    lateinit var label: AppCompatTextView

    @BindView(R.id.sb_view_font_dialog)
    lateinit var seekBar: AppCompatSeekBar

    @BindView(R.id.tv_view_font_dialog_size_value)
    lateinit var valueLabel: AppCompatTextView

    /**
     * This is the preview label's unscaled size in pixels, taken from 15sdp. The shown size is
     * this value times the scale.
     */
    private val baseTextSize: Float

    @OnClick(R.id.fl_view_font_dialog)
    fun onBackgroundClicked() {
        viewModel.onDismiss()
    }

    @OnClick(R.id.tv_view_font_dialog_cancel)
    fun onCancelClicked() {
        viewModel.onCancel()
    }

    @OnClick(R.id.tv_view_font_dialog_ok)
    fun onOkClicked() {
        // saveScale receives the progress, not the scale. For example, progress 20 corresponds to
        // scale 1.2.
        viewModel.saveScale(seekBar.progress)
    }

    override fun onCreate() {
        super.onCreate()
        ButterKnife.bind(this)
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (viewModel.fontScale * baseTextSize))
        // Example: fontScale 1.25 gives progress 25 and the text "125%". A fontScale of 0.9 gives
        // progress -10 and the text "90%".
        val progress = ((viewModel.fontScale - 1F) * 100F).roundToInt()
        val progressText = "${progress + MIN_PROGRESS}%"
        seekBar.setProgress(progress)
        valueLabel.setText(progressText)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Example: progress 30 gives scale 1.3, a preview of 1.3 × baseTextSize, and the
                // text "130%".
                val scale = 1F + progress.toFloat() / 100F
                val progressText = "${progress + MIN_PROGRESS}%"
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (baseTextSize * scale))
                valueLabel.setText(progressText)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
    }

    init {
        baseTextSize = context.resources.getDimension(com.intuit.sdp.R.dimen._15sdp)
    }

    companion object {

        /**
         * This offset added to progress makes progress 0 display as 100%.
         */
        private const val MIN_PROGRESS = 100
    }
}
