/*
 * Binds the FGoogleMaps style button to updUIMapType through ButterKnife, using a debouncing click
 * listener so taps in quick succession are ignored. unbind clears the listener and both
 * references, and a second call throws.
 */
package ru.aldera.hivetaxidriverapp.yandex_google_maps;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FGoogleMaps_ViewBinding implements Unbinder {
  private FGoogleMaps target;

  private View styleButton;

  public FGoogleMaps_ViewBinding(final FGoogleMaps target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks bm_style_maps, and names updUIMapType in its
    // message.
    view = Utils.findRequiredView(source, R.id.bm_style_maps, "method 'updUIMapType'");
    styleButton = view;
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
    this.target = null;

    styleButton.setOnClickListener(null);
    styleButton = null;
  }
}
