/*
 * Single-method source of a string-to-string parameter map.
 */
package app.ads.loader;

import java.util.Map;

public interface ParamsProvider {

    Map<String, String> getParams();

}
