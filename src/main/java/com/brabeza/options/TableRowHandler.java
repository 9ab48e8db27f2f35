/*
 * Handles clicks and actions on rows of a record table. handleRowClick maps the clicked cell to
 * model coordinates and acts only on model column 1. There it marks an unread, non-server-side
 * record as read and shows it in the preview pane. handleRowAction picks its behaviour from the
 * DefaultPages kind of an action code. Depending on that kind, it dispatches the record,
 * dispatches a one-day date range, or runs an address check.
 */
package com.brabeza.options;

import java.util.Date;

import com.brabeza.DefaultPages;
import com.brabeza.Record;

public class TableRowHandler {

    private static final String key = decode("");

    public static boolean handleRowClick(FilterSource model, RecordTable table, int viewRowIndex, int viewColIndex) {
        // Both indices are converted from view to model coordinates before the record is fetched.
        int modelRowIndex = model.locateRow(viewRowIndex);
        int modelColIndex = table.convertColumnIndexToModel(viewColIndex);

        // only model column 1 is handled here
        if (1 != modelColIndex) {
            return false;
        }

        Record rec = model.getRecord(modelRowIndex);
        Object status = rec.get(Record.STATUS);

        // A record whose status equals the message under the decoded key is left alone, and the
        // method reports false.
        if (status.equals(Messages.getString(key))) {
            return false;
        }

        // Only unread records that are not server side are marked read, and the unread counter is
        // decremented before setRead is called.
        if (rec.isUnread() && !SPVFrame.isServerSide(rec)) {
            SPVFrame.unreadCounter.decrement(rec);
            model.setRead(rec.getId(), true);
            if (RuntimeFlags.enabled) {
                model.locateRow(rec.getId());
            }
        } else {
            model.locateRow(rec.getId());
        }

        // Reached for every record not rejected above, whether or not it was unread.
        PreviewPane.getInstance().show(rec);
        return true;
    }

    public static void handleRowAction(FilterSource model, int recId, int actionCode, RecordViewer viewer, String spvVersion) {
        Date dt;
        // When RuntimeFlags.enabled is true, each case falls through into the next, so a
        // RECPREVIEW action also runs the subject, date and address steps. When it is false, only
        // the matching case runs. Kinds other than these four do nothing.
        boolean stopHandle = RuntimeFlags.enabled;

        Record rec = model.getRecord(recId);

        DefaultPages page = DefaultPages.forCode(actionCode);
        switch (page.getKind()) {
            case RECPREVIEW:
                viewer.preview(rec);
                if (!stopHandle) return;
            case SUBJECT: {
                // An empty subject ends handling, which also stops any fall-through into later
                // cases.
                if (((String) rec.get(Record.SUBJECT)).length() <= 0) {
                    return;
                }
                SPVFrame.dispatch(2, rec);
                if (!stopHandle) return;
            }
            case CREATEDDT: {
                // The date is read from the cell at this record id and action code, and a null
                // value ends handling.
                if (null == (dt = (Date) model.getCellValue(recId, actionCode))) {
                    return;
                }
                SPVFrame.dispatch(6, new DateRange(dt, DatePeriod.DAY));
                if (!stopHandle) return;
            }
            case TOORFROM: {
                String emailAddress = (String) rec.get(Record.EMAIL);
                String emailDomainName = (String) rec.get(Record.DOMAIN);
                // The domain is appended only when it is present and non-empty.
                if (null != emailDomainName && emailDomainName.length() > 0) {
                    emailAddress = emailAddress + "" + emailDomainName;
                }
                SpvSupport.verifyFile(emailAddress, spvVersion);
                if (!stopHandle) return;
            }
        }
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 7;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
