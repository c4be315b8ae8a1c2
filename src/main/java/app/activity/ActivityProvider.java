package app.activity;

import android.app.Activity;

/** A focused interface for getting the current activity for the application. */
public interface ActivityProvider {

  /** Returns the current activity. */
  Activity getActivity();
}
