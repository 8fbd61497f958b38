/*
 * Binds FragmentRadar to its layout in the Butter Knife style. The constructor finds the toolbar
 * and list container in the source view and assigns them to the fragment's fields. It also routes
 * clicks on radar_add to openEditor through a debouncing listener. unbind undoes all of this once.
 */
package ru.aldera.hivetaxidriverapp.ui.radar;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentRadar_ViewBinding implements Unbinder {

    private FragmentRadar target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View viewRadarAdd;

    @UiThread
    public FragmentRadar_ViewBinding(final FragmentRadar target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_radar_toolbar, "field 'toolbar'", Toolbar.class);
        target.radarContainerList = Utils.findRequiredViewAsType(source, R.id.radar_contener_list, "field 'radarContainerList'", LinearLayout.class);
        viewRadarAdd = Utils.findRequiredView(source, R.id.radar_add, "method 'openEditor'");
        viewRadarAdd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openEditor();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentRadar target = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, which makes any later unbind call hit the check above.
        this.target = null;

        target.toolbar = null;
        target.radarContainerList = null;

        viewRadarAdd.setOnClickListener(null);
        viewRadarAdd = null;
    }
}
