/*
 * Builds a generic dialog screen from DefaultDialogView and its DefaultDialogPresenter. Closing is
 * split between shouldKeep, which only notifies the interactor, and navigateBack, which pops the
 * router from Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import defaultdialog.DefaultDialogComponent
import defaultdialog.DefaultDialogInteractor
import defaultdialog.DefaultDialogPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import databinding.DefaultDialogBinding

class DefaultDialogRouter(component: DefaultDialogComponent, tag: String? = null) : BaseViewRouter(component) {

	init {
		// The tag is the router's name, so Navigation finds the dialog by it.
		tag?.let { setName(it) }
	}

	override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
		val binding = DefaultDialogBinding.inflate(
				LayoutInflater.from(parentViewGroup.context),
				parentViewGroup, false)
		return DefaultDialogView(
				binding,
				viewModel as DefaultDialogPresenter,
				parentViewGroup.context)
	}

	/**
	 * Tells the interactor the dialog was dismissed but does not pop; removal is left to
	 * navigateBack.
	 */
	override fun shouldKeep(): Boolean {
		(screen as DefaultDialogInteractor).onDismiss()
		return true
	}

	fun navigateBack() {
		Navigation.pop(this)
	}
}
