/*
 * Wires a FragmentEditTariff to its layout. The constructor finds the toolbar, the name, the cost
 * and the two description views, and binds close_plan as a TextView whose debounced clicks go to
 * closePlan. unbind reverses this by nulling every field and removing the click listener. It
 * throws if the bindings were already cleared, so it must run at most once per binding.
 */
package ru.aldera.hivetaxidriverapp.ui.tariff;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentEditTariff_ViewBinding implements Unbinder {
    private FragmentEditTariff target;

    private View closePlanView;

    @UiThread
    public FragmentEditTariff_ViewBinding(final FragmentEditTariff target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.support_toolbar, "field 'toolbar'", ToolbarV1.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
        target.descriptionInfo = Utils.findRequiredViewAsType(source, R.id.description_info, "field 'descriptionInfo'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        // The view is fetched untyped first because the same object serves as the closePlan field
        // and as the click source kept in closePlanView.
        view = Utils.findRequiredView(source, R.id.close_plan, "field 'closePlan' and method 'closePlan'");
        //noinspection Util.CastCanOftenBeAvoided
        target.closePlan = Utils.castView(view, R.id.close_plan, "field 'closePlan'", TextView.class);
        closePlanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePlan();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentEditTariff target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before touching the fields makes any second call fail at the null check
        // above.
        this.target = null;

        target.toolbar = null;
        target.name = null;
        target.cost = null;
        target.descriptionInfo = null;
        target.description = null;
        target.closePlan = null;

        closePlanView.setOnClickListener(null);
        closePlanView = null;
    }
}
