/*
 * Keeps one program-wide list of toolbars and replays a loaded project to each in turn: onStart,
 * the project's resources, the full record list with a null first argument, then onStop.
 */
package com.brabeza.options;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.Project;

/**
 * Hands a loaded project's records and resources to the listeners.
 */
public class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    private final List<FilterToolBar> listeners = new ArrayList<FilterToolBar>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(FilterToolBar listener) {
        listeners.add(listener);
    }

    /**
     * Listeners are called in the order they were added; one added twice hears the project twice.
     */
    public void fire(Project project) {
        for (FilterToolBar listener : listeners) {
            listener.onStart();
            listener.onDataChanged(project.getResources());
            listener.onFilterChanged(null, project.getAllRecords());
            listener.onStop();
        }
    }
}
