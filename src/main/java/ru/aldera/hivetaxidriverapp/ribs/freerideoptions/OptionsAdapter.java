/*
 * Lists tariff options, each with a switch, and toggles an option when its row is tapped. The
 * selected-id set passed in is shared with the caller: binding reads it and each tap changes it,
 * so the caller sees the current selection directly.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import helpers.RowInflater;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;
import java.util.Set;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

final class OptionsAdapter extends RecyclerView.Adapter {
   private final List<WS_ClientTariffOption> options;
   private final Set<Long> selectedIds;

   OptionsAdapter(List<WS_ClientTariffOption> options, Set<Long> selectedIds) {
      this.options = options;
      this.selectedIds = selectedIds;
   }

   @Override
   public int getItemCount() {
      return this.options.size();
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      final OptionViewHolder optionHolder = (OptionViewHolder)holder;
      final WS_ClientTariffOption option = this.options.get(position);
      // setCheckedImmediatelyNoEvent sets the switch without animation or change events, so
      // rebinding a recycled row does not count as a user toggle.
      optionHolder.bind(option, this.selectedIds.contains(option.id));
      optionHolder.itemView.setOnClickListener(view -> {
         // Each tap flips whether the id is in the set, flips option.state and flips the switch.
         // The three stay in step only if they already agreed before the tap.
         if(OptionsAdapter.this.selectedIds.contains(option.id)) {
            OptionsAdapter.this.selectedIds.remove(option.id);
         } else {
            OptionsAdapter.this.selectedIds.add(option.id);
         }

         option.state ^= true;
         optionHolder.switchView.setChecked(!optionHolder.switchView.isChecked());
      });
   }

   @Override
   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new OptionViewHolder(RowInflater.inflate(parent, R.layout.item_option, parent, false));
   }

   static final class OptionViewHolder extends RecyclerView.ViewHolder {
      /**
       * Field initializers run after super(view), so itemView is already set when these lookups
       * happen.
       */
      private final SwitchButton switchView = (SwitchButton)this.itemView.findViewById(R.id.sw_item_option);
      private final TextView titleView = (TextView)this.itemView.findViewById(R.id.tv_item_option_title);

      OptionViewHolder(View view) {
         super(view);
      }

      public void bind(WS_ClientTariffOption option, boolean checked) {
         this.switchView.setCheckedImmediatelyNoEvent(checked);
         this.titleView.setText(option.name);
      }
   }
}
