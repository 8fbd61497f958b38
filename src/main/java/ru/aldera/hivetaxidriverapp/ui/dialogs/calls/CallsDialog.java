/*
 * Shows a bottom sheet with two call targets, the client and the dispatcher, and renders each one
 * as available or unavailable from the state held by CallsViewModel. The view model is created in
 * onCreate, views are bound in onCreateView, and onViewCreated then observes the state. Each
 * emission fully rewrites both rows. On a tap, the handler reads the latest state value again. If
 * a phone number is present it opens a tel: URI. Otherwise it asks the view model to request a
 * call, and shows a toast when that request returns false.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.calls;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.aldera.hivetaxidriverapp.utils.ThemeUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class CallsDialog extends BottomSheetDialogFragment {
	/**
	 * Holds the view bindings made in onCreateView; onDestroyView releases them through this.
	 */
	private Unbinder unbinder;
	/**
	 * Obtained through ViewModelProvider scoped to this fragment, so the same instance and its
	 * state outlive configuration changes of the fragment.
	 */
	private CallsViewModel viewModel;

	/**
	 * These fields are filled by ButterKnife.bind in onCreateView and set to null on unbind, so
	 * they are usable only between onCreateView and onDestroyView.
	 */
	@BindView(R.id.cl_dialog_calls_client) ConstraintLayout clDialogCallsClient;
	@BindView(R.id.cl_dialog_calls_dispatcher) ConstraintLayout clDialogCallsDispatcher;
	@BindView(R.id.iv_dialog_calls_client) ImageView ivDialogCallsClient;
	@BindView(R.id.iv_dialog_calls_dispatcher) ImageView ivDialogCallsDispatcher;
	@BindView(R.id.tv_dialog_calls_client_title) TextView tvDialogCallsClientTitle;
	@BindView(R.id.tv_dialog_calls_client_text) TextView tvDialogCallsClientText;
	@BindView(R.id.tv_dialog_calls_dispatcher_title) TextView tvDialogCallsDispatcherTitle;
	@BindView(R.id.tv_dialog_calls_dispatcher_text) TextView tvDialogCallsDispatcherText;

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		// Once the dialog is shown, looks up the Material bottom sheet container by its
		// design_bottom_sheet id and forces it fully expanded, so both rows are visible without
		// dragging.
		dialog.setOnShowListener(dialogInterface -> BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED));
		return dialog;
	}

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_calls, container, false);
		// Binding happens before the view is returned, so the fields are set by the time
		// onViewCreated attaches the observer that writes to them.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after super so the bound view references and row click listeners are dropped
		// together with the view, while the fragment itself may live on.
		unbinder.unbind();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here, before onViewCreated and the click handlers, both of which dereference it.
		viewModel = new ViewModelProvider(this).get(CallsViewModel.class);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Observing with the view lifecycle owner stops delivery once the view is destroyed, so
		// the callback never writes into the fields that unbind has set to null.
		viewModel.getState().observe(getViewLifecycleOwner(), callsState -> {
	        // Client
	        if (callsState.clientAvailable) {
		        // A non-empty phone becomes the title, for example "123". A null or empty phone
		        // shows the request-call string instead, and a tap then goes through
		        // requestClientCall.
		        String clientTitle = (callsState.clientPhone != null && !callsState.clientPhone.isEmpty()) ? callsState.clientPhone : getString(R.string.dialog_call_request_call);

	            int colorPrimary = ThemeUtils.getThemeColor(requireContext(), R.attr.color_text_primary);
		        int colorSecondary = ThemeUtils.getThemeColor(requireContext(), R.attr.color_text_secondary);

		        // clearColorFilter undoes the disabled tint set in the else branch, so the icon
		        // looks normal again when availability returns.
		        clDialogCallsClient.setActivated(true);
		        tvDialogCallsClientTitle.setText(clientTitle);
                tvDialogCallsClientTitle.setTextColor(colorPrimary);
		        tvDialogCallsClientText.setTextColor(colorSecondary);
		        ivDialogCallsClient.clearColorFilter();
	        } else {
		        // When unavailable, the title, the text and the icon all take the disabled text
		        // colour, and the click handler ignores taps on this row.
		        int colorUnavailable = ThemeUtils.getThemeColor(requireContext(), R.attr.color_text_disabled);

		        clDialogCallsClient.setActivated(false);
		        tvDialogCallsClientTitle.setText(getString(R.string.unavailable));
		        tvDialogCallsClientTitle.setTextColor(colorUnavailable);
		        tvDialogCallsClientText.setTextColor(colorUnavailable);
		        ivDialogCallsClient.setColorFilter(colorUnavailable);
	        }

	        // Dispatcher
	        if (callsState.dispatcherAvailable) {
		        // Same title rule as for the client: an empty or null dispatcher phone falls back
		        // to the request-call string.
		        String dispatcherTitle = (callsState.dispatcherPhone != null && !callsState.dispatcherPhone.isEmpty()) ? callsState.dispatcherPhone : getString(R.string.dialog_call_request_call);

		        int colorPrimary = ThemeUtils.getThemeColor(requireContext(), R.attr.color_text_primary);
		        int colorSecondary = ThemeUtils.getThemeColor(requireContext(), R.attr.color_text_secondary);

		        clDialogCallsDispatcher.setActivated(callsState.dispatcherAvailable);
		        tvDialogCallsDispatcherTitle.setText(dispatcherTitle);
		        tvDialogCallsDispatcherTitle.setTextColor(colorPrimary);
		        tvDialogCallsDispatcherText.setTextColor(colorSecondary);
		        ivDialogCallsDispatcher.clearColorFilter();
	        } else {
		        int colorUnavailable = ThemeUtils.getThemeColor(requireContext(), R.attr.color_text_disabled);

		        clDialogCallsDispatcher.setActivated(false);
		        tvDialogCallsDispatcherTitle.setText(getString(R.string.unavailable));
		        tvDialogCallsDispatcherTitle.setTextColor(colorUnavailable);
		        tvDialogCallsDispatcherText.setTextColor(colorUnavailable);
		        ivDialogCallsDispatcher.setColorFilter(colorUnavailable);
	        }
        });
	}

	/**
	 * Does nothing on devices without the telephony feature, before even reading the state.
	 */
	@OnClick(R.id.cl_dialog_calls_client)
	void onCallClientClick() {
		// Check telephony availability
		if (!requireActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
			return;

		// Get telephone data
		CallsState callsState = viewModel.getState().getValue();
		// The value is null before the first emission, and the row stays clickable while it is
		// unavailable, so both cases return early here.
		if (callsState == null || !callsState.clientAvailable) return;

		// For example, phone "123" becomes "tel:123". Without a number, a false result from
		// requestClientCall means no call could be requested, which is reported with the
		// no_contact_data toast.
		if (callsState.clientPhone != null && !callsState.clientPhone.isEmpty()) {
            // Call
            String phoneUri = "tel:" + callsState.clientPhone;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phoneUri)));
        } else if (!viewModel.requestClientCall()) {
            Toast.makeText(requireContext(), R.string.no_contact_data, Toast.LENGTH_LONG).show();
        }
	}

	/**
	 * Mirrors onCallClientClick using the dispatcher fields and requestDispatcherCall.
	 */
	@OnClick(R.id.cl_dialog_calls_dispatcher)
	void onCallDispatcherClick() {
		// Check telephony availability
		if (!requireActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
			return;

		// Get telephone data
		CallsState callsState = viewModel.getState().getValue();
		// Guards against a state that has not arrived yet and against a dispatcher row that is
		// shown but unavailable.
		if (callsState == null || !callsState.dispatcherAvailable) return;

		if (callsState.dispatcherPhone != null && !callsState.dispatcherPhone.isEmpty()) {
			// Call
			String phoneUri = "tel:" + callsState.dispatcherPhone;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phoneUri)));
		} else if (!viewModel.requestDispatcherCall()) {
			Toast.makeText(requireContext(), R.string.no_contact_data, Toast.LENGTH_LONG).show();
		}
	}
}
