package com.brabeza;

import java.util.HashMap;

/**
 * Page names that a user gave in place of the default ones, by field code.
 */
public class PageNameOverrides extends HashMap<Integer, PageNameOverride> {
}
