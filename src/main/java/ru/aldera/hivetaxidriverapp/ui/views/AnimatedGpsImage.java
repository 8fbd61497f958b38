/*
 * Shows a GPS error icon that, while blinking, loops between an enlarge and a shrink animation,
 * each one starting the other when it ends as long as the blinking flag is set. startBlinking
 * makes the view visible and starts the loop from enlarge; stopBlinking hides it and clears the
 * animation. A tap shows a toast about the lost satellite connection.
 */
package ru.aldera.hivetaxidriverapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AnimatedGpsImage extends AppCompatImageView {
    private boolean blinking = false;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * constructor's context here.
     */
    private final Animation enlargeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.enlarge);
    private final Animation shrinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shrink);

    public AnimatedGpsImage(@NonNull Context context) {
        super(context);
        initAnimations();
    }

    public AnimatedGpsImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public AnimatedGpsImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations();
    }

    private void initAnimations() {
        setImageResource(R.drawable.fg_ic_gps_error);

        enlargeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(@NonNull Animation animation) {
                if (blinking) {
                    startAnimation(shrinkAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animation animation) {

            }

            @Override
            public void onAnimationStart(@NonNull Animation animation) {

            }
        });

        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(@NonNull Animation animation) {
                if (blinking) {
                    startAnimation(enlargeAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animation animation) {
            }

            @Override
            public void onAnimationStart(@NonNull Animation animation) {
            }
        });

        setOnClickListener(view -> Toast.makeText(getContext(), R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show());
    }

    public void stopBlinking() {
        // Returns early only when already gone; a view that is merely INVISIBLE still goes through
        // and becomes GONE.
        if (this.getVisibility() == View.GONE)
            return;
        // The flag is cleared before clearAnimation so an end callback, if one fires, does not
        // restart the loop.
        blinking = false;
        this.setVisibility(View.GONE);
        this.clearAnimation();
    }

    public void startBlinking() {
        // Returns early when already visible, so a view laid out as VISIBLE does not blink until
        // it has been stopped once.
        if (this.getVisibility() == View.VISIBLE)
            return;
        blinking = true;
        this.setVisibility(View.VISIBLE);
        // Clearing first drops any animation still attached before the loop restarts from enlarge.
        this.clearAnimation();
        this.startAnimation(enlargeAnimation);
    }

}
