/*
 * Row for one PushItem in PushAdapter's list. bind fills the views and keeps the item and adapter.
 * Tapping an unread row marks it read in AppServices and on the item, then asks the adapter to
 * redraw.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class PushViewHolder extends RecyclerView.ViewHolder {
    PushViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }


    @BindView(R.id.cont_view)LinearLayout contView;
    @BindView(R.id.time)TextView time;
    @BindView(R.id.title)TextView title;
    @BindView(R.id.message)TextView message;
    @BindView(R.id.ok_button)TextView okButton;

    /**
     * position must be a valid index into messages. The holder keeps that item and adapter for the
     * click handler.
     */
    public void bind(ArrayList<PushItem> messages, int position, PushAdapter parentAdapter) {

        item = messages.get(position);
        adapter = parentAdapter;

        // Unread items get the checked background and a visible OK button. Read items get the
        // plain background and no button.
        contView.setBackgroundResource(item.unread ? R.drawable.bg_item_crash_shecked : R.drawable.bg_item_crash);
        okButton.setVisibility(item.unread ? View.VISIBLE : View.GONE);
        time.setText(item.getTimeText());
        if (item.title != null) {
            // A titled item always gets the checked background, even when read, overriding the
            // choice made above.
            contView.setBackgroundResource(R.drawable.bg_item_crash_shecked);
            title.setVisibility(View.VISIBLE);
            title.setText(item.title);
        } else {
            title.setVisibility(View.GONE);
        }
        message.setText(item.message);
    }

    @OnClick(R.id.cont_view)void onContView() {
        // Taps on read rows do nothing.
        if (!item.unread) return;
        AppServices.getInstance().markPushRead(item.id);
        item.unread = false;
        // The whole list is redrawn, so this row loses its checked background (if untitled) and
        // its OK button.
        adapter.notifyDataSetChanged();
    }
    //==============================================================================================
    private PushAdapter adapter;
    private PushItem item;
}
