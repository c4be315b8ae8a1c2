/*
 * Advances every particle of an `LtDisplayMsgView` by one frame, drops the spent ones, redraws the
 * view and reposts itself with `postOnAnimation`, so it runs once per animation frame. Each
 * particle first runs down `alphaCount`, fading in while drifting, then runs down `moveCount`,
 * moving by its full offset each frame. When the particle list is empty, the updater calls the
 * view's sink, stops looping and does not repost.
 */
package dallezo;

import android.view.View;

import com.raldanor.musicplayer.ui.music.play.dallezo.LtDisplayMsgView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import viewsupport.ViewAnimator;
import viewsupport.ViewSupport;

/**
 * 粒子效果
 */
public final class ParticleUpdater implements Runnable {
    public final LtDisplayMsgView view;

    public ParticleUpdater(LtDisplayMsgView ltDisplayMsgView) {
        this.view = ltDisplayMsgView;
    }

    @Override
    public void run() {
        boolean crowded;
        LtDisplayMsgView ltDisplayMsgView = this.view;
        // This is the only exit from the loop. It returns before `postOnAnimation`, so nothing
        // reschedules the runnable.
        if (this.view.particles.isEmpty()) {
            ltDisplayMsgView.sink.invoke();
            ltDisplayMsgView.stopLooping();
            return;
        }
        ArrayList<SphereElement> particles = ltDisplayMsgView.particles;
        // Above 250 particles, any particle with fewer than 33 moves left is removed this frame,
        // thinning the crowd by dropping those nearest the end of their life.
        if (particles.size() > 250) {
            crowded = true;
        } else {
            crowded = false;
        }
        Iterator iterator = particles.iterator();
        while (iterator.hasNext()) {
            SphereElement sphereElement = (SphereElement) iterator.next();
            int moveCount = sphereElement.moveCount;
            // A negative `moveCount` always removes the particle. For example, with 300 particles,
            // one at `moveCount` 20 is removed, while with 200 particles it keeps moving.
            if (moveCount >= 0 && (!crowded || moveCount >= 33)) {
                float offsetY = sphereElement.offsetY;
                float offsetX = sphereElement.offsetX;
                int alphaCount = sphereElement.alphaCount;
                if (alphaCount > 0) {
                    // `fade` is 1 - min(alphaCount/50, 1). At `alphaCount` 50 or more it is 0, so
                    // the particle is invisible and does not move. At 25 it is 0.5 and the
                    // particle moves by half its offset. At 1 it is 0.98.
                    float progress = alphaCount * 1.0f;
                    float min = Math.min(progress / 50.0f, 1.0f);
                    float fade = 1.0f - min;
                    sphereElement.translationX -= offsetX * fade;
                    sphereElement.translationY -= fade * offsetY;
                    sphereElement.alpha = fade;
                    sphereElement.extraScale = fade;
                    sphereElement.extraAlpha = 1.0f;
                    sphereElement.alphaCount--;
                } else {
                    int remaining = moveCount - 1;
                    sphereElement.moveCount = remaining;
                    sphereElement.translationX -= offsetX;
                    sphereElement.translationY -= offsetY;
                    if (sphereElement.showIcon != null) {
                        // With an icon, the scale shrinks over the last ~33 moves but never below
                        // 0.2 (10 moves left gives 0.3). The alpha uses the already decremented
                        // `moveCount` and fades over the last 25 moves.
                        sphereElement.extraScale = Math.min(Math.max((remaining * 1.0f) / 33.333332f, 0.2f), 1.0f);
                        sphereElement.extraAlpha = Math.min((sphereElement.moveCount * 1.0f) / 25.0f, 1.0f);
                    } else {
                        sphereElement.extraScale = 1.0f;
                        sphereElement.extraAlpha = Math.min((remaining * 1.0f) / 33.333332f, 1.0f);
                    }
                }
            } else {
                iterator.remove();
            }
        }
        ltDisplayMsgView.invalidate();
        WeakHashMap<View, ViewAnimator> animatorMap = ViewSupport.animatorMap;
        // Reschedules this same runnable for the next frame, which keeps the animation going until
        // the list empties.
        ltDisplayMsgView.postOnAnimation(this);
    }
}
