/*
 * Eagerly built singleton whose only view has id 0, and getCurrentView returns that same object on
 * every call.
 */
package com.brabeza.options;

/**
 * The views of the window; it has one.
 */
class ViewManager {
    private static final ViewManager INSTANCE = new ViewManager();
    private final View currentView = new View(0);

    static ViewManager getInstance() {
        return INSTANCE;
    }

    View getCurrentView() {
        return currentView;
    }

    static class View {
        private final int id;

        View(int id) {
            this.id = id;
        }

        int getId() {
            return id;
        }
    }
}
