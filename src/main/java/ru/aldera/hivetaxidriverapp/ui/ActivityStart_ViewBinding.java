/*
 * Binds ActivityStart's progressBar field to the pb_start_activity view. unbind clears the field
 * and throws if it is called a second time.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityStart_ViewBinding implements Unbinder {
    
    private ActivityStart target;
    
    @UiThread
    public ActivityStart_ViewBinding(final ActivityStart target, final View source) {
        this.target = target;
        
        // The lookup throws if the view is missing or is not a ProgressBar.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_start_activity, "field 'progressBar'", ProgressBar.class);
    }
    
    @Override
    public void unbind() {
        final ActivityStart target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        this.target = null;
        
        target.progressBar = null;
    }
}
