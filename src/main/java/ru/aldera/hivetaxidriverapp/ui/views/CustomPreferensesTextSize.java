/*
 * A text view whose size is scaled once, at construction, by the app-wide text scale.
 */
package ru.aldera.hivetaxidriverapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ru.aldera.hivetaxidriverapp.AppServices;

public final class CustomPreferensesTextSize extends AppCompatTextView {

    public CustomPreferensesTextSize(Context context) {
        super(context);
        applyTextScale();
    }

    public CustomPreferensesTextSize(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTextScale();
    }

    public CustomPreferensesTextSize(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTextScale();
    }

    /**
     * getTextSize is in pixels, so the product is set with COMPLEX_UNIT_PX; with a scale of 1.2, a
     * 40 px size becomes 48 px. Later setTextSize calls are not scaled.
     */
    private void applyTextScale() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * AppServices.getInstance().getTextScale());
    }

}
