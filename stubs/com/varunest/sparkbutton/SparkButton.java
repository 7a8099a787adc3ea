package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Stand-in for the SparkButton library's SparkButton: a star icon whose playAnimation() makes it
 * shrink and spring back with an overshoot.
 */
public class SparkButton extends ImageView {

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.btn_star_big_on);
        }
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * The library's SparkButton is a FrameLayout whose animation also bursts a circle and dots
     * around the icon; this stub only scales the icon.
     */
    public void playAnimation() {
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation shrink = new ScaleAnimation(1f, 0.4f, 1f, 0.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(150);
        ScaleAnimation grow = new ScaleAnimation(1f, 2.5f, 1f, 2.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setStartOffset(150);
        grow.setDuration(450);
        grow.setInterpolator(new OvershootInterpolator(3f));
        set.addAnimation(shrink);
        set.addAnimation(grow);
        startAnimation(set);
    }
}
