/*
 * Connects FragmentSupport's list and toolbar fields to views found in the inflated layout, and
 * nulls them on unbind. Each lookup throws if its id is missing or has the wrong view type.
 * Calling unbind again after the first time throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.support;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentSupport_ViewBinding implements Unbinder {
    
    private FragmentSupport target;
    
    @UiThread
    @SuppressWarnings("ConstantConditions")
    public FragmentSupport_ViewBinding(final FragmentSupport target, View source) {
        
        this.target = target;
        
        target.mRvSupport = Utils.findRequiredViewAsType(source, R.id.f_support_recycler_view, "field 'mRvSupport'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_support_toolbar, "field 'toolbar'", Toolbar.class);
        
    }
    
    @Override
    public void unbind() {
        
        final FragmentSupport target = this.target;
        
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        
        // target is cleared before the fields, so a repeated unbind is caught by the null check
        // above.
        this.target = null;
        target.mRvSupport = null;
        target.toolbar = null;
    
    }
    
}
