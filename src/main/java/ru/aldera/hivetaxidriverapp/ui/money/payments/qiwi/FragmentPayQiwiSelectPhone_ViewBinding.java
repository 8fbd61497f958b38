/*
 * Binds FragmentPayQiwiSelectPhone's spinner and toolbar by id. It attaches debounced click
 * listeners to the select button, which calls onClickButtonSelectPhone, and to the tutorial
 * button, which calls onShowTutorial. Both buttons are kept in fields, so unbind can remove their
 * listeners after clearing the target and view fields, and a second unbind throws
 * IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.money.payments.qiwi;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayQiwiSelectPhone_ViewBinding implements Unbinder {

	/**
	 * Cleared by unbind, so null marks bindings that were already released.
	 */
	private FragmentPayQiwiSelectPhone target;

	private View selectPhoneButton;
	private View howToTutorialButton;

	@UiThread
	public FragmentPayQiwiSelectPhone_ViewBinding(FragmentPayQiwiSelectPhone target, View source) {
		this.target = target;

		target.spinner = Utils.findRequiredViewAsType(source,
				R.id.select_phone_spinner, "field 'spinner'", Spinner.class);

		target.toolbar = Utils.findRequiredViewAsType(source,
				R.id.qiwi_toolbar, "field 'toolbar'", Toolbar.class);

		View viewSelectPhone = Utils.findRequiredView(source,
				R.id.select_phone_button, "method 'onClickButtonSelectPhone'");
		selectPhoneButton = viewSelectPhone;
		viewSelectPhone.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickButtonSelectPhone();
			}
		});

		View viewHowToButton = Utils.findRequiredView(source,
				R.id.pay_qiwi_howtutorial, "method 'onShowTutorial'");
		howToTutorialButton = viewHowToButton;
		viewHowToButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onShowTutorial();
			}
		});
	}

	@Override
	public void unbind() {
		FragmentPayQiwiSelectPhone target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		this.target = null;
		target.spinner = null;
		target.toolbar = null;

		// The listeners captured the fragment, so they are detached before the button references
		// are dropped.
		selectPhoneButton.setOnClickListener(null);
		selectPhoneButton = null;
		howToTutorialButton.setOnClickListener(null);
		howToTutorialButton = null;
	}
}
