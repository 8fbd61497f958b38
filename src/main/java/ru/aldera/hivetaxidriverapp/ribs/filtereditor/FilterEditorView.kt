/*
 * Shows one filter template as a bottom sheet and routes user actions to the interactor contract.
 * onCreate sets the title, registers this view as the click listener, applies the initial switch
 * states from the current viewState, and then observes viewState so bindState re-renders each
 * emitted state. Each option row (max distance, min cost, payment type) is driven by a nullable
 * enabled flag. A non-null flag fills the row's value and switch. A null flag hides the row's
 * label, value, switch and edit icon. Dismissing the sheet calls onCancel.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import databinding.FilterEditorBinding
import filtereditor.FilterEditorInteractorContract
import filterstate.FilterEditorState
import lifecycle.FlowObserver
import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.ViewUtils

@SuppressLint("ViewConstructor")
class FilterEditorView(
    binding: FilterEditorBinding,
    viewModel: FilterEditorInteractorContract,
    context: Context
) : BaseBottomSheet<FilterEditorBinding, FilterEditorInteractorContract>(binding, viewModel, context),
    View.OnClickListener {

    override fun onDismissed() {
        viewModel.onCancel()
    }

    /**
     * The sheet's top offset depends on orientation: 47sdp in portrait and 40sdp otherwise,
     * converted to pixels.
     */
    override fun getTopMargin(): Int =
        if (ViewUtils.isPortrait(this)) {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
        } else {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)
        }

    override fun onCreate() {
        super.onCreate()
        // When isEnabled() is true the title uses the create-template string; otherwise it uses
        // the edit-template string.
        binding.tvFilterEditorTitle.setText(
            if (viewModel.isEnabled()) R.string.view_filters_editor_create_template
            else R.string.view_filters_editor_edit_template
        )
        binding.btnFilterEditorSave.setOnClickListener(this)
        binding.ivFilterEditorTemplateMinCostEdit.setOnClickListener(this)
        binding.ivFilterEditorTemplateMaxDistanceEdit.setOnClickListener(this)
        binding.ivFilterEditorTemplatePaymentTypeEdit.setOnClickListener(this)
        binding.ivFilterEditorTemplateNameEdit.setOnClickListener(this)

        // These read the viewState value once, before observation starts. A switch only gets its
        // start state and its click listener when its flag is non-null, so a row whose flag is
        // null has no clickable switch.
        viewModel.viewState.value.maxDistanceEnabled?.let {
            binding.sbFilterEditorTemplateMaxDistance.setCheckedImmediatelyNoEvent(it)
            binding.sbFilterEditorTemplateMaxDistance.setOnClickListener(this)
        }
        viewModel.viewState.value.minCostEnabled?.let {
            binding.sbFilterEditorTemplateMinCost.setCheckedImmediatelyNoEvent(it)
            binding.sbFilterEditorTemplateMinCost.setOnClickListener(this)
        }
        viewModel.viewState.value.paymentTypeEnabled?.let {
            binding.sbFilterEditorTemplatePaymentType.setCheckedImmediatelyNoEvent(it)
            binding.sbFilterEditorTemplatePaymentType.setOnClickListener(this)
        }

        // The observer is tied to this view. Every FilterEditorState it delivers goes through
        // bindState, which sets texts, switch states and row visibility.
        FlowObserver.observe(this, viewModel.viewState) { t: FilterEditorState ->
            bindState(this, t)
        }
    }

    override fun onClick(view: View?) {
        // A null view is ignored. An id not listed below matches no branch, so nothing happens.
        if (view == null) return
        when (view.id) {
            R.id.btn_filter_editor_save -> viewModel.onSave()
            R.id.iv_filter_editor_template_max_distance_edit -> viewModel.openRadiusDialog()
            R.id.iv_filter_editor_template_min_cost_edit -> viewModel.openCostDialog()
            R.id.iv_filter_editor_template_name_edit -> viewModel.openNameDialog()
            R.id.iv_filter_editor_template_payment_type_edit -> viewModel.openPaymentType()
            // Max distance maps to toggleOptionOne, min cost to toggleOptionThree and payment type
            // to toggleOptionTwo.
            R.id.sb_filter_editor_template_max_distance -> viewModel.toggleOptionOne()
            R.id.sb_filter_editor_template_min_cost -> viewModel.toggleOptionThree()
            R.id.sb_filter_editor_template_payment_type -> viewModel.toggleOptionTwo()
        }
    }

    companion object {

        /**
         * This is static, so it reaches the view only through its parameter. The '!!' throws if
         * view is null. Example: paymentType 0 shows the cash string and any other value, such as
         * 1, shows the cashless string. maxDistance 25 is shown as "25" followed by a space and
         * the km string. A blank name, such as "   ", shows the no-name string instead.
         */
        private fun bindState(view: FilterEditorView?, state: FilterEditorState) {
            val paymentTypeRes = if (state.paymentType.toInt() == 0)
                R.string.view_filters_edit_template_payment_type_cash
            else R.string.view_filters_edit_template_payment_type_cashless
            val unitText = view!!.context.getString(R.string.km)
            val distance = "${state.maxDistance} $unitText"
            val binding = view.binding
            binding.tvFilterEditorTemplateName.setText(
                if (!state.name.isBlank())
                    state.name
                else view.resources.getString(R.string.view_filters_editor_no_name)
            )
            // The distance text and switch update only while maxDistanceEnabled is non-null. When
            // it is null, all four views of the max distance row are set to GONE.
            state.maxDistanceEnabled?.let {
                binding.tvFilterEditorTemplateMaxDistance.setText(distance)
                binding.sbFilterEditorTemplateMaxDistance.setCheckedNoEvent(it)
            } ?: run {
                binding.tvFilterEditorTemplateMaxDistanceLabel.setVisibility(View.GONE)
                binding.tvFilterEditorTemplateMaxDistance.setVisibility(View.GONE)
                binding.sbFilterEditorTemplateMaxDistance.setVisibility(View.GONE)
                binding.ivFilterEditorTemplateMaxDistanceEdit.setVisibility(View.GONE)
            }
            state.minCostEnabled?.let {
                // minCost is put into the text view as given, with no unit added.
                binding.tvFilterEditorTemplateMinCost.setText(state.minCost)
                binding.sbFilterEditorTemplateMinCost.setCheckedNoEvent(it)
            } ?: run {
                binding.tvFilterEditorTemplateMinCostLabel.setVisibility(View.GONE)
                binding.tvFilterEditorTemplateMinCost.setVisibility(View.GONE)
                binding.sbFilterEditorTemplateMinCost.setVisibility(View.GONE)
                binding.ivFilterEditorTemplateMinCostEdit.setVisibility(View.GONE)
            }
            state.paymentTypeEnabled?.let {
                // paymentTypeRes, picked at the top from paymentType, supplies the row's text.
                binding.tvFilterEditorTemplatePaymentType.setText(view.resources.getString(paymentTypeRes))
                binding.sbFilterEditorTemplatePaymentType.setCheckedNoEvent(it)
            } ?: run {
                binding.tvFilterEditorTemplatePaymentTypeLabel.setVisibility(View.GONE)
                binding.tvFilterEditorTemplatePaymentType.setVisibility(View.GONE)
                binding.sbFilterEditorTemplatePaymentType.setVisibility(View.GONE)
                binding.ivFilterEditorTemplatePaymentTypeEdit.setVisibility(View.GONE)
            }
        }
    }
}
