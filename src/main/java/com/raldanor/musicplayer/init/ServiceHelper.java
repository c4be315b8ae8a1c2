package com.raldanor.musicplayer.init;

import androidx.startup.Initializer;

import io.github.prototypez.appjoint.AppJoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the initializers use: their dependency lists (the initializer classes are raw Initializers,
 * so the lists are built unchecked) and the service of an SDK module (AppJoint's lookup).
 */
final class ServiceHelper {
    private ServiceHelper() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<Class<? extends Initializer<?>>> singletonListOf(Class dependency) {
        return (List) Collections.singletonList(dependency);
    }

    static List<Class<? extends Initializer<?>>> dependenciesOf(Class<?> dependency) {
        return singletonListOf(dependency);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<Class<? extends Initializer<?>>> listOf(Class[] dependencies) {
        return (List) Arrays.asList(dependencies);
    }

    /** The module's implementation of the service; throws when none is listed. */
    static <T> T getService(Class<T> service) {
        return AppJoint.get(service);
    }
}
