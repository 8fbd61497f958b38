/*
 * Lets the user create or edit one radar entry and store it in the shared radar settings, or
 * delete it. An entry holds a name, an optional distance threshold typed in metres, an optional
 * cost threshold and a sound flag. The index argument picks the mode: -1 builds a new entry, and
 * any other value loads that entry in onViewCreated and turns the bottom button into a delete
 * button. The distance and cost switches enable their inputs through onKmSwitchChanged and
 * onCostSwitchChanged. Those handlers also keep the kmEnabled and costEnabled flags that gate the
 * edit shortcuts and seek bar touches. saveRadar validates the form, writes the whole settings
 * object back and pops the fragment, and both back navigation and the bottom button can lead
 * there.
 */
package ru.aldera.hivetaxidriverapp.ui.radar;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.radar.RadarData;
import ru.aldera.hivetaxidriverapp.data.radar.RadarData.RadarSettings;
import ru.aldera.hivetaxidriverapp.data.radar.RadarEntry;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Also acts as the editor-action listener for the name, distance and cost fields, so pressing Done
 * in any of them runs onEditorAction.
 */
public final class FragmentRadarEditor extends BaseFragment implements TextView.OnEditorActionListener {
    @BindView(R.id.edit_button)
    Button editButton;
    @BindView(R.id.toolbar_fragment_radar_editor)
    Toolbar mToolbar;
    /**
     * Field that takes focus when Done is pressed, which moves focus off the visible input.
     */
    @BindView(R.id.editor_edit_hide)
    EditText editorEditHide;
    @BindView(R.id.editor_edit_name)
    EditText editorEditName;
    @BindView(R.id.editor_km_edit_text)
    EditText editorKmEditText;
    @BindView(R.id.editor_cost_edit_text)
    EditText editorCostEditText;

    @BindView(R.id.editor_seek_bar)
    SeekBar editorSeekBar;
    @BindView(R.id.editor_minus_b)
    ImageView editorKmMinus;
    @BindView(R.id.editor_plus_b)
    ImageView editorKmPlus;
    @BindView(R.id.editor_cost_minus_b)
    ImageView editorCostMinus;
    @BindView(R.id.editor_cost_plus_b)
    ImageView editorCostPlus;
    @BindView(R.id.editor_km_text)
    TextView editorKmText;
    @BindView(R.id.editor_cost_rouble)
    TextView editorCostText;
    @BindView(R.id.radar_km_switcher)
    SwitchButton radarKmSwitcher;
    @BindView(R.id.radar_cost_switcher)
    SwitchButton radarCostSwitcher;
    @BindView(R.id.radar_sound_switcher)
    SwitchButton radarSoundSwitcher;
    @BindView(R.id.tv_fragment_radar_editor_sound_switch_label)
    TextView mSoundSwitchLabel;
    @BindView(R.id.editor_radio_cost_group)
    RadioGroup radioGroupCost;
    @BindView(R.id.radio_1)
    RadioButton radioOne;


    /**
     * Position of the edited entry in settings.radars, or -1 when building a new one; read from
     * the index argument in onViewCreated.
     */
    private int selectedIndex;
    /**
     * Storage the settings are read from and saved to; set in onViewCreated, so every handler
     * relies on the view having been created first.
     */
    private RadarData radarStore;


    /**
     * Mirror the distance and cost switches; they decide whether the edit shortcuts open the
     * keyboard and whether the seek bar accepts touches.
     */
    private boolean kmEnabled = false;
    private boolean costEnabled = false;

    /**
     * Starting state for the sound switch: on for a new entry, replaced by the stored flag when
     * editing.
     */
    private boolean soundEnabled = true;

    /**
     * The radio button currently styled as selected, so the group listener can restore its normal
     * look when another is checked; starts as radio_1.
     */
    private int selectedCostRadioId = R.id.radio_1;


    /**
     * Confirming removes the entry at selectedIndex from a settings object read when the dialog is
     * built, saves it and leaves the screen; cancelling only closes the dialog. Nothing is shown
     * if the activity is gone or finishing.
     */
    private void showDeleteDialog(String title, String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final RadarSettings settings = radarStore.getSettings();
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    settings.radars.remove(selectedIndex);
                    radarStore.saveSettings(settings);
                    getHostActivity().popFragment();
                })
                .setNegativeButton(R.string.cancel_button_radar, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Passing -1 opens the editor for a new entry; any other index must point at an existing entry
     * in the stored radars list, since onViewCreated reads it with get.
     */
    public static BaseFragment newInstance(final int index) {
        BaseFragment fragment = new FragmentRadarEditor();
        fragment.setLayoutRes(R.layout.fragment_radar_editor);
        fragment.putArgument("index", index);
        return fragment;
    }

    /**
     * The cost step is the checked radio button's own label parsed as an integer, so each button's
     * text must be a plain number.
     */
    private int getSelectedCostStep() {
        final int selectedId = radioGroupCost.getCheckedRadioButtonId();
        RadioButton selectedCostStepButton = getView().findViewById(selectedId);
        return Integer.parseInt(selectedCostStepButton.getText().toString());
    }

    /**
     * Picks one of two label texts from the sound switch state; called on resume and on every
     * switch change.
     */
    private void updateSoundLabel() {
        mSoundSwitchLabel.setText(radarSoundSwitcher.isChecked() ? getString(R.string.enabled_sound_new_order) : getString(R.string.radar_sound_new_order));
    }

    /**
     * Toggles rather than shows the soft keyboard, so a second call hides it again.
     */
    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Validates in order: a non-empty name, at least one of distance or cost switched on, and a
     * distance of at least 100 metres when distance is on. Each failure shows a toast and returns
     * without saving or leaving. A disabled value is stored as -1. On success the entry is updated
     * in place or appended, the whole settings object is saved and the fragment is popped.
     */
    private void saveRadar() {
        String name = editorEditName.getText().toString();
        boolean km = radarKmSwitcher.isChecked();
        boolean cost = radarCostSwitcher.isChecked();
        boolean soundEnabled = radarSoundSwitcher.isChecked();
        if ("".equals(name)) {
            Toast.makeText(requireContext(), R.string.set_name_template, Toast.LENGTH_LONG).show();
            return;
        }
        if (!km && !cost) {
            Toast.makeText(requireContext(), R.string.alert_error_cost_and_km, Toast.LENGTH_LONG).show();
            return;
        }
        float kmInt = -1;
        if (km) {
            // the field holds meters, the entry stores kilometres
            String kmText = editorKmEditText.getText().toString();
            // A blank field counts as zero, so an enabled but empty distance fails the 100-metre
            // check below. Example: 1500 in the field gives km 1.5.
            float kmMeters = Float.parseFloat("".equals(kmText) ? "0" : kmText);
            kmInt = kmMeters / 1000;

            // Checked on metres: 99 is rejected, while 100 is accepted and stored as 0.1 km.
            if (kmMeters < 100) {
                Toast.makeText(requireContext(), R.string.error_min_km, Toast.LENGTH_LONG).show();
                return;
            }
        }
        int costInt = -1;
        if (cost) {
            String costText = editorCostEditText.getText().toString();
            // A blank cost becomes 0, not -1, so an enabled cost is stored as a number.
            costInt = Integer.parseInt("".equals(costText) ? "0" : costText);
        }
        final RadarSettings settings = radarStore.getSettings();
        ArrayList<RadarEntry> radars = settings.radars;
        // Editing changes the stored entry object's fields and keeps its position; a new entry is
        // appended to the end of the list.
        if (selectedIndex != -1) {
            RadarEntry entry = radars.get(selectedIndex);
            entry.name = name;
            entry.kmEnabled = km;
            entry.costEnabled = cost;
            entry.km = kmInt;
            entry.cost = costInt;
            entry.soundEnabled = soundEnabled;
            radars.set(selectedIndex, entry);
        } else {
            radars.add(new RadarEntry(costInt, kmInt, cost, km, name, false, soundEnabled));
        }
        settings.radars = radars;
        radarStore.saveSettings(settings);
        getHostActivity().popFragment();
    }

    /**
     * Back from an existing entry goes through saveRadar, so invalid input keeps the screen open
     * with a toast; back from a new entry leaves without saving. Returning true marks the back
     * press as handled.
     */
    @Override
    public boolean onBackPressed() {
        KeyboardUtils.hideKeyboard(requireView());

        if (selectedIndex != -1) {
            saveRadar();
        } else {
            getHostActivity().popFragment();
        }

        return true;
    }

    /**
     * Opens the keyboard on the name field with its text selected, so typing replaces the whole
     * name.
     */
    @OnClick(R.id.editor_set_edit_name)
    void onClickEditName() {
        toggleKeyboard();
        editorEditName.requestFocus();
        editorEditName.selectAll();
    }

    /**
     * Adds or subtracts the chosen radio step, and a blank field starts from 0. Example: 50 with a
     * step labelled 10 becomes 60 on plus and 40 on minus.
     */
    @OnClick({R.id.editor_cost_plus_b, R.id.editor_cost_minus_b})
    void onClickPlusAndMinusCost(final View view) {
        String kmText = editorCostEditText.getText().toString();
        int value = Integer.parseInt("".equals(kmText) ? "0" : kmText);

        if (view.getId() == R.id.editor_cost_plus_b) {
            editorCostEditText.setText(String.valueOf(value + getSelectedCostStep()));
        } else {
            editorCostEditText.setText(String.valueOf(value - getSelectedCostStep()));
        }
    }

    /**
     * Steps the distance by 100 metres and moves the seek bar to match. Plus acts only while the
     * field is below 10,000, so 9,900 becomes 10,000 and later presses do nothing. setProgress
     * also fires the seek bar listener, which may rewrite the field rounded down to a hundred.
     */
    @OnClick({R.id.editor_plus_b, R.id.editor_minus_b})
    void onClickPlusAndMinusKm(final View view) {
        String kmText = editorKmEditText.getText().toString();
        int value = Integer.parseInt("".equals(kmText) ? "0" : kmText);
        if (view.getId() == R.id.editor_plus_b) {
            if (value < 10_000) {
                editorKmEditText.setText(String.valueOf(value + 100));
                editorSeekBar.setProgress(value + 100);
            }
        } else {
            editorKmEditText.setText(String.valueOf(value - 100));
            editorSeekBar.setProgress(value - 100);
        }
    }

    /**
     * On Done, focus moves to the hidden field and the keyboard is toggled off. Returning false
     * lets the field's default action handling run as well.
     */
    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            editorEditHide.requestFocus();
            toggleKeyboard();
        }
        return false;
    }

    /**
     * The row click opens the cost field only while cost is enabled; otherwise it does nothing.
     */
    @OnClick(R.id.editor_show_cost_edit)
    void onEditorShowCost() {
        if (costEnabled) {
            toggleKeyboard();
            editorCostEditText.requestFocus();
            editorCostEditText.selectAll();
        }
    }

    /**
     * Same as the cost row: the distance field opens only while distance is enabled.
     */
    @OnClick(R.id.editor_show_km_edit)
    void onEditorShowKm() {
        if (kmEnabled) {
            toggleKeyboard();
            editorKmEditText.requestFocus();
            editorKmEditText.selectAll();
        }
    }

    /**
     * Refreshes the sound label on every resume, because the switch state is set without firing
     * its listener.
     */
    @Override public void onResume() {
        super.onResume();
        updateSoundLabel();
    }

    /**
     * Returning true consumes the touch, so the seek bar ignores drags while distance is disabled.
     */
    @OnTouch(R.id.editor_seek_bar)
    boolean onTouch(final View v, final MotionEvent event) {
        v.performClick();
        return !kmEnabled;
    }

    /**
     * Needs the index argument; without arguments the method returns before the toolbar, fields,
     * store or listeners are set up.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        mToolbar.attachTo(this);
        mToolbar.setTitleRes(R.string.radar_redactor);
        mToolbar.setLeftClickListener(this::onBackPressed);


        selectedIndex = getArguments().getInt("index");
        radarStore = AppServices.getStorage().radarData;

        // Switches are set without firing listeners and before the listeners are attached. This
        // keeps loading an entry from running onKmSwitchChanged or onCostSwitchChanged, which
        // would reset the fields to 100 and 50.
        radarKmSwitcher.setCheckedImmediatelyNoEvent(false);
        radarCostSwitcher.setCheckedImmediatelyNoEvent(false);

        if (selectedIndex != -1) {
            RadarEntry editableEntry = radarStore.getSettings().radars.get(selectedIndex);
            radarKmSwitcher.setCheckedImmediatelyNoEvent(editableEntry.kmEnabled);
            if (editableEntry.kmEnabled) {
                kmEnabled = true;
                // Stored kilometres become metres for the seek bar and field: 1.5 gives 1500. The
                // seek bar listener is not attached yet, so the text is not rounded here.
                int kmProgress = (int) (editableEntry.km * 1000);
                editorSeekBar.setProgress(kmProgress);
                editorKmEditText.setText(String.valueOf(kmProgress));
            }
            radarCostSwitcher.setCheckedImmediatelyNoEvent(editableEntry.costEnabled);
            if (editableEntry.costEnabled) {
                costEnabled = true;
                int costValue = editableEntry.cost;
                editorCostEditText.setText(String.valueOf(costValue));
            }

            // Takes the stored sound flag; the switch is set from it further down, after the
            // listeners are in place.
            soundEnabled = editableEntry.soundEnabled;
            editorEditName.setText(editableEntry.nameFor(getContext()));
            // For an existing entry the bottom button becomes a red delete button, and sendMemory
            // then opens the delete dialog instead of saving.
            editButton.setText(R.string.del_template);
            editButton.setBackgroundResource(R.drawable.button_red);
        }

        editorKmEditText.setOnEditorActionListener(this);
        editorEditName.setOnEditorActionListener(this);
        editorKmEditText.addTextChangedListener(new InputLimitWatcher("10000000"));

        radarKmSwitcher.setEnabled(true);
        radarKmSwitcher.setCheckedImmediatelyNoEvent(kmEnabled);
        radarKmSwitcher.setOnCheckedChangeListener(this::onKmSwitchChanged);
        editorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rounds the bar's position down to a multiple of 100 metres: progress 1250 gives
                // 12.5, cast to 12, shown as 1200.
                editorKmEditText.setText(String.valueOf(((int) (progress / 100d)) * 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        editorCostEditText.setHint("0");
        editorCostEditText.setOnEditorActionListener(this);
        editorCostEditText.addTextChangedListener(new InputLimitWatcher("1000000"));

        radarCostSwitcher.setEnabled(true);
        radarCostSwitcher.setCheckedImmediatelyNoEvent(costEnabled);
        radarCostSwitcher.setOnCheckedChangeListener(this::onCostSwitchChanged);

        // Restores the previous button's normal colour and typeface, then colours and bolds the
        // newly checked one and remembers it for the next change.
        radioGroupCost.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButtonPrev = group.findViewById(selectedCostRadioId);
            radioButtonPrev.setTextColor(ContextCompat.getColor(requireContext(), AppServices.getThemeHelper().select(R.color.text_main, R.color.night_text_main)));
            radioButtonPrev.setTypeface(Typeface.DEFAULT);

            selectedCostRadioId = checkedId;
            RadioButton radioButton = group.findViewById(checkedId);
            radioButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.night_text_white));
            radioButton.setTypeface(Typeface.DEFAULT_BOLD);
        });

        radarSoundSwitcher.setEnabled(true);
        radarSoundSwitcher.setCheckedImmediatelyNoEvent(soundEnabled);
        radarSoundSwitcher.setOnCheckedChangeListener((buttonView, isChecked) -> updateSoundLabel());
    }

    /**
     * New entries are saved; existing ones get a delete confirmation.
     */
    @OnClick(R.id.edit_button)
    void sendMemory() {
        if (selectedIndex == -1) {
            saveRadar();
        } else {
            String title = getString(R.string.title_dialog_radar);
            String message = getString(R.string.delete_template);
            showDeleteDialog(title, message);
        }
    }

    /**
     * Greys out or restores the distance controls and records kmEnabled for the touch and shortcut
     * checks. On every toggle it resets the field to 100 and the seek bar to 100, so a previous
     * value is lost.
     */
    private void onKmSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        int textMainColor = ContextCompat.getColor(requireContext(), AppServices.getThemeHelper().select(R.color.text_main, R.color.night_text_main));
        int textMainSecondary = ContextCompat.getColor(requireContext(), AppServices.getThemeHelper().select(R.color.text_secondary, R.color.night_text_secondary));
        editorKmEditText.setHintTextColor(isChecked ? textMainColor : textMainSecondary);
        editorKmEditText.setTextColor(isChecked ? textMainColor : textMainSecondary);
        editorKmEditText.setText("100");
        editorKmEditText.setEnabled(isChecked);
        editorKmText.setTextColor(isChecked ? textMainColor : textMainSecondary);
        editorKmMinus.setEnabled(isChecked);
        editorKmPlus.setEnabled(isChecked);
        kmEnabled = isChecked;
        editorSeekBar.setThumb(ContextCompat.getDrawable(requireContext(), isChecked ? R.drawable.editor_thumb_enabled : R.drawable.editor_thumb_disabled));
        editorSeekBar.setProgress(100);
    }

    /**
     * Enables or disables the five step buttons by id; requires the fragment's view to exist.
     */
    private void setRadioButtonsEnabled(boolean enabled) {
        int[] ids = {R.id.radio_1, R.id.radio_2, R.id.radio_3, R.id.radio_4, R.id.radio_5};
        for (int id : ids) {
            RadioButton radioButton = getView().findViewById(id);
            radioButton.setEnabled(enabled);
        }
    }

    /**
     * Turning cost off forces radio_1 checked, which fires the group listener and restyles the
     * buttons. Every toggle resets the cost field to 50.
     */
    private void onCostSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        costEnabled = isChecked;
        if (!costEnabled) {
            radioOne.setChecked(true);
        }
        setTableLinesBackground(isChecked);
        setRadioButtonsEnabled(isChecked);
        int textMainColor = ContextCompat.getColor(requireContext(), AppServices.getThemeHelper().select(R.color.text_main, R.color.night_text_main));
        int textMainSecondary = ContextCompat.getColor(requireContext(), AppServices.getThemeHelper().select(R.color.text_secondary, R.color.night_text_secondary));
        if (isChecked) {
            radioOne.setBackgroundResource(R.drawable.radar_editor_cost_bg);
        } else {
            radioOne.setBackgroundColor(textMainSecondary);
        }
        editorCostEditText.setHintTextColor(isChecked ? textMainColor : textMainSecondary);
        editorCostEditText.setTextColor(isChecked ? textMainColor : textMainSecondary);
        editorCostEditText.setText("50");
        editorCostEditText.setEnabled(isChecked);
        editorCostText.setTextColor(isChecked ? textMainColor : textMainSecondary);
        editorCostMinus.setEnabled(isChecked);
        editorCostPlus.setEnabled(isChecked);
    }

    /**
     * Colours the eight separator lines: a comment colour when cost is on, the secondary text
     * colour when it is off.
     */
    private void setTableLinesBackground(boolean costEnabled) {
        int[] ids = {R.id.editor_table_line1, R.id.editor_table_line2, R.id.editor_table_line3, R.id.editor_table_line4, R.id.editor_table_line5, R.id.editor_table_line6, R.id.editor_table_line7, R.id.editor_table_line8};
        int textMainSecondary = ContextCompat.getColor(requireContext(), AppServices.getThemeHelper().select(R.color.text_secondary, R.color.night_text_secondary));
        int textMainHalfTransparent = ContextCompat.getColor(requireContext(), R.color.text_comment);
        for (int id : ids) {
            View line = getView().findViewById(id);
            line.setBackgroundColor(costEnabled ? textMainHalfTransparent : textMainSecondary);
        }
    }
}
