/*
 * ButterKnife binding for the standalone crash row holder. It fills the holder's four view fields
 * from the source view and attaches a debounced listener on the container that calls onView.
 * unbind clears the fields and removes that listener.
 */
package ru.aldera.hivetaxidriverapp.ui.crash;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class CrashViewHolder_ViewBinding implements Unbinder {
    private CrashViewHolder target;

    private View contViewClick;

    @UiThread
    public CrashViewHolder_ViewBinding(final CrashViewHolder target, View source) {
        this.target = target;

        View view;
        // The container is looked up once and used as both the LinearLayout field and the click
        // target; contViewClick keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.cont_view, "field 'contView' and method 'onView'");
        target.contView = Utils.castView(view, R.id.cont_view, "field 'contView'", LinearLayout.class);
        contViewClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onView();
            }
        });
        // The time and message lookups use library resource ids, matching the holder's
        // annotations.
        target.time = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'time'", TextView.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.message,
                "field 'message'", TextView.class);
    }

    @Override
    public void unbind() {
        CrashViewHolder target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contView = null;
        target.time = null;
        target.code = null;
        target.message = null;

        contViewClick.setOnClickListener(null);
        contViewClick = null;
    }
}
