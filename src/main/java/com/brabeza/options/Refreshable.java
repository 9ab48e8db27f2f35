package com.brabeza.options;

/**
 * Told when a change of the data begins and ends.
 */
public interface Refreshable {
    void onStart();

    void onStop();
}
