/*
 * Shows a RecyclerView list of addresses followed by one add-button row, and can show the first
 * address as a read-only row with no drag or remove controls. getItemViewType picks one of three
 * row kinds, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in.
 * Touches on the drag handle, taps on remove and taps on the add row are all passed on to the
 * AddressListener. After setAddresses the adapter keeps the caller's list itself, so getItemCount
 * follows whatever the caller later does to that list.
 */
package ru.aldera.hivetaxidriverapp.ribs.briberen;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import helpers.RowInflater;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

final class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private List<WS_Address> addresses;
   private final AddressAdapter.AddressListener listener;
   /**
    * When false, position 0 uses the read-only first-address layout instead of the editable one.
    */
   private final boolean showFirstItem;

   AddressAdapter(AddressAdapter.AddressListener listener, boolean showFirstItem) {
      this.addresses = new ArrayList<>();
      this.listener = listener;
      this.showFirstItem = showFirstItem;
   }

   /**
    * Runs for every touch on the drag handle, so onStartDrag is called on down, move and up alike.
    * ACTION_UP (1) also rebinds all rows. Returning false leaves the event unconsumed.
    */
   public static boolean onDragTouch(final AddressAdapter adapter, final EditableViewHolder holder, View view, MotionEvent event) {
      view.performClick();
      adapter.listener.onStartDrag(holder);
      if(event.getAction() == 1) {
         adapter.notifyDataSetChanged();
      }

      return false;
   }

   public static void onAddClick(AddressAdapter adapter, View view) {
      adapter.listener.onAddClick();
   }

   /**
    * Keeps the given list itself rather than a copy, then redraws every row.
    */
   void setAddresses(List<WS_Address> addresses) {
      this.addresses = addresses;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      // one extra row for the add button
      return this.addresses.size() + 1;
   }

   // -1: first address, 1: add button, 0: editable address
   @Override
   public int getItemViewType(int position) {
      // Example with three addresses and showFirstItem false: the count is 4. Position 0 gives -1,
      // positions 1 and 2 give 0, and position 3 equals size and gives 1.
      byte type = 0;
      byte buttonType = 1;
      if(position == 0 && !this.showFirstItem) {
         type = -1;
      } else {
         if(position != this.addresses.size()) {
            buttonType = type;
         }

         type = buttonType;
      }

      return type;
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // With an empty list nothing is bound, so no row gets its text or listeners.
      if(this.addresses.size() != 0) {
         ButtonViewHolder buttonHolder;
         if(position < this.addresses.size()) {
            WS_Address address = this.addresses.get(position);
            if(position == 0 && !this.showFirstItem) {
               String formatted = address.formatted;
               // Uses the formatted text when it is present and otherwise falls back to
               // getStringAddressSearch; EditableViewHolder.bind does the same.
               String text = formatted;
               if(formatted == null) {
                  text = address.getStringAddressSearch();
               }

               ((FirstAddressViewHolder)holder).setAddress(text);
            } else {
               EditableViewHolder editableHolder = (EditableViewHolder)holder;
               // The remove callback reads getLayoutPosition at tap time rather than using the
               // bound position, so it follows rows that have since moved. It announces the
               // removal to RecyclerView before telling the listener.
               editableHolder.bind(address, (view, event) -> onDragTouch(this, editableHolder, view, event), view -> {
                  AddressAdapter adapter = this;
                  adapter.notifyItemRemoved(holder.getLayoutPosition());
                  adapter.listener.onItemRemoved(holder.getLayoutPosition());
               });
            }
         } else {
            buttonHolder = (ButtonViewHolder)holder;
            // Kind 0 makes AddressClickListener send the tap to onAddClick and from there to
            // listener.onAddClick.
            buttonHolder.itemView.setOnClickListener(new AddressClickListener(this, 0));
         }
      }

   }

   @Override
   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      // Maps -1 to the first-address layout, 1 to the button layout, and any other type to the
      // editable layout.
      if(viewType != -1) {
         if(viewType != 1) {
            holder = new EditableViewHolder(RowInflater.inflate(parent, R.layout.item_edit_address_editable, parent, false));
         } else {
            holder = new ButtonViewHolder(RowInflater.inflate(parent, R.layout.item_edit_address_button, parent, false));
         }
      } else {
         holder = new FirstAddressViewHolder(RowInflater.inflate(parent, R.layout.item_edit_address_first, parent, false));
      }

      return holder;
   }

   static final class ButtonViewHolder extends RecyclerView.ViewHolder {
      ButtonViewHolder(View view) {
         super(view);
      }
   }

   static final class EditableViewHolder extends RecyclerView.ViewHolder {
      private final TextView nameView;
      private final View removeButton;
      private final View v_drag;

      EditableViewHolder(View view) {
         super(view);
         this.nameView = (TextView)view.findViewById(R.id.tv_item_edit_address_editable_name);
         this.v_drag = view.findViewById(R.id.view_item_edit_address_editable_drag);
         this.removeButton = view.findViewById(R.id.view_item_edit_address_editable_remove);
      }

      void bind(WS_Address address, View.OnTouchListener dragListener, View.OnClickListener removeListener) {
         String formatted = address.formatted;
         String text = formatted;
         if(formatted == null) {
            text = address.getStringAddressSearch();
         }

         this.nameView.setText(text);
         this.v_drag.setOnTouchListener(dragListener);
         this.removeButton.setOnClickListener(removeListener);
      }
   }

   static final class FirstAddressViewHolder extends RecyclerView.ViewHolder {
      private final TextView addressView;

      FirstAddressViewHolder(View view) {
         super(view);
         this.addressView = (TextView)view.findViewById(R.id.tv_edit_address_first_address_name);
      }

      void setAddress(String address) {
         this.addressView.setText(address);
      }
   }

   public interface AddressListener {
      void onAddClick();

      void onItemRemoved(int position);

      void onStartDrag(RecyclerView.ViewHolder holder);
   }
}
