package com.brabeza.options;

/**
 * Locks the filter against changes; nothing locks it.
 */
class FilterLock {
    private static boolean locked;

    static boolean isLocked() {
        return locked;
    }
}
