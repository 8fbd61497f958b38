/*
 * Binds a FragmentTariffsList to its toolbar, plan RecyclerView, info text and close button, and
 * sends debounced close-button clicks to onTariffClose. unbind nulls those fields and detaches the
 * listener. It throws on a second call, since target is cleared the first time.
 */
package ru.aldera.hivetaxidriverapp.ui.tariff;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTariffsList_ViewBinding implements Unbinder {
    private FragmentTariffsList target;

    private View tariffCloseView;

    @UiThread
    public FragmentTariffsList_ViewBinding(final FragmentTariffsList target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.support_toolbar, "field 'toolbar'", ToolbarV1.class);
        target.tariffList = Utils.findRequiredViewAsType(source, R.id.my_tariff_list, "field 'tariffList'", RecyclerView.class);
        target.setTariffInfo = Utils.findRequiredViewAsType(source, R.id.set_tariff_info, "field 'setTariffInfo'", TextView.class);
        // The close view is fetched untyped so the same object can be cast into the tariffClose
        // field and kept in tariffCloseView, from which the listener is removed later.
        view = Utils.findRequiredView(source, R.id.set_tariff_close, "field 'tariffClose' and method 'onTariffClose'");
        //noinspection Util.CastCanOftenBeAvoided
        target.tariffClose = Utils.castView(view, R.id.set_tariff_close, "field 'tariffClose'", TextView.class);
        tariffCloseView = view;
        // The debouncing listener filters rapid repeated clicks, so a quick double tap normally
        // triggers the close action only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTariffClose();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentTariffsList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tariffList = null;
        target.setTariffInfo = null;
        target.tariffClose = null;

        tariffCloseView.setOnClickListener(null);
        tariffCloseView = null;
    }
}
