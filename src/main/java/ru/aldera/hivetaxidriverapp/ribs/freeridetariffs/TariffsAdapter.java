/*
 * Shows a single-choice list of tariffs. The row at selectedPosition is drawn bold in the success
 * color with its marker visible; the others use regular type and the primary text color. A row tap
 * moves the selection, asks RecyclerView to rebind the old and new rows, and reports the new
 * position to FreeRideTariffsView through the listener.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import helpers.RowInflater;

import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import utils.ThemeColorResolver;

final class TariffsAdapter extends RecyclerView.Adapter {
   private final List<WS_ClientTariff> tariffs;
   private final TariffsAdapter.SelectionListener listener;
   private int selectedPosition;

   TariffsAdapter(List<WS_ClientTariff> tariffs, TariffsAdapter.SelectionListener listener, int selectedPosition) {
      this.tariffs = tariffs;
      this.listener = listener;
      this.selectedPosition = selectedPosition;
   }

   /**
    * Example: with row 2 selected, tapping row 5 marks rows 2 and 5 as changed and stores 5.
    * Rebinding happens on a later layout pass after the assignment, so row 5 is drawn selected and
    * row 2 plain. Tapping the row that is already selected marks only that row.
    */
   public static void onTariffClick(TariffsAdapter adapter, TariffViewHolder holder, View view) {
      int position = holder.getAdapterPosition();
      int previous = adapter.selectedPosition;
      if(previous != position) {
         adapter.notifyItemChanged(previous);
      }

      adapter.notifyItemChanged(position);
      adapter.selectedPosition = position;
      // The listener is cast to TariffsSelectionBridge to reach the view, so any other
      // SelectionListener implementation throws ClassCastException here.
      FreeRideTariffsView.onTariffSelected(((TariffsSelectionBridge)adapter.listener).view, position);
   }

   @Override
   public int getItemCount() {
      return this.tariffs.size();
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
      final TariffViewHolder holder = (TariffViewHolder)viewHolder;
      String name = this.tariffs.get(position).name;
      boolean selected;
      if(position == this.selectedPosition) {
         selected = true;
      } else {
         selected = false;
      }

      Typeface font = ResourcesCompat.getFont(holder.itemView.getContext(), selected?R.font.roboto_bold:R.font.roboto_regular);
      int color;
      if(selected) {
         color = ThemeColorResolver.resolveColor(holder.itemView.getContext(), R.attr.color_success);
      } else {
         color = ThemeColorResolver.resolveColor(holder.itemView.getContext(), R.attr.color_text_primary);
      }

      holder.titleView.setText(name);
      holder.titleView.setTypeface(font);
      holder.titleView.setTextColor(color);
      int visibility;
      if(selected) {
         // 0 and 8 are View.VISIBLE and View.GONE, so on unselected rows the marker takes no
         // space.
         visibility = 0;
      } else {
         visibility = 8;
      }

      holder.selectedMarker.setVisibility(visibility);
      // The listener is set again on every bind and reads the position from the holder at tap
      // time, so a recycled row reports its current position.
      holder.itemView.setOnClickListener(view -> onTariffClick(this, holder, view));
   }

   @Override
   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new TariffViewHolder(RowInflater.inflate(parent, R.layout.item_free_ride_tariff, parent, false));
   }

   static final class TariffViewHolder extends RecyclerView.ViewHolder {
      final View selectedMarker;
      final TextView titleView;

      TariffViewHolder(View view) {
         super(view);
         this.titleView = (TextView)view.findViewById(R.id.tv_item_free_ride_tariff_title);
         this.selectedMarker = view.findViewById(R.id.v_item_free_ride_tariff_selected_marker);
      }
   }

   interface SelectionListener {
   }
}
