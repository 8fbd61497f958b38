/*
 * Connects FreeRideOptionsFragment to its layout. The constructor looks up the toolbar and the
 * options list by id into the fragment's fields and makes the next button call onNextClick; unbind
 * undoes all of this. A missing view, or one of the wrong type, makes the lookup throw.
 */
package ru.aldera.hivetaxidriverapp.ui.freeride;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FreeRideOptionsFragment_ViewBinding implements Unbinder {
  private FreeRideOptionsFragment target;

  private View nextView;

  @UiThread
  public FreeRideOptionsFragment_ViewBinding(final FreeRideOptionsFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_free_ride_options, "field 'mToolbar'", Toolbar.class);
    target.optionsList = Utils.findRequiredViewAsType(source, R.id.rv_fragment_free_options_list, "field 'optionsList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_free_ride_options_next, "method 'onNextClick'");
    nextView = view;
    // DebouncingOnClickListener drops a further click that comes before the first has been
    // handled, so a fast double tap cannot fire two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    FreeRideOptionsFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.optionsList = null;

    // Removing the listener drops its reference to the fragment along with the view.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
