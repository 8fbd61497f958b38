/*
 * ButterKnife binding for the adapter's nested row holder. It fills the holder's four view fields
 * from the row view and sends clicks on the row container to the holder's onClick, which reports
 * the bound item to the adapter's listener.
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

public final class CrashListAdapter$CrashViewHolder_ViewBinding implements Unbinder {
    private CrashListAdapter.CrashViewHolder target;

    private View contViewClick;

    @UiThread
    public CrashListAdapter$CrashViewHolder_ViewBinding(final CrashListAdapter.CrashViewHolder target, View source) {
        this.target = target;

        View view;
        // cont_view is found once, then cast to LinearLayout for the field and kept in
        // contViewClick so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.cont_view, "field 'contView' and method 'onClick'");
        target.contView = Utils.castView(view, R.id.cont_view, "field 'contView'", LinearLayout.class);
        contViewClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // The time and message ids come from library R classes rather than the app's own.
        target.time = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'time'", TextView.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.message,
                "field 'message'", TextView.class);
    }

    @Override
    public void unbind() {
        CrashListAdapter.CrashViewHolder target = this.target;
        // A second unbind throws because the target is already cleared.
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
