package ru.aldera.hivetaxidriverapp.ribs.filtereditor

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import databinding.FilterEditorBinding
import filtereditor.FilterEditorInteractorContract
import filterstate.FilterEditorState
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
     * Portrait and landscape use different top margins (_47sdp vs _40sdp).
     */
    override val topMargin: Int
        get() = if (ViewUtils.isPortrait(this)) {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
        } else {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)
        }

    override fun onCreate() {
        super.onCreate()
        binding.q.setText(
            if (viewModel.isEnabled) R.string.view_filters_editor_create_template
            else R.string.view_filters_editor_edit_template
        )
        binding.e.setOnClickListener(this)
        binding.d.setOnClickListener(this)
        binding.c.setOnClickListener(this)
        binding.f.setOnClickListener(this)
        binding.b.setOnClickListener(this)

        // Initial checked states are set without firing events, and click listeners are added
        // after that. A null flag leaves that switch with no listener, and bindState hides its
        // row.
        viewModel.viewState.value.maxDistanceEnabled?.let {
            binding.g.setCheckedImmediatelyNoEvent(it)
            binding.g.setOnClickListener(this)
        }
        viewModel.viewState.value.minCostEnabled?.let {
            binding.h.setCheckedImmediatelyNoEvent(it)
            binding.h.setOnClickListener(this)
        }
        viewModel.viewState.value.paymentTypeEnabled?.let {
            binding.i.setCheckedImmediatelyNoEvent(it)
            binding.i.setOnClickListener(this)
        }

        // Every state emission re-binds the whole sheet.
        observe(viewModel.viewState) { t: FilterEditorState ->
            bindState(this, t)
        }
    }

    override fun onClick(view: View?) {
        // A null view is ignored.
        if (view == null) return
        when (view.id) {
            R.id.btn_filter_editor_save -> viewModel.onSave()
            R.id.iv_filter_editor_template_max_distance_edit -> viewModel.openRadiusDialog()
            R.id.iv_filter_editor_template_min_cost_edit -> viewModel.openCostDialog()
            R.id.iv_filter_editor_template_name_edit -> viewModel.openNameDialog()
            R.id.iv_filter_editor_template_payment_type_edit -> viewModel.openPaymentType()
            // Option numbering differs from row order: max distance toggles One, payment type Two,
            // min cost Three.
            R.id.sb_filter_editor_template_max_distance -> viewModel.toggleOptionOne()
            R.id.sb_filter_editor_template_min_cost -> viewModel.toggleOptionThree()
            R.id.sb_filter_editor_template_payment_type -> viewModel.toggleOptionTwo()
        }
    }

    companion object {

        /**
         * view must be non-null, since it is dereferenced with !!.
         */
        private fun bindState(view: FilterEditorView?, state: FilterEditorState) {
            // paymentType 0 shows the cash label. Any other value shows cashless.
            val paymentTypeRes = if (state.paymentType == 0)
                R.string.view_filters_edit_template_payment_type_cash
            else R.string.view_filters_edit_template_payment_type_cashless
            val unitText = view!!.context.getString(R.string.km)
            // For example, maxDistance 15 yields "15 " followed by the km string.
            val distance = "${state.maxDistance} $unitText"
            val binding = view.binding
            // An empty or whitespace-only name falls back to the no-name placeholder.
            binding.n.setText(
                if (!state.name.isBlank())
                    state.name
                else view.resources.getString(R.string.view_filters_editor_no_name)
            )
            // A null enabled flag means the option is absent, so its four views are hidden.
            // Nothing here makes them visible again, so a row hidden once stays hidden for this
            // view.
            state.maxDistanceEnabled?.let {
                binding.l.setText(distance)
                binding.g.setCheckedNoEvent(it)
            } ?: run {
                binding.m.setVisibility(View.GONE)
                binding.l.setVisibility(View.GONE)
                binding.g.setVisibility(View.GONE)
                binding.c.setVisibility(View.GONE)
            }
            state.minCostEnabled?.let {
                binding.j.setText(state.minCost)
                binding.h.setCheckedNoEvent(it)
            } ?: run {
                binding.k.setVisibility(View.GONE)
                binding.j.setVisibility(View.GONE)
                binding.h.setVisibility(View.GONE)
                binding.d.setVisibility(View.GONE)
            }
            state.paymentTypeEnabled?.let {
                binding.o.setText(view.resources.getString(paymentTypeRes))
                binding.i.setCheckedNoEvent(it)
            } ?: run {
                binding.p.setVisibility(View.GONE)
                binding.o.setVisibility(View.GONE)
                binding.i.setVisibility(View.GONE)
                binding.f.setVisibility(View.GONE)
            }
        }
    }
}
