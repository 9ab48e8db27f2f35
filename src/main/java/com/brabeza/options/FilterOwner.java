package com.brabeza.options;

/**
 * Applies a filter toolbar's filter to what it shows.
 */
public interface FilterOwner {
    void filterChanged(boolean reset, FilterToolBar toolBar);
}
