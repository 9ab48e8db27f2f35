/*
 * Holds only locale constants, grouped into help-file locales and font locales, several paired
 * with an alternate of the same language; nothing here computes or chooses among them.
 */
package com.brabeza.options;

import java.util.Locale;

/**
 * The locales that have their own help files and fonts.
 */
class Locales {
    static final Locale FIRST_HELP_LOCALE = Locale.GERMANY;
    static final Locale FIRST_HELP_BASE_LOCALE = Locale.GERMAN;
    /**
     * Locale has no constant for this language and country, so it is built from its codes; the
     * same holds for the two Chinese region locales below.
     */
    static final Locale FIRST_HELP_ALT_LOCALE = new Locale("de", "AT");
    static final Locale SECOND_HELP_LOCALE = Locale.FRANCE;
    static final Locale SECOND_HELP_ALT_LOCALE = Locale.FRENCH;
    static final Locale THIRD_HELP_LOCALE = Locale.JAPAN;
    static final Locale EXTRA_TAG_LOCALE = Locale.UK;
    static final Locale FIRST_FONT_LOCALE = Locale.JAPAN;
    static final Locale FIRST_FONT_ALT_LOCALE = Locale.JAPANESE;
    static final Locale SECOND_FONT_LOCALE = Locale.SIMPLIFIED_CHINESE;
    static final Locale SECOND_FONT_ALT_LOCALE = Locale.CHINESE;
    static final Locale SECOND_FONT_REGION_LOCALE = new Locale("zh", "SG");
    static final Locale THIRD_FONT_LOCALE = Locale.TRADITIONAL_CHINESE;
    static final Locale THIRD_FONT_ALT_LOCALE = new Locale("zh", "HK");
    static final Locale FOURTH_FONT_LOCALE = Locale.KOREA;
    static final Locale FOURTH_FONT_ALT_LOCALE = Locale.KOREAN;
}
