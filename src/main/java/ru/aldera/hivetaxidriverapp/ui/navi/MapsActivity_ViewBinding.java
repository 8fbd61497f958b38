/*
 * Binds the three views MapsActivity reads: the constructor finds each id in the source view and
 * casts it, throwing through ButterKnife's Utils if one is missing. unbind then clears the
 * activity's fields.
 */
package ru.aldera.hivetaxidriverapp.ui.navi;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class MapsActivity_ViewBinding implements Unbinder {
    private MapsActivity target;

    @UiThread
    public MapsActivity_ViewBinding(MapsActivity target, View source) {
        this.target = target;

        target.kmRoute = Utils.findRequiredViewAsType(source, R.id.a_n_maps_km_route, "field 'kmRoute'", TextView.class);
        target.timeRoute = Utils.findRequiredViewAsType(source, R.id.a_n_maps_time_route, "field 'timeRoute'", TextView.class);
        target.naviProgressbar = Utils.findRequiredViewAsType(source, R.id.navi_progressbar, "field 'naviProgressbar'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Clearing target on the first call makes any second unbind throw IllegalStateException
        // instead of running again.
        MapsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.kmRoute = null;
        target.timeRoute = null;
        target.naviProgressbar = null;
    }
}
