/*
 * Shows a message passed in its arguments under the key "message", and asks the main activity to
 * close it when the close view is clicked.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.ui.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FAlarm extends BaseFragment {

	@BindView(R.id.alarm_text) TextView messageView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments, the text view keeps whatever its layout gives it.
		if (getArguments() != null)
			messageView.setText(getArguments().getString("message"));
	}

	@OnClick(R.id.alarm_close)
	public void onCloseButtonClicked() {
		getMainActivity().closeFragment(this);
	}
}
