/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): a request for the ad of a
 * position.
 */
package com.obraren.sceneadsdk.base.common.ad;

public class SceneAdRequest {
    private final String positionId;

    public SceneAdRequest(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }
}
