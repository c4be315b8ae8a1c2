/*
 * Builds one static registry at class load from three inputs: a map of three class keys to
 * singleton instances, an eager-instantiation map and a fallback.
 */
package app.messaging;

import java.util.HashMap;

public abstract class ComponentRegistry {

	public static final ke.h_2

	registry;

	abstract public ve.b_2 getRegistrar();

	static {

		final HashMap components = new HashMap();
		final HashMap eagerInstantiationComponents = new HashMap();

		final ke.g_2 fallback = ke.h_2.a_2.a;

		components.put(ComponentRegistry.class  ,          WebViewHost.INSTANCE
		);
		eagerInstantiationComponents.remove(
		ComponentRegistry.class
		);
		components.put(ve.b_2.class  ,          AudioDataManager.INSTANCE
		);
		eagerInstantiationComponents.remove(
		ve.b_2.class
		);
		components.put(ve.a_2.class  ,          ShareTarget.INSTANCE
		);
		eagerInstantiationComponents.remove(
		ve.a_2.class
		);

		// Both maps are copied into the registry, so nothing done to the local maps afterwards
		// reaches it.
		registry = new ke.h_2

		(

			new HashMap(components),
			new HashMap(eagerInstantiationComponents),
			fallback

		);

	}

}
