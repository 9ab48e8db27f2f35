/*
 * Builds a fixed table of date format specifications, keyed by the integer value of each
 * DateFormatType, and formats dates with one of its entries. Static initialisers run in textual
 * order. The separator is read from SettingsStore first. Then each pattern and label pattern is
 * assembled from decoded constants, some of them joined by that separator. Finally the second
 * static block wraps every pair in a DateFormatSpec and stores it in the map. formatDate only
 * reads the map and never changes it.
 */
package com.brabeza.options;

import java.util.Date;
import java.util.HashMap;

import com.brabeza.DateFormatType;

public class DateFormats {

    /**
     * Holds one DateFormatSpec per format id and is filled once at class load. A repeated id key
     * would replace the earlier entry.
     */
    private static HashMap<Integer, DateFormatSpec> formats;
    /**
     * Read once at class load, and declared above the pattern fields so it is already set when
     * they are concatenated. Changing the setting later does not alter patterns that were already
     * built.
     */
    private static String separator = SettingsStore.getSetting(decode(unmask("")));

    static {
        // Must run before the registration block further down. Static blocks and field
        // initialisers execute top to bottom, so moving this below that block would leave formats
        // null when put is called.
        formats = new HashMap<Integer, DateFormatSpec>();
    }

    /**
     * Each id is the value of the matching DateFormatType. The two fields after it are passed
     * together to DateFormatSpec as its pattern and label pattern.
     */
    public final static int ddMmYyHhMmId = DateFormatType.DD_MM_YY_HH_MM.getValue();
    /**
     * These patterns are three decoded pieces joined by the configured separator, so a separator
     * of "/" gives piece1/piece2/piece3. The month-name patterns further down are single decoded
     * constants with no separator.
     */
    public static String ddMmYyHhMmPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));
    public static String ddMmYyHhMmLabelPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));

    public final static int ddMmYyId = DateFormatType.DD_MM_YY.getValue();
    public static String ddMmYyPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));
    public static String ddMmYyLabelPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));

    public final static int ddMmmmmYyyyyHhMmId = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String ddMmmmmYyyyyHhMmPattern = decode(unmask(""));
    public static String ddMmmmmYyyyyHhMmLabelPattern = decode(unmask(""));

    public final static int ddMmmmmYyyyyId = DateFormatType.DD_MMMMM_YYYY.getValue();
    public static String ddMmmmmYyyyyPattern = decode(unmask(""));
    public static String ddMmmmmYyyyyLabelPattern = decode(unmask(""));

    public final static int ddMmmHhMmId = DateFormatType.DD_MMM_HH_MM.getValue();
    public static String ddMmmHhMmPattern = decode(unmask(""));
    public static String ddMmmHhMmLabelPattern = decode(unmask(""));

    public final static int ddMmmYyId = DateFormatType.DD_MMM_YY.getValue();
    public static String ddMmmYyPattern = decode(unmask(""));
    public static String ddMmmYyLabelPattern = decode(unmask(""));

    public final static int ddMmmmmId = DateFormatType.DD_MMMMM.getValue();
    public static String ddMmmmmPattern = decode(unmask(""));
    public static String ddMmmmmLabelPattern = decode(unmask(""));

    public final static int ddMmmId = DateFormatType.DD_MMM.getValue();
    public static String ddMmmPattern = decode(unmask(""));
    public static String ddMmmLabelPattern = decode(unmask(""));

    public final static int eeeDdMmYyHhMmId = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
    public static String eeeDdMmYyHhMmPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));
    public static String eeeDdMmYyHhMmLabelPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));

    public final static int eeeDdMmYyId = DateFormatType.EEE_DD_MM_YY.getValue();
    public static String eeeDdMmYyPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));
    public static String eeeDdMmYyLabelPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));

    public final static int eeeDdMmmYyId = DateFormatType.EEE_DD_MMM_YY.getValue();
    public static String eeeDdMmmYyPattern = decode(unmask(""));
    public static String eeeDdMmmYyLabelPattern = decode(unmask(""));

    /**
     * This format has no separate label pattern, and registration passes the same pattern for both
     * arguments.
     */
    public final static int eeeHhMmId = DateFormatType.EEE_HH_MM.getValue();
    public static String eeeHhMmPattern = decode(unmask(""));

    public final static int ddMmId = DateFormatType.DD_MM.getValue();
    public static String ddMmPattern = decode(unmask("")) + DateFormats.separator + decode(unmask(""));
    public static String ddMmLabelPattern = decode(unmask("")) + DateFormats.separator + decode(unmask(""));

    /**
     * Like eeeHhMm, the dd, hhMm and eeeDd formats each use one pattern for both pattern and
     * label.
     */
    public final static int ddId = DateFormatType.DD.getValue();
    public static String ddPattern = decode(unmask(""));

    public final static int hhMmId = DateFormatType.HH_MM.getValue();
    public static String hhMmPattern = decode(unmask(""));

    public final static int eeeDdMmmId = DateFormatType.EEE_DD_MMM.getValue();
    public static String eeeDdMmmPattern = decode(unmask(""));
    public static String eeeDdMmmLabelPattern = decode(unmask(""));

    public final static int eeeDdMmId = DateFormatType.EEE_DD_MM.getValue();
    public static String eeeDdMmPattern = decode(unmask("")) + DateFormats.separator + decode(unmask(""));
    public static String eeeDdMmLabelPattern = decode(unmask("")) + DateFormats.separator + decode(unmask(""));

    public final static int eeeDdId = DateFormatType.EEE_DD.getValue();
    public static String eeeDdPattern = decode(unmask(""));

    public final static int ddMmYyyyyId = DateFormatType.DD_MM_YYYY.getValue();
    public static String ddMmYyyyyPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));
    public static String ddMmYyyyyLabelPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));

    public final static int yyyyMmDdId = DateFormatType.YYYY_MM_DD.getValue();
    public static String yyyyMmDdPattern = decode(unmask("")) + DateFormats.separator + decode(unmask("")) + DateFormats.separator + decode(unmask(""));

    static {
        // Every field used here is already initialised, because all of them appear above this
        // block.
        formats.put(ddMmYyHhMmId, new DateFormatSpec(ddMmYyHhMmPattern, ddMmYyHhMmLabelPattern, ddMmYyHhMmId));
        formats.put(ddMmYyId, new DateFormatSpec(ddMmYyPattern, ddMmYyLabelPattern, ddMmYyId));
        formats.put(ddMmmmmYyyyyHhMmId, new DateFormatSpec(ddMmmmmYyyyyHhMmPattern, ddMmmmmYyyyyHhMmLabelPattern, ddMmmmmYyyyyHhMmId));
        formats.put(ddMmmmmYyyyyId, new DateFormatSpec(ddMmmmmYyyyyPattern, ddMmmmmYyyyyLabelPattern, ddMmmmmYyyyyId));
        formats.put(ddMmmHhMmId, new DateFormatSpec(ddMmmHhMmPattern, ddMmmHhMmLabelPattern, ddMmmHhMmId));
        formats.put(ddMmmYyId, new DateFormatSpec(ddMmmYyPattern, ddMmmYyLabelPattern, ddMmmYyId));
        formats.put(ddMmmmmId, new DateFormatSpec(ddMmmmmPattern, ddMmmmmLabelPattern, ddMmmmmId));
        formats.put(ddMmmId, new DateFormatSpec(ddMmmPattern, ddMmmLabelPattern, ddMmmId));

        formats.put(eeeDdMmYyHhMmId, new DateFormatSpec(eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmLabelPattern, eeeDdMmYyHhMmId));
        formats.put(eeeDdMmYyId, new DateFormatSpec(eeeDdMmYyPattern, eeeDdMmYyLabelPattern, eeeDdMmYyId));
        formats.put(eeeDdMmmYyId, new DateFormatSpec(eeeDdMmmYyPattern, eeeDdMmmYyLabelPattern, eeeDdMmmYyId));
        formats.put(eeeHhMmId, new DateFormatSpec(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmId));

        formats.put(ddMmId, new DateFormatSpec(ddMmPattern, ddMmLabelPattern, ddMmId));
        formats.put(ddId, new DateFormatSpec(ddPattern, ddPattern, ddId));
        formats.put(hhMmId, new DateFormatSpec(hhMmPattern, hhMmPattern, hhMmId));
        formats.put(eeeDdMmmId, new DateFormatSpec(eeeDdMmmPattern, eeeDdMmmLabelPattern, eeeDdMmmId));
        formats.put(eeeDdMmId, new DateFormatSpec(eeeDdMmPattern, eeeDdMmLabelPattern, eeeDdMmId));
        formats.put(eeeDdId, new DateFormatSpec(eeeDdPattern, eeeDdPattern, eeeDdId));
        formats.put(ddMmYyyyyId, new DateFormatSpec(ddMmYyyyyPattern, ddMmYyyyyLabelPattern, ddMmYyyyyId));
        formats.put(yyyyMmDdId, new DateFormatSpec(ddMmYyyyyPattern, ddMmYyyyyLabelPattern, ddMmYyyyyId));
    }

    /**
     * Fixed to the ddMmYy id, so formatDate never uses any other entry.
     */
    private final static int defaultFormatId = DateFormats.ddMmYyId;

    /**
     * Looks up the spec for defaultFormatId and delegates to its format method. The lookup finds
     * an entry because ddMmYyId is registered in the static block above.
     */
    static String formatDate(Date date) {
        DateFormatSpec formatter = formats.get(defaultFormatId);
        return formatter.format(date);
    }

    // first stage of string constant decoding: flips the low bit pair of one-character strings
    private static char[] unmask(String s) {
        // Returns a new array copied from the input, which decode then changes in place.
        char[] chars = s.toCharArray();
        // Only a string of exactly one character is altered: its single character is XORed with 2,
        // so code 65 becomes 67. Empty strings and longer strings pass through unchanged.
        if (chars.length < 2 && chars.length > 0) {
            chars[0] ^= 2;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(char[] chars) {
        // Each character is XORed with a mask chosen by its index modulo 5, cycling 21, 51, 100,
        // 94, 2. Index 7 gives 7 % 5 = 2 and mask 100, and index 10 wraps back to 21. Applying the
        // same masks twice restores the input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 94;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical instance, so equal decoded constants share one String
        // object.
        return new String(chars).intern();
    }
}
