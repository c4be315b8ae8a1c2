/*
 * Builds a user-agent string of name/version tokens: a fixed part formatted once from the
 * constructor's set, plus whatever versions the WebViewHost holds when getUserAgent runs.
 */
package app.libversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class UserAgentProvider2 implements UserAgentSource {
	
	public final String userAgentBase;
	public final WebViewHost libraries;
	
	public UserAgentProvider2(Set<LibraryVersion> versions, WebViewHost host) {
		super();
		this.userAgentBase = formatLibraries(versions);
		this.libraries = host;
	}
	
	// Joins the entries as "name/version", separated by spaces.
	public static String formatLibraries(Set<LibraryVersion> versions) {
		StringBuilder builder = new StringBuilder();
		Iterator<LibraryVersion> iterator = versions.iterator();
		// Token order follows the set's iterator, and an empty set yields an empty string.
		while (iterator.hasNext()) {
			LibraryVersion version = iterator.next();
			builder.append(version.getLibraryName());
			builder.append('/');
			builder.append(version.getVersion());
			if (iterator.hasNext()) {
				builder.append(' ');
			}
		}
		
		return builder.toString();
	}
	
	@Override
	public final String getUserAgent() {
		WebViewHost host = this.libraries;
		Set registered;
		
		synchronized(host.versions) {
			registered = Collections.unmodifiableSet(host.versions);
		}
		
		boolean empty = registered.isEmpty();
		String base = this.userAgentBase;
		// With no host versions the fixed part is returned alone; otherwise, for example, base
		// "a/1 b/2" and host set {c/3} give "a/1 b/2 c/3".
		if(empty) {
			return base;
		}
		
		return base + " " + UserAgentProvider2.formatLibraries(host.getVersions());
	}
}
