/*
 * Shows call options in a bottom sheet: onCreate subscribes to the presenter's item list, and each
 * non-null emission clears the options container and inflates one row per dispatcher or client
 * model. Each row forwards its click to the matching presenter call, and dismissing the sheet is
 * reported back to the presenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import callsinfo.CallModel
import callsinfo.CallModel.ClientCallModel
import callsinfo.CallModel.DispatcherCallModel
import callsrib.CallsPresenter
import databinding.CallItemBinding
import databinding.CallsBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import app.ui.BaseViewGroup
import utils.UiHelper

@SuppressLint("ViewConstructor")
class CallsView(
    binding: CallsBinding,
    viewModel: CallsPresenter,
    context: Context
) : BaseBottomSheet<CallsBinding, CallsPresenter>(binding, viewModel, context) {

    override fun onDismissed() = viewModel.dismiss()

    override fun onCreate() {
        super.onCreate()

        // The observer lambda receives the emitted list as its receiver, hence setItems(this).
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.items()) { setItems(this) }
    }

    private fun setItems(models: List<CallModel>?) {
        // A null emission leaves the rows already shown in place.
        if (models == null) return
        renderCallOptions(models)
    }


    private fun renderCallOptions(models: List<CallModel?>) {
        // Clearing first keeps repeated emissions from stacking duplicate rows.
        binding.optionsContainer.removeAllViews()
        // Null entries and CallModel subtypes other than these two add no row.
        models.forEach { model ->
            when (model) {
                is DispatcherCallModel -> {
                    // Enabled with a non-blank phone shows the phone; enabled with a null or blank
                    // phone, e.g. "  ", shows the request-call text; disabled shows the
                    // unavailable text.
                    val title = when {
                        model.isEnabled -> model.phone
                            ?.takeIf {
                                it.isNotBlank()
                            }
                            ?: resources.getString(R.string.dialog_call_request_call)

                        else -> resources.getString(R.string.unavailable)
                    }
                    val subtitle =
                        resources.getString(R.string.tt_option_call_disp_button_value)
                    addCallOption(
                        iconRes = R.drawable.ic_item_call_dispatcher,
                        title = title,
                        subtitle = subtitle,
                        enabled = model.isEnabled
                    ) { viewModel.callDispatcher() }
                }

                is ClientCallModel -> {
                    // Same title rule as the dispatcher row.
                    val title = when {
                        model.isEnabled -> model.phone
                            ?.takeIf {
                                it.isNotBlank()
                            }
                            ?: resources.getString(R.string.dialog_call_request_call)

                        else -> resources.getString(R.string.unavailable)
                    }
                    val subtitle =
                        resources.getString(R.string.tt_option_call_client_button_value)
                    addCallOption(
                        iconRes = R.drawable.ic_item_call_client,
                        title = title,
                        subtitle = subtitle,
                        enabled = model.isEnabled
                    ) { viewModel.callClient() }
                }

                else -> {}
            }
        }
    }

    private fun addCallOption(
        @DrawableRes iconRes: Int,
        title: String,
        subtitle: String,
        enabled: Boolean,
        onClick: () -> Unit
    ) {
        val itemBinding =
            CallItemBinding.inflate(LayoutInflater.from(context), binding.optionsContainer, true)
        itemBinding.icon.setImageResource(iconRes)
        itemBinding.title.text = title
        itemBinding.subtitle.text = subtitle
        itemBinding.root.apply {
            isActivated = enabled
            // The click is forwarded whatever the enabled flag; isActivated only sets the row's
            // activated state.
            setOnClickListener { onClick.invoke() }
        }

        // Colours come from theme attributes; a disabled row uses one disabled colour for both
        // texts and tints the icon with it, while an enabled row clears any tint.
        if (enabled) {
            val colorPrimary = UiHelper.getThemeColor(context, R.attr.color_text_primary)
            val colorSecondary = UiHelper.getThemeColor(context, R.attr.color_text_secondary)
            itemBinding.title.setTextColor(colorPrimary)
            itemBinding.subtitle.setTextColor(colorSecondary)
            itemBinding.icon.clearColorFilter()
        } else {
            val colorDisabled = UiHelper.getThemeColor(context, R.attr.color_text_disabled)
            itemBinding.title.setTextColor(colorDisabled)
            itemBinding.subtitle.setTextColor(colorDisabled)
            itemBinding.icon.setColorFilter(colorDisabled)
        }
    }

}
