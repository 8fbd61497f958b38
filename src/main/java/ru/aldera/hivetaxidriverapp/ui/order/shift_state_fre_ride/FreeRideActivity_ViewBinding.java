/*
 * Connects a FreeRideActivity to its toolbar views. The constructor finds the back button and the
 * title in the given root view and stores them in the activity's fields. Clicks on the back button
 * go to aaaBack through a debounced listener. unbind clears those fields and the listener again,
 * so binding must come first and unbind may run only once.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FreeRideActivity_ViewBinding implements Unbinder {
    private FreeRideActivity target;

    private View backButtonView;

    @UiThread
    public FreeRideActivity_ViewBinding(final FreeRideActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.aaa_toolbar_back_button, "field 'imageView' and method 'aaaBack'");
        //noinspection Util.CastCanOftenBeAvoided
        target.imageView = Utils.castView(view, R.id.aaa_toolbar_back_button, "field 'imageView'", ImageView.class);
        // The raw view is kept so unbind can still detach its click listener after the activity's
        // field has been nulled.
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.aaaBack();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.aaa_toolbar_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        FreeRideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.title = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
