/*
 * Reports the default display's size in pixels, returning 0 for a null context.
 */
package app.log;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class DisplayUtils {
	public static int getScreenHeight(Context context) {
		int value = 0;
		if (context == null) {
			return value;
		}
		
		Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
		try {
			Class displayClass = Display.class;
			// Looks up Display.getSize by reflection; any failure in the lookup or the invoke
			// falls back to the getHeight call below.
			Method getSize = displayClass.getMethod("getSize", new Class[]{Point.class});
			Point pt = new Point();
			getSize.invoke(display, pt);
			return pt.y;
		} catch (Exception e) {
			return display.getHeight();
		}
	}
	
	public static int getScreenWidth(Context context) {
		int value = 0;
		if (context == null) {
			return value;
		}
		
		Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
		try {
			Class displayClass = Display.class;
			// Same reflective path as getScreenHeight, taking the x field; on failure it falls
			// back to getWidth.
			Method getSize = displayClass.getMethod("getSize", new Class[]{Point.class});
			Point pt = new Point();
			getSize.invoke(display, pt);
			return pt.x;
		} catch (Exception e) {
			return display.getWidth();
		}
	}
}
