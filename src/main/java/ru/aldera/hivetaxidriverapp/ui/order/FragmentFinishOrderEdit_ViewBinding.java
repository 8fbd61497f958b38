/*
 * Connects a fragment to the cost-editing screen: it finds the toolbar, the cost input, the
 * starting-cost label and the action button, assigns them to the fragment's fields, and routes the
 * input's editor actions and the button's clicks to the fragment. The constructor needs the
 * fragment's inflated root view as `source`. `unbind` must be called once, when that view goes
 * away; it clears the fields and detaches both listeners.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentFinishOrderEdit_ViewBinding implements Unbinder {
  private FragmentFinishOrderEdit target;

  /**
   * Kept so `unbind` can detach the editor-action listener after the fragment's field has been
   * nulled.
   */
  private View viewFoeActionEditText;

  private View viewFoeActionButton;

  @UiThread
  public FragmentFinishOrderEdit_ViewBinding(final FragmentFinishOrderEdit target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_order_cost_edit_toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the `foeEditCost` field and the editor-action callback. The
    // description string names both, so the error for a missing view says what needed it.
    view = Utils.findRequiredView(source, R.id.foe_action_edit_text, "field 'foeEditCost' and method 'onEditorAction'");
    target.foeEditCost = Utils.castView(view, R.id.foe_action_edit_text, "field 'foeEditCost'", EditText.class);
    viewFoeActionEditText = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returns the fragment's result, so the fragment decides whether the keyboard action
        // counts as handled.
        return target.onEditorAction(textView, actionId, event);
      }
    });
    target.foeStartCost = Utils.findRequiredViewAsType(source, R.id.foe_start_cost, "field 'foeStartCost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.foe_action_button, "field 'foeActionButton' and method 'sendNewCost'");
    target.foeActionButton = Utils.castView(view, R.id.foe_action_button, "field 'foeActionButton'", TextView.class);
    viewFoeActionButton = view;
    // The debouncing listener suppresses rapid repeated taps, so a quick double tap on the button
    // does not call `sendNewCost` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendNewCost();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentFinishOrderEdit target = this.target;
    // A second `unbind` fails here instead of nulling fields on a fragment that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.foeEditCost = null;
    target.foeStartCost = null;
    target.foeActionButton = null;

    ((TextView) viewFoeActionEditText).setOnEditorActionListener(null);
    viewFoeActionEditText = null;
    viewFoeActionButton.setOnClickListener(null);
    viewFoeActionButton = null;
  }
}
