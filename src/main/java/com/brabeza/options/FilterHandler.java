package com.brabeza.options;

/**
 * Belongs to a filter toolbar.
 */
class FilterHandler {
    final FilterToolBar toolBar;

    FilterHandler(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
