/*
 * Connects the late-arrival fragment to its layout. It assigns the toolbar and attaches one
 * debounced click listener to each of the six delay buttons, and every listener forwards the
 * tapped view to `onClickButton`. The constructor must be given the fragment's inflated root view.
 * `unbind` runs once to clear the toolbar field and detach all six listeners.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOrderLateArrival_ViewBinding implements Unbinder {
  private FragmentOrderLateArrival target;

  /**
   * The delay buttons have no fields in the fragment, so these references are the only way
   * `unbind` can reach them to remove their listeners.
   */
  private View viewDelayThree;

  private View viewDelayFive;

  private View viewDelayTen;

  private View viewDelayFifteen;

  private View viewDelayTwenty;

  private View viewDelayTwentyFive;

  @UiThread
  public FragmentOrderLateArrival_ViewBinding(final FragmentOrderLateArrival target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_order_late, "field 'toolbar'", Toolbar.class);
    // The description names only the method, because this view has no fragment field. A missing
    // button still fails the lookup.
    view = Utils.findRequiredView(source, R.id.button_delay_three, "method 'onClickButton'");
    viewDelayThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view itself is passed on, so the fragment can read the delay from that
        // button's tag.
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delay_five, "method 'onClickButton'");
    viewDelayFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delay_ten, "method 'onClickButton'");
    viewDelayTen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delay_fifteen, "method 'onClickButton'");
    viewDelayFifteen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delay_twenty, "method 'onClickButton'");
    viewDelayTwenty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delay_twenty_five, "method 'onClickButton'");
    viewDelayTwentyFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentOrderLateArrival target = this.target;
    // A second call throws, because `target` was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // Each of the six listeners is detached so that no button keeps a reference to the released
    // fragment.
    viewDelayThree.setOnClickListener(null);
    viewDelayThree = null;
    viewDelayFive.setOnClickListener(null);
    viewDelayFive = null;
    viewDelayTen.setOnClickListener(null);
    viewDelayTen = null;
    viewDelayFifteen.setOnClickListener(null);
    viewDelayFifteen = null;
    viewDelayTwenty.setOnClickListener(null);
    viewDelayTwenty = null;
    viewDelayTwentyFive.setOnClickListener(null);
    viewDelayTwentyFive = null;
  }
}
