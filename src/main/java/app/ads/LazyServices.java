/*
 * Holds six kotlin.Lazy values, each created by LazyKt.create from its own factory over the three
 * lazy dependencies passed in. Three of the factories also receive this, which gives them access
 * to sibling fields. getSource reads sessionState's value and casts it to HomeViewModel, so that
 * factory must produce one.
 */
package app.ads;

import kotlin.LazyKt;

public final class LazyServices implements SourceProvider {
    public final kotlin.Lazy sessionState;
    public final kotlin.Lazy userState;
    public final kotlin.Lazy settingsState;
    public final kotlin.Lazy clockState;
    public final kotlin.Lazy cacheState;
    public final kotlin.Lazy networkState;

    public LazyServices(kotlin.Lazy firstDependency, kotlin.Lazy secondDependency, kotlin.Lazy thirdDependency) {
        this.sessionState = LazyKt.create(new ComponentsFactory(thirdDependency, this, secondDependency));
        this.userState = LazyKt.create(new ConfigDependencyFactory(secondDependency));
        this.settingsState = LazyKt.create(new SessionInitializer(firstDependency, this));
        // This one uses a shared factory instance and takes no dependency.
        this.clockState = LazyKt.create(NullTrackerFactory.instance);
        this.cacheState = LazyKt.create(new AdPairFactory(firstDependency));
        this.networkState = LazyKt.create(new NetworkStateFactory(secondDependency, this));
    }

    @Override
    public final HomeViewModel getSource() {
        return (HomeViewModel) this.sessionState.getValue();
    }
}
