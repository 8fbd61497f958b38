/*
 * Connects a FragmentSettings instance to its inflated settings layout. The constructor looks up
 * each required view by id, stores it in the fragment's fields, and attaches debounced click
 * listeners that forward taps to the fragment's handler methods. Views that exist only to be
 * clicked are held in this object's own fields so that unbind can later detach their listeners.
 * unbind must run at most once after construction: it clears both the fragment's view fields and
 * every listener set here, and a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Implements ButterKnife's Unbinder so the caller can hold this binding and release it through
 * that interface.
 */
public final class FragmentSettings_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private FragmentSettings target;

  /**
   * Each of these sixteen View fields keeps one clicked view so unbind can remove its listener.
   * Only boxOrderView's view is also stored on the fragment, as settingsBoxOrder; the rest are
   * reachable only from here.
   */
  private View boxOrderView;

  private View logGpsView;

  private View localeView;

  private View mapsView;

  private View preOrderEnabledView;

  private View deleteProfileView;

  private View changeServerView;

  private View nightModeView;

  private View newOrderView;

  private View preOrderView;

  private View setAutoView;

  private View thisOrderView;

  private View pushView;

  private View newsView;

  private View closeTariffView;

  private View naviSystemView;

  /**
   * Must run on the main thread with the fragment's inflated layout as source. If any id is
   * missing from that layout, the ButterKnife Utils lookups throw and name the field or method
   * from the description string, so the layout and these ids must change together.
   */
  @UiThread
  public FragmentSettings_ViewBinding(final FragmentSettings target, View source) {
    this.target = target;

    // Scratch reference reused for each clicked view before it is copied into its holding field.
    View view;
    // findRequiredViewAsType both finds the view and casts it to the given class. A layout element
    // of another type therefore fails here, at bind time, rather than later inside the fragment.
    target.settingsTextNightMod = Utils.findRequiredViewAsType(source, R.id.settings_text_night_mode, "field 'settingsTextNightMod'", TextView.class);
    target.settingsNewOrderValue = Utils.findRequiredViewAsType(source, R.id.settings_new_order_value, "field 'settingsNewOrderValue'", TextView.class);
    target.settingsPreOrderValue = Utils.findRequiredViewAsType(source, R.id.settings_pre_order_value, "field 'settingsPreOrderValue'", TextView.class);
    target.settingsSetAutoValue = Utils.findRequiredViewAsType(source, R.id.settings_set_auto_value, "field 'settingsSetAutoValue'", TextView.class);
    target.settingsThisOrderSound = Utils.findRequiredViewAsType(source, R.id.settings_this_order_sound, "field 'settingsThisOrderSound'", TextView.class);
    target.settingsPushSound = Utils.findRequiredViewAsType(source, R.id.settings_push_sound, "field 'settingsPushSound'", TextView.class);
    target.settingsNewsSound = Utils.findRequiredViewAsType(source, R.id.settings_news_sound, "field 'settingsNewsSound'", TextView.class);
    target.settingsCloseTariffSound = Utils.findRequiredViewAsType(source, R.id.settings_close_tariff_sound, "field 'settingsCloseTariffSound'", TextView.class);
    // Toolbar here is the app's own view class from ui.views, so the layout element must be that
    // class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_settings_toolbar, "field 'toolbar'", Toolbar.class);
    target.settingsNaviValue = Utils.findRequiredViewAsType(source, R.id.settings_navi_value, "field 'settingsNaviValue'", TextView.class);
    target.textEnabledPreOrder = Utils.findRequiredViewAsType(source, R.id.settings_text_enabled_pre_order, "field 'textEnabledPreOrder'", TextView.class);
    target.radioButtonEnabledPreOrder = Utils.findRequiredViewAsType(source, R.id.settings_radio_button_enabled_pre_order, "field 'radioButtonEnabledPreOrder'", RadioButton.class);
    target.radioButtonEnabledLogGps = Utils.findRequiredViewAsType(source, R.id.settings_radio_button_log_gps, "field 'radioButtonEnabledLogGps'", RadioButton.class);
    // settings_box_order is both a field and a click target. It is found once with
    // findRequiredView and then cast with castView, and the description names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.settings_box_order, "field 'settingsBoxOrder' and method 'showBoxOrderDialog'");
    target.settingsBoxOrder = Utils.castView(view, R.id.settings_box_order, "field 'settingsBoxOrder'", LinearLayout.class);
    boxOrderView = view;
    // The debouncing listener ignores a click that arrives before the main thread has handled the
    // previous one, so a quick double tap produces one doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBoxOrderDialog();
      }
    });
    target.boxOrderValue = Utils.findRequiredViewAsType(source, R.id.settings_box_order_value, "field 'boxOrderValue'", TextView.class);
    target.settingsMapsValue = Utils.findRequiredViewAsType(source, R.id.settings_maps_value, "field 'settingsMapsValue'", TextView.class);
    target.settingsBoxOrderImage = Utils.findRequiredViewAsType(source, R.id.settings_box_order_image, "field 'settingsBoxOrderImage'", ImageView.class);
    // Two SeekBars are bound: settings_text_size and settings_set_soud. The id names must match
    // the layout exactly as written.
    target.settingsTextSize = Utils.findRequiredViewAsType(source, R.id.settings_text_size, "field 'settingsTextSize'", SeekBar.class);
    target.soundValueSeekBar = Utils.findRequiredViewAsType(source, R.id.settings_set_soud, "field 'soundValueSeekBar'", SeekBar.class);
    target.icSetSize = Utils.findRequiredViewAsType(source, R.id.ic_set_size, "field 'icSetSize'", ImageView.class);
    target.settingsTextSizeText = Utils.findRequiredViewAsType(source, R.id.settings_text_size_text, "field 'settingsTextSizeText'", TextView.class);
    // The TextViews that show the seek bar values are bound separately from the bars. No change
    // listener is attached to the bars here.
    target.valueSeekBar = Utils.findRequiredViewAsType(source, R.id.value_seek_bar, "field 'valueSeekBar'", TextView.class);
    target.valueSoundValueSeekBar = Utils.findRequiredViewAsType(source, R.id.value_seek_bar_set_soud, "field 'valueSoundValueSeekBar'", TextView.class);
    target.localeValue = Utils.findRequiredViewAsType(source, R.id.settings_locale_value, "field 'localeValue'", TextView.class);
    target.iconLanguage = Utils.findRequiredViewAsType(source, R.id.icon_language, "field 'iconLanguage'", ImageView.class);
    // Only this container is stored on the fragment; the clickable settings_change_server view is
    // bound further down as a click target only.
    target.settingsChangeServerContainer = Utils.findRequiredViewAsType(source, R.id.settings_change_server_container, "field 'settingsChangeServerContainer'", LinearLayout.class);
    // From here on, views are bound only for their clicks. Each view is kept in this object's
    // field, and the fragment never receives a reference to it.
    view = Utils.findRequiredView(source, R.id.settings_enabled_log_gps, "method 'onLogGps'");
    logGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogGps();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_locale, "method 'onSettingsLocale'");
    localeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsLocale();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_maps, "method 'onSettingsMaps'");
    mapsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsMaps();
      }
    });
    // isEnabledPreOrder is called purely as a click action; any return value is discarded.
    view = Utils.findRequiredView(source, R.id.settings_enabled_pre_order, "method 'isEnabledPreOrder'");
    preOrderEnabledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.isEnabledPreOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_profil_delete, "method 'onDeleteProfile'");
    deleteProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_change_server, "method 'onChangeServer'");
    changeServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeServer();
      }
    });
    // Calls the fragment's own no-argument setTheme, not the Activity theme setter that takes a
    // resource id.
    view = Utils.findRequiredView(source, R.id.settings_night_mode, "method 'setTheme'");
    nightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTheme();
      }
    });
    // Seven rows, settings_new_order through settings_close_tariff, share onClickMenuItemSound and
    // pass the clicked view. That method therefore has to tell the rows apart from v itself.
    view = Utils.findRequiredView(source, R.id.settings_new_order, "method 'onClickMenuItemSound'");
    newOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuItemSound(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_pre_order, "method 'onClickMenuItemSound'");
    preOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuItemSound(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_set_auto, "method 'onClickMenuItemSound'");
    setAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuItemSound(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_this_order, "method 'onClickMenuItemSound'");
    thisOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuItemSound(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_push, "method 'onClickMenuItemSound'");
    pushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuItemSound(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_news, "method 'onClickMenuItemSound'");
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuItemSound(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_close_tariff, "method 'onClickMenuItemSound'");
    closeTariffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuItemSound(v);
      }
    });
    // Last binding. A new clickable row needs a holding field that is set here and cleared in
    // unbind; otherwise its listener outlives the binding.
    view = Utils.findRequiredView(source, R.id.settings_navi_system, "method 'showDialogSetNavigator'");
    naviSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialogSetNavigator();
      }
    });
  }

  /**
   * Copies target to a local and rejects a second call. It then nulls the fragment's view fields
   * and removes every listener the constructor attached.
   */
  @Override
  public void unbind() {
    FragmentSettings target = this.target;
    // Because this.target is cleared right after this check, any later unbind throws instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer holds views of the discarded layout, and any fragment
    // code that reads these fields gets null.
    target.settingsTextNightMod = null;
    target.settingsNewOrderValue = null;
    target.settingsPreOrderValue = null;
    target.settingsSetAutoValue = null;
    target.settingsThisOrderSound = null;
    target.settingsPushSound = null;
    target.settingsNewsSound = null;
    target.settingsCloseTariffSound = null;
    target.toolbar = null;
    target.settingsNaviValue = null;
    target.textEnabledPreOrder = null;
    target.radioButtonEnabledPreOrder = null;
    target.radioButtonEnabledLogGps = null;
    target.settingsBoxOrder = null;
    target.boxOrderValue = null;
    target.settingsMapsValue = null;
    target.settingsBoxOrderImage = null;
    target.settingsTextSize = null;
    target.soundValueSeekBar = null;
    target.icSetSize = null;
    target.settingsTextSizeText = null;
    target.valueSeekBar = null;
    target.valueSoundValueSeekBar = null;
    target.localeValue = null;
    target.iconLanguage = null;
    target.settingsChangeServerContainer = null;

    // Each listener is an anonymous class that captures the fragment, so clearing it breaks the
    // view-to-fragment reference before the holding field is dropped. None of these fields is null
    // here, because the constructor sets all of them.
    boxOrderView.setOnClickListener(null);
    boxOrderView = null;
    logGpsView.setOnClickListener(null);
    logGpsView = null;
    localeView.setOnClickListener(null);
    localeView = null;
    mapsView.setOnClickListener(null);
    mapsView = null;
    preOrderEnabledView.setOnClickListener(null);
    preOrderEnabledView = null;
    deleteProfileView.setOnClickListener(null);
    deleteProfileView = null;
    changeServerView.setOnClickListener(null);
    changeServerView = null;
    nightModeView.setOnClickListener(null);
    nightModeView = null;
    newOrderView.setOnClickListener(null);
    newOrderView = null;
    preOrderView.setOnClickListener(null);
    preOrderView = null;
    setAutoView.setOnClickListener(null);
    setAutoView = null;
    thisOrderView.setOnClickListener(null);
    thisOrderView = null;
    pushView.setOnClickListener(null);
    pushView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    closeTariffView.setOnClickListener(null);
    closeTariffView = null;
    naviSystemView.setOnClickListener(null);
    naviSystemView = null;
  }
}
