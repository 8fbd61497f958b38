/*
 * Fills FreeRideOptionsView's toolbar and options-list fields from its layout and sends debounced
 * taps on the next button to onNextClick; unbind clears the fields and the listener.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.common.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FreeRideOptionsView_ViewBinding implements Unbinder {
   private FreeRideOptionsView target;
   private View nextView;

   @UiThread
   public FreeRideOptionsView_ViewBinding(FreeRideOptionsView target, View source) {
      // Kept so unbind can clear the fields. It becomes null after unbind, and a second unbind
      // then throws.
      this.target = target;
      target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_free_ride_options, "field 'mToolbar'", Toolbar.class);
      target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rv_fragment_free_options_list, "field 'rvOptions'", RecyclerView.class);
      View view = Utils.findRequiredView(source, R.id.ib_free_ride_options_next, "method 'onNextClick'");
      this.nextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onNextClick();
         }
      });
   }

   @Override
   public void unbind() {
      FreeRideOptionsView target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mToolbar = null;
         target.rvOptions = null;
         // The click listener captures the target, so it is removed before the view reference is
         // dropped.
         this.nextView.setOnClickListener(null);
         this.nextView = null;
      }
   }
}
