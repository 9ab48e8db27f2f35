package com.brabeza.options;

/**
 * The filter chosen in the toolbar, by type only.
 */
class FilterSelection {
}
