package com.brabeza.options;

import com.brabeza.ViewSettings;

/**
 * Takes the settings of a view.
 */
public interface ViewSettingsListener {
    void loadState(ViewSettings settings);
}
