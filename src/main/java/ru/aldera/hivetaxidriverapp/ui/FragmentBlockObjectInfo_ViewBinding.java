/*
 * Binds FragmentBlockObjectInfo's blockListLinearLayout field and links the exit row's clicks to
 * onExitLinearLayout. unbind clears the field, detaches the listener and throws if called twice.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentBlockObjectInfo_ViewBinding implements Unbinder {
    
    private FragmentBlockObjectInfo target;
    
    /**
     * Kept only so that unbind can remove the click listener from the exit row.
     */
    private View exitView;
    
    @UiThread
    public FragmentBlockObjectInfo_ViewBinding(final FragmentBlockObjectInfo target, final View source) {
        this.target = target;
        
        View view;
        target.blockListLinearLayout = Utils.findRequiredViewAsType(source, R.id.blockListLinearLayout, "field 'blockListLinearLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.exitLinearLayout, "method 'onExitLinearLayout'");
        exitView = view;
        // The debouncing listener ignores a click that comes too soon after another, so closeApp
        // is not called twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clicked) {
                target.onExitLinearLayout();
            }
        });
    }
    
    @Override
    public void unbind() {
        final FragmentBlockObjectInfo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        this.target = null;
        
        target.blockListLinearLayout = null;
        
        exitView.setOnClickListener(null);
        exitView = null;
    }
}
