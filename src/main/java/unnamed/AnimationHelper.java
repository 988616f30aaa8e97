/*
 * Builds preconfigured view animations and chains two animations so the second starts when the
 * first ends. Both factory methods apply an accelerate-then-decelerate interpolator and take the
 * duration in milliseconds.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    public static TranslateAnimation createTranslateAnimation(int fromYDelta, int toYDelta, long duration) {
        // Only the difference of the two offsets is used, as an absolute pixel distance from the
        // view's current position. For fromYDelta 200 and toYDelta 50, the view moves 150 pixels
        // up (a delta of -150). The X axis never moves.
        TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, toYDelta - fromYDelta);
        slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
        slideUp.setDuration(duration);
        return slideUp;
    }

    public static AlphaAnimation createAlphaAnimation(float from, float to, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return alphaAnimation;
    }

    /**
     * Continua o fi d'una animacio
     *
     * @param view                  vista on es fara l'animacio
     * @param animation             animacio inicial
     * @param animationToAppend     animacio final
     * @param clearAnimationOnStart clau per saber si netejem l'animacio anterior o no
     */
    public static void chainAnimation(final View view, Animation animation, final Animation animationToAppend, final boolean clearAnimationOnStart) {
        // This replaces any listener already set on the first animation and does not start it. The
        // caller must start the first animation on the view for the chain to run.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the flag is set, the finished animation is detached from the view before
                // the appended one starts.
                if (clearAnimationOnStart) view.clearAnimation();
                view.startAnimation(animationToAppend);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
