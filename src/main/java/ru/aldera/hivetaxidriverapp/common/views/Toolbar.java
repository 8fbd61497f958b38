/*
 * Provides a reusable toolbar with a title and left and right image buttons, inflated from
 * view_toolbar into this FrameLayout and bound by ButterKnife through Toolbar_ViewBinding. Every
 * setter checks its bound view for null and returns this, so calls chain and are quietly skipped
 * once clearBindings has cleared the views. Clicks on the left and right button containers reach
 * onLeftButtonClick and onRightButtonClick, which forward to whichever listener was set last, if
 * any. Each icon set through setLeftIcon or setRightIcon also sets a caption under it, chosen by
 * wordOf.
 */
package ru.aldera.hivetaxidriverapp.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class Toolbar extends FrameLayout {

    @BindView(R.id.iv_toolbar_left_button)
    ImageView ivToolbarLeftButton;

    @BindView(R.id.iv_toolbar_right_button)
    ImageView ivToolbarRightButton;

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    /**
     * Set by initView in every constructor and used only by clearBindings.
     */
    private Unbinder unbinder;

    /**
     * Null until a listener is set; a click with no listener does nothing.
     */
    private LeftClickListener leftClickListener;

    private RightClickListener rightClickListener;

    public interface LeftClickListener {
        void onClick();
    }

    public interface RightClickListener {
        void onClick();
    }

    public Toolbar(@NonNull Context context) {
        super(context);
        initView();
    }

    public Toolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Toolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors end here, so the layout is inflated and the fields are bound before
     * any setter can run.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_toolbar, this);
        // Binding must follow inflation, because the binder looks up the views inflated just
        // above.
        unbinder = ButterKnife.bind(this);
        ivToolbarLeftButton.setImageResource(R.drawable.ic_arrow_back);
    }

    /**
     * Unbinding a second time makes the binder throw IllegalStateException; it is caught and
     * printed, so repeat calls only log a stack trace.
     */
    public void clearBindings() {
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.toolbar_button_left)
    void onLeftButtonClick() {
        if (leftClickListener != null) {
            leftClickListener.onClick();
        }
    }

    @OnClick(R.id.toolbar_button_right)
    void onRightButtonClick() {
        if (rightClickListener != null) {
            rightClickListener.onClick();
        }
    }

    public Toolbar setTitle(@NonNull String title) {
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setVisibility(VISIBLE);
            tvToolbarTitle.setText(title);
        }
        return this;
    }

    /**
     * Same as setTitle but resolves the string resource first; it also forces the title visible.
     */
    public Toolbar setTitleRes(@NonNull int titleRes) {
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setVisibility(VISIBLE);
            tvToolbarTitle.setText(getResources().getString(titleRes));
        }
        return this;
    }

    /**
     * Null hides the left icon and its word. A later non-null icon sets the image and word but does
     * not make them visible again.
     */
    public Toolbar setLeftIcon(Integer iconRes) {
        if (ivToolbarLeftButton != null) {
            if (iconRes == null) {
                ivToolbarLeftButton.setVisibility(GONE);
                findViewById(R.id.tv_toolbar_left_word).setVisibility(GONE);
            } else {
                // The caption is looked up by id on each call; it is not one of the bound fields.
                ivToolbarLeftButton.setImageResource(iconRes);
                ((TextView) findViewById(R.id.tv_toolbar_left_word)).setText(wordOf(iconRes));
            }
        }
        return this;
    }

    /**
     * Unlike setLeftIcon this takes a primitive, so it has no way to hide the button.
     */
    public Toolbar setRightIcon(int iconRes) {
        if (ivToolbarRightButton != null) {
            ivToolbarRightButton.setImageResource(iconRes);
            ((TextView) findViewById(R.id.tv_toolbar_right_word)).setText(wordOf(iconRes));
        }
        return this;
    }

    /** The word shown under a button's icon, so that the picture-only buttons can be told apart. */
    private static int wordOf(int iconRes) {
        // Any icon not listed here, including the default back arrow, gets the back caption:
        // ic_phone gives ride_calls, while ic_arrow_back falls through to ride_back.
        if (iconRes == R.drawable.ic_drawer_menu) return R.string.ride_menu;
        if (iconRes == R.drawable.ic_phone) return R.string.ride_calls;
        if (iconRes == android.R.drawable.sym_action_chat) return R.string.ride_chat;
        return R.string.ride_back;
    }

    /**
     * One color resource tints both buttons; the title color is set separately by setTitleColor.
     */
    public Toolbar setIconTint(int colorRes) {
        if (ivToolbarRightButton != null) {
            ivToolbarRightButton.setColorFilter(getResources().getColor(colorRes));
        }
        if (ivToolbarLeftButton != null) {
            ivToolbarLeftButton.setColorFilter(getResources().getColor(colorRes));
        }
        return this;
    }

    public Toolbar setTitleColor(int colorRes) {
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setTextColor(getResources().getColor(colorRes));
        }
        return this;
    }

    public Toolbar setLeftClickListener(LeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public Toolbar setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    /** The left (back) button's listener. */
    public Toolbar setOnBackClickListener(LeftClickListener listener) {
        return setLeftClickListener(listener);
    }

    /** The left button as a menu button: its icon and listener. */
    public Toolbar setMenuIcon(int iconRes) {
        // The int is boxed to a non-null Integer, so this path never takes the hiding branch of
        // setLeftIcon.
        return setLeftIcon(iconRes);
    }

    /**
     * Sets the same left listener as setLeftClickListener and setOnBackClickListener, so whichever
     * of them runs last wins.
     */
    public Toolbar setMenuAction(LeftClickListener listener) {
        return setLeftClickListener(listener);
    }

    /** The right (action) button: its icon and listener. */
    public Toolbar setActionIcon(int iconRes) {
        return setRightIcon(iconRes);
    }

    /**
     * Replaces the right listener, as setRightClickListener does.
     */
    public Toolbar setActionAction(RightClickListener listener) {
        return setRightClickListener(listener);
    }
}
