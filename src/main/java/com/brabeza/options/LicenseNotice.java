package com.brabeza.options;

/**
 * Tells the user why the licence check refused; the answer is always a refusal.
 */
class LicenseNotice {
    static boolean show(int code) {
        Log.warn(Messages.getString("LicenseNotice." + code));
        return false;
    }
}
