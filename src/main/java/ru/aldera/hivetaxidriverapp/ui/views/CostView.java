/*
 * Displays a fixed currency sign; the constructors set it once, and every later setText call
 * passes through the two-argument override and ends up with the same sign.
 */
package ru.aldera.hivetaxidriverapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class CostView extends AppCompatTextView {

    public CostView(Context context) {
        super(context);
        initText();
    }

    public CostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public CostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText();
    }

    private void initText() {
        String cost = "\u20BD";
        setText(cost);
    }

    // Always shows the ruble sign, whatever text is passed in
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        String cost = "\u20BD";
        // The requested buffer type is ignored too; the text is always stored as spannable.
        super.setText(cost, TextView.BufferType.SPANNABLE);
    }

}
