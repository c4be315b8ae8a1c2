package com.google.android.exoplayer2.video.spherical;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;

import video.SphericalMatrixUtil;

/**
 * Turns each rotation-vector sensor event into a device rotation matrix, adjusts it by the matrix
 * captured on the first event, and passes it with the roll to every listener.
 */
public final class a_2 implements SensorEventListener {

  /**
   * Listener fired on each sensor orientation update.
   */
  public interface a_3 {

    /**
     * Called on each sensor update with the device rotation matrix and roll.
     *
     * @param axes The 4x4 device rotation matrix.
     * @param angle The device roll, in radians.
     */
    void a(float[] axes, float angle);
  }

  public final Display e;
  public final a_3[] f;
  /** Device rotation matrix, handed to the listeners. */
  public final float[] a = new float[16];
  /** Scratch matrix used while remapping. */
  public final float[] b = new float[16];
  /** Matrix captured on the first update and applied to every later one. */
  public final float[] c = new float[16];
  /** Orientation angles: azimuth, pitch and roll. */
  public final float[] d = new float[3];
  /** Whether {@link #c} has been captured. */
  public boolean g;

  public a_2(Display display, a_3... listeners) {
    this.e = display;
    this.f = listeners;
  }

  @Override
  public final void onSensorChanged(SensorEvent event) {
    float[] rawVector = event.values;
    float[] rotationMatrix = this.a;
    SensorManager.getRotationMatrixFromVector(rotationMatrix, rawVector);
    int displayRotation = e.getRotation();
    // Rewrites rotationMatrix in place to match the display rotation, using b as scratch.
    remapFor(displayRotation, rotationMatrix, b);
    // The remapped copy in b is only read for the orientation angles; rotationMatrix itself stays
    // as it was.
    SensorManager.remapCoordinateSystem(
        rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, b);
    SensorManager.getOrientation(b, d);
    // getOrientation stores roll at index 2, in radians.
    float roll = d[2];
    // Rotate the device matrix by 90 degrees about the x axis.
    Matrix.rotateM(rotationMatrix, 0, 90 /* a */, 1 /* x */, 0 /* y */, 0 /* z */);
    // Captured once, from the first event after the 90 degree rotation; every later event is
    // multiplied by it.
    if (!g) {
      SphericalMatrixUtil.initCorrectionMatrix(c, rotationMatrix);
      g = true;
    }
    // multiplyMM needs a result array that doesn't overlap its inputs, so the left operand is
    // copied to b first.
    System.arraycopy(rotationMatrix, 0, b, 0, b.length);
    Matrix.multiplyMM(rotationMatrix, 0, b, 0, c, 0);
    // All listeners get the same array, which the next event overwrites.
    for (a_3 listener : f) {
      listener.a(rotationMatrix, roll);
    }
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    /* do nothing */
  }

  // Alter the rotationMatrix to remap directions based on current device rotation.
  private static void remapFor(int displayRotation, float[] rotationMatrix, float[] adjusted) {
    int worldX = SensorManager.AXIS_X;
    int worldY = SensorManager.AXIS_Y;
    switch (displayRotation) {
      case Surface.ROTATION_0:
        return;
      case Surface.ROTATION_90:
        worldX = SensorManager.AXIS_Y;
        worldY = SensorManager.AXIS_MINUS_X;
        break;
      case Surface.ROTATION_180:
        worldX = SensorManager.AXIS_MINUS_X;
        worldY = SensorManager.AXIS_MINUS_Y;
        break;
      case Surface.ROTATION_270:
        worldX = SensorManager.AXIS_MINUS_Y;
        worldY = SensorManager.AXIS_X;
        break;
      default:
        throw new IllegalStateException();
    }
    // remapCoordinateSystem needs separate input and output arrays.
    System.arraycopy(rotationMatrix, 0, adjusted, 0, adjusted.length);
    SensorManager.remapCoordinateSystem(adjusted, worldX, worldY, rotationMatrix);
  }
}
