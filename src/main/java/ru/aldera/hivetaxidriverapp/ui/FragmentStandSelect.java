/*
 * Lets the driver pick a taxi stand to queue at, or leave the current one. On creation it shows
 * progress and calls WSStandsGet.request(); each BusGotStandsList event then rebuilds the rows,
 * with a leave-stand row first and one row per received stand. Tapping a row shows progress again
 * and sends an unregister or register request. A BusStandsPositionChanged event closes the screen
 * through the activity's back handling. Queue numbers and the selection mark come from
 * Globals.getState().standsPosition.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.Globals;
import ru.aldera.hivetaxidriverapp.bus.BusGotStandsList;
import ru.aldera.hivetaxidriverapp.bus.BusShowProgress;
import ru.aldera.hivetaxidriverapp.bus.BusStandsPositionChanged;
import ru.aldera.hivetaxidriverapp.network.WSStandsGet;
import ru.aldera.hivetaxidriverapp.network.WSStandsRegister;
import ru.aldera.hivetaxidriverapp.network.WSStandsUnregister;
import ru.aldera.hivetaxidriverapp.network.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.network.models.WS_TaxiStand;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentStandSelect extends BaseFragment2 {
    public static BaseFragment2 newInstance() {
        return new FragmentStandSelect()
                .withLayout(R.layout.f_stand_select);
    }

    @BindView(R.id.ss_list) LinearLayout vList;
    @BindView(R.id.stand_select_back) ImageView vBack;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Picks the back arrow drawable for the day or night theme.
        vBack.setImageResource(Globals.getThemeHelper().choose(R.drawable.back_day, R.drawable.back_night));

        App.instance.getBus().post(new BusShowProgress());
        WSStandsGet.request();
    }

    @Subscribe
    public void onBusGotStandsList(BusGotStandsList e) {
        // Clears earlier rows so that a repeated event replaces the list instead of appending to
        // it.
        vList.removeAllViews();

        // first item leaves the current stand
        WS_TaxiStand notTaxiStand = new WS_TaxiStand(getString(R.string.not_parking_lot));
        // createStandView has already added the row to vList, so only the click handler is set
        // here; building this row before the loop keeps it at the top.
        createStandView(notTaxiStand).setOnClickListener(v -> unregisterStand(v));

        for (WS_TaxiStand stand : e.list) {
            View v = createStandView(stand);
            v.setOnClickListener(v1 -> registerStand(stand, v1));
        }
    }

    private static void unregisterStand(View v) {
        App.instance.getBus().post(new BusShowProgress());
        WSStandsUnregister.request();
    }

    private static void registerStand(WS_TaxiStand stand, View v) {
        App.instance.getBus().post(new BusShowProgress());
        WSStandsRegister.request(stand.id);
    }

    @SuppressLint("DefaultLocale")
    private View createStandView(WS_TaxiStand stand) {
        WS_StandsPosition pos = Globals.getState().standsPosition;
        LayoutInflater inflater = LayoutInflater.from(vList.getContext());
        View item = inflater.inflate(R.layout.i_stand_select, vList, false);
        TextView vName = item.findViewById(R.id.ss_item_name);
        TextView vTotal = item.findViewById(R.id.ss_item_total);
        View vSelected = item.findViewById(R.id.ss_item_selected);
        TextView vQueue = item.findViewById(R.id.ss_item_queue);
        vName.setText(stand.name);
        // A stand with id -1 shows only its name, with no queue count.
        if (stand.id == -1) {
            vTotal.setVisibility(View.GONE);
        } else {
            if (stand.queueSize == 0) {
                vTotal.setTextColor(0xFF909090);
            }
            // For the stand the driver is in, the queue field shows the driver's own place and the
            // total follows a bar. For example, stand 5 with position 2 and queueSize 7 shows "2"
            // and " | 7", while another stand with queueSize 3 shows "" and "3".
            if (stand.id == pos.getId()) {
                vQueue.setText(String.format("%d", pos.getPosition()));
                vTotal.setText(String.format(" | %d", stand.queueSize));
            } else {
                vQueue.setText("");
                vTotal.setText(String.format("%d", stand.queueSize));
            }
        }
        // The selection mark appears only on the row whose id equals the current position id, and
        // this can be the id -1 row.
        vSelected.setVisibility(pos.getId() != stand.id ? View.INVISIBLE : View.VISIBLE);
        // The row was inflated with attachToRoot false and is attached here, so callers must not
        // add it again.
        vList.addView(item);
        return item;
    }

    @OnClick(R.id.stand_select_back)
    void onBack() {
        getMainActivity().onBackPressed();
    }

    @Subscribe
    public void onBusStandsPositionChanged(BusStandsPositionChanged e) {
        // Any position change, whether after a register or an unregister, leaves this screen.
        getMainActivity().onBackPressed();
    }
}
