/*
 * Copies the activity's two frame views into its fields when constructed, and drops them again on
 * unbind; the activity may use contPin or progressFrame only between these two points.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Binds contPin and progressFrame; a layout missing either id throws at bind time.
 */
public final class ActivityInitPin_ViewBinding implements Unbinder {

    /**
     * Kept so unbind can reach the activity's fields; null means the bindings were already
     * cleared.
     */
    private ActivityInitPin target;

    @UiThread
    public ActivityInitPin_ViewBinding(ActivityInitPin target, View source) {
        this.target = target;

        // The quoted field text only labels the failure message when the view is absent or not a
        // FrameLayout.
        target.contPin = Utils.findRequiredViewAsType(source, R.id.ap_cont_pin, "field 'contPin'", FrameLayout.class);
        target.progressFrame = Utils.findRequiredViewAsType(source, R.id.ap_progress_frame, "field 'progressFrame'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ActivityInitPin target = this.target;
        // unbind() may run only once; a repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so any later unbind call hits the check above.
        this.target = null;

        target.contPin = null;
        target.progressFrame = null;
    }
}
