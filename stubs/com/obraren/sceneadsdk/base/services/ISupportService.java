/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the support module's
 * service.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.content.Intent;

public interface ISupportService {
    void launchIdiomAnswer(Context context, Intent intent);
}
