/*
 * Shows the driver's radar entries taken from the shared driver state and lets the driver choose
 * one or open the editor. onActivityCreated attaches the toolbar, takes radarData and builds one
 * row per entry. Choosing a row's radio button saves the new selection and rebuilds every row.
 * Tapping a row's icon or text opens the editor at that entry's position, and the fragment's extra
 * button opens it with -1. Pressing back in radar mode sends socket requests for the chosen entry
 * before switching tabs, so onActivityCreated must already have run.
 */
package ru.aldera.hivetaxidriverapp.ui.radar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAutoOfferSetMaxRadius;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSetOrdersViewApply;
import ru.aldera.hivetaxidriverapp.model.radar.RadarData;
import ru.aldera.hivetaxidriverapp.model.radar.RadarData.RadarSettings;
import ru.aldera.hivetaxidriverapp.model.radar.RadarEntry;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentRadar extends BaseFragment {


    @BindView(R.id.fragment_radar_toolbar)
    Toolbar toolbar;
    @BindView(R.id.radar_contener_list)
    LinearLayout radarContainerList;
    private RadarData radarData;

    public static BaseFragment newInstance() {
        BaseFragment fragment = new FragmentRadar();
        fragment.setLayoutRes(R.layout.f_radar);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Outside radar mode, back only switches tabs. In radar mode the orders view is set to
        // "driver.current", and the max-radius request is sent only when the selected entry has
        // distance enabled.
        if (AppServices.driverState().radarMode) {
            WSSetOrdersViewApply.request("driver.current");
            final RadarData.RadarSettings radarSettings = radarData.getSettings();
            // This index is written by rebuildRadarList for the entry shown as selected, so it
            // matches the last list that was built.
            int mRadarOnLine = AppServices.driverState().selectedRadarIndex;
            if (radarSettings.entries.get(mRadarOnLine).distanceEnabled) {
                WSAutoOfferSetMaxRadius.request();
            }
        }

        // Returning true tells the caller that back was handled here, after switching to tab 1.
        router().selectTab(1);
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        toolbar.attachTo(this);
        toolbar.setTitleRes(R.string.new_radar);
        // The toolbar's left button runs the same logic as the system back button.
        toolbar.setLeftClickListener(this::onBackPressed);

        radarData = AppServices.driverState().radarData;
        rebuildRadarList();
    }

    private void rebuildRadarList() {
        // Old rows are removed first, so each rebuild shows every entry exactly once.
        radarContainerList.removeAllViews();
        final RadarSettings radarSettings = radarData.getSettings();
        // Computed once before the loop and captured by every radio listener, which clears it on
        // the next tap. The entries list must not be empty, because findSelectedOption reads index
        // 0.
        final RadarEntry oldRadarSelect = findSelectedOption(radarSettings);

        /** Раздуть больше одного радара, добавить все слушатели */
        for (final RadarEntry radarEntry : radarSettings.entries) {
            // Inflated without attaching, so the row is fully set up before addView puts it in the
            // list.
            final ViewGroup radarLay = (ViewGroup) LayoutInflater.from(radarContainerList.getContext()).inflate(R.layout.radar_i, radarContainerList, false);

            RadioButton radarRadioButton = radarLay.findViewById(R.id.radar_radio_button);
            // For example, with A selected and B tapped: A becomes unselected, B becomes selected,
            // the settings are saved, and the rebuild sets selectedRadarIndex to 1.
            radarRadioButton.setOnClickListener(view -> {
                oldRadarSelect.selected = false;
                radarEntry.selected = true;
                radarData.saveSettings(radarSettings);
                rebuildRadarList();
            });

            ImageView radarImageLis = radarLay.findViewById(R.id.radar_image_icon);
            LinearLayout radarTextList = radarLay.findViewById(R.id.radar_text_theme_list);
            // The position is looked up when the tap happens, not captured when the row is built.
            View.OnClickListener radarEditorListener = view -> router().openRadarEditor(radarSettings.entries.indexOf(radarEntry));

            radarImageLis.setOnClickListener(radarEditorListener);
            radarTextList.setOnClickListener(radarEditorListener);

            TextView radarKmInfoList = radarLay.findViewById(R.id.radar_km_info_list);
            TextView radarKmList = radarLay.findViewById(R.id.radar_km_list);
            View radarPrefixInfoList = radarLay.findViewById(R.id.radar_prefix_info_list);
            TextView radarCostList = radarLay.findViewById(R.id.radar_cost_list);

            TextView radarNameTemplate = radarLay.findViewById(R.id.radar_name_template);
            radarNameTemplate.setText(radarEntry.getName(getContext()));

            if (radarEntry.selected) {
                radarRadioButton.setChecked(true);
                AppServices.driverState().selectedRadarIndex = radarSettings.entries.indexOf(radarEntry);
            } else {
                radarRadioButton.setChecked(false);
            }

            // Every row starts with all four views hidden, so only the enabled cost and distance
            // parts are shown, whatever the layout's defaults are.
            radarKmInfoList.setVisibility(View.GONE);
            radarKmList.setVisibility(View.GONE);
            radarPrefixInfoList.setVisibility(View.GONE);
            radarCostList.setVisibility(View.GONE);

            if (radarEntry.costEnabled) {
                radarCostList.setVisibility(View.VISIBLE);
                radarPrefixInfoList.setVisibility(View.VISIBLE);
                // The cost is normalized before formatting, and the prefix view is shown alongside
                // it.
                radarCostList.setText(FormatUtils.format(FormatUtils.normalizeCost(radarEntry.cost)));
            }

            if (radarEntry.distanceEnabled) {
                radarKmInfoList.setText(FormatUtils.format(radarEntry.distance));

                radarKmList.setVisibility(View.VISIBLE);
                radarKmInfoList.setVisibility(View.VISIBLE);

            }

            radarContainerList.addView(radarLay);
        }

    }


    /**
     * Возвращает выбранный радар
     * ИЛИ первый из списка, помечая его выбранным, если выбранного не найдено
     */
    private RadarEntry findSelectedOption(RadarSettings radarSettings) {
        // The loop does not break, so if several entries are marked selected, the last one wins.
        // If none is selected, the first entry is marked selected in memory only, because saving
        // happens only when a radio button is tapped.
        final ArrayList<RadarEntry> radars = radarSettings.entries;
        RadarEntry result = null;
        for (RadarEntry shiftEntry : radars) {
            if (shiftEntry.selected)
                result = shiftEntry;
        }

        if (result == null) {
            result = radars.get(0);
            result.selected = true;
        }

        return result;
    }

    @OnClick(R.id.fragment_radar_button)
    void openEditor() {
        // The editor gets -1 here, while row taps pass the entry's position in the list.
        router().openRadarEditor(-1);
    }
}
