/*
 * Plays six falling frames and stretches the frame delay a little on every call, until restart
 * sets the scale back to 1.
 */
package app.mascot;

import ads.source.Sprite;

import util.CollectionUtils;

import java.util.List;

public final class FallingEffect extends MascotAnimation {
    public final String type = "falling";
    public final List<Sprite> frames;
    public float speedScale = 1.0f;

    public FallingEffect() {
        PetStateType petState = PetStateType.FALLING;

        frames = CollectionUtils.asList(new Sprite[]{new Sprite(25, "1.webp"), new Sprite(25, "2.webp"), new Sprite(25, "3.webp"), new Sprite(25, "4.webp"), new Sprite(25, "5.webp"), new Sprite(25, "6.webp")});
    }

    @Override
    public String getModelName() {
        return type;
    }

    // Each call slows the animation down a little more
    @Override
    public int currentFrameDelay() {
        // Worked example with a base delay of 25: the first call gives 25*1.02=25.5, truncated to
        // 25, and the second gives 25*1.0404=26.01, so 26. After 35 calls the scale is about 2.
        speedScale *= 1.02f;
        return (int) (super.currentFrameDelay() * speedScale);
    }

    @Override
    public List<Sprite> getFrames() {
        return frames;
    }

    @Override
    public void restart() {
        speedScale = 1.0f;
        super.restart();
    }
}
