/*
 * Connects a SettingsFragment to the views of its layout. The constructor looks up each required
 * view by id in the source view and assigns it to a fragment field. For clickable rows it installs
 * a debouncing click listener that forwards to a fragment method. The clickable views are also
 * kept in this object's own fields so that unbind() can later detach their listeners. unbind() is
 * meant to run once after construction: it nulls the fragment's view fields, removes the listeners
 * and releases the stored views, and a second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.settings;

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

public final class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views; unbind() sets it to null, which is how a repeated
     * unbind is detected.
     */
    private SettingsFragment target;
    /**
     * Click-target views held only so unbind() can remove their listeners; of these, only the
     * box-order row is also handed to the fragment, as settingsBoxOrder.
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
     * Must be called on the UI thread with the root of the fragment's inflated layout; every
     * lookup is required and throws if an id is absent, so the layout and the fragment's fields
     * and handlers must stay in step. The quoted strings only name the field or method in that
     * error message.
     */
    @UiThread
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        // Typed lookups also throw when the found view is not an instance of the given class, for
        // example if settings_text_night_mode were not a TextView.
        target.settingsTextNightMod = Utils.findRequiredViewAsType(source, R.id.settings_text_night_mode, "field 'settingsTextNightMod'", TextView.class);
        target.settingsNewOrderValue = Utils.findRequiredViewAsType(source, R.id.settings_new_order_value, "field 'settingsNewOrderValue'", TextView.class);
        target.settingsPreOrderValue = Utils.findRequiredViewAsType(source, R.id.settings_pre_order_value, "field 'settingsPreOrderValue'", TextView.class);
        target.settingsSetAutoValue = Utils.findRequiredViewAsType(source, R.id.settings_set_auto_value, "field 'settingsSetAutoValue'", TextView.class);
        target.settingsThisOrderSound = Utils.findRequiredViewAsType(source, R.id.settings_this_order_sound, "field 'settingsThisOrderSound'", TextView.class);
        target.settingsPushSound = Utils.findRequiredViewAsType(source, R.id.settings_push_sound, "field 'settingsPushSound'", TextView.class);
        target.settingsNewsSound = Utils.findRequiredViewAsType(source, R.id.settings_news_sound, "field 'settingsNewsSound'", TextView.class);
        target.settingsCloseTariffSound = Utils.findRequiredViewAsType(source, R.id.settings_close_tariff_sound, "field 'settingsCloseTariffSound'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_settings_toolbar, "field 'toolbar'", Toolbar.class);
        target.settingsNaviValue = Utils.findRequiredViewAsType(source, R.id.settings_navi_value, "field 'settingsNaviValue'", TextView.class);
        target.textEnabledPreOrder = Utils.findRequiredViewAsType(source, R.id.settings_text_enabled_pre_order, "field 'textEnabledPreOrder'", TextView.class);
        target.radioButtonEnabledPreOrder = Utils.findRequiredViewAsType(source, R.id.settings_radio_button_enabled_pre_order, "field 'radioButtonEnabledPreOrder'", RadioButton.class);
        target.radioButtonEnabledLogGps = Utils.findRequiredViewAsType(source, R.id.settings_radio_button_log_gps, "field 'radioButtonEnabledLogGps'", RadioButton.class);
        // A single local is reused for every click target: fetch the view, remember it in its own
        // field, then attach the listener.
        View view;
        // The box-order row is both a field and a click target, so it is fetched once untyped and
        // then cast to LinearLayout with castView, which fails the same way on a type mismatch.
        view = Utils.findRequiredView(source, R.id.settings_box_order, "field 'settingsBoxOrder' and method 'showBoxOrderDialog'");
        target.settingsBoxOrder = Utils.castView(view, R.id.settings_box_order, "field 'settingsBoxOrder'", LinearLayout.class);
        boxOrderView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
        // double tap calls the fragment method only once; each listener captures target, which
        // ties the view to the fragment until unbind().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showBoxOrderDialog();
            }
        });
        target.boxOrderValue = Utils.findRequiredViewAsType(source, R.id.settings_box_order_value, "field 'boxOrderValue'", TextView.class);
        target.settingsMapsValue = Utils.findRequiredViewAsType(source, R.id.settings_maps_value, "field 'settingsMapsValue'", TextView.class);
        target.settingsBoxOrderImage = Utils.findRequiredViewAsType(source, R.id.settings_box_order_image, "field 'settingsBoxOrderImage'", ImageView.class);
        target.settingsTextSize = Utils.findRequiredViewAsType(source, R.id.settings_text_size, "field 'settingsTextSize'", SeekBar.class);
        target.soundValueSeekBar = Utils.findRequiredViewAsType(source, R.id.settings_set_soud, "field 'soundValueSeekBar'", SeekBar.class);
        target.icSetSize = Utils.findRequiredViewAsType(source, R.id.ic_set_size, "field 'icSetSize'", ImageView.class);
        target.settingsTextSizeText = Utils.findRequiredViewAsType(source, R.id.settings_text_size_text, "field 'settingsTextSizeText'", TextView.class);
        target.valueSeekBar = Utils.findRequiredViewAsType(source, R.id.value_seek_bar, "field 'valueSeekBar'", TextView.class);
        target.valueSoundValueSeekBar = Utils.findRequiredViewAsType(source, R.id.value_seek_bar_set_soud, "field 'valueSoundValueSeekBar'", TextView.class);
        target.localeValue = Utils.findRequiredViewAsType(source, R.id.settings_locale_value, "field 'localeValue'", TextView.class);
        target.iconLanguage = Utils.findRequiredViewAsType(source, R.id.icon_language, "field 'iconLanguage'", ImageView.class);
        target.settingsChangeServerContainer = Utils.findRequiredViewAsType(source, R.id.settings_change_server_container, "field 'settingsChangeServerContainer'", LinearLayout.class);
        // From here on the fragment gets no reference to these views, only the callback when one
        // of them is tapped.
        view = Utils.findRequiredView(source, R.id.settings_enabled_log_gps, "method 'onLogGps'");
        logGpsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLogGps();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_locale, "method 'onSettingsLocale'");
        localeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSettingsLocale();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_maps, "method 'onSettingsMaps'");
        mapsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSettingsMaps();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_enabled_pre_order, "method 'isEnabledPreOrder'");
        preOrderEnabledView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.isEnabledPreOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_profil_delete, "method 'onDeleteProfile'");
        deleteProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDeleteProfile();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_change_server, "method 'onChangeServer'");
        changeServerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChangeServer();
            }
        });
        // The night-mode row itself is not exposed; the fragment sees only settingsTextNightMod
        // and is told about taps through setTheme().
        view = Utils.findRequiredView(source, R.id.settings_night_mode, "method 'setTheme'");
        nightModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setTheme();
            }
        });
        // Seven sound rows share onClickMenuItemSound, and each passes the clicked view so the
        // single handler can tell which row was tapped.
        view = Utils.findRequiredView(source, R.id.settings_new_order, "method 'onClickMenuItemSound'");
        newOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMenuItemSound(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_pre_order, "method 'onClickMenuItemSound'");
        preOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMenuItemSound(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_set_auto, "method 'onClickMenuItemSound'");
        setAutoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMenuItemSound(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_this_order, "method 'onClickMenuItemSound'");
        thisOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMenuItemSound(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_push, "method 'onClickMenuItemSound'");
        pushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMenuItemSound(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_news, "method 'onClickMenuItemSound'");
        newsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMenuItemSound(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_close_tariff, "method 'onClickMenuItemSound'");
        closeTariffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMenuItemSound(clicked);
            }
        });
        // The last click target; unbind() clears it at the end too, so every click target set up
        // here has a matching teardown there.
        view = Utils.findRequiredView(source, R.id.settings_navi_system, "method 'showDialogSetNavigator'");
        naviSystemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showDialogSetNavigator();
            }
        });
    }


    /**
     * Reads target into a local before clearing the field, so the rest of the method can still
     * reach the fragment while any later call finds null and throws.
     */
    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases every fragment view field the constructor set, so the fragment stops holding
        // the old view hierarchy.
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

        // Removing each listener breaks the view-to-fragment link made by the captured target; the
        // stored view is then dropped as well.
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
