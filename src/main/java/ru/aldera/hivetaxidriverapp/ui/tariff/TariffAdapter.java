/*
 * Lists tariffs as rows showing a name, a cost, a period-and-limit summary and a comment. It
 * highlights the current tariff and reports taps to a listener. The adapter keeps its own copy of
 * the rows: setItems replaces the contents and redraws the whole list, and each bind reads one
 * Tariff from that copy. The holder resolves its context, fonts and two colors once when it is
 * created. On every bind it then sets colors, typeface, marker visibility and texts, so a recycled
 * row carries nothing over from an earlier tariff.
 */
package ru.aldera.hivetaxidriverapp.ui.tariff;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.util.FontUtils;
import ru.aldera.hivetaxidriverapp.util.ThemeUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class TariffAdapter extends RecyclerView.Adapter<TariffAdapter.TariffViewHolder> {


    private final TariffSelectListener listener;

    /**
     * Owned copy of the caller's list; later changes to that list only reach the adapter through
     * another setItems call.
     */
    private final ArrayList<Tariff> items = new ArrayList<>();

    TariffAdapter(TariffSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TariffViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    @NonNull
    public TariffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tariff, parent, false);

        return new TariffViewHolder(view);
    }

    /**
     * Replaces every row at once; notifyDataSetChanged rebinds all visible rows because no
     * per-item change is computed.
     */
    void setItems(List<Tariff> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Прослушиватель выбора тарифа
     * */
    public interface TariffSelectListener {

        void onTariffSelected(Tariff tariff);
    }

    /**
     * ViewHolder отдельной строки тарифа
     * */
    final class TariffViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final int activeColor;
        private final int inactiveColor;


        @BindView(R.id.tv_item_tariff_tariff_title)
        TextView name;

        @BindView(R.id.tv_item_tariff_tariff_cost)
        TextView cost;

        @BindView(R.id.tv_item_tariff_tariff_description)
        TextView descriptionInfo;

        @BindView(R.id.tv_item_tariff_tariff_comment)
        TextView description;

        @BindView(R.id.v_item_tariff_current_tariff_marker)
        View currentTariffMarker;

        /**
         * Binding runs before applyFont, because applyFont needs the bound text views.
         */
        TariffViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            context = itemView.getContext();

            FontUtils.applyFont(name, cost, descriptionInfo, description);

            // Both colors come from the current theme: the success color for the current tariff,
            // and the primary text color otherwise.
            activeColor = ThemeUtils.getColorFromAttr(itemView.getContext(), R.attr.color_success);
            inactiveColor = ThemeUtils.getColorFromAttr(itemView.getContext(), R.attr.color_text_primary);
        }

        public void bind(Tariff tariff) {

            Typeface font;

            // Both branches set the colors, and the marker below is always set, so a recycled
            // holder never keeps a previous row's highlight.
            if (tariff.current) {

                name.setTextColor(activeColor);
                cost.setTextColor(activeColor);

                font = FontUtils.getTypeface(context, 2);
            } else {
                name.setTextColor(inactiveColor);
                cost.setTextColor(inactiveColor);

                font = FontUtils.getTypeface(context, 0);
            }

            currentTariffMarker.setVisibility(tariff.current ? View.VISIBLE : View.GONE);

            name.setText(tariff.name);
            name.setTypeface(font);

            cost.setText(tariff.cost);
            cost.setTypeface(font);

            // A maxCount of -1 shows the unrestricted text; any other value, including 0, is shown
            // as its number.
            String tariffMaxCountText = tariff.maxCount == -1
                    ? context.getString(R.string.tariff_unrestricted)
                    : tariff.maxCount + "";

            // The period moves to the first unit that divides it evenly. For example, 336 hours
            // gives 2 with the tariff_monts label, 48 gives 2 days, and 30 stays 30 hours. The 168
            // check comes first because every multiple of 168 is also a multiple of 24.
            int tariffPeriod = tariff.periodHours;
            String tariffPeriodNamePart = context.getString(R.string.tariff_hours);
            if (tariffPeriod % 168 == 0) {      // кратно 168 часам - меняем единицы на tariff_monts

                tariffPeriodNamePart = context.getString(R.string.tariff_monts);
                tariffPeriod = tariffPeriod / 168;
            } else if (tariffPeriod % 24 == 0) {    // кратное дню - меняем на дни

                tariffPeriodNamePart = context.getString(R.string.tariff_day);
                tariffPeriod = tariffPeriod / 24;
            }


            // A negative period such as -1 fails both divisibility checks, keeps the hours label
            // and prints the unrestricted text. A period of 0 passes the 168 check and shows 0
            // with the tariff_monts label.
            String tariffPeriodText = tariffPeriod < 0
                    ? context.getString(R.string.tariff_unrestricted)
                    : tariffPeriod  + "";

            // The unit label, a colon and the tariff_format_period pattern are joined into one
            // format string, which is then filled with the period text followed by the limit text.
            tariffPeriodNamePart = String.format(tariffPeriodNamePart + ": " + context.getString(R.string.tariff_format_period), tariffPeriodText, tariffMaxCountText);

            descriptionInfo.setText(tariffPeriodNamePart);

            description.setText(tariff.comment);

            // The click lambda captures this bind's tariff, so rebinding a recycled row replaces
            // it with the new one.
            itemView.setOnClickListener(view -> listener.onTariffSelected(tariff));
        }

    }

}
