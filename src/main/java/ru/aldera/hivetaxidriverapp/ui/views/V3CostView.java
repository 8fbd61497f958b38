/*
 * A text view locked to one currency symbol: all three constructors call initSymbol, and the
 * setText override below replaces any incoming text, including text set from layout XML, with that
 * symbol.
 */
package ru.aldera.hivetaxidriverapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class V3CostView extends AppCompatTextView {

    public V3CostView(Context context) {
        super(context);
        initSymbol();
    }

    public V3CostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSymbol();
    }

    public V3CostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSymbol();
    }

    private void initSymbol() {
        // Character.toChars turns the code point into its chars; the text passed here is replaced
        // by the override anyway, which builds the same symbol.
        setText(new String(Character.toChars(0x20BD)));
    }

    // Always shows the rouble sign, whatever text is passed in.
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(new String(Character.toChars(0x20BD)), BufferType.SPANNABLE);
    }
}
