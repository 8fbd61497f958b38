/*
 * Lists the cars returned by AppServices in a bottom sheet, inflating one row per car with brand,
 * model and formatted registration number. Tapping a row stores that car's id as the selected car.
 * If AppServices then resolves a selected car, the host ActivityWork is notified and a shift-begin
 * request is sent; otherwise a toast is shown. The sheet is dismissed either way. The host
 * activity must be an ActivityWork.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.cars;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin;
import ru.aldera.hivetaxidriverapp.utils.FormatUtils;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class CarListDialog extends BottomSheetDialogFragment {
	private Unbinder unbinder;

	/**
	 * Filled with car rows in onViewCreated and nulled by unbind.
	 */
	@BindView(R.id.homepagemod_car_list) LinearLayout llCarListLayout;

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		// Expands the sheet fully once it is shown, so the list is not cut off at the peek height.
		dialog.setOnShowListener(dialogInterface -> BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED));
		return dialog;
	}

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_cars_list, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// An empty list leaves the sheet with no rows.
		List<WS_Car> carList = AppServices.getInstance().getCars();

		ViewGroup cell;
		// Clearing first ensures the container holds exactly one row per car in the list.
		llCarListLayout.removeAllViews();
		for (final WS_Car car : carList) {
			LayoutInflater vi = LayoutInflater.from(llCarListLayout.getContext());
			// The parent is passed so the row gets its layout params, but it is not attached here;
			// addView below attaches it.
			cell = (ViewGroup) vi.inflate(R.layout.item_car, llCarListLayout, false);
			((TextView) cell.findViewById(R.id.carBrandModel)).setText(String.format("%s %s", car.brandName, car.modelName));
			((TextView) cell.findViewById(R.id.popup_reg_num)).setText(FormatUtils.formatRegNumber(car.regnum));
			// For a car with id 7, selectedCarId becomes 7. If getSelectedCar then returns null,
			// only the noCarFound toast is shown. Otherwise onCarSelected runs before
			// WSShiftBegin.request, and dismiss runs in both cases.
			cell.setOnClickListener(v -> {
				AppServices.getInstance().selectedCarId = car.id;
				if (AppServices.getInstance().getSelectedCar() == null)
					Toast.makeText(requireContext(), R.string.noCarFound, Toast.LENGTH_LONG).show();
				else {
					((ActivityWork) requireActivity()).onCarSelected();
					WSShiftBegin.request();
				}
				dismiss();
			});
			llCarListLayout.addView(cell);
		}
	}
}
