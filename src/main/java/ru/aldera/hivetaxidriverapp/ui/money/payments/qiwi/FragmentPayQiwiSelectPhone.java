/*
 * Lets the driver pick one of the phone numbers from the credentials reply and move on to amount
 * entry. newInstance copies the phone list and organization id from Payments into arguments, and
 * onActivityCreated reads them back and fills a spinner through PhoneAdapter. The select button
 * passes the chosen number, orgId and the full list forward, so the amount screen can rebuild
 * Payments when going back. Back returns to the payment method list, and a tutorial button opens a
 * video.
 */
package ru.aldera.hivetaxidriverapp.ui.money.payments.qiwi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.util.ThemeUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayQiwiSelectPhone extends BaseFragment {

	@BindView(R.id.select_phone_spinner)
	Spinner spinner;
	@BindView(R.id.qiwi_toolbar)
	Toolbar toolbar;

	private ArrayList<String> phones;
	private long orgId;

	public static BaseFragment newInstance(WSPaymentGetCredentials.Payments payments) {
		final ArrayList<String> phone_numbers = payments.values;
		final long orgId = payments.orgId;
		final BaseFragment frag = new FragmentPayQiwiSelectPhone();
		frag.setLayoutId(R.layout.f_pay_qiwi_phone);
		frag.putArgument("list_phone", phone_numbers);
		frag.putArgument("org_id", orgId);
		return frag;
	}

	@Override
	public boolean onBackPressed() {
		getActivityWork().showPayments();
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without arguments, the toolbar and spinner are left unset and phones stays null.
		if (getArguments() == null) return;
		phones = getArguments().getStringArrayList("list_phone");
		orgId = getArguments().getLong("org_id");

		toolbar.attachTo(this);
		toolbar.setTitle(getString(R.string.pay_qiwi_header));
		toolbar.setLeftClickListener(this::onBackPressed);

		ArrayList<String> phoneNumbers = phones;
		// The adapter takes an array, so the list is copied into one of matching size.
		String[] data = phoneNumbers.toArray(new String[phoneNumbers.size()]);

		final PhoneAdapter adapter = new PhoneAdapter(requireContext(), R.layout.phone_row, data);
		spinner.setAdapter(adapter);
	}

	@OnClick(R.id.select_phone_button)
	void onClickButtonSelectPhone() {
		// The adapter holds strings, so toString of the selected item is the phone number itself.
		getActivityWork().showQiwiSetMoney(spinner.getSelectedItem().toString(), orgId, phones);
	}

	@OnClick(R.id.pay_qiwi_howtutorial)
	void onShowTutorial() {
		try {
			// Tries the video app's URI scheme first; if no activity handles it, the catch opens a
			// web page URL built from the same video id resource.
			final Uri uri = Uri.parse("vnd.youtube:" + getString(R.string.youtube_pay_qiwi_showtutorial));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + getString(R.string.youtube_pay_qiwi_showtutorial))));
		}
	}

	private static final class PhoneAdapter extends ArrayAdapter<String> {

		/**
		 * Keeps the array so getRowView can index it by position.
		 */
		private final String[] phones;

		PhoneAdapter(Context context, int resource, String[] data) {
			super(context, resource, data);
			phones = data;
		}

		/**
		 * Reuses a recycled row when one is given and otherwise inflates phone_row. It fills the
		 * row from the array at that position and paints the parent with the theme's
		 * color_background attribute. The closed spinner and its dropdown both use this same row.
		 */
		View getRowView(int position, View row, ViewGroup parent) {
			if (row == null) {
				LayoutInflater li = LayoutInflater.from(parent.getContext());
				row = li.inflate(R.layout.phone_row, parent, false);
			}

			final TextView phone = row.findViewById(R.id.phone_number);
			phone.setText(phones[position]);
			parent.setBackgroundColor(ThemeUtils.getAttrColor(parent.getContext(), R.attr.color_background));

			return row;
		}

		@Override
		public View getDropDownView(int position, View row, @NonNull ViewGroup parent) {
			return getRowView(position, row, parent);
		}

		@NonNull
		@Override
		public View getView(int position, View row, @NonNull ViewGroup parent) {
			return getRowView(position, row, parent);
		}
	}
}
