/*
 * Eager singleton for the product id string resource, read anew through the application context on
 * every call. It therefore needs Utils initialised before StepAwardApp passes the id to
 * SceneAdSdk.
 */
package com.obraren.tool.bucket;

import com.obraren.tool.R;
import com.obraren.tool.utils.AppUtils;

/**
 * The product's settings: its product id, from {@code res/values/settings.xml}.
 */
public final class ProductSettings {
    private static final ProductSettings INSTANCE = new ProductSettings();

    private ProductSettings() {
    }

    public static ProductSettings getInstance() {
        return INSTANCE;
    }

    public String getProductId() {
        return AppUtils.getContext().getString(R.string.tool_product_id);
    }
}
