/*
 * Wraps a native audio-effects context in instance methods that forward to static JNI functions. A
 * static initializer loads the native libraries once per class load and records in jniAvailable
 * whether they all loaded. The constructor throws IOException if they did not; otherwise it
 * creates the native context and applies the initial fade-in. Each setter passes the stored
 * context handle to its native counterpart. release frees the handle and resets it to 0, so any
 * call made after release passes 0 to native code.
 */
package com.google.audioeffect.ijk;

import app.playback.NativeLibraryLoader;

import java.io.IOException;

public class IjkEffectsHandler 
{

    static final String TAG = "IjkEffectsHandler";

    /**
     * Loaded in array order, and loading stops at the first library that fails.
     */
    private static final String[] JNI_LIBRARIES = 
	{
		"audio_effect",        
		"avcodec",
	};

	static boolean jniAvailable = false;
	
    /**
     * jniAvailable ends true only if every listed library loads: if the first loads and the second
     * fails, the flag is set true and then reset to false.
     */
    static
    {
		for (String lib : JNI_LIBRARIES) 
		{
			if(!new NativeLibraryLoader().loadLibrary(lib))
			{
				jniAvailable = false;
				break;
			}
            jniAvailable = true;
		}
    }  

	/**
	 * Native handle returned by createContext; it is 0 before creation and after release.
	 */
	public long  context= 0;

    /**
     * fadeInMs goes both to createContext and, right after it, to setFadeIn on the new context.
     */
    public IjkEffectsHandler(int fadeInMs, int sampleRate, int numChannels, boolean lufsEnable) throws IOException
    {
        if(!jniAvailable)
	    {
			maybeThrowException();
	    }

        context = createContext(fadeInMs, sampleRate, numChannels, lufsEnable);
		setFadeIn(context, fadeInMs);
    }
	
	 private static void maybeThrowException() throws IOException
    {
         throw new IOException("IjkEffectsHandler jniAvailable!");
     }

	/**
	 * Like every setter below, this returns without effect when the native libraries did not load.
	 */
	public void setFadeDurationMs(int ms)
	{
	    if(!jniAvailable)
        {
            return;
        }

		setFadeIn(context, ms);
	}

    public void setEqualizerGains(float[] gains)
    {
	    if(!jniAvailable)
        {
            return;
        }
        setEqualizerGains(context, gains);
    }

	public void setIntegratedLoudness(int integratedLoudness)
    {
	    if(!jniAvailable)
        {
            return;
        }

		setIntegratedLoudness(context, integratedLoudness);
    }

	public void setReverb(float wet_dry_gains, float room_size_gain, float damping_gain, float level_gain, float delay_gain, float depth_gain)
	{
	    if(!jniAvailable)
        {
            return;
        }

		setReverb(context, wet_dry_gains, room_size_gain, damping_gain, level_gain, delay_gain, depth_gain);
	}
	
	public void sendCommands(String cmds)
	{
	    if(!jniAvailable)
        {
            return;
        }
		sendCommands(context, cmds);
	}

	public void setLufsEnable(boolean lufsEnable)
	{
	    if(!jniAvailable)
        {
            return;
        }
		setLufsParams(context, lufsEnable);
	}

    public void toggle(boolean enable)
    {
	    if(!jniAvailable)
        {
            return;
        }
        toggle(context, enable);
    }

    public void fadeOut()
    {
	    if(!jniAvailable)
        {
            return;
        }
        fadeOut(context);
    }

	public void setPipenodesLayout(String layout)
	{
	    if(!jniAvailable)
        {
            return;
        }
		setPipenodesLayout(context, layout);
	}

	/**
	 * Zeroing context stops later forwarded calls from passing the freed handle; a second release
	 * passes 0 to native release.
	 */
	public void release()
	{
	    if(!jniAvailable)
        {
            return;
        }
		release(context);
		context = 0;
	}

    public native static long createContext(int fadeTimeMs, int sampleRate, int numChannels, boolean lufsEnable);

	public native static void setFadeIn(long context, int fadeTimeMS);

    public native static void setEqualizerGains(long context, float[] gains);

    public native static void setReverb(long context, float wet_dry_gains, float room_size_gain, float damping_gain, float level_gain, float delay_gain, float depth_gain);
    
    public native static void sendCommands(long context, String cmds);

	public native static void setLufsParams(long context, boolean lufsEnable);

    public native static void toggle(long context, boolean enable);

    public native static void fadeOut(long context);

	public native static void setPipenodesLayout(long context, String layout);

	public native static void setIntegratedLoudness(long context, int integrated_loudness);

	public native static void release(long context);
}
