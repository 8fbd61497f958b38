/*
 * Assigns six of ActivityWork's fields from views in the given root view, and unbind sets them
 * back to null. Calling unbind a second time throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityWork_ViewBinding implements Unbinder {
    
    private ActivityWork target;
    
    @UiThread
    public ActivityWork_ViewBinding(final ActivityWork target, final View source) {
        this.target = target;
        
        // findRequiredView only checks that the view exists, so these fields receive plain Views.
        // The typed lookups below also check for DrawerLayout and FrameLayout.
        target.bodyApp = Utils.findRequiredView(source, R.id.body_a_work, "field 'bodyApp'");
        target.workDrawerLayout = Utils.findRequiredViewAsType(source, R.id.work_drawer_layout, "field 'workDrawerLayout'", DrawerLayout.class);
        target.progressFrame = Utils.findRequiredView(source, R.id.work_progress_frame, "field 'progressFrame'");
        target.workExtraProgress = Utils.findRequiredView(source, R.id.work_extra_fragment_container_progress, "field 'workExtraProgress'");
        target.contNewNews = Utils.findRequiredView(source, R.id.work_new_news_fragment_container, "field 'contNewNews'");
        target.flGpsDrawerContainer = Utils.findRequiredViewAsType(source, R.id.work_option_drawer_container, "field 'flGpsDrawerContainer'", FrameLayout.class);
    }
    
    @Override
    public void unbind() {
        final ActivityWork target = this.target;
        // The target is cleared before the fields, so any later unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        this.target = null;
        
        target.bodyApp = null;
        target.workDrawerLayout = null;
        target.progressFrame = null;
        target.workExtraProgress = null;
        target.contNewNews = null;
        target.flGpsDrawerContainer = null;
    }
}
