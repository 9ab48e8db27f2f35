package com.brabeza.options;

/** An option flag, off: nothing sets it. */
class OptionFlags {
    static boolean enabled;
}
