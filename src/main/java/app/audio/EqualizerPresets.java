/*
 * Defines a fixed table of named equalizer presets, built once in a static initializer and read
 * through the public PRESETS map. Each preset pairs ten band gain values with a six-value control
 * array, a JSON string naming the pipeline nodes, and an enabled flag. Many presets hold the
 * shared FLAT_BANDS or DEFAULT_CONTROLS arrays themselves rather than their own, so both must
 * exist before the map is filled.
 */
package app.audio;

import java.util.HashMap;

public final class EqualizerPresets {
    /**
     * Ten zero gains, one per band, held by reference in both the Origin and HIFI presets, so
     * writing into an element changes both.
     */
    public static final float[] FLAT_BANDS;
    /**
     * Six control values with 50 in the fifth slot; thirteen of the seventeen presets hold this
     * same array instance, so a write to any element shows up in all of them.
     */
    public static final float[] DEFAULT_CONTROLS;
    /**
     * Keyed by exact, case-sensitive display name such as "HIFI", and get returns null for an
     * unknown name; a HashMap keeps no order, so listings built from it will not follow the order
     * of the put calls.
     */
    public static final HashMap<String, Preset> PRESETS;

    static {
        // Both arrays are assigned before PRESETS because the map's initializer reads them; with
        // the order swapped, those presets would hold null.
        FLAT_BANDS = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        DEFAULT_CONTROLS = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 50.0F, 0.0F};
        // An anonymous HashMap subclass whose instance initializer runs the put calls, so the map
        // is complete once the static block ends.
        PRESETS = new HashMap<String, Preset>() {
            {
                // The first eleven presets pass true for enabled and reuse DEFAULT_CONTROLS,
                // differing only in band gains, and each lists the reverb node before the
                // equalizer node.
                put("Origin", new Preset(true, FLAT_BANDS, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Soft", new Preset(true, new float[]{5.5f, 2.5f, 0.9f, -2.6f, -5.0f, -10.6f, -12.4f, -13.2f, -10.6f, -6.7f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Treble", new Preset(true, new float[]{-3.0f, -3.0f, -3.0f, -3.0f, -1.5f, -1.5f, 0.0f, 6.3f, 9.6f, 12.3f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Countryside", new Preset(true, new float[]{0.0f, 2.0f, 2.0f, 0.5f, 0.0f, 1.9f, 3.0f, 0.5f, 0.0f, 0.0f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Jazz", new Preset(true, new float[]{3.0f, 2.8f, 1.0f, 2.0f, -1.0f, -1.0f, 0.0f, 1.0f, 2.0f, 4.0f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Rock", new Preset(true, new float[]{5.8f, 3.2f, 1.3f, -3.0f, -2.3f, 2.2f, 3.6f, 5.8f, 5.8f, 5.8f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Pop", new Preset(true, new float[]{1.5f, 4.5f, 5.8f, 3.0f, 1.5f, 0.0f, 0.0f, 0.0f, 1.5f, 3.0f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Dance", new Preset(true, new float[]{5.8f, 3.2f, 2.1f, 0.0f, 0.0f, -2.6f, -2.0f, -2.2f, -0.6f, 0.1f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Classic", new Preset(true, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -3.0f, -3.0f, -3.0f, -4.5f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Blues", new Preset(true, new float[]{2.0f, 6.0f, 3.8f, 0.0f, -2.0f, -1.0f, 2.0f, 2.0f, 1.0f, 3.0f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Bass", new Preset(true, new float[]{5.8f, 5.8f, 3.0f, 0.0f, -1.5f, -1.5f, 0.0f, 0.0f, 0.0f, 0.0f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                // Every preset from here on passes false for enabled, and the next five supply
                // their own six control values instead of DEFAULT_CONTROLS.
                put("Concert Scene", new Preset(false, new float[]{0.0f, 1.5f, 1.0f, -2.0f, -2.0f, 0.0f, 1.5f, 2.0f, 1.5f, -1.0f}, new float[]{8.0f, 70.0f, 50.0f, 20.0f, 45.0f, 100.0f}, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Recording Studio", new Preset(false, new float[]{-3.0f, -3.5f, -4.0f, -2.0f, 0.0f, 4.0f, 3.0f, 2.0f, 0.0f, -2.0f}, new float[]{2.0f, 25.0f, 85.0f, 25.0f, 50.0f, 50.0f}, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Electronic Rock", new Preset(false, new float[]{-2.0f, 2.0f, 3.0f, -1.0f, 0.0f, 2.0f, 3.0f, 4.0f, 2.0f, 1.0f}, new float[]{0.08f, 80.0f, 60.0f, 25.0f, 45.0f, 50.0f}, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Spatial Effect", new Preset(false, new float[]{-4.4f, -2.4f, 1.47f, 2.7f, 0.2f, 0.0f, 1.25f, 1.32f, 1.18f, -3.0f}, new float[]{3.0f, 16.0f, 76.0f, 21.0f, 43.0f, 84.0f}, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Subwoofer", new Preset(false, new float[]{6.0f, 4.0f, 2.0f, -2.0f, -2.0f, 0.0f, 0.0f, -2.0f, -4.0f, -6.0f}, new float[]{3.0f, 80.0f, 50.0f, 21.0f, 50.0f, 50.0f}, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                put("Vocal", new Preset(false, new float[]{2.4f, 5.0f, 2.4f, 3.0f, 2.4f, 2.6f, 2.4f, 4.0f, 5.5f, 6.0f}, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"reverb\",\"node_type\":\"ReverberatorPipenode\"},{\"node_name\":\"equalizer\",\"node_type\":\"EqualizerPipeNode\"}]}"));
                // The only preset whose pipeline names compressor and clarity nodes instead of
                // reverb and equalizer, paired with flat band gains.
                put("HIFI", new Preset(false, FLAT_BANDS, DEFAULT_CONTROLS, "{\"pipeline\":[{\"node_name\":\"compressor\",\"node_type\":\"CompressorPipeNode\"},{\"node_name\":\"clarity\",\"node_type\":\"ClarityPipeNode\"}]}"));
            }
        };
    }

    /**
     * Only the references are final: the arrays are stored as passed, so presets built from the
     * shared arrays still share them.
     */
    public static final class Preset {
        public final float[] bandGains, reverbParams;
        public final String pipelineJson;
        public final boolean enabled;

        /**
         * Stores the controls argument as reverbParams and json as pipelineJson; the pipeline
         * string is not parsed here.
         */
        public Preset(boolean enabled, float[] bands, float[] controls, String json) {
            this.enabled = enabled;
            this.bandGains = bands;
            this.reverbParams = controls;
            this.pipelineJson = json;
        }
    }
}
