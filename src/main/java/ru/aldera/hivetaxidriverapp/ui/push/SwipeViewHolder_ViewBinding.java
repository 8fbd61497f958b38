/*
 * Connects a SwipeViewHolder's container, background layer, text views and remove button to views
 * in its layout, and sends container taps to onContView. The constructor must receive the holder's
 * item view. Each lookup fails with an exception if the view is missing or of the wrong type.
 * unbind releases all the fields and the click listener, and it may be called only once.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.R;

public final class SwipeViewHolder_ViewBinding implements Unbinder {
    private SwipeViewHolder target;

    private View viewContView;

    @UiThread
    public SwipeViewHolder_ViewBinding(final SwipeViewHolder target, View source) {
        this.target = target;

        View view;
        // Here the unqualified R is the Material library's resource class, imported at the top.
        // The ids container and message come from it, and the app's own ids are written with their
        // full package.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        target.mBehindViews = Utils.findRequiredViewAsType(source, ru.aldera.hivetaxidriverapp.yaltaveterok.R.id.behind_views, "field 'mBehindViews'", RelativeLayout.class);
        // contView is looked up untyped and then cast, because the same view also receives the
        // click listener.
        view = Utils.findRequiredView(source, ru.aldera.hivetaxidriverapp.yaltaveterok.R.id.cont_view, "field 'contView' and method 'onContView'");
        target.contView = Utils.castView(view, ru.aldera.hivetaxidriverapp.yaltaveterok.R.id.cont_view, "field 'contView'", LinearLayout.class);
        // Kept so unbind can detach the listener after target.contView has been cleared.
        viewContView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onContView();
            }
        });
        target.time = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'time'", TextView.class);
        target.okButton = Utils.findRequiredViewAsType(source, ru.aldera.hivetaxidriverapp.yaltaveterok.R.id.ok_button, "field 'okButton'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        // buttonRemove is bound but gets no click listener in this class.
        target.buttonRemove = Utils.findRequiredViewAsType(source, ru.aldera.hivetaxidriverapp.yaltaveterok.R.id.button1, "field 'buttonRemove'", TextView.class);
    }

    @Override
    public void unbind() {
        SwipeViewHolder target = this.target;
        // Nulling the target first makes a repeated unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mBehindViews = null;
        target.contView = null;
        target.time = null;
        target.okButton = null;
        target.title = null;
        target.message = null;
        target.buttonRemove = null;

        viewContView.setOnClickListener(null);
        viewContView = null;
    }
}
