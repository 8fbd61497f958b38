/*
 * ButterKnife binding for the crash box. It stores the six required views in the activity's fields
 * and sends clicks on both the OK button and the order_cancel_back view to
 * onOrderCancelBackClicked. unbind nulls those fields and detaches both click listeners.
 */
package ru.aldera.hivetaxidriverapp.ui.crash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityCrashBox_ViewBinding implements Unbinder {
    private ActivityCrashBox target;

    /**
     * The views that carry click listeners are held here so unbind can detach them after the
     * activity's fields are cleared.
     */
    private View okButtonView;

    private View cancelBackView;

    @UiThread
    public ActivityCrashBox_ViewBinding(final ActivityCrashBox target, View source) {
        this.target = target;

        View view;
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.ac_title, "field 'title'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.message,
                "field 'message'", TextView.class);
        target.icErrorGps = Utils.findRequiredView(source, R.id.ac_ic_error_gps, "field 'icErrorGps'");
        target.acTitle = Utils.findRequiredView(source, R.id.ac_cont_title, "field 'acTitle'");
        // The OK button is both a bound field and a click target, so a single lookup feeds both.
        view = Utils.findRequiredView(source, R.id.ac_ok_button, "field 'okButton' and method 'onOrderCancelBackClicked'");
        target.okButton = view;
        okButtonView = view;
        // DebouncingOnClickListener ignores repeat clicks until its posted re-enable runs, so a
        // quick double tap calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOrderCancelBackClicked();
            }
        });
        // order_cancel_back has no field of its own; it is looked up only to attach the listener.
        view = Utils.findRequiredView(source, R.id.order_cancel_back, "method 'onOrderCancelBackClicked'");
        cancelBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOrderCancelBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityCrashBox target = this.target;
        // A second call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.code = null;
        target.title = null;
        target.message = null;
        target.icErrorGps = null;
        target.acTitle = null;
        target.okButton = null;

        okButtonView.setOnClickListener(null);
        okButtonView = null;
        cancelBackView.setOnClickListener(null);
        cancelBackView = null;
    }
}
