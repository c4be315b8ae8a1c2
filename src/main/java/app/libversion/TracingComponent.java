package app.libversion;

import android.content.Context;
import android.os.Trace;

import com.google.firebase.components.ComponentContainer;

public final class TracingComponent implements com.google.firebase.components.ComponentFactory {
	
	public final int kind;
	public final String traceName;
	public final Object payload;
	
	/**
	 * For kind 0, traceName is used as the library name and payload must be a
	 * ContextVersionSource; otherwise payload must be an com.google.firebase.components.Component.
	 */
	public TracingComponent(String traceName, Object payload, int kind) {
		super();
		this.kind = kind;
		this.traceName = traceName;
		this.payload = payload;
	}
	
	// Kind 0 builds a library version from the Context; any other kind runs the wrapped component's factory inside a trace section.
	@Override
	public final Object create(ComponentContainer cc) {
		int kind = this.kind;
		String traceName = this.traceName;
		Object payload = this.payload;
		switch (kind) {
			case 0:
				// Kind 0 needs Context from the container, which createContextVersionComponent
				// declares as a required dependency.
				String version = ((LibraryVersionComponents.ContextVersionSource) payload).resolveVersion(cc.get(Context.class));
				return new LibraryVersionImpl(traceName, version);
			default:
				com.google.firebase.components.Component component = (com.google.firebase.components.Component) payload;
				try {
					Trace.beginSection(traceName);
					return component.factory.create(cc);
				} finally {
					Trace.endSection();
				}
		}
	}
}
