/*
 * Holds the int constant ZERO; loading the class also builds an HH:mm date format.
 */
package app.log;

import java.text.SimpleDateFormat;

public final class TimeFormats {
	
	public static final int ZERO = 0;
	
	static {
		new SimpleDateFormat("HH:mm");
	}
}
