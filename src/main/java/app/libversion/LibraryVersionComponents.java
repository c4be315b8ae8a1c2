/*
 * Builds component registrations that provide a LibraryVersion, either fixed when registered or
 * resolved from the Android Context when the component is created.
 */
package app.libversion;

import android.content.Context;

import com.google.firebase.components.Component;
import od.ConstantFactory;
import com.google.firebase.components.Dependency;

public final class LibraryVersionComponents {
	
	public static Component<?> createLibraryVersionComponent(String libraryName, String libraryVersion) {
		LibraryVersionImpl version = new LibraryVersionImpl(libraryName, libraryVersion);
		Component.Builder builder = Component.builder(LibraryVersion.class);
		builder.type = 1;
		builder.factory = new ConstantFactory(version);
		return builder.build();
	}
	
	public static Component<?> createContextVersionComponent(String libraryName, ContextVersionSource<Context> source) {
		Component.Builder builder = Component.builder(LibraryVersion.class);
		builder.type = 1;
		builder.add(Dependency.required(Context.class));
		// Kind 0 makes TracingComponent call source.resolveVersion on the container's Context and
		// pair the result with libraryName, so a null name or version fails only at creation time.
		builder.factory = new TracingComponent(libraryName, source, 0);
		return builder.build();
	}
	
	public interface ContextVersionSource<T> {
		String resolveVersion(Context context);
	}
}
