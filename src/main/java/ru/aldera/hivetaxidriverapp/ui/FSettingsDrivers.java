/*
 * Settings screen for the driver app: it reads each stored preference from
 * ServiceLocator.settings() into bound views, and writes the user's choices back as rows are
 * tapped or seek bars are moved. onActivityCreated first runs refreshSettings to fill every label,
 * then sets up the text-size and volume seek bars, whose onProgressChanged saves each move at
 * once. Row clicks open single-choice AlertDialogs or a custom navigator dialog, handing this
 * fragment and a one-element int array to separate listener objects, so the array can be shared
 * and written across one dialog's listeners. showNaviDialog reads the naviNames field, so
 * onActivityCreated must have run before it.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.Ringtone;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.e.a_2;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.Config;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.orders.LocationConsumer;
import ru.aldera.hivetaxidriverapp.radius.CarsDialogs;
import ru.aldera.hivetaxidriverapp.radius.DriverSettings;
import ru.aldera.hivetaxidriverapp.ui.navi.NaviUtils;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * One listener object serves both seek bars; onProgressChanged tells them apart by view id, so a
 * new seek bar needs its own case there.
 */
public class FSettingsDrivers extends BaseFragment
        implements SeekBar.OnSeekBarChangeListener {


    /**
     * Package-visible and never assigned in the code shown here; onPause stops it only when it is
     * non-null and playing.
     */
    Ringtone ringtone;

    @BindView(R.id.settings_new_order_value)
    TextView settingsNewOrderValue;

    @BindView(R.id.settings_pre_order_value)
    TextView settingsPreOrderValue;

    @BindView(R.id.settings_radio_button_enabled_pre_order)
    RadioButton radioButtonEnabledPreOrder;

    @BindView(R.id.settings_text_enabled_pre_order)
    TextView textEnabledPreOrder;

    @BindView(R.id.settings_set_auto_value)
    TextView settingsSetAutoValue;


    @BindView(R.id.settings_text_night_mode)
    TextView settingsTextNightMod;

    @BindView(R.id.settings_news_sound)
    TextView settingsNewsSound;

    @BindView(R.id.settings_navi_value)
    TextView settingsNaviValue;

    @BindView(R.id.settings_this_order_sound)
    TextView settingsThisOrderSound;

    @BindView(R.id.settings_text_size)
    SeekBar settingsTextSize;
    /**
     * Pixel size of the sample text as inflated, captured before any scaling so that each new
     * scale multiplies this base rather than an already scaled size.
     */
    private float baseTextSize;

    @BindView(R.id.ic_set_size)
    ImageView icSetSize;

    @BindView(R.id.value_seek_bar)
    TextView valueSeekBar;

    @BindView(R.id.value_seek_bar_set_soud)
    TextView valueSoundValueSeekBar;

    @BindView(R.id.settings_set_soud)
    SeekBar soundValueSeekBar;

    @BindView(R.id.settings_text_size_text)
    TextView settingsTextSizeText;

    @BindView(R.id.settings_push_sound)
    TextView settingsPushSound;

    @BindView(R.id.settings_locale_value)
    TextView localeValue;

    @BindView(R.id.icon_language)
    ImageView iconLanguage;

    @BindView(R.id.settings_maps_value)
    TextView settingsMapsValue;

    @BindView(R.id.settings_box_order_value)
    TextView boxOrderValue;

    @BindView(R.id.settings_box_order_image)
    ImageView settingsBoxOrderImage;

    @BindView(R.id.settings_box_order)
    LinearLayout settingsBoxOrder;
    
    @BindView(R.id.settings_radio_button_log_gps)
    RadioButton radioButtonEnabledLogGps;

    @BindView(R.id.settings_toolbar)
    ToolbarV1 toolbar;


    /**
     * The layout is attached through withLayout, so creating the fragment with a plain constructor
     * would skip R.layout.f_settings_drivers.
     */
    public static Fragment newInstance() {
        return new FSettingsDrivers().withLayout(R.layout.f_settings_drivers);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Labels are filled before the seek bars are wired, so the listeners attached later are
        // not involved in the first fill.
        refreshSettings();

        setupToolbar( toolbar, false, getString( R.string.setings_header ) );

        naviNames = getResources().getStringArray(R.array.navilist);
        int posNavi = ServiceLocator.settings().naviIndex();

        // A stored navigator index past the end of navilist is reset to 0 and saved. For example,
        // a stored 5 with three entries becomes 0, which also protects the lookup in
        // showNaviDialog.
        if( posNavi > naviNames.length - 1 ) {
            ServiceLocator.settings().setNaviIndex( 0 );
            posNavi = 0;
        }
        // Attaching the listener before setProgress means the initial setProgress calls also reach
        // onProgressChanged and write the same values back.
        applyTextSize();
        applySoundVolume();
        settingsNaviValue.setText( naviNames[ posNavi ] );
    }

    @SuppressLint("DefaultLocale")
    private void applyTextSize() {
        settingsTextSize.setOnSeekBarChangeListener(this);

        // The stored scale maps to progress as (scale - 1) * 100, with the cast truncating toward
        // zero. For example, 1.25 gives progress 25, the label "+25%", and a text size of 1.25
        // times baseTextSize. A scale below 1 would give a negative progress.
        final float defTextSize = ServiceLocator.settings().textSizeScale();
        // Must be read before the setTextSize on the next line; reading it afterwards would
        // capture the scaled size and compound the scale.
        baseTextSize = settingsTextSizeText.getTextSize();
        settingsTextSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defTextSize * baseTextSize);
        final int seekBarProgress = (int) ((defTextSize - 1) * 100);
        settingsTextSize.setProgress(seekBarProgress);
        valueSeekBar.setText(String.format("+%d%%", seekBarProgress));


    }

    private void applySoundVolume() {
        soundValueSeekBar.setOnSeekBarChangeListener(this);
        final float sound = ServiceLocator.settings().soundVolume();
        // Volume is stored as a fraction. For example, 0.6 becomes progress 60 and the label
        // "60%".
        final int seekBarProgress = (int)(sound * 100);
        soundValueSeekBar.setProgress(seekBarProgress);

        // show percentage
        updateSoundLabel( seekBarProgress );
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes are persisted on every progress step, not only when tracking stops, which is why
        // the two tracking callbacks below are empty.
        switch (seekBar.getId()) {
            case R.id.settings_set_soud:
                updateSoundLabel(progress);
                // Inverse of applySoundVolume: progress 60 is stored as 0.6.
                final float volString = progress / 100f;
                ServiceLocator.settings().setSoundVolume(volString);
                break;
            case R.id.settings_text_size:
                valueSeekBar.setText(String.format("+%d%%", progress));
                // Inverse of applyTextSize: progress 40 gives a scale of 1.4, which is saved under
                // "DefTextSize" and applied to the sample text at once.
                final float defTextSize = 1f + (progress / 100f);
                ServiceLocator.settings().setFloat("DefTextSize", defTextSize);
                settingsTextSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defTextSize * baseTextSize);

                break;
        }
    }

    private void updateSoundLabel(int progress) {
        String sound = String.format("%d%%", progress);
        // Below 5 percent the label shows the R.string.home_taximetr_off text instead of a number,
        // so progress 3 shows that string while 5 shows "5%".
        if( progress < 5 ) {
            sound = getString( R.string.home_taximetr_off );
        }
        valueSoundValueSeekBar.setText( sound );
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Each refresh reads its own key and updates only its own views, so their order does not
     * matter. They need the bound views, so they can only run after the view is bound.
     */
    private void refreshSettings() {
        refreshLogGps();
        refreshMaps();
        refreshLocale();
        refreshBoxOrder();
        refreshNewOrderSound();
        refreshPreOrder();
        refreshAutoSound();
        refreshThisOrderSound();
        refreshPushSound();
        refreshNewsSound();
        refreshTheme();
    }
    private void refreshLogGps(){
        boolean isLogGps = ServiceLocator.settings().isLogGps(null);
        radioButtonEnabledLogGps.setChecked(isLogGps);
    }

    @OnClick(R.id.settings_radio_button_log_gps)
    public void onLogGps() {
        // The new state comes from flipping the stored setting, not the button's checked state.
        // Enabling stores the app's current log id, and disabling stores -1L.
        boolean isEnabled = !ServiceLocator.settings().isLogGps(null);
        radioButtonEnabledLogGps.setChecked(isEnabled);
        if(isEnabled)
        ServiceLocator.settings().setLogGpsId(App.instance.getLogId());
        else
        ServiceLocator.settings().setLogGpsId(-1L);
    }


    private void refreshPushSound() {

        int pushSoundId = ServiceLocator.settings().getSoundId("push_sound");
        // A sound id of -1 means no sound has been chosen for this key, so the generic default
        // label is shown. The same pattern is repeated for every sound key below.
        if (pushSoundId == -1) {
            settingsPushSound.setText(getResources().getString(R.string.default_settings));
        } else {
            String pushText = ServiceLocator.settings().getSoundName(pushSoundId);
            settingsPushSound.setText(pushText);
        }
    }

    private void refreshNewsSound() {

        int newsSoundId = ServiceLocator.settings().getSoundId("news_sound");
        if (newsSoundId == -1) {
            settingsNewsSound.setText(getResources().getString(R.string.default_settings));
        } else {
            String pushText = ServiceLocator.settings().getSoundName(newsSoundId);
            settingsNewsSound.setText(pushText);
        }
    }

    /**
     * Package-visible and guarded against a null localeValue, so it can be called when the view
     * may not be bound.
     */
    final void refreshLocale() {
        DriverSettings settings = ServiceLocator.settings();

        if (localeValue != null) {
            String localeName = settings.localeName(settings.languageCode());
            localeValue.setText(localeName);
        }
    }
    /**
     * Joins the two arrays, first then second. For example, {"System"} and {"A","B"} give
     * {"System","A","B"}. When one argument is null, the other array itself is returned rather
     * than a copy, and two nulls give null.
     */
    private String[] concatArrays(String[] first, String[] second)  {
        String[] locales;
        // Create concatenated array if needed.
        if (first != null && second != null) {
            locales = new String[first.length + second.length];
            System.arraycopy(first, 0, locales, 0, first.length);
            System.arraycopy(second, 0, locales, first.length, second.length);
        } else if (first != null) {
            locales = first;
        } else {
            locales = second;
        }
        return locales;
    }

    @OnClick(R.id.settings_locale)
    public void onSettingsLocale() {
        if (!activity().isFinishing()) {
            a_2<String, ActionButtonClickListener> languages = buildLocaleMap();

            // One-element final array so that the choice listener and the OK listener can share
            // one mutable slot.
            final int[] whichItem = {0};

            String systemDefaultLanguage = getResources().getString(R.string.dc_system_local);
            String[] systemDefaultLanguageArray = {systemDefaultLanguage};


            String[] sorted = sortedKeys(languages);
            // The system-default entry is placed at position 0, ahead of the sorted names, so
            // every stored sorted index is one less than its dialog position.
            sorted= concatArrays(systemDefaultLanguageArray, sorted);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity(), R.style.OrderDialog);

            // The preselected row is computed against the same sorted order used for the item
            // list, so the two agree.
            int index = findLocaleIndex(languages);
            builder.setTitle(R.string.make_choice)
                    .setSingleChoiceItems(sorted, index, new LocaleChoiceListener(this,whichItem) )
                    .setPositiveButton(R.string.ok_text, new LocaleOkListener(this, whichItem, languages, sorted ))
            ;


            builder.show();
        }
    }

    /**
     * Returns 0 for the "sys" code, which is the system-default row. Otherwise it returns the
     * entry's sorted index plus one, so a locale at sorted index 2 is row 3, and a name not found
     * falls back to row 1.
     */
    private int findLocaleIndex(a_2<String, ActionButtonClickListener> languages) {
        int result = 0;
        String currentLanguage = ServiceLocator.settings().languageCode();

        // The system locale is the first item, the sorted locales follow it.
        if (!"sys".equals(currentLanguage)) {
            // "my" is listed as "en".
            if ("my".equals(currentLanguage)) {
                currentLanguage = "en";
            }
            String selectedLocale = ServiceLocator.settings().localeName(currentLanguage);
            Integer sortedIndex = languages.containsKey(selectedLocale) ? languages.get(selectedLocale).index : 0;
            result = sortedIndex + 1;
        }

        return result;
    }

    /**
     * Builds the entries in two passes: the first puts one ActionButtonClickListener per locale
     * code under data.key(); the second rebuilds every entry with its index set to its position in
     * sortedKeys order, so the indexes match the sorted dialog list.
     */
    private a_2<String, ActionButtonClickListener> buildLocaleMap() {
        a_2<String, ActionButtonClickListener> languages = new a_2<>();

        String[] localcodes = ServiceLocator.settings().localeCodes();
        String[] localesNames = new String[localcodes.length];
        for (int i = 0; i < localesNames.length; i++) {
            localesNames[i] = ServiceLocator.settings().localeName(localcodes[i]);
        }
        for (int i = 0; i < localesNames.length; i++) {
            ActionButtonClickListener data = new ActionButtonClickListener(i, localcodes[i]);
            languages.put(data.key(), data);
        }

        // Sort this map.
        a_2<String, ActionButtonClickListener> sortedLanguages = new a_2<>();
        String[] keys = sortedKeys(languages);
        for (int i = 0; i < keys.length; i++) {
            ActionButtonClickListener data = languages.get(keys[i]);
            // The new entry keeps the label of the first-pass entry but replaces its index with
            // the sorted position i.
            sortedLanguages.put(keys[i], new ActionButtonClickListener(i, data.label));
        }
        return sortedLanguages;
    }

    /**
     * Collects the a_2 values returned by b(i) for every position and sorts them with Arrays.sort,
     * which orders strings by their natural order and not by locale rules.
     */
    private String[] sortedKeys(a_2<String, ActionButtonClickListener> languages) {
        final int keysLength = languages.size();
        String[] s_Array = new String[keysLength];
        for (int i = 0; i < keysLength; i++) {
            s_Array[i] = languages.b(i);
        }
        Arrays.sort(s_Array);
        return s_Array;
    }

    final void refreshMaps() {
        settingsMapsValue.setText(ServiceLocator.settings().mapsName());
    }

    @OnClick(R.id.settings_maps)
    public void onSettingsMaps() {
        if (!activity().isFinishing()) {
            final int[] whichItem = {0};

            // The items come straight from Config.mapNames, and the preselected row is the stored
            // mapIndex, so the two must stay in step.
            final String[] mapNames = Config.mapNames;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity(), R.style.OrderDialog);

            int index = ServiceLocator.settings().mapIndex();

            builder.setTitle(R.string.make_choice)
                    .setSingleChoiceItems(mapNames, index, new MapsChoiceListener(this,whichItem) )
                    .setPositiveButton(R.string.ok_text, new MapsOkListener(this,whichItem) )
            ;

            builder.show();
        }
    }

    /**
     * Mode 0 and mode 1 show fixed admin texts and lock the row, leaving the driver no choice.
     * Mode 2 shows the driver's own "is_show_box_order" setting. Any other mode leaves the label
     * unchanged.
     */
    final void refreshBoxOrder() {
        switch (ServiceLocator.app().orderMode.getMode()) {
            case 0:
                boxOrderValue.setText(R.string.enabled_box_admin);
                disableBoxOrderUi();
                break;
            case 1:
                boxOrderValue.setText(R.string.disabled_box_admin);
                disableBoxOrderUi();
                break;
            case 2:
                final boolean isBoxOrderEnabled = ServiceLocator.settings().isEnabled("is_show_box_order");

                final String boxOrderEnabledText = isBoxOrderEnabled ? getResources().getString(R.string.enabled_box_order) : getResources().getString(R.string.disabled_box_order);
                boxOrderValue.setText(boxOrderEnabledText);
                break;
        }
    }

    /**
     * Greys the value text, makes the row unclickable and hides its arrow image, so
     * showBoxOrderDialog cannot be reached while the row is locked.
     */
    private void disableBoxOrderUi() {
        boxOrderValue.setTextColor(colorOf(R.color.text_secondary));
        settingsBoxOrder.setClickable(false);
        settingsBoxOrderImage.setVisibility(View.GONE);
    }

    @OnClick(R.id.settings_box_order)
    public void showBoxOrderDialog() {
        if (!activity().isFinishing()) {

            // Starts at -1, so no choice has been recorded until a listener writes to the shared
            // array.
            final int[] whichItem = {-1};
            String[] items = new String[2];
            items[0] = getResources().getString(R.string.enabled_box_order_dialog);
            items[1] = getResources().getString(R.string.disabled_box_order_dialog);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity(), R.style.OrderDialog);

            boolean isBoxOrderEnabled = ServiceLocator.settings().isEnabled("is_show_box_order");
            // Row 0 is "enabled" and row 1 is "disabled", the same order as the items array above.
            int checkedItem = isBoxOrderEnabled ? 0 : 1;

            builder.setTitle(R.string.make_choice)
                    .setSingleChoiceItems(items, checkedItem, new BoxOrderChoiceListener(this,whichItem) )
                    .setPositiveButton(R.string.ok_text, new BoxOrderOkListener(this, whichItem) )
                    .setNegativeButton(R.string.cancel_set_box, new BoxOrderCancelListener(this))
            ;

            builder.show();
        }
    }

    private void refreshNewOrderSound() {
        int newOrderSoundId = ServiceLocator.settings().getSoundId("got_new_order");
        if (newOrderSoundId == -1) {
            settingsNewOrderValue.setText(getResources().getString(R.string.default_settings));
        } else {
            String newOrderText = ServiceLocator.settings().getSoundName(newOrderSoundId);
            settingsNewOrderValue.setText(newOrderText);
        }
    }

    private void refreshPreOrder() {
        // The button is made unclickable so it does not toggle itself; its state is changed only
        // through isEnabledPreOrder and this refresh.
        radioButtonEnabledPreOrder.setClickable(false);

        int newOrderSoundId = ServiceLocator.settings().getSoundId("pre_order");
        if (newOrderSoundId == -1) {
            settingsPreOrderValue.setText(getResources().getString(R.string.default_settings));
        } else {
            String newOrderText = ServiceLocator.settings().getSoundName(newOrderSoundId);
            settingsPreOrderValue.setText(newOrderText);
        }

        if (ServiceLocator.settings().getBoolean("enabled_pre_order")) {
            radioButtonEnabledPreOrder.setChecked(true);
            textEnabledPreOrder.setText(R.string.on_all_caps);
            textEnabledPreOrder.setTextColor(colorOf(R.color.login_separator));
        } else {
            radioButtonEnabledPreOrder.setChecked(false);
            textEnabledPreOrder.setText(R.string.of_all_caps);
            textEnabledPreOrder.setTextColor(colorOf(R.color.bg_danger));
        }
    }

    @OnClick(R.id.is_enabled_pre_order)
    public void isEnabledPreOrder() {
        // The flip is decided by the button's current checked state, which refreshPreOrder synced
        // with the stored "enabled_pre_order" flag. The flag, the button and the colored ON/OFF
        // text are then updated together.
        if (radioButtonEnabledPreOrder.isChecked()) {
            ServiceLocator.settings().setBoolean("enabled_pre_order", false);
            radioButtonEnabledPreOrder.setChecked(false);
            textEnabledPreOrder.setText(R.string.of_all_caps);
            textEnabledPreOrder.setTextColor(colorOf(R.color.bg_danger));
        } else {
            ServiceLocator.settings().setBoolean("enabled_pre_order", true);
            radioButtonEnabledPreOrder.setChecked(true);
            textEnabledPreOrder.setText(R.string.on_all_caps);
            textEnabledPreOrder.setTextColor(colorOf(R.color.login_separator));
        }
    }

    private void refreshAutoSound() {
        int autoSoundId = ServiceLocator.settings().getSoundId("order_offer1");
        if (autoSoundId == -1) {
            settingsSetAutoValue.setText(getResources().getString(R.string.default_settings));
        } else {
            String autoText = ServiceLocator.settings().getSoundName(autoSoundId);
            settingsSetAutoValue.setText(autoText);
        }
    }

    private void refreshThisOrderSound() {
        int thisOrderSoundId = ServiceLocator.settings().getSoundId("order_offer2");
        if (thisOrderSoundId == -1) {
            settingsThisOrderSound.setText(getResources().getString(R.string.default_settings));
        } else {
            String thisOrderText = ServiceLocator.settings().getSoundName(thisOrderSoundId);
            settingsThisOrderSound.setText(thisOrderText);
        }
    }

    private void refreshTheme() {
        int theme = ServiceLocator.settings().themeIndex();

        String[] arrTheme = getResources().getStringArray(R.array.arrTheme);
        // A theme index of -1 shows the default label. Night mode then overrides any index with
        // entry 2 of arrTheme, the same index showChoiceDialog preselects in night mode.
        if (theme == -1) {
            settingsTextNightMod.setText(getResources().getString(R.string.default_settings));
        } else {
            settingsTextNightMod.setText(arrTheme[theme]);
        }
        if (ServiceLocator.settings().isNightMode()) {
            settingsTextNightMod.setText(arrTheme[2]);
        }

    }

    /**
     * Runs ProfileDeleteRunnable on a new plain thread, so the work it does stays off the UI
     * thread.
     */
    final void runInBackground() {
        Thread thread = new Thread(new ProfileDeleteRunnable(this));
        thread.start();
    }


    /**
     * The dialog only asks for confirmation; the OK and cancel behaviour lives in
     * DeleteProfileOkListener and DeleteProfileCancelListener.
     */
    @OnClick(R.id.txtDellNette)
    public void onDeleteProfile() {
        if (!activity().isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity(), R.style.OrderDialog);

            final int[] whichItem = {ServiceLocator.settings().naviIndex()};

            builder.setTitle(getString(R.string.warning))
                    .setMessage(R.string.delete_profile_message)
                    .setPositiveButton(R.string.ok_text, new DeleteProfileOkListener(this) )
                    .setNegativeButton(R.string.f_transfer_cancel, new DeleteProfileCancelListener(this))
            ;

            builder.show();
        }
    }

    @OnClick(R.id.settings_text_night_mode)
    public void setTheme() {
        String dialogTitle = getResources().getString(R.string.settings_set_mode);
        String[] arrayString = getResources().getStringArray(R.array.arrTheme);
        // The theme list reuses the sound choice dialog. The "theme_drivers_screen_item" key is
        // what makes showChoiceDialog preselect the current theme.
        showChoiceDialog(dialogTitle, arrayString, "theme_drivers_screen_item");
    }

    @OnClick({R.id.settings_new_order,
            R.id.settings_pre_order,
            R.id.settings_set_auto,
            R.id.settings_push,
            R.id.settings_news,
            R.id.settings_this_order})
    public void onClickMenuItemSound(View view) {
        // Each sound row maps to the same settings key its refresh method reads, such as
        // "order_offer1" for the auto-offer row, so the label and the stored choice stay paired.
        String item_name = null;
        switch (view.getId()) {
            case R.id.settings_new_order:
                item_name = "got_new_order";
                break;
            case R.id.settings_pre_order:
                item_name = "pre_order";
                break;
            case R.id.settings_set_auto:
                item_name = "order_offer1";
                break;
            case R.id.settings_this_order:
                item_name = "order_offer2";
                break;
            case R.id.settings_push:
                item_name = "push_sound";
                break;
            case R.id.settings_news:
                item_name = "news_sound";
                break;
        }
        String title = getResources().getString(R.string.set_sound);
        showChoiceDialog(title, ServiceLocator.settings().soundKeys(), item_name);
    }

    @OnClick(R.id.settings_navi)
    public void onNavi() {
        showNaviDialog();
    }

    /**
     * Filled in onActivityCreated and read by showNaviDialog for the current navigator's name; the
     * local array in showNaviDialog shadows it.
     */
    private String naviNames[];

    private void showNaviDialog() {
        final String naviNames[] = getResources().getStringArray( R.array.navilist );
        // navilistId is indexed in step with navilist, so it needs at least as many entries as
        // navilist.
        final String naviNamesId[] = getResources().getStringArray( R.array.navilistId );

        // Uses the field filled in onActivityCreated, whose index was clamped there, to find the
        // current navigator's display name.
        final String naviCurrent = this.naviNames[ ServiceLocator.settings().naviIndex() ];

        final int naviCounter = naviNames.length;

        final ArrayList<String> naviNamesLocal = new ArrayList<>();
        final ArrayList<String> naviNamesLoad = new ArrayList<>();

        // Splits the navigators by NaviUtils.isLocal on their id. Local ones become selectable
        // rows with a radio button, and the rest are listed after them with a load marker.
        for( int i = 0; i < naviCounter; i ++ ) {
            if( NaviUtils.isLocal( naviNamesId[ i ] ) )
                naviNamesLocal.add( naviNames[ i ] );
            else
                naviNamesLoad.add( naviNames[ i ] );
        }

        final Dialog dialog = new Dialog( activity() );
        dialog.setOwnerActivity( activity() );

        LayoutInflater inflater = dialog.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_set_navi, null);

        TextView dialogTile = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialogNaviCancel = (TextView) dialogView.findViewById(R.id.dialog_navi_cancel);
        dialogNaviCancel.setOnClickListener(new NaviCancelListener(this,dialog) );

        dialogTile.setText( getString( R.string.set_navi ) );

        LinearLayout naviList = (LinearLayout) dialogView.findViewById(R.id.navi_list_item);
        naviList.removeAllViews();

        for( String naviName: naviNamesLocal ) {
            View navi_view = LayoutInflater.from(naviList.getContext()).inflate(R.layout.dialog_navi_row, naviList, false);
            TextView naviNameContent = (TextView) navi_view.findViewById(R.id.dialog_navi_name);
            RadioButton naviNameIcon = (RadioButton) navi_view.findViewById(R.id.dialog_navi_name_radio);
            naviNameIcon.setVisibility(View.VISIBLE);
            naviNameContent.setText(naviName);

            // Only local rows can show as checked; the match is by display name, not by id.
            if (naviCurrent.equals(naviName)) {
                naviNameIcon.setChecked(true);
            }

            naviList.addView( navi_view );
            navi_view.setOnClickListener(new NaviItemListener(this,dialog, naviName, naviNames) );
        }

        // The section header for the loadable navigators is added only when at least one such
        // navigator exists.
        if( naviNamesLoad.size() != 0 )
            naviList.addView( LayoutInflater.from(naviList.getContext()).inflate(R.layout.dialog_navi_title, naviList, false) );
        for( String naviName: naviNamesLoad ) {
            View navi_view = LayoutInflater.from(naviList.getContext()).inflate(R.layout.dialog_navi_row, naviList, false);
            TextView naviNameContent = (TextView) navi_view.findViewById(R.id.dialog_navi_name);
            LinearLayout naviNameIcon = (LinearLayout) navi_view.findViewById(R.id.dialog_navi_name_load);
            naviNameIcon.setVisibility(View.VISIBLE);
            naviNameContent.setText(naviName);

            naviList.addView( navi_view );
            navi_view.setOnClickListener(new NaviLoadItemListener(this,dialog, naviName, naviNamesId, naviNames) );
        }
        // requestWindowFeature has to be called before setContentView, so this sits before the
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);
        }

        dialog.setContentView( dialogView );
        dialog.show();
    }

    /**
     * Shared by the theme and sound choices. whichItem starts at -1 and is handed to all three
     * listeners together with itemName, which tells them which setting to write.
     */
    private void showChoiceDialog(final String title, final String[] arrayString, final String itemName) {
        if (!activity().isFinishing()) {
            final int[] whichItem = {-1};

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity(), R.style.OrderDialog);

            int theme;
            // Night mode preselects theme row 2, the same rule refreshTheme uses for the label.
            if (ServiceLocator.settings().isNightMode()) {
                theme = 2;
            } else {
                theme = ServiceLocator.settings().themeIndex();
            }

            // Only the theme list has a preselected item.
            builder.setTitle(title)
                    .setSingleChoiceItems(arrayString, "theme_drivers_screen_item".equals(itemName) ? theme : -1, new SoundChoiceListener(this, whichItem,itemName) )
                    .setPositiveButton(R.string.ok_text, new SoundOkListener(this, whichItem,itemName) )
                    .setNegativeButton(R.string.by_default, new SoundDefaultListener(this,itemName) )
            ;

            builder.show();
        }
    }


    /**
     * Returns false when there is no location consumer, and otherwise returns whether it is
     * active.
     */
    final boolean hasActiveOrder() {
        final LocationConsumer consumer = ServiceLocator.app().locationConsumer;
        return consumer != null && consumer.isActive();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ringtone != null) {
            if (ringtone.isPlaying()) {
                ringtone.stop();
            }
        }

    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden through settingsTextNightMod before super.onDestroyView, but only
        // while the activity is not finishing.
        if( !activity().isFinishing() )
            CarsDialogs.hideKeyboard( activity() , settingsTextNightMod );
        super.onDestroyView();
    }

}
