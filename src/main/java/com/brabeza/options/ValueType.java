package com.brabeza.options;

/**
 * The kind of value a dialog asks for.
 */
enum ValueType {
    DATE
}
