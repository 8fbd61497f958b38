/*
 * Connects FOsmMaps to its inflated layout. The constructor finds the pin image and the osmdroid
 * MapView and stores them on the fragment. It then sends touch events from two views to the
 * fragment's onToushMap and updUIMapType, whose boolean result becomes the listener's result.
 * unbind undoes this once and throws if called again.
 */
package ru.aldera.hivetaxidriverapp.ui.maps;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.osmdroid.views.MapView;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class FOsmMaps_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here to detect a second call.
   */
  private FOsmMaps target;

  /**
   * Kept only so unbind can detach the touch listener set on this view.
   */
  private View mapTouchView;

  private View styleTouchView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public FOsmMaps_ViewBinding(final FOsmMaps target, View source) {
    this.target = target;

    target.pinImageView = Utils.findRequiredViewAsType(source, R.id.map_marker, "field 'pinImageView'", ImageView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_osm_fragment, "field 'mapView'", MapView.class);
    View view;
    // A required lookup: if the id is absent from the layout, ButterKnife throws, and the message
    // names the handler method.
    view = Utils.findRequiredView(source, R.id.map_tush, "method 'onToushMap'");
    mapTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onToushMap(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.bm_style_maps, "method 'updUIMapType'");
    styleTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.updUIMapType(touchedView, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FOsmMaps target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so an unbind that fails part way still counts as done.
    this.target = null;

    target.pinImageView = null;
    target.mapView = null;

    mapTouchView.setOnTouchListener(null);
    mapTouchView = null;
    styleTouchView.setOnTouchListener(null);
    styleTouchView = null;
  }
}
