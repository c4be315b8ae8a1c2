/*
 * Turns Android Message requests into calls on the native effects handler. The constructor builds
 * the handler, and that throws IOException when the native libraries are unavailable.
 * handleMessage dispatches on msg.what. When a handler exists and msg.obj has the expected type,
 * it calls the matching handler method. Otherwise it stores a copy of the message in
 * beforeConfiguredRequests, keyed by the code, so only the latest request of each kind is kept.
 * After release the handler is gone, so every request is cached and getNativeContext returns 0.
 */
package com.google.audioeffect.ijk;

import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import effects.AudioEffectsProcessor;

public class IjkEffectsProcessor implements AudioEffectsProcessor 
{
	private static final String TAG = "IjkEffectsProcessor";
    private static final int MAXOUTPUT_BUFFERSIZE = 102400;

	ByteBuffer interBuffer = ByteBuffer.allocateDirect(MAXOUTPUT_BUFFERSIZE);

	IjkEffectsHandler handler;
	/**
	 * Maps a message code to the last request that could not be applied; a newer request with the
	 * same code replaces the older one.
	 */
	HashMap<Integer, Message> beforeConfiguredRequests;

	boolean enable = false;
	int     fadeTime;

    public IjkEffectsProcessor(int fadeTimeMS, int sampleRate, int numChannels, boolean lufsEnable) throws IOException
    {
        super();
		fadeTime = fadeTimeMS;
        beforeConfiguredRequests = new HashMap<Integer, Message>();
		handler = new IjkEffectsHandler(fadeTimeMS, sampleRate, numChannels, lufsEnable);
    }

	/**
	 * Only drops the reference; the native context is freed by release(), not here.
	 */
	@Override
	public void finalize()
	{
		if(handler != null)
        {
			handler = null;
        }
	}

	@Override
	public void release()
	{
		if(handler != null)
        {
			handler.release();
			handler = null;
        }
	}

    /**
     * Returns 0 once release has run.
     */
    @Override
	public long getNativeContext() 
	{
        if(handler == null)
        {
            return 0;
        }
		return handler.context;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
			// Fade duration in milliseconds, carried as an Integer in msg.obj.
			case 11:
            {
                if(handler != null && msg.obj instanceof Integer)
                {
                    handler.setFadeDurationMs((Integer)msg.obj);
                }
                else
                {
                    // A copy is stored because the caller's Message may be recycled after it is
                    // handled.
                    Message cmsg = new Message();
                    cmsg.copyFrom(msg);
                    beforeConfiguredRequests.put(11, cmsg);
                }
            }
			break;

			case 1:
            {
                if(handler != null && msg.obj instanceof float[])
                {
					Log.i(TAG, "AUDIO_EFFECTS_SET_EQUALIZER_GAINS set:" + (float[])msg.obj);
                    handler.setEqualizerGains((float[])msg.obj);
                }
                else
                {
                    // put in cache
                    Message cmsg = new Message();
                    cmsg.copyFrom(msg);
                    beforeConfiguredRequests.put(1, cmsg);
                }
            }
			break;

			// The payload must hold at least six floats, in the order wet/dry, room size, damping,
			// level, delay, depth; a shorter array throws ArrayIndexOutOfBoundsException.
			case 4:
            {
                if(handler != null && msg.obj instanceof float[])
                {
					Log.i(TAG, "AUDIO_EFFECTS_SET_REVERBANATION_GAINS set:" + (float[])msg.obj);
					float[] params = (float[])msg.obj;
                    handler.setReverb(params[0], params[1], params[2], params[3], params[4], params[5]);
                }
                else
                {
                    Message cmsg = new Message();
                    cmsg.copyFrom(msg);
                    beforeConfiguredRequests.put(4, cmsg);
                }
            }
			// falls through: setting the reverb also enables the effects

			case 5:
            {
                // Also reached from case 4; on that path the copy cached under key 5 still carries
                // what 4.
                if(handler != null)
                {
                    handler.toggle(true);
                }
                else
                {
                    Message cmsg = new Message();
                    cmsg.copyFrom(msg);
                    beforeConfiguredRequests.put(5, cmsg);
                }
            }
			break;

			// Turns the effects off, the counterpart of case 5.
			case 6:
            {
                if(handler != null)
                {
					Log.i(TAG, "AUDIO_EFFECTS_DISABLE");
                    handler.toggle(false);
                }
                else
                {
                    Message cmsg = new Message();
                    cmsg.copyFrom(msg);
                    beforeConfiguredRequests.put(6, cmsg);
                }
            }
			break;

			case 7:
			{
				if(handler != null)
				{
					handler.fadeOut();
				}
				else
				{
					Message cmsg = new Message();
                    cmsg.copyFrom(msg);
                    beforeConfiguredRequests.put(7, cmsg);
				}
			}
			break;

			// The String command payload is forwarded to native code unchanged.
			case 9:
			{
				if(handler != null && msg.obj instanceof String)
				{
					handler.sendCommands((String)msg.obj);
				}
				else
				{
					Message cmsg = new Message();
                    cmsg.copyFrom(msg);
                    beforeConfiguredRequests.put(9, cmsg);
				}
			}
			break;

			// Boolean payload; any other type, including null, is cached instead of applied.
			case 12:
			{
				if(handler != null && msg.obj instanceof Boolean)
				{
					handler.setLufsEnable((Boolean)msg.obj);
				}
				else
				{
					Message cmsg = new Message();
                    cmsg.copyFrom(msg);
                    beforeConfiguredRequests.put(12, cmsg);
				}
			}
			break;

			case 8:
			{
				if(handler != null && msg.obj instanceof String)
				{
					handler.setPipenodesLayout((String)msg.obj);
				}
				else
				{
					Message cmsg = new Message();
                    cmsg.copyFrom(msg);
                    beforeConfiguredRequests.put(8, cmsg);
				}
			}
			break;

            // Integer loudness value; a missing handler or any other payload type caches the
            // request.
            case 13:
			{
				if(handler != null && msg.obj instanceof Integer)
				{
					handler.setIntegratedLoudness((Integer)msg.obj);
				}
				else
				{
					Message cmsg = new Message();
                    cmsg.copyFrom(msg);
                    beforeConfiguredRequests.put(13, cmsg);
				}
			}
			break;
		}			
	}    
}
