/*
 * Shows the driver settings screen and keeps each control in step with the stored preferences
 * reached through AppServices.settings(). onViewCreated loads the current values into the views,
 * subscribes to the SettingsViewModel sound LiveData and sets up both seek bars. The click
 * handlers open dialogs whose confirm callbacks write a preference and then either refresh one
 * label or recreate the activity. Shared fields tie the steps together: defaultTextSize is
 * captured once in initTextSizeSeekBar and later scaled in onProgressChanged, and naviNames is
 * loaded in onViewCreated before the navigator dialog indexes into it.
 */
package ru.aldera.hivetaxidriverapp.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.Ringtone;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.SettingsPrefs;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInitThemeAuto;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.dialogs.defolt.DefaultDialog;
import ru.aldera.hivetaxidriverapp.ui.dialogs.sound.SoundDialog;
import ru.aldera.hivetaxidriverapp.ui.dialogs.sound.SoundItem;
import ru.aldera.hivetaxidriverapp.ui.navi.NaviUtils;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * One SeekBar listener serves both the volume bar and the text-size bar, and onProgressChanged
 * tells them apart by view id.
 */
public final class SettingsFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.value_seek_bar)
    TextView valueSeekBar;

    @BindView(R.id.settings_set_soud)
    SeekBar soundValueSeekBar;

    @BindView(R.id.value_seek_bar_set_soud)
    TextView valueSoundValueSeekBar;

    @BindView(R.id.settings_text_size_text)
    TextView settingsTextSizeText;

    @BindView(R.id.settings_text_size)
    SeekBar settingsTextSize;

    @BindView(R.id.settings_navi_value)
    TextView settingsNaviValue;

    @BindView(R.id.settings_locale_value)
    TextView localeValue;

    @BindView(R.id.settings_new_order_value)
    TextView settingsNewOrderValue;

    @BindView(R.id.settings_set_auto_value)
    TextView settingsSetAutoValue;

    @BindView(R.id.settings_this_order_sound)
    TextView settingsThisOrderSound;

    @BindView(R.id.settings_pre_order_value)
    TextView settingsPreOrderValue;

    @BindView(R.id.settings_news_sound)
    TextView settingsNewsSound;

    @BindView(R.id.settings_push_sound)
    TextView settingsPushSound;

    @BindView(R.id.settings_close_tariff_sound)
    TextView settingsCloseTariffSound;

    @BindView(R.id.icon_language)
    ImageView iconLanguage;

    @BindView(R.id.settings_change_server_container)
    LinearLayout settingsChangeServerContainer;

    @BindView(R.id.fragment_settings_toolbar)
    Toolbar toolbar;

    @BindView(R.id.ic_set_size)
    ImageView icSetSize;

    @BindView(R.id.settings_maps_value)
    TextView settingsMapsValue;

    @BindView(R.id.settings_radio_button_enabled_pre_order)
    RadioButton radioButtonEnabledPreOrder;

    @BindView(R.id.settings_text_enabled_pre_order)
    TextView textEnabledPreOrder;

    @BindView(R.id.settings_box_order_value)
    TextView boxOrderValue;

    @BindView(R.id.settings_box_order)
    LinearLayout settingsBoxOrder;

    @BindView(R.id.settings_box_order_image)
    ImageView settingsBoxOrderImage;

    @BindView(R.id.settings_text_night_mode)
    TextView settingsTextNightMod;

    @BindView(R.id.settings_radio_button_log_gps)
    RadioButton radioButtonEnabledLogGps;

    /**
     * Obtained in onViewCreated and read again by onClickMenuItemSound, so sound rows must not be
     * clicked before the view is created.
     */
    private SettingsViewModel viewModel;

    /**
     * Pixel size of the sample text as inflated, before any multiplier is applied; every rescale
     * starts from this base so repeated changes do not compound.
     */
    private float defaultTextSize;
    /**
     * Navigator display names, loaded in onViewCreated; the stored navigator index is clamped
     * against this array's length there.
     */
    private String[] naviNames;
    private Ringtone ringtone;

    /**
     * Pairs a locale code with its index in the alphabetically sorted list of display names, which
     * is the order the locale dialog shows after its leading system entry.
     */
    private static final class LocaleOption {
        private final int position;
        private final String localeCode;

        private LocaleOption(final int pos, final String code) {
            position = pos;
            localeCode = code;
        }

        /**
         * Gives the display name for the code, which buildLocaleMap uses as the map key and the
         * dialog shows as the row text.
         */
        String localizedCode() {
            return AppServices.settings().getLocaleDisplayName(localeCode);
        }
    }

    /**
     * The layout id is handed to BaseFragment before the fragment is attached, so the base class
     * can inflate it.
     */
    public static Fragment newInstance() {
        BaseFragment fragment = new SettingsFragment();
        fragment.setLayoutId(R.layout.f_settings_drivers);
        return fragment;
    }

    @OnClick(2131297157)
    void isEnabledPreOrder() {
        if (radioButtonEnabledPreOrder.isChecked()) {
            AppServices.settings().putBoolean("enabled_pre_order", false);
            radioButtonEnabledPreOrder.setChecked(false);
            textEnabledPreOrder.setText(R.string.of_all_caps);
            textEnabledPreOrder.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_danger));
        } else {
            AppServices.settings().putBoolean("enabled_pre_order", true);
            radioButtonEnabledPreOrder.setChecked(true);
            textEnabledPreOrder.setText(R.string.on_all_caps);
            textEnabledPreOrder.setTextColor(ContextCompat.getColor(requireContext(), R.color.login_separator));
        }
    }

    @OnClick(2131297152)
    void onChangeServer() {
        final DefaultDialog.Builder dialogBuilder = DefaultDialog.builder();
        dialogBuilder.setTitle(getString(R.string.warning));
        dialogBuilder.setMessage(getString(R.string.change_server_message));
        dialogBuilder.setPositiveText(getString(R.string.ok_text));
        dialogBuilder.setNegativeText(getString(R.string.f_transfer_cancel));
        dialogBuilder.setPositiveListener(() -> {
            AppServices.selectedServer = null;
            AppServices.accountStore().resetServer();
            getHostActivity().restart();
        });
        dialogBuilder.build().show(getChildFragmentManager(), "DialogChangeServer");
    }

    @OnClick({R.id.settings_set_auto, R.id.settings_this_order, R.id.settings_pre_order, R.id.settings_news, R.id.settings_push, R.id.settings_close_tariff, R.id.settings_new_order})
    void onClickMenuItemSound(@NonNull View view) {
        SoundItem item = null;
        String soundId = null;

        switch (view.getId()) {
            case R.id.settings_set_auto:
                soundId = "order_offer1";
                item = viewModel.getSetAutoSound().getValue();
                break;
            case R.id.settings_this_order:
                soundId = "order_offer2";
                item = viewModel.getThisOrderSound().getValue();
                break;
            case R.id.settings_pre_order:
                soundId = "pre_order";
                item = viewModel.getPreOrderSound().getValue();
                break;
            case R.id.settings_news:
                soundId = "news_sound";
                item = viewModel.getNewsSound().getValue();
                break;
            case R.id.settings_push:
                soundId = "push_sound";
                item = viewModel.getPushSound().getValue();
                break;
            case R.id.settings_close_tariff:
                soundId = "close_tariff_sound";
                item = viewModel.getCloseTariffSound().getValue();
                break;
            case R.id.settings_new_order:
                soundId = "got_new_order";
                item = viewModel.getNewOrderSound().getValue();
                break;
            default:
                break;
        }

        SoundDialog.newInstance(soundId, item != null ? item.uri : null).show(getChildFragmentManager(), SoundDialog.TAG);
    }

    @OnClick(2131297171)
    void onDeleteProfile() {
        if (requireActivity().isFinishing()) {
            return;
        }

        final DefaultDialog.Builder dialogBuilder = DefaultDialog.builder();
        dialogBuilder.setTitle(getString(R.string.warning));
        dialogBuilder.setMessage(getString(R.string.delete_profile_message));
        dialogBuilder.setPositiveText(getString(R.string.ok_text));
        dialogBuilder.setNegativeText(getString(R.string.f_transfer_cancel));
        // Wipes the account store, the settings, the storage cache and database, and the
        // "loginActivity" shared preferences; the app is closed only after all of them are
        // cleared.
        dialogBuilder.setPositiveListener(() -> {
            AppServices.accountStore().clear();
            AppServices.settings().clear();

            AppServices.storage().clearCache();
            AppServices.storage().clearDatabase();
            requireContext().getSharedPreferences("loginActivity", Context.MODE_PRIVATE).edit().clear().apply();

            getHostActivity().closeApp();
        });
        dialogBuilder.build().show(getChildFragmentManager(), " ");
    }

    @Override
    public void onDestroyView() {
        if (!requireActivity().isFinishing()) {
            KeyboardUtils.hideKeyboard(settingsTextNightMod);
        }

        super.onDestroyView();
    }

    @OnClick(2131297156)
    void onLogGps() {
        final boolean isChecked = !radioButtonEnabledLogGps.isChecked();

        radioButtonEnabledLogGps.setChecked(isChecked);

        if (isChecked) {
            AppServices.settings().setGpsLogging(App.profile.getId());
        } else {
            AppServices.settings().setGpsLogging(-1L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(ringtone!=null && ringtone.isPlaying()){
            ringtone.stop();
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onProgressChanged(@NonNull SeekBar seekBar, int i, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.settings_set_soud:
                updateSoundValueText(i);
                AppServices.settings().setSoundVolume(i / 100f);
                break;
            case R.id.settings_text_size:
                valueSeekBar.setText(String.format("+%d%%", i));
                float newTextSize = 1 + (float) i / 100;
                AppServices.settings().putFloat("DefTextSize", newTextSize);

                settingsTextSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * newTextSize);
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    private void initTextSizeSeekBar() {
        settingsTextSize.setOnSeekBarChangeListener(this);
        float currentTextSizeMultiplier = AppServices.settings().getTextSizeMultiplier();
        defaultTextSize = settingsTextSizeText.getTextSize();
        settingsTextSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * currentTextSizeMultiplier);
        // For a multiplier of 1.25 this gives progress 25. The value is rounded to the nearest
        // integer.
        int progress = Math.round((currentTextSizeMultiplier - 1) * 100);
        settingsTextSize.setProgress(progress);
        valueSeekBar.setText(String.format("+%d%%", progress));
    }

    private void initSoundSeekBar() {
        // A stored volume of 0.0 to 1.0 is turned into a percentage by truncating, so 0.456
        // becomes progress 45.
        soundValueSeekBar.setOnSeekBarChangeListener(this);
        int progress = (int) (AppServices.settings().getSoundVolume() * 100);
        soundValueSeekBar.setProgress(progress);
        updateSoundValueText(progress);
    }

    private void updateSoundValueText(final int value) {
        // Values below 5 show the "off" string instead of a percentage, so 4 shows off and 5 shows
        // "5%". The volume itself is still stored as value/100.
        String text = String.format("%d%%", value);
        if (value < 5) {
            text = getString(R.string.home_taximetr_off);
        }
        valueSoundValueSeekBar.setText(text);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public boolean onNavigateBack() {
        getHostActivity().navigateBack();
        return true;
    }

    private void updateBoxOrderValue() {
        // Modes 0 and 1 show fixed labels and lock the row through disableBoxOrder. Mode 2 shows
        // the user's own "is_show_box_order" choice. Any other mode leaves the label as it is.
        final int status = AppServices.driver().boxOrder.getMode();

        switch (status) {
            case 0:
                boxOrderValue.setText(R.string.enabled_box_admin);
                disableBoxOrder();
                break;
            case 1:
                boxOrderValue.setText(R.string.disabled_box_admin);
                disableBoxOrder();
                break;
            case 2:
                boxOrderValue.setText(AppServices.settings().isFlagSet("is_show_box_order") ? getString(R.string.enabled_box_order) : getString(R.string.disabled_box_order));
                break;
            default:
                break;
        }
    }

    private void disableBoxOrder() {
        // Greys the label, makes the row ignore clicks and hides its image, so a mode chosen
        // elsewhere cannot be changed here.
        boxOrderValue.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary));
        settingsBoxOrder.setClickable(false);
        settingsBoxOrderImage.setVisibility(View.GONE);
    }

    @OnClick(2131297149)
    void showBoxOrderDialog() {
        if (requireActivity().isFinishing()) {
            return;
        }

        final String[] options = new String[]{getString(R.string.enabled_box_order_dialog), getString(R.string.disabled_box_order_dialog)};
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(requireContext(), R.style.OrderDialog);
        // the first option means the box order is shown
        int checkedItem = AppServices.settings().isFlagSet("is_show_box_order") ? 0 : 1;
        final int[] selected = new int[]{checkedItem};
        dlgBuilder.setTitle(R.string.make_choice).setSingleChoiceItems(options, checkedItem, (dialog, which) -> selected[0] = which)
                .setPositiveButton(R.string.ok_text, (dialog, which) -> {
                    AppServices.settings().putBoolean("is_show_box_order", selected[0] == 0);
                    updateBoxOrderValue();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel_set_box, (dialog, which) -> dialog.dismiss());
        dlgBuilder.show();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        // Each sound observer shows the chosen sound's name, or the default-settings string when
        // the LiveData value is null; all seven follow the same pattern.
        viewModel.getNewOrderSound().observe(getViewLifecycleOwner(), cairParams -> {
            if (cairParams == null) {
                settingsNewOrderValue.setText(getString(R.string.default_settings));
            } else {
                settingsNewOrderValue.setText(cairParams.name);
            }
        });

        viewModel.getSetAutoSound().observe(getViewLifecycleOwner(), cairParams -> {
            if (cairParams == null) {
                settingsSetAutoValue.setText(getString(R.string.default_settings));
            } else {
                settingsSetAutoValue.setText(cairParams.name);
            }
        });

        viewModel.getThisOrderSound().observe(getViewLifecycleOwner(), cairParams -> {
            if (cairParams == null) {
                settingsThisOrderSound.setText(getString(R.string.default_settings));
            } else {
                settingsThisOrderSound.setText(cairParams.name);
            }
        });

        viewModel.getPreOrderSound().observe(getViewLifecycleOwner(), cairParams -> {
            if (cairParams == null) {
                settingsPreOrderValue.setText(getString(R.string.default_settings));
            } else {
                settingsPreOrderValue.setText(cairParams.name);
            }
        });

        viewModel.getNewsSound().observe(getViewLifecycleOwner(), cairParams -> {
            if (cairParams == null) {
                settingsNewsSound.setText(getString(R.string.default_settings));
            } else {
                settingsNewsSound.setText(cairParams.name);
            }
        });

        viewModel.getPushSound().observe(getViewLifecycleOwner(), cairParams -> {
            if (cairParams == null) {
                settingsPushSound.setText(getString(R.string.default_settings));
            } else {
                settingsPushSound.setText(cairParams.name);
            }
        });

        viewModel.getCloseTariffSound().observe(getViewLifecycleOwner(), cairParams -> {
            if (cairParams == null) {
                settingsCloseTariffSound.setText(getString(R.string.default_settings));
            } else {
                settingsCloseTariffSound.setText(cairParams.name);
            }
        });

        Toolbar toolbar = this.toolbar;
        toolbar.attachTo(this);
        toolbar.setTitle(getString(R.string.setings_header));
        toolbar.setOnBackListener(this::onNavigateBack);

        // The change-server row is shown only when the account store allows a server change.
        settingsChangeServerContainer.setVisibility(AppServices.accountStore().isServerChangeAllowed() ? View.VISIBLE : View.GONE);

        naviNames = getResources().getStringArray(R.array.navilist);
        int currentNaviIx = AppServices.settings().getNaviIndex();
        // A stored navigator index past the end of the name array is reset to 0 and saved; for
        // example, index 5 with three names becomes 0. This keeps naviNames[getNaviIndex()] in
        // range for the navigator dialog.
        if (currentNaviIx > naviNames.length - 1) {
            currentNaviIx = 0;
            AppServices.settings().setNaviIndex(currentNaviIx);
        }

        // Each init reads its preference and fills its view; the text-size init also captures
        // defaultTextSize, which onProgressChanged needs.
        initTextSizeSeekBar();
        initSoundSeekBar();
        updateLocaleValue();
        updateMapsValue();
        updateBoxOrderValue();

        settingsNaviValue.setText(naviNames[currentNaviIx]);

        // Applies the same ON/OFF caption and colour rules as isEnabledPreOrder, based on the
        // stored flag.
        final boolean isEnabledPreOrder = AppServices.settings().getBoolean("enabled_pre_order");

        radioButtonEnabledPreOrder.setChecked(isEnabledPreOrder);
        if (!isEnabledPreOrder) {
            textEnabledPreOrder.setText(R.string.of_all_caps);
            textEnabledPreOrder.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_danger));
        } else {
            textEnabledPreOrder.setText(R.string.on_all_caps);
            textEnabledPreOrder.setTextColor(ContextCompat.getColor(requireContext(), R.color.login_separator));
        }
    }

    @OnClick(2131297158)
    void onSettingsLocale() {
        if (requireActivity().isFinishing()) {
            return;
        }

        final ArrayMap<String, LocaleOption> localeMap = buildLocaleMap();

        int checkedItem = findLocaleIndex(localeMap);
        final int[] selected = new int[]{checkedItem};
        final String[] localeNames = concatArrays(new String[]{getResources().getString(R.string.dc_system_local)}, getSortedKeys(localeMap));
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(requireContext(), R.style.OrderDialog);
        dlgBuilder.setTitle(R.string.make_choice).setSingleChoiceItems(localeNames, checkedItem, (dialog, which) -> selected[0] = which)
                .setPositiveButton(R.string.ok_text, (dialog, which) -> {
                    if (selected[0] == 0) {
                        AppServices.settings().setLocale("sys");
                    } else {
                        final LocaleOption od = localeMap.get(localeNames[selected[0]]);
                        AppServices.settings().setLocale(od.localeCode);
                    }

                    updateLocaleValue();
                    dialog.dismiss();
                    requireActivity().recreate();
                });
        dlgBuilder.show();
    }

    private void updateLocaleValue() {
        // Checks for a null label before writing to it; the name comes from mapping the saved
        // locale code to its display name.
        final SettingsPrefs prefs = AppServices.settings();
        if (localeValue != null) {
            final String localeName = prefs.getLocaleDisplayName(prefs.getLocale());
            localeValue.setText(localeName);
        }
    }

    @NonNull
    private ArrayMap<String, LocaleOption> buildLocaleMap() {
        final ArrayMap<String, LocaleOption> localeMap = new ArrayMap<>();
        final String[] localeCodes = AppServices.settings().getLocaleCodes();
        for (int i = 0, len = localeCodes.length; i < len; i++) {
            final LocaleOption item = new LocaleOption(i, localeCodes[i]);
            localeMap.put(item.localizedCode(), item);
        }

        final ArrayMap<String, LocaleOption> newLocaleMap = new ArrayMap<>();
        final String[] localesKeys = getSortedKeys(localeMap);
        for (int i = 0, len = localesKeys.length; i < len; i++) {
            final LocaleOption oldItem = localeMap.get(localesKeys[i]);
            final LocaleOption item = new LocaleOption(i, oldItem.localeCode);
            newLocaleMap.put(localesKeys[i], item);
        }
        return newLocaleMap;
    }

    private String[] concatArrays(String[] a, String[] b) {
        // If either array is null the other is returned unchanged, so null comes back only when
        // both are null; otherwise a new array holds a's items followed by b's.
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        String[] concatArray = new String[a.length + b.length];
        System.arraycopy(a, 0, concatArray, 0, a.length);
        System.arraycopy(b, 0, concatArray, a.length, b.length);
        return concatArray;
    }

    private int findLocaleIndex(ArrayMap<String, LocaleOption> localeMap) {
        // "sys" selects row 0. A saved "my" is looked up as "en". A code whose display name is not
        // in the map falls back to position 0, so the first real locale row is checked.
        final String savedLocale = AppServices.settings().getLocale();
        final boolean isSysLocale = "sys".equals(savedLocale);
        if (isSysLocale) {
            return 0;
        }

        String currentLocale = "my".equals(savedLocale) ? "en" : savedLocale;
        currentLocale = AppServices.settings().getLocaleDisplayName(currentLocale);

        int localeIndex = 0;
        if (localeMap.containsKey(currentLocale)) {
            localeIndex = localeMap.get(currentLocale).position;
        }

        return 1 + localeIndex;
    }

    private String[] getSortedKeys(@NonNull final ArrayMap<String, LocaleOption> m) {
        // Copies the keys out of the map and sorts them with String natural order, which compares
        // UTF-16 code units and is case-sensitive.
        final String[] sortedKeys = new String[m.size()];
        final int len = sortedKeys.length;
        
        for (int i = 0; i < len; i++) {
            sortedKeys[i] = m.keyAt(i);
        }

        Arrays.sort(sortedKeys);
        return sortedKeys;
    }

    @OnClick(2131297162)
    void showDialogSetNavigator() {
        final String[] naviAll = getResources().getStringArray(R.array.navilist);
        final String[] naviIdsAll = getResources().getStringArray(R.array.navilistId);

        final String currentNaviName = naviNames[AppServices.settings().getNaviIndex()];

        int naviCount = naviAll.length;
        final ArrayList<String> enableItemsNavi = new ArrayList<>();
        final ArrayList<String> loadItemsNavi = new ArrayList<>();

        for (int i = 0; i < naviCount; i++) {
            boolean isInstalledNavi = NaviUtils.isInstalled(naviIdsAll[i]);
            if (isInstalledNavi) {
                enableItemsNavi.add(naviAll[i]);
            } else {
                loadItemsNavi.add(naviAll[i]);
            }
        }

        final Context context = requireContext();
        final Dialog dialogListNaviList = new Dialog(context);
        dialogListNaviList.setOwnerActivity(requireActivity());

        final LayoutInflater inflater = dialogListNaviList.getLayoutInflater();
        @SuppressLint("InflateParams") View dialogHeaderNaviList = inflater.inflate(R.layout.dialog_set_navi, null);

        TextView textViewTitle = dialogHeaderNaviList.findViewById(R.id.dialog_title);
        TextView textViewCancel = dialogHeaderNaviList.findViewById(R.id.dialog_navi_cancel);
        textViewCancel.setOnClickListener(v -> {
            Activity dialogActivity = dialogListNaviList.getOwnerActivity();
            if (dialogActivity == null || dialogActivity.isFinishing()) {
                return;
            }

            dialogListNaviList.dismiss();
        });

        textViewTitle.setText(R.string.set_navi);

        LinearLayout linearLayoutNavi = dialogHeaderNaviList.findViewById(R.id.navi_list_item);

        linearLayoutNavi.removeAllViews();

        for (String aEnableItemsNavi : enableItemsNavi) {
            final View naviRowList = LayoutInflater.from(linearLayoutNavi.getContext()).inflate(R.layout.dialog_navi_row, linearLayoutNavi, false);
            TextView textViewName = naviRowList.findViewById(R.id.dialog_navi_name);
            final String itemNaviName = aEnableItemsNavi;
            RadioButton radioButtonNavi = naviRowList.findViewById(R.id.dialog_navi_name_radio);

            radioButtonNavi.setVisibility(View.VISIBLE);
            textViewName.setText(itemNaviName);

            // Only the row whose name equals the current navigator starts checked; names are
            // compared as plain strings.
            if (currentNaviName.equals(itemNaviName)) {
                radioButtonNavi.setChecked(true);
            }

            linearLayoutNavi.addView(naviRowList);

            naviRowList.setOnClickListener(v -> {
                // Ignores clicks once the owner activity is gone or finishing. Otherwise it
                // updates the label and stores the index of the matching name in the full list; if
                // names repeat, the last match wins. It then dismisses the dialog.
                Activity dialogActivity = dialogListNaviList.getOwnerActivity();
                if (dialogActivity == null || dialogActivity.isFinishing()) {
                    return;
                }

                try {
                    settingsNaviValue.setText(itemNaviName);
                    for (int i = 0; i < naviAll.length; i++) {
                        if (itemNaviName.equals(naviAll[i])) {
                            AppServices.settings().setNaviIndex(i);
                        }
                    }

                    if (dialogListNaviList.isShowing()) {
                        dialogListNaviList.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            });
        }

        // The section header for navigators that are not installed is added only when that list is
        // not empty.
        if (loadItemsNavi.size() != 0) {
            View titleNaviRowList = LayoutInflater.from(linearLayoutNavi.getContext()).inflate(R.layout.dialog_navi_title, linearLayoutNavi, false);
            linearLayoutNavi.addView(titleNaviRowList);
        }

        for (String aLoadItemsNavi : loadItemsNavi) {
            final View naviRowList = LayoutInflater.from(linearLayoutNavi.getContext()).inflate(R.layout.dialog_navi_row, linearLayoutNavi, false);
            TextView textViewName = naviRowList.findViewById(R.id.dialog_navi_name);
            final String itemNaviName = aLoadItemsNavi;
            LinearLayout LinearLayoutNaviInstall = naviRowList.findViewById(R.id.dialog_navi_name_load);

            LinearLayoutNaviInstall.setVisibility(View.VISIBLE);
            textViewName.setText(itemNaviName);

            linearLayoutNavi.addView(naviRowList);

            // Install rows get a NaviItemClickListener built with this fragment, the dialog and
            // the parallel arrays, rather than an inline lambda.
            naviRowList.setOnClickListener(new NaviItemClickListener(this, dialogListNaviList, aLoadItemsNavi, naviIdsAll, naviAll));
        }

        // Android requires the window feature to be requested before setContentView, so this call
        // must stay above it.
        dialogListNaviList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialogListNaviList.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);
        }

        dialogListNaviList.setContentView(dialogHeaderNaviList);
        dialogListNaviList.show();
    }

    public void onNaviItemSelected(@NonNull Dialog dialogListNaviList, String itemNaviName, @NonNull String[] naviIdsAll, @NonNull String[] naviAll, View v) {
        // Returns without acting when the owner activity is missing or finishing. Install is given
        // the name, both parallel arrays and the context. If it throws IllegalArgumentException,
        // the exception is only printed and the dismiss is skipped, so the dialog stays open.
        Activity dialogActivity = dialogListNaviList.getOwnerActivity();
        if (dialogActivity == null || dialogActivity.isFinishing()) {
            return;
        }

        try {
            NaviUtils.install(itemNaviName, naviIdsAll, naviAll, getContext());
            if (dialogListNaviList.isShowing()) {
                dialogListNaviList.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @OnClick(2131297160)
    void onSettingsMaps() {
        if (requireActivity().isFinishing()) {
            return;
        }
        int checkedItem = AppServices.settings().getSelectedMapIndex();
        final int[] selected = new int[]{checkedItem};
        final String[] mapNames = AppConfig.MAP_NAMES;
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(requireContext(), R.style.OrderDialog);
        dlgBuilder.setTitle(R.string.make_choice).setSingleChoiceItems(mapNames, checkedItem, (dialog, which) -> selected[0] = which)
                .setPositiveButton(R.string.ok_text, (dialog, which) -> {
                    AppServices.settings().putString("selected_map", mapNames[selected[0]]);
                    updateMapsValue();
                    dialog.dismiss();
                });
        dlgBuilder.show();
    }

    private void updateMapsValue() {
        settingsMapsValue.setText(AppServices.settings().getSelectedMapName());
    }

    @OnClick(2131297168)
    public void setTheme() {
        final String title     = getString(R.string.settings_set_mode);
        final String[] modes   = getResources().getStringArray(R.array.arrTheme);
        final String prefsName = "theme_drivers_screen_item";

        showThemeDialog(title, modes, prefsName);
    }

    private void showThemeDialog(String title, @NonNull String[] modes, String prefsName) {
        // The stored theme is preselected only for the screen-theme key, and auto mode preselects
        // row 2. selected starts at -1 whatever row is preselected, so pressing OK without tapping
        // a row writes nothing but still notifies listeners and recreates the activity.
        if (requireActivity().isFinishing()) {
            return;
        }

        int selectedTheme = -1;
        final int[] selected = new int[]{selectedTheme};

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext(), R.style.OrderDialog);

        int theme = AppServices.settings().getTheme();
        boolean autoMode = AppServices.settings().isAutoTheme();
        if (autoMode) {
            theme = 2;
        }
        if ("theme_drivers_screen_item".equals(prefsName)) {
            selectedTheme = theme;
        }
        dialogBuilder.setTitle(title).setSingleChoiceItems(modes, selectedTheme, (dialogInterface, i) -> selected[0] = i)
                .setPositiveButton(R.string.ok_text, (dialogInterface, i) -> {

                    // While the driver session is locked, OK leaves settings unchanged and skips
                    // the recreate.
                    if (AppServices.driver().session.isLocked()) {
                        return;
                    }

                    if (selected[0] != -1) {
                        AppServices.settings().putInt(prefsName, selected[0]);
                        if(ringtone!=null && ringtone.isPlaying()){
                            ringtone.stop();
                        }
                    }
                    AppServices.settingsNotifier().notifyChanged();
                    // The theme is read back through getTheme after the write; a value of 2 turns
                    // auto theme on and posts BusInitThemeAuto, and any other value turns it off.
                    if ("theme_drivers_screen_item".equals(prefsName)) {
                        int progress = AppServices.settings().getTheme();
                        if (progress == 2) {
                            AppServices.settings().setAutoTheme(true);
                            AppServices.bus().post(new BusInitThemeAuto());

                        } else {
                            AppServices.settings().setAutoTheme(false);
                        }
                    }

                    Activity activity = getHostActivity();
                    if (activity != null) activity.recreate();
                });

        dialogBuilder.setNegativeButton(R.string.by_default, (dialog, which) -> {
            // The default button stores -1 and notifies listeners before the lock check, so the
            // preference is reset even when locked. Only the auto-theme switch, the event and the
            // recreate are skipped in that case.
            if(ringtone!=null && ringtone.isPlaying()){
                ringtone.stop();
            }
            AppServices.settings().putInt(prefsName, -1);
            AppServices.settingsNotifier().notifyChanged();
            if (AppServices.driver().session.isLocked()) {
                return;
            }

            if ("theme_drivers_screen_item".equals(prefsName)) {
                AppServices.settings().setAutoTheme(true);
                AppServices.bus().post(new BusInitThemeAuto());
            }
            Activity activity = getHostActivity();
            if (activity != null) activity.recreate();
        });
        dialogBuilder.show();
    }
}
