/*
 * Connects FragmentRadarEditor's view fields to the views found by id in its root view, and
 * forwards clicks and seek-bar touches to the fragment's handler methods. The constructor does
 * every lookup and listener registration at once. Each required lookup fails if its id is absent
 * or the view has the wrong type, and the quoted text names the field or method it was for. The
 * views that carry listeners are kept so unbind can detach them and clear the fragment's fields.
 * After unbind the binding cannot be used again.
 */
package ru.aldera.hivetaxidriverapp.ui.radar;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentRadarEditor_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target means the bindings are already released.
     */
    private FragmentRadarEditor target;
    /**
     * Views that carry a listener, kept only so unbind can remove it.
     */
    private View editButtonView;
    private View seekBarView;
    private View kmMinusView;
    private View kmPlusView;
    private View costMinusView;
    private View costPlusView;
    private View editNameView;
    private View showKmView;
    private View showCostView;

    /**
     * Must run on the UI thread. Clicks go through DebouncingOnClickListener, which ignores
     * further clicks on any debounced view until the main thread has handled the first, so a fast
     * double tap runs a handler once. The accessibility lint warning is suppressed because the
     * seek bar's touch listener leaves performClick to the fragment's onTouch.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public FragmentRadarEditor_ViewBinding(final FragmentRadarEditor target, final View source) {
        this.target = target;
        // The bottom button is bound both to a field and to sendMemory.
        View view = Utils.findRequiredView(source, R.id.edit_button, "field 'editButton' and method 'sendMemory'");
        target.editButton = Utils.castView(view, R.id.edit_button, "field 'editButton'", Button.class);
        editButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMemory();
            }
        });
        target.editorEditHide = Utils.findRequiredViewAsType(source, R.id.editor_edit_hide, "field 'editorEditHide'", EditText.class);
        target.editorEditName = Utils.findRequiredViewAsType(source, R.id.editor_edit_name, "field 'editorEditName'", EditText.class);
        target.editorKmEditText = Utils.findRequiredViewAsType(source, R.id.editor_km_edit_text, "field 'editorKmEditText'", EditText.class);
        target.editorCostEditText = Utils.findRequiredViewAsType(source, R.id.editor_cost_edit_text, "field 'editorCostEditText'", EditText.class);
        // The seek bar gets a touch listener rather than a click listener, so the fragment's
        // return value decides whether each touch is consumed.
        view = Utils.findRequiredView(source, R.id.editor_seek_bar, "field 'editorSeekBar' and method 'onTouch'");
        target.editorSeekBar = Utils.castView(view, R.id.editor_seek_bar, "field 'editorSeekBar'", SeekBar.class);
        seekBarView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        // Both distance buttons share onClickPlusAndMinusKm, which tells plus from minus by the
        // clicked view's id; the cost buttons below work the same way with
        // onClickPlusAndMinusCost.
        view = Utils.findRequiredView(source, R.id.editor_minus_b, "field 'editorKmMinus' and method 'onClickPlusAndMinusKm'");
        target.editorKmMinus = Utils.castView(view, R.id.editor_minus_b, "field 'editorKmMinus'", ImageView.class);
        kmMinusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlusAndMinusKm(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.editor_plus_b, "field 'editorKmPlus' and method 'onClickPlusAndMinusKm'");
        target.editorKmPlus = Utils.castView(view, R.id.editor_plus_b, "field 'editorKmPlus'", ImageView.class);
        kmPlusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlusAndMinusKm(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.editor_cost_minus_b, "field 'editorCostMinus' and method 'onClickPlusAndMinusCost'");
        target.editorCostMinus = Utils.castView(view, R.id.editor_cost_minus_b, "field 'editorCostMinus'", ImageView.class);
        costMinusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlusAndMinusCost(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.editor_cost_plus_b, "field 'editorCostPlus' and method 'onClickPlusAndMinusCost'");
        target.editorCostPlus = Utils.castView(view, R.id.editor_cost_plus_b, "field 'editorCostPlus'", ImageView.class);
        costPlusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlusAndMinusCost(v);
            }
        });
        // Plain field lookups with no listeners; the fragment styles these views itself.
        target.editorKmText = Utils.findRequiredViewAsType(source, R.id.editor_km_text, "field 'editorKmText'", TextView.class);
        target.editorCostText = Utils.findRequiredViewAsType(source, R.id.editor_cost_rouble, "field 'editorCostText'", TextView.class);
        target.radarKmSwitcher = Utils.findRequiredViewAsType(source, R.id.radar_km_switcher, "field 'radarKmSwitcher'", SwitchButton.class);
        target.radarCostSwitcher = Utils.findRequiredViewAsType(source, R.id.radar_cost_switcher, "field 'radarCostSwitcher'", SwitchButton.class);
        target.radarSoundSwitcher = Utils.findRequiredViewAsType(source, R.id.radar_sound_switcher, "field 'radarSoundSwitcher'", SwitchButton.class);
        target.mSoundSwitchLabel = Utils.findRequiredViewAsType(source, R.id.tv_fragment_radar_editor_sound_switch_label, "field 'mSoundSwitchLabel'", TextView.class);
        target.radioGroupCost = Utils.findRequiredViewAsType(source, R.id.editor_radio_cost_group, "field 'radioGroupCost'", RadioGroup.class);
        target.radioOne = Utils.findRequiredViewAsType(source, R.id.radio_1, "field 'radioOne'", RadioButton.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_radar_editor, "field 'mToolbar'", Toolbar.class);
        // These three rows have no field in the fragment; they are looked up only to attach their
        // click handlers.
        view = Utils.findRequiredView(source, R.id.editor_set_edit_name, "method 'onClickEditName'");
        editNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEditName();
            }
        });
        view = Utils.findRequiredView(source, R.id.editor_show_km_edit, "method 'onEditorShowKm'");
        showKmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorShowKm();
            }
        });
        view = Utils.findRequiredView(source, R.id.editor_show_cost_edit, "method 'onEditorShowCost'");
        showCostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditorShowCost();
            }
        });
    }

    /**
     * Clears every fragment field first, then removes each listener and drops the stored view.
     */
    @Override
    public void unbind() {
        FragmentRadarEditor target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.editButton = null;
        target.editorEditHide = null;
        target.editorEditName = null;
        target.editorKmEditText = null;
        target.editorCostEditText = null;
        target.editorSeekBar = null;
        target.editorKmMinus = null;
        target.editorKmPlus = null;
        target.editorCostMinus = null;
        target.editorCostPlus = null;
        target.editorKmText = null;
        target.editorCostText = null;
        target.radarKmSwitcher = null;
        target.radarCostSwitcher = null;
        target.radarSoundSwitcher = null;
        target.mSoundSwitchLabel = null;
        target.radioGroupCost = null;
        target.radioOne = null;
        target.mToolbar = null;
        // Removing listeners stops later clicks on views that are still attached from calling into
        // the unbound fragment.
        editButtonView.setOnClickListener(null);
        editButtonView = null;
        seekBarView.setOnTouchListener(null);
        seekBarView = null;
        kmMinusView.setOnClickListener(null);
        kmMinusView = null;
        kmPlusView.setOnClickListener(null);
        kmPlusView = null;
        costMinusView.setOnClickListener(null);
        costMinusView = null;
        costPlusView.setOnClickListener(null);
        costPlusView = null;
        editNameView.setOnClickListener(null);
        editNameView = null;
        showKmView.setOnClickListener(null);
        showKmView = null;
        showCostView.setOnClickListener(null);
        showCostView = null;
    }
}
