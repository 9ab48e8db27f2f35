package com.brabeza.options;

/**
 * A change of the filter in a view, kept in the window's filter history.
 */
public class FilterChange {
    private final int viewId;
    private final FilterState state;

    public FilterChange(int viewId, FilterState state) {
        this.viewId = viewId;
        this.state = state;
    }
}
