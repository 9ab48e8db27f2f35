package com.brabeza;

/**
 * A name that a user gave to a page.
 */
public class PageNameOverride {
    private final String name;

    public PageNameOverride(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
