/*
 * RecyclerView adapter that lists ServerError records, one row per error, showing its time, code
 * and message. It keeps the list reference it is given and a selectedPosition that its owner
 * writes; the row at that position gets the checked background. Each holder remembers the item and
 * position from its last bind and passes them to the shared click listener.
 */
package ru.aldera.hivetaxidriverapp.ui.crash;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

final class CrashListAdapter extends RecyclerView.Adapter<CrashListAdapter.CrashViewHolder> {


    private final OnItemClickListener listener;
    private final ArrayList<ServerError> items;
    /**
     * Starts at NO_POSITION, so no row is highlighted; the owning fragment assigns it directly on
     * click.
     */
    int selectedPosition = RecyclerView.NO_POSITION;

    CrashListAdapter(ArrayList<ServerError> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ServerError item, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull CrashViewHolder holder, int position) {
        // The current selection is passed on every bind, so a row changes its background only
        // after notifyItemChanged rebinds it.
        holder.bind(items.get(position), position, selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CrashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated against the parent without being attached, because RecyclerView
        // attaches them itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crash_item, parent, false);
        return new CrashViewHolder(view, listener);
    }


    final static class CrashViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cont_view)
        LinearLayout contView;
        @BindView(butterknife.R.id.time)
        TextView time;
        @BindView(R.id.code)
        TextView code;
        @BindView(com.google.android.material.R.id.message)
        TextView message;
        private ServerError item;
        private int position;
        private final OnItemClickListener listener;

        CrashViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("DefaultLocale")
        public void bind(ServerError item, int position, int selectedPosition) {
            // The item and position are saved so a later click reports what this holder currently
            // shows.
            this.item = item;
            this.position = position;
            // A new formatter is made on each bind; it gives hours:minutes then day.month.year,
            // with English-locale digits.
            final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.ENGLISH);
            final String date = sdf.format(item.time);
            contView.setBackgroundResource(selectedPosition == position
                    ? R.drawable.bg_item_crash_shecked
                    : R.drawable.bg_item_crash
            );
            time.setText(date);
            code.setText(String.format("%d", item.code));
            message.setText(item.message);
        }

        @OnClick(R.id.cont_view)
        void onClick() {
            listener.onItemClick(item, position);
        }
    }
}
