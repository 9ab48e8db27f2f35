package com.brabeza.options;

/**
 * Whether the filter history is being walked; nothing walks it.
 */
class FilterHistory {
    private static boolean navigating;

    static boolean isNavigating() {
        return navigating;
    }
}
