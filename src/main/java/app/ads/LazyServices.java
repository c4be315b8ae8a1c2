package app.ads;

import lazyinit.LazyFactory;

public final class LazyServices implements SourceProvider {
    public final base.Lazy2 sessionState;
    public final base.Lazy2 userState;
    public final base.Lazy2 settingsState;
    public final base.Lazy2 clockState;
    public final base.Lazy2 cacheState;
    public final base.Lazy2 networkState;

    /**
     * Factories given this can read sibling states later. If one reads them during this
     * constructor, unassigned fields are still null.
     */
    public LazyServices(base.Lazy2 firstDependency, base.Lazy2 secondDependency, base.Lazy2 thirdDependency) {
        this.sessionState = LazyFactory.create(new ComponentsFactory(thirdDependency, this, secondDependency));
        this.userState = LazyFactory.create(new ConfigDependencyFactory(secondDependency));
        this.settingsState = LazyFactory.create(new SessionInitializer(firstDependency, this));
        this.clockState = LazyFactory.create(NullTrackerFactory.instance);
        this.cacheState = LazyFactory.create(new AdPairFactory(firstDependency));
        this.networkState = LazyFactory.create(new NetworkStateFactory(secondDependency, this));
    }

    @Override
    public final HomeViewModel getSource() {
        // Reads sessionState; the cast fails if its factory yields anything other than
        // HomeViewModel.
        return (HomeViewModel) this.sessionState.getValue();
    }
}
