/*
 * Wires FPayQiwiSetMoney's views and keypad by hand. It assigns the amount field, percent label
 * and toolbar, then gives each button a debounced click listener. button1 to button9, button11 and
 * button_point all call onClickKey with the clicked view, so that view's tag decides what gets
 * typed. button12 calls onClickDel and amount_buttonOne calls onClickSend. Every button is kept in
 * a field so unbind can detach its listener, and lookups go through Utils' required-view helpers,
 * which fail on a missing view.
 */
package ru.aldera.hivetaxidriverapp.ui.money.payments.qiwi;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FPayQiwiSetMoney_ViewBinding implements Unbinder {

	/**
	 * Non-null while bound; unbind clears it first, so a second call is detected.
	 */
	private FPayQiwiSetMoney target;

	private View key1Button;
	private View key2Button;
	private View key3Button;
	private View key4Button;
	private View key5Button;
	private View key6Button;
	private View key7Button;
	private View key8Button;
	private View key9Button;
	private View key11Button;
	private View pointButton;
	private View deleteButton;
	private View sendButton;

	@UiThread
	public FPayQiwiSetMoney_ViewBinding(FPayQiwiSetMoney target, View root) {
		this.target = target;

		target.amountEditCost = Utils.findRequiredViewAsType(root,
				R.id.amount_edit_cost, "field 'amountEditCost'", EditText.class);
		target.amountPercent = Utils.findRequiredViewAsType(root,
				R.id.amount_percent, "field 'amountPercent'", TextView.class);

		target.toolbar = Utils.findRequiredViewAsType(root,
				R.id.qiwi_toolbar, "field 'toolbar'", Toolbar.class);

		// One local variable is reused for every lookup, and the per-button fields keep the
		// references for unbind.
		View button;

		button = Utils.findRequiredView(root, R.id.button1, "method 'onClickKey'");
		key1Button = button;
		// Each listener captures target and forwards the clicked view, which onClickKey reads the
		// tag from.
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.button2, "method 'onClickKey'");
		key2Button = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.button3, "method 'onClickKey'");
		key3Button = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.button4, "method 'onClickKey'");
		key4Button = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.button5, "method 'onClickKey'");
		key5Button = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.button6, "method 'onClickKey'");
		key6Button = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.button7, "method 'onClickKey'");
		key7Button = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.button8, "method 'onClickKey'");
		key8Button = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.button9, "method 'onClickKey'");
		key9Button = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.button11, "method 'onClickKey'");
		key11Button = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.button_point, "method 'onClickKey'");
		pointButton = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickKey(clicked);
			}
		});

		// The delete and send buttons call their own handlers instead of the shared key handler.
		button = Utils.findRequiredView(root, R.id.button12, "method 'onClickDel'");
		deleteButton = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickDel(clicked);
			}
		});

		button = Utils.findRequiredView(root, R.id.amount_buttonOne, "method 'onClickSend'");
		sendButton = button;
		button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickSend(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		// Throws if already unbound. Otherwise it clears the target reference, then the fragment's
		// view fields, then each button's listener and field. Removing the listeners matters
		// because each one captured the fragment.
		FPayQiwiSetMoney target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		this.target = null;
		target.amountEditCost = null;
		target.amountPercent = null;

		target.toolbar = null;

		// Listeners are removed before their fields are cleared, in the same order in which they
		// were bound.
		key1Button.setOnClickListener(null);
		key1Button = null;
		key2Button.setOnClickListener(null);
		key2Button = null;
		key3Button.setOnClickListener(null);
		key3Button = null;
		key4Button.setOnClickListener(null);
		key4Button = null;
		key5Button.setOnClickListener(null);
		key5Button = null;
		key6Button.setOnClickListener(null);
		key6Button = null;
		key7Button.setOnClickListener(null);
		key7Button = null;
		key8Button.setOnClickListener(null);
		key8Button = null;
		key9Button.setOnClickListener(null);
		key9Button = null;
		key11Button.setOnClickListener(null);
		key11Button = null;
		pointButton.setOnClickListener(null);
		pointButton = null;
		deleteButton.setOnClickListener(null);
		deleteButton = null;

		sendButton.setOnClickListener(null);
		sendButton = null;
	}
}
