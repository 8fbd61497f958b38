/*
 * Binds CarListDialog's car list container by id, failing if it is missing. unbind nulls that
 * field and throws if it is called a second time.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.cars;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class CarListDialog_ViewBinding implements Unbinder {
  private CarListDialog target;

  @UiThread
  public CarListDialog_ViewBinding(CarListDialog target, View source) {
    this.target = target;

    target.llCarListLayout = Utils.findRequiredViewAsType(source, R.id.homepagemod_car_list, "field 'llCarListLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CarListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCarListLayout = null;
  }
}
