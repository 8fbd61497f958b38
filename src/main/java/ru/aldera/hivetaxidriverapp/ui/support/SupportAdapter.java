/*
 * Shows support contacts as a vertical list of rows, each with a name, an icon and a link that
 * opens on tap. The caller supplies three parallel lists, and each row reads all three at the same
 * position. The item count comes from the names list alone. If urls or iconIds is shorter, that
 * part of the row fails, the error is logged, and the rest of the row still binds. Rows are
 * inflated from the item_support layout, and the holder's binding finds their views.
 */
package ru.aldera.hivetaxidriverapp.ui.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

final class SupportAdapter extends RecyclerView.Adapter<SupportAdapter.ViewHolder> {


    private final List<String> names;
    private final List<String> urls;
    private final List<Integer> iconIds;


    SupportAdapter(List<String> names, List<String> urls, List<Integer> iconIds) {
        this.names = names;
        this.urls = urls;
        this.iconIds = iconIds;
    }

    @Override
    public int getItemCount() {
        // The count follows names only, so a missing url or icon at a position is caught in
        // onBindViewHolder and does not shorten the list.
        return names.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each of the three fields binds in its own try block, so one bad value still leaves the
        // other two set.
        try {
            String  name = names.get(position);
            holder.tvName.setText(name);
        } catch (NullPointerException | IllegalArgumentException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        try {

            String url = urls.get(position);

            // ссылка на магазин дополняется пакетом приложения
            if (url.equals("market://details?id=")) {
                url = url + holder.itemView.getContext().getPackageName();
            }

            // Copied into an effectively final local so the click lambda can capture it.
            final String resUrl = url;
            // The listener is replaced on every bind, so a recycled row always opens the url of
            // its current position.
            holder.itemView.setOnClickListener(v -> {
                try {

                    Intent i = new Intent();
                    i.setData(Uri.parse(resUrl));
                    i.setAction(Intent.ACTION_VIEW);
                    holder.itemView.getContext().startActivity(i);

                } catch (ActivityNotFoundException | IllegalArgumentException | NullPointerException e) {
                    // If no installed app can handle the uri, the error is logged and the tap does
                    // nothing.
                    e.printStackTrace();
                }
            });

        } catch (NullPointerException | IllegalArgumentException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        try {
            // Unboxing a null icon id throws NullPointerException, which is caught below.
            int id = iconIds.get(position);
            holder.ivIcon.setImageResource(id);
        } catch (NullPointerException | IllegalArgumentException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_support, parent, false);

        return new ViewHolder(view);
    }


    /**
     * Holds the row's name and icon views, which ButterKnife.bind fills from the row view in the
     * constructor.
     */
    final static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_support_name)
        TextView tvName;
        @BindView(R.id.item_support_icon)
        ImageView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
