/*
 * Keeps one shared page object for every record field code, built once when the class loads and
 * never replaced. Each page gets its display name from the message bundle, with a numbered
 * fallback, and gets its action kind from a fixed set of field codes.
 */
package com.brabeza;

import com.brabeza.options.Messages;

/**
 * The default page of each record field (codes 0..219): its name and the kind of action it takes.
 */
public class DefaultPages {
    /** What a record action does with the field. */
    public enum Kind {
        RECPREVIEW, SUBJECT, CREATEDDT, TOORFROM
    }

    /**
     * Indexed by field code, so the table covers exactly the codes a Record can hold; any index
     * outside 0..219 throws ArrayIndexOutOfBoundsException.
     */
    private static final DefaultPages[] PAGES = new DefaultPages[Record.FIELD_COUNT];

    static {
        for (int code = 0; code < PAGES.length; code++) {
            PAGES[code] = new DefaultPages(code);
        }
    }

    private final int code;

    private DefaultPages(int code) {
        this.code = code;
    }

    public static DefaultPages get(int index) {
        return PAGES[index];
    }

    public static DefaultPages forCode(int code) {
        return PAGES[code];
    }

    public String getName() {
        // When the lookup hands back the key itself, no name is defined and the generic field
        // label plus the code is used instead, for example the label followed by " 42" for code
        // 42.
        String key = "DefaultPages." + code;
        String name = Messages.getString(key);
        return name.equals(key) ? Messages.getString("DefaultPages.field") + " " + code : name;
    }

    public Kind getKind() {
        // Subject (6) maps to SUBJECT, start and finish (2, 3) to CREATEDDT, email and domain
        // (186, 187) to TOORFROM, and every other code to RECPREVIEW.
        switch (code) {
            case Record.SUBJECT:
                return Kind.SUBJECT;
            case Record.START:
            case Record.FINISH:
                return Kind.CREATEDDT;
            case Record.EMAIL:
            case Record.DOMAIN:
                return Kind.TOORFROM;
            default:
                return Kind.RECPREVIEW;
        }
    }
}
