/*
 * Shows a dialog naming the newer app version held in AppVersionUtils, with a close button and a
 * button that opens the store through the main activity. When AppVersionUtils.forceUpdate is set,
 * closing exits the app instead of closing the fragment, and isForceUpdate reports that same flag.
 * Views are bound in onCreateView and released in onDestroyView.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.aldera.hivetaxidriverapp.radius.AppVersionUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class FNewVersion extends BaseDialogFragment {

  @BindView(R.id.alarm_newversion_version)
  TextView alarmNewversionVersion;

  TextView titleView;
  private Unbinder unbinder;

  public static FNewVersion newInstance() {
    return new FNewVersion();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.f_alarm_newversion, container, false);
    // The unbinder is kept so onDestroyView can release these views; onActivityCreated depends on
    // this binding having run first.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs after onCreateView, so the bound version text view is already set.
    alarmNewversionVersion.setText(AppVersionUtils.newVersion);

    if (AppVersionUtils.forceUpdate && titleView != null)
      titleView.setText(R.string.alarm_force_update);
  }


  @OnClick(R.id.alarm_newversion_close)
  public void onNewversionCloseClicked() {
    // With a forced update, closing the dialog leaves the app rather than returning to the
    // previous screen.
    if (AppVersionUtils.forceUpdate)
      dismissSelf();
    else if (getMainActivity() != null)
      getMainActivity().closeFragment(this);
  }

  private void dismissSelf() {
    // Falls back to the base activity's exit when there is no main activity; with neither present
    // the click does nothing.
    if (getMainActivity() != null)
      getMainActivity().exitApp();
    else if (getBaseActivity() != null)
      getBaseActivity().exit();
  }


  @OnClick(R.id.alarm_newversion_openmarket)
  public void onNewversionOpenmarketClicked() {
    if (getMainActivity() != null)
      getMainActivity().openMarket();
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }


  @Override
  public boolean isForceUpdate() {
    return AppVersionUtils.forceUpdate;
  }
}
