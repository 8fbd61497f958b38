/*
 * Fills a generic dialog from its presenter's optional title, message and button texts. Taps on
 * the background and the two buttons go to the presenter's onDismiss, onCancelClick and
 * onConfirmClick.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import butterknife.ButterKnife
import defaultdialog.DefaultDialogPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import databinding.DefaultDialogBinding

@SuppressLint("ViewConstructor")
class DefaultDialogView(
		binding: DefaultDialogBinding,
		viewModel: DefaultDialogPresenter,
		context: Context,
) : BaseFrameLayout<DefaultDialogBinding, DefaultDialogPresenter>(binding, viewModel, context), View.OnClickListener {

	override fun onCreate() {
		super.onCreate()
		ButterKnife.bind(this)

		// A null title hides the title view with GONE, so it takes no space.
		viewModel.title?.let { title ->
			with(binding.tvDefaultDialogTitle) {
				text = title
				visibility = VISIBLE
			}
		} ?: run {
			binding.tvDefaultDialogTitle.visibility = GONE
		}

		// A null message leaves whatever text the layout already holds.
		viewModel.message?.let {
			binding.tvDefaultDialogMessage.text = it
		}

		// The negative button becomes visible only when it has text.
		viewModel.negativeButtonText?.let { text ->
			with(binding.tvDefaultDialogNegative) {
				this.text = text
				visibility = VISIBLE
				setOnClickListener(this@DefaultDialogView)
			}
		}

		// Like the negative button, the positive one gets its click listener only when it has
		// text, so a button without text has no listener here.
		viewModel.positiveButtonText?.let { text ->
			with(binding.tvDefaultDialogPositive) {
				this.text = text
				visibility = VISIBLE
				setOnClickListener(this@DefaultDialogView)
			}
		}

		binding.flDefaultDialog.setOnClickListener(this)
	}

	override fun onClick(view: View?) {
		when (view?.id ?: return) {
			R.id.fl_default_dialog -> viewModel.onDismiss()
			R.id.tv_default_dialog_negative -> viewModel.onCancelClick()
			R.id.tv_default_dialog_positive -> viewModel.onConfirmClick()
		}
	}
}
