/*
 * Binds FOsmMaps to its layout through ButterKnife. The constructor looks up the required MapView,
 * assigns it to the fragment, and sends touches on the map-touch view and the style button to
 * onToushMap and updUIMapType. unbind may run once: it sets the fragment's mapView to null and
 * clears both listeners, and a second call throws.
 */
package ru.aldera.hivetaxidriverapp.yandex_google_maps;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.osmdroid.views.MapView;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class FOsmMaps_ViewBinding implements Unbinder {
  private FOsmMaps target;

  private View styleButton;

  private View touchView;

  @SuppressLint("ClickableViewAccessibility")
  public FOsmMaps_ViewBinding(final FOsmMaps target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_osm_fragment, "field 'mapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.map_tush, "method 'onToushMap'");
    touchView = view;
    // Returns whatever the fragment's handler returns, so a false result lets the touch carry on
    // to other handlers.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onToushMap(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.bm_style_maps, "method 'updUIMapType'");
    styleButton = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.updUIMapType(v, event);
      }
    });
  }

  @Override
  public void unbind() {
    FOsmMaps target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    touchView.setOnTouchListener(null);
    touchView = null;
    styleButton.setOnTouchListener(null);
    styleButton = null;
  }
}
