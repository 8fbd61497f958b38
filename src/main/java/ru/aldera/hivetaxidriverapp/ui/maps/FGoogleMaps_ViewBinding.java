/*
 * Binds the FGoogleMaps views from the inflated layout: the map_marker image goes to pinImageView,
 * and clicks on bm_style_maps go through a debouncing listener to updUIMapType. unbind may run
 * only once; it clears the field and detaches the listener, and a second call throws
 * IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.maps;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FGoogleMaps_ViewBinding implements Unbinder {
  private FGoogleMaps target;

  private View styleMapsView;

  @UiThread
  public FGoogleMaps_ViewBinding(final FGoogleMaps target, View source) {
    this.target = target;

    target.pinImageView = Utils.findRequiredViewAsType(source, R.id.map_marker, "field 'pinImageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bm_style_maps, "method 'updUIMapType'");
    styleMapsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updUIMapType();
      }
    });
  }

  @Override
  public void unbind() {
    FGoogleMaps target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views means a second unbind stops at the check above instead of
    // touching released views.
    this.target = null;

    target.pinImageView = null;

    styleMapsView.setOnClickListener(null);
    styleMapsView = null;
  }
}
