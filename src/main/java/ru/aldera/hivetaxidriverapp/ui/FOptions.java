/*
 * Shows the current car's options as a list of rows, each with a name and a switch, and reacts to
 * server answers about option changes. populateOptions builds the rows once when the activity is
 * created: it wraps each WS_CarOption in an OptionHolder, inflates a row, and gives its switch an
 * OptionSwitchClickListener. The bus handler on(BusCarOptionUpdated) works through the
 * selectedOption and switchView fields. It hides the progress indicator, restores the switch on
 * error, and writes the holder's state back to the car option model.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusCarOptionUpdated;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.network.models.WS_CarOption;
import ru.aldera.hivetaxidriverapp.ui.views.DefSwitch;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class FOptions extends BaseFragment {

  @BindView(R.id.options_list)
  LinearLayout optionsList;
  @BindView(R.id.options_toolbar)
  ToolbarV1 toolbar;

  OptionHolder selectedOption;
  DefSwitch switchView;

  public static BaseFragment newInstance() {
    return new FOptions().setLayout(R.layout.f_options);
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setupToolbar(toolbar, false, getString(R.string.menu_options));

    populateOptions();
  }


  private void populateOptions() {
    // Both colours are resolved once before the loop and reused for every row.
    int textMainColor = resolveColor(ServiceLocator.getThemeManager().select(R.color.text_main, R.color.night_text_main));
    int textSecondaryColor = resolveColor(ServiceLocator.getThemeManager().select(R.color.text_secondary, R.color.night_text_secondary));


    List<OptionHolder> options = new ArrayList<>();

    // With no current car no rows are built and the list stays empty.
    if (ServiceLocator.getCarManager().getCurrentCar() != null) {
      // Each holder keeps a reference to its WS_CarOption so the bus handler can write the final
      // state back to the car's model.
      for (WS_CarOption option : ServiceLocator.getCarManager().getCurrentCar().optionList)
        options.add(new OptionHolder(option.id, option.name, option.state, option.mutable, option));


      LayoutInflater layoutInflater = LayoutInflater.from(optionsList.getContext());

      for (final OptionHolder option : options) {
        // Inflated with attachToRoot false so the list's layout params apply, then added
        // explicitly.
        View optionView = layoutInflater.inflate(R.layout.i_option, optionsList, false);

        DefSwitch switchView = optionView.findViewById(R.id.option_switcher);
        // An option that is not mutable gets a disabled switch and secondary-coloured text, so the
        // user sees it but cannot change it.
        switchView.setEnabled(option.mutable);
        switchView.setState(option.state);

        TextView optionNameView = optionView.findViewById(R.id.option_name);
        optionNameView.setText(option.name);
        optionNameView.setTextColor(option.mutable ? textMainColor : textSecondaryColor);

        optionsList.addView(optionView);

        // The listener receives this row's own switch and holder; the local switchView is per row,
        // while on() uses the field of the same name.
        switchView.setOnClickListener(new OptionSwitchClickListener(this, option, switchView));
      }
    }
  }

  @Subscribe
  public void on(BusCarOptionUpdated optionUpdated) {
    // The progress indicator is hidden for every update, whether or not it failed.
    App.instance.getBus().post(new BusHideProgress());

    // The server rejected the change: put the switch back.
    if (optionUpdated.isError)
      if (selectedOption != null) {
        // On error the holder's state is flipped back and shown on the switch. For example, a
        // holder at false after a toggle returns to true, and the switch shows true again.
        selectedOption.state = !selectedOption.state;
        switchView.setState(selectedOption.state);
      }

    // The holder's state, either the new one or the restored one, is copied into the car option
    // model so the model matches what the switch shows.
    if (selectedOption != null)
      selectedOption.option.state = selectedOption.state;
  }
}
