/*
 * Builds one row of order-option UI from the v3_i_order_option layout. It fills the row with a
 * name, a value and an optional icon, and colours the row according to the isRed flag.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.util.DrawableUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

final class V3HOrderOption {

        @BindView(R.id.owf_icon)
        ImageView owfIcon;

        @BindView(R.id.owf_name)
        TextView owfName;

        @BindView(R.id.owf_value)
        TextView owfNameValue;

        View rootView;

        V3HOrderOption(ViewGroup parentView, String optionName, String value, int iconId, boolean isRed) {
            // attachToRoot is false, so the caller must add rootView to the parent itself. The
            // parent is used only for layout parameters and the context.
            rootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.v3_i_order_option, parentView, false);
            ButterKnife.bind(this, rootView);

            // An iconId of 0 or less hides the icon and skips loading any drawable.
            owfIcon.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
            if (isRed){
                int colorText = ContextCompat.getColor(parentView.getContext(), R.color.bg_violet);
                owfName.setTextColor(colorText);
                owfNameValue.setTextColor(colorText);
            }

            owfName.setText(optionName);
            owfNameValue.setText(value);

            // Non-red icons are tinted with the theme manager's text colour. Red rows keep the
            // icon's own colours while their texts use bg_violet.
            int textColor = AppServices.getThemeManager().getColor(R.color.text_main, R.color.night_text_main);
            if (iconId > 0) {
                owfIcon.setImageDrawable(DrawableUtils.getDrawable(iconId));
                if (!isRed)
                    DrawableUtils.setTint(owfIcon, textColor);
            }
        }
    }
