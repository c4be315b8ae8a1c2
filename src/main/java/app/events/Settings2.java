/*
 * Abstract settings holder with a fixed FFT mode and an assignable listener.
 */
package app.events;

import gl.shader.a_2;

import opengl.util.b_2;

public abstract class Settings2 {
    public final b_2 mode = b_2.FFT;
    public a_2 listener;
}
