/*
 * Builds the dialog's rows from viewModel.params on creation and reports taps back to the view
 * model. A row tap gives its index, and a backdrop tap cancels.
 */
package ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.core.view.isVisible
import databinding.SingleChoiceDialogBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import singlechoicedialog.SingleChoiceDialogView

/** The single-choice dialog: a title and one radio row per item, the first choice checked; a tap on the backdrop cancels. */
@SuppressLint("ViewConstructor")
class SingleChoiceLayout(
    binding: SingleChoiceDialogBinding,
    viewModel: SingleChoiceDialogView,
    context: Context
) : BaseFrameLayout<SingleChoiceDialogBinding, SingleChoiceDialogView>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        val title = viewModel.params.title
        binding.tvSingleChoiceTitle.text = title
        // A null or empty title hides the title view.
        binding.tvSingleChoiceTitle.isVisible = !title.isNullOrEmpty()
        viewModel.params.items.forEachIndexed { index, item ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_single_choice, binding.rgSingleChoice, false) as RadioButton
            row.text = item
            // Checks the row whose index equals params.position; an out-of-range position checks
            // none.
            row.isChecked = index == viewModel.params.position
            // Each tap reports its index, even on the row that is already checked.
            row.setOnClickListener { viewModel.onItemClicked(index) }
            binding.rgSingleChoice.addView(row)
        }
        binding.flSingleChoice.setOnClickListener { viewModel.onCancel() }
    }
}
