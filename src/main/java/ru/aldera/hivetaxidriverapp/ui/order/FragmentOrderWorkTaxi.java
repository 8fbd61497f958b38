/*
 * Shows the live state of one order, looked up by the id from the fragment arguments in the shared
 * order store. The view is inflated and bound in onCreateView, the bus registration happens in
 * onActivityCreated, and both are released in onDestroyView. refreshOrder is the one redraw path,
 * run on resume, on each seconds tick, on each status-update result and on order updates that
 * include this id.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.model.OrderInfo;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class
FragmentOrderWorkTaxi extends BaseFragment
{
	@BindView(R.id.order_work_taxi_statuses_view)		VOrderWorkStatuses vStatuses;
	@BindView(R.id.order_work_taxi_stat_assigned_view)	VOrderWorkStatAssigned   vAssigned;
	@BindView(R.id.order_work_taxi_stat_arrived_view)	VOrderWorkStatArrived    vArrived;

	/**
	 * Read once in onCreate; it stays 0 when there are no arguments, and getLong also gives 0 when
	 * the key is absent.
	 */
	private long id;
    private Unbinder unbinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() == null) return;
		id = getArguments().getLong("id");
	}

	@Override
	public View
	onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.f_order_work_taxi, container, false);
        unbinder = ButterKnife.bind(this, v);
		return v;
	}

    @Override
    public void
    onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );

        App.instance.getBus().register(this);
    }

    @Override
    public void
    onDestroyView()
    {
        // Unregistering before unbind means no bus event calls refreshOrder after the bound views
        // are nulled.
        App.instance.getBus().unregister(this);

        unbinder.unbind();
        super.onDestroyView();
    }

    @Subscribe
    public void
    onBusUPDSeconds(BusUPDSeconds e)
    {
        refreshOrder();
    }

    @Override
    public void
    onResume()
    {
        super.onResume();

        refreshOrder();
    }

    private void
    refreshOrder()
    {
        // A missing order or status 1 leaves the views untouched. Status 2 shows the assigned
        // panel and hides the arrived one, status 3 the reverse; any other status updates only the
        // statuses view and leaves both panels as they were.
        OrderInfo oi = AppComponent.getInstance().orderStore.getOrder(id);
            if (oi == null) return;
            if (oi.status == 1) return;
            vStatuses.setOrder(oi);
            if (oi.status == 2) {
                vAssigned.setVisibility(View.VISIBLE);
                vAssigned.setOrder(oi);
                vArrived.setVisibility(View.GONE);
            }
            else
            if (oi.status == 3) {
                vArrived.setVisibility(View.VISIBLE);
                vArrived.setOrder(oi);
                vAssigned.setVisibility(View.GONE);
            }
    }

	@Subscribe
	public void onBusUpdateOrderStatusResult(BusUpdateOrderStatusResult res) {
		refreshOrder();
	}

	@Subscribe
    public void onBusUpdateOrder(BusUpdateOrders e) {
        // Batch updates are filtered, so only those that list this order's id cause a redraw.
        if (e.ids.contains(id)) refreshOrder();
    }
}
