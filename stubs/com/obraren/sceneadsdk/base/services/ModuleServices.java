/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the registry of the SDK
 * modules' services. None of the SDK's modules is part of this project, so no service is registered.
 */
package com.obraren.sceneadsdk.base.services;

public final class ModuleServices {
    private ModuleServices() {
    }

    /** The service of the given type, or null when no module provides one (none does here). */
    public static <T> T getService(Class<T> type) {
        return null;
    }
}
