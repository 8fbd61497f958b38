/*
 * Fills the five view fields of a TariffViewHolder from the row view by id as soon as it is
 * constructed, and sets them back to null in unbind. unbind works only once: it drops the target
 * reference, so a second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import android.view.View
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class `DriverPlansAdapter$TariffViewHolder_ViewBinding` @UiThread constructor(target: DriverPlansAdapter.TariffViewHolder, source: View) : Unbinder {
  private var target: DriverPlansAdapter.TariffViewHolder? = target

  init {
      target.name = Utils.findOptionalViewAsType(source, R.id.tv_item_tariff_tariff_title, "field 'name'", TextView::class.java)
      target.cost = Utils.findOptionalViewAsType(source, R.id.tv_item_tariff_tariff_cost, "field 'cost'", TextView::class.java)
      target.descriptionInfo = Utils.findOptionalViewAsType(source, R.id.tv_item_tariff_tariff_description, "field 'descriptionInfo'", TextView::class.java)
      target.description = Utils.findOptionalViewAsType(source, R.id.tv_item_tariff_tariff_comment, "field 'description'", TextView::class.java)
      // The marker is taken with findViewById and has no type check, unlike the four text fields.
      target.currentTariffMarker = source.findViewById(R.id.v_item_tariff_current_tariff_marker)
  }

  override fun unbind() {
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

    // Clearing the target before the fields makes a repeated unbind fail at once.
    this.target = null

    target.name = null
    target.cost = null
    target.descriptionInfo = null
    target.description = null
    target.currentTariffMarker = null
  }
}
