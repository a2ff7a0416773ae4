/*
 * Entry point for HTTP calls: each call wraps the URL in a new RequestBuilder.
 */
package com.obraren.tool.network;

import unnamed.RequestBuilder;

public final class NetworkClient {
    private NetworkClient() {
    }

    /** A request to the given URL; add parameters, then execute it. */
    public static RequestBuilder newRequest(String url) {
        return new RequestBuilder(url);
    }
}
