package com.brabeza;

/**
 * How a filter condition compares a record's field with its values.
 */
public enum Operator {
    IS_ANY_VALUE, EQUALS, BETWEEN
}
