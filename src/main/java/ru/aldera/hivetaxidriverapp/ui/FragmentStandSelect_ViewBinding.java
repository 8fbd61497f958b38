/*
 * Connects FragmentStandSelect's list and back views to its fields and sends back-arrow clicks to
 * onBack through a debouncing listener. unbind clears the fields and the listener, and it may run
 * only once.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentStandSelect_ViewBinding implements Unbinder {
    private FragmentStandSelect target;

    private View viewBack;

    @UiThread
    public FragmentStandSelect_ViewBinding(FragmentStandSelect target, View source) {
        this.target = target;

        View view;
        target.vList = Utils.findRequiredViewAsType(source, R.id.ss_list, "field 'vList'", LinearLayout.class);
        // One lookup serves both the vBack field and the click binding; the description string is
        // used in the error if the view is missing.
        view = Utils.findRequiredView(source, R.id.stand_select_back, "field 'vBack' and method 'onBack'");
        target.vBack = Utils.castView(view, R.id.stand_select_back, "field 'vBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentStandSelect target = this.target;
        // A second unbind throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vList = null;
        target.vBack = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
