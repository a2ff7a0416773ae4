/*
 * Holds the exit dialog's settings as read-only values: the hit flag, which is false when unset,
 * and the retained activity's image, title, text and target link.
 */
package com.quavafen.stepaward.business.net.bean;

/** The exit dialog's configuration: whether the retention test is hit, and what it offers. */
public class ExitDialogConfigBean {
    private boolean hit;
    private RetainActivitiesConfigBean retainConfig;

    public boolean isHit() {
        return hit;
    }

    /**
     * Null unless filled in, so callers should check it before reading its fields.
     */
    public RetainActivitiesConfigBean getRetainConfig() {
        return retainConfig;
    }

    /** The activity offered to a user who is leaving. */
    public static class RetainActivitiesConfigBean {
        private String imgUrl;
        private String jumpTitle;
        private String jumpContent;
        private String jumpUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpTitle() {
            return jumpTitle;
        }

        public String getJumpContent() {
            return jumpContent;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
