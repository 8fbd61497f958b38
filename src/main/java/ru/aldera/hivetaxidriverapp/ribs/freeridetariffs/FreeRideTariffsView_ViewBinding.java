/*
 * Fills FreeRideTariffsView's toolbar and tariff-list fields from its layout and sends debounced
 * taps on the next button to onTariffSelectSuccessClick; unbind reverses this once.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.common.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FreeRideTariffsView_ViewBinding implements Unbinder {
   private FreeRideTariffsView target;
   private View nextView;

   @UiThread
   public FreeRideTariffsView_ViewBinding(FreeRideTariffsView target, View source) {
      this.target = target;
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_free_ride_tariffs, "field 'toolbar'", Toolbar.class);
      target.rvTariffs = Utils.findRequiredViewAsType(source, R.id.rv_free_ride_tariffs, "field 'rvTariffs'", RecyclerView.class);
      // Throws during construction if the layout has no such view, and the message names the
      // method it would have served.
      View view = Utils.findRequiredView(source, R.id.ib_free_ride_tariff_next, "method 'onTariffSelectSuccessClick'");
      this.nextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onTariffSelectSuccessClick();
         }
      });
   }

   @Override
   public void unbind() {
      FreeRideTariffsView target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first makes a second unbind throw instead of touching fields that are
         // already cleared.
         this.target = null;
         target.toolbar = null;
         target.rvTariffs = null;
         this.nextView.setOnClickListener(null);
         this.nextView = null;
      }
   }
}
