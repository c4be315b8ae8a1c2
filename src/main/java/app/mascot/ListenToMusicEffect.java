/*
 * Defines the listen-to-music mascot animation: nine webp frames, 1.webp to 9.webp, each with 0 as
 * its first Sprite argument, under the model name listenToMusic. Timing and playback are inherited
 * from MascotAnimation unchanged.
 */
package app.mascot;

import ads.source.Sprite;

import util.CollectionUtils;

import java.util.List;

public final class ListenToMusicEffect extends MascotAnimation {
    public final String type = "listenToMusic";
    public final List<Sprite> frames;

    public ListenToMusicEffect() {
        PetStateType petState = PetStateType.FALLING;

        frames = CollectionUtils.asList(new Sprite[]{new Sprite(0, "1.webp"), new Sprite(0, "2.webp"), new Sprite(0, "3.webp"), new Sprite(0, "4.webp"), new Sprite(0, "5.webp"), new Sprite(0, "6.webp"), new Sprite(0, "7.webp"), new Sprite(0, "8.webp"), new Sprite(0, "9.webp")});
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
