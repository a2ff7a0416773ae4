/*
 * Stand-in for SmartRefreshLayout 1.x's constants (no registry serves this package; 2.x moved it):
 * how a refresh header moves while pulled.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * Only Translate is defined here; the library's enum also has Scale, FixedBehind, FixedFront
     * and MatchLayout.
     */
    Translate
}
