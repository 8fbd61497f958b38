/*
 * Holds a FreeRideTariffsView for TariffsAdapter to reach, and sends the toolbar's left-button
 * click to FreeRideTariffsView.onBackClick.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs;

import ru.aldera.hivetaxidriverapp.common.views.Toolbar;

public final class TariffsSelectionBridge implements TariffsAdapter.SelectionListener, Toolbar.LeftClickListener {
   public final FreeRideTariffsView view;

   public TariffsSelectionBridge(FreeRideTariffsView view) {
      this.view = view;
   }

   @Override
   public void onClick() {
      FreeRideTariffsView.onBackClick(this.view);
   }
}
