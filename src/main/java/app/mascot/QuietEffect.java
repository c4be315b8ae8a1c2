/*
 * Plays six quiet frames. While the inherited buildPath flag is set, it adds up ticks across
 * switches and clears buildPath once their total passes the 3000 ms timeout.
 */
package app.mascot;

import ads.source.Sprite;

import util.CollectionUtils;

import java.util.List;

public final class QuietEffect extends MascotAnimation {
    /**
     * Holds ticks carried over from earlier runs. It grows on each switch while buildPath is set,
     * and is cleared when the timeout is passed or on a restart with buildPath off.
     */
    public int frameCounter;
    public final int timeoutMs = 3000;
    public final String type = "quiet";
    public final List<Sprite> frames;

    public QuietEffect() {
        PetStateType petState = PetStateType.FALLING;

        frames = CollectionUtils.asList(new Sprite[]{new Sprite(0, "1.webp"), new Sprite(0, "2.webp"), new Sprite(0, "3.webp"), new Sprite(0, "4.webp"), new Sprite(0, "5.webp"), new Sprite(0, "6.webp")});
    }

    @Override
    public void restart() {
        if (!buildPath) {
            frameCounter = 0;
        }
        super.restart();
    }

    @Override
    public void advance() {
        super.advance();

        // Worked example: with frameCounter 100 and tickCount 88, 88*16=1408 exceeds
        // 3000-1600=1400, so buildPath turns false and frameCounter resets to 0.
        if (buildPath) {
            // Ticks are counted as 16 ms each against the timeout
            boolean exceed = (tickCount * 16L) > (this.timeoutMs - (frameCounter * 16L));
            buildPath = !exceed;
            if (exceed) frameCounter = 0;
        }
    }

    @Override
    public void onSwitched() {
        super.onSwitched();

        if (buildPath) frameCounter += tickCount;
    }

    @Override
    public String getModelName() {
        return type;
    }

    @Override
    public List<Sprite> getFrames() {
        return frames;
    }
}
