/*
 * Rejects event 1001 when Build.BRAND contains HUAWEI, huawei, OPPO or oppo; every other event is
 * allowed.
 */
package app.log;

import android.os.Build;

public final class DeviceBrandChecker {
	public static boolean isAllowedForDevice(int eventId) {
		if (eventId == 1001) {
			String brand = Build.BRAND;
			if (!brand.contains("HUAWEI") && !brand.contains("huawei") && !brand.contains("OPPO") && !brand.contains("oppo")) {
				return true;
			}
			
			return false;
		}
		
		return true;
	}
}
