package com.brabeza.options;

/** A state flag, off: nothing sets it. */
class NTProxy {
    static int state;
}
