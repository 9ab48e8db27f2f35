package com.brabeza.options;

/** A build flag, off: nothing sets it. */
class BuildFlags {
    static int flag;
}
