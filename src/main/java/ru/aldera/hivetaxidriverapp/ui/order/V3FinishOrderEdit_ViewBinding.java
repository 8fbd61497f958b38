/*
 * Connects the fare edit fragment to its layout. The constructor binds the edit field, the start
 * cost label and the send button to fragment fields. It attaches an editor action listener to the
 * edit field and click listeners to the send and back buttons, keeping each of these three views
 * for unbind. unbind nulls the fields, detaches all three listeners and throws if called twice.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class V3FinishOrderEdit_ViewBinding implements Unbinder {
  private V3FinishOrderEdit target;

  private View viewEditCost;

  private View viewActionButton;

  private View viewBack;

  public V3FinishOrderEdit_ViewBinding(final V3FinishOrderEdit target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.foe_action_edit_text, "field 'foeEditCost' and method 'onEditorAction'");
    // The cast fails if the view with this id is not an EditText; the same view then gets the
    // editor action listener.
    target.foeEditCost = Utils.castView(view, R.id.foe_action_edit_text, "field 'foeEditCost'", EditText.class);
    viewEditCost = view;
    ((TextView) view).setOnEditorActionListener(new FinishOrderEditorActionListener(this, target));
    target.foeStartCost = Utils.findRequiredViewAsType(source, R.id.foe_start_cost, "field 'foeStartCost'", TextView.class);
    // The send button is both a field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.foe_action_button, "field 'foeActionButton' and method 'sendNewCost'");
    target.foeActionButton = Utils.castView(view, R.id.foe_action_button, "field 'foeActionButton'", TextView.class);
    viewActionButton = view;
    view.setOnClickListener(new FinishOrderSendCostClickListener(this, target));
    // The back control has no field and is stored only so that its listener can be removed.
    view = Utils.findRequiredView(source, R.id.v3_f_o_e_f_back, "method 'onFBack'");
    viewBack = view;
    view.setOnClickListener(new FinishOrderBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    V3FinishOrderEdit target = this.target;
    // A second unbind call fails here because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared before the listeners, and each stored view is detached once.
    target.foeEditCost = null;
    target.foeStartCost = null;
    target.foeActionButton = null;

    ((TextView) viewEditCost).setOnEditorActionListener(null);
    viewEditCost = null;
    viewActionButton.setOnClickListener(null);
    viewActionButton = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
