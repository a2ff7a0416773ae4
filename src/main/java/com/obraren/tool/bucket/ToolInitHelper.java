/*
 * Static accessor that returns the ProductSettings singleton as the library's category object.
 */
package com.obraren.tool.bucket;

public final class ToolInitHelper {
    private ToolInitHelper() {
    }

    /** The product category the tool library was set up for. */
    public static ProductSettings getCategory() {
        return ProductSettings.getInstance();
    }
}
