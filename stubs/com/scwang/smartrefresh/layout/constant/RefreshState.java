/*
 * Stand-in for SmartRefreshLayout 1.x's constants (no registry serves this package; 2.x moved it):
 * the states a refresh header goes through.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * Only three of the library's refresh states are defined here; the library's enum also has others,
 * such as ReleaseToRefresh and Loading.
 */
public enum RefreshState {
    None, PullDownToRefresh, Refreshing
}
