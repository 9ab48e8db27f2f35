package com.brabeza.options;

/** A runtime flag, off: nothing sets it but TextInputDialog's toggle, itself off. */
class RuntimeFlags {
    static boolean enabled;
}
