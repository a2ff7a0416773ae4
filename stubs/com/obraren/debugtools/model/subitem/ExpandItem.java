/*
 * Stand-in for the maker's debug-tools library (not served): one choice of a change item.
 */
package com.obraren.debugtools.model.subitem;

public abstract class ExpandItem<T> {
    public abstract String showTitle();

    public abstract T data();
}
