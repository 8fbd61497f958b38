/*
 * Lists every option of the current car as a row with a switch, and lets the driver toggle the
 * options marked mutable. A tap flips the switch at once, shows progress, records the row as
 * pending and sends WSCarUpdate.request with the new state. When BusCarOptionUpdated arrives,
 * progress is hidden, the switch is flipped back on error, and the final state is copied into the
 * car's WS_CarOption. The pending fields are shared between the click handler and the event
 * handler, and each tap overwrites them.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.bus.BusCarOptionUpdated;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.network.WSCarUpdate;
import ru.aldera.hivetaxidriverapp.network.models.WS_CarOption;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.ui.views.DefSwitch;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/** Options fragment */

public final class FragmentOptions extends BaseFragment2 {

    @BindView(R.id.options_toolbar) ToolbarV1 toolbar;
    @BindView(R.id.options_list) LinearLayout optionsList;

    // option whose change awaits the server's answer
    private OptionItem pendingItem;
    /**
     * Switch of pendingItem; it is replaced on every tap, so after two taps before an answer the
     * event acts on the second one.
     */
    private DefSwitch pendingSwitch;

    public static BaseFragment2 newInstance() {
        return new FragmentOptions().withLayout(R.layout.fragment_options);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up before bindOptions runs.
        setupToolbar(toolbar, false, getString(R.string.menu_options));
        bindOptions();
    }

    private void bindOptions() {
        // pickColor selects the day or night resource, and resolveColor turns it into a color
        // value.
        final int mainColor =
                resolveColor(AppComponent.getThemeHelper().pickColor(R.color.text_main,
                        R.color.night_text_main));
        final int secondaryColor =
                resolveColor(AppComponent.getThemeHelper().pickColor(R.color.text_secondary,
                        R.color.night_text_secondary));
        final List<OptionItem> options = new ArrayList<>();
        // With no current car the list stays empty and no rows are added.
        if (AppComponent.getCarHolder().getCurrentCar() == null) {
            return;
        }
        for (final WS_CarOption carOption : AppComponent.getCarHolder().getCurrentCar().optionList) {
            options.add(new OptionItem(carOption.id, carOption.name, carOption.state,
                    carOption.mutable.booleanValue(), carOption));
        }
        final LayoutInflater inflater = LayoutInflater.from(optionsList.getContext());
        for (final OptionItem option : options) {
            // Inflated with attachToRoot false and added explicitly below, so layout params come
            // from optionsList.
            final View root = inflater.inflate(R.layout.item_option, optionsList, false);
            final DefSwitch sw = (DefSwitch) root.findViewById(R.id.option_switcher);
            // Immutable options get a disabled switch and the secondary text color.
            sw.setEnabled(option.mutable);
            sw.setSwitchState(option.state);
            final TextView name = (TextView) root.findViewById(R.id.option_name);
            name.setText(option.name);
            name.setTextColor(option.mutable ? mainColor : secondaryColor);
            optionsList.addView(root);
            // The lambda captures this row's option and switch, so each tap acts on its own row.
            sw.setOnClickListener(view -> onOptionClicked(option, sw, view));
        }
    }

    private void onOptionClicked(final OptionItem item, final DefSwitch sw, final View view) {
        // Taps on immutable options change nothing and send no request.
        if (item.mutable) {
            // Optimistic flip: a switch that was off shows on right away, before the server
            // answers.
            item.state = !item.state;
            item.changed = true;
            sw.setSwitchState(item.state);
            getMainActivity().showProgress();
            pendingItem = item;
            pendingSwitch = sw;
            // The request carries the already-flipped state, so it asks for the new value.
            WSCarUpdate.request(AppComponent.getCarHolder().getCurrentCar().id, item.id, item.state);
        }
    }

    @Subscribe
    public void on(final BusCarOptionUpdated event) {
        // Progress is hidden on every answer, whether it succeeded or failed.
        App.instance.getBus().post(new BusHideProgress());
        // On error the state flips back: a switch turned on by the tap turns off again.
        if (event.isError && pendingItem != null) {
            pendingItem.state = !pendingItem.state;
            pendingSwitch.setSwitchState(pendingItem.state);
        }
        if (pendingItem != null) {
            // Writes the confirmed state on success, or the reverted state on error, into the car
            // model read by bindOptions.
            pendingItem.carOption.state = pendingItem.state;
        }
    }

}
