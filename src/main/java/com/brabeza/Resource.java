package com.brabeza;

/**
 * A resource of a project, named in the records' resource field.
 */
public class Resource {
    private final String name;

    public Resource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
