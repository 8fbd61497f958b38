package ru.aldera.hivetaxidriverapp.ribs.briberen;

import android.view.View;

/**
 * One listener class serves two click sources; kind decides both which static handler runs and
 * what type target is cast to.
 */
public final class AddressClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;

   public AddressClickListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   // kind 0: the adapter's add button, otherwise the list view itself
   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         AddressAdapter.onAddClick((AddressAdapter)this.target, view);
         break;
      default:
         // Any kind other than 0 casts target to BribeRenView, so a mismatched target
         // throws ClassCastException.
         ((BribeRenView)this.target).onAddClick();
      }

   }
}
