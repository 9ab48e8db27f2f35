/*
 * Label showing the number of unread records, with the text rewritten on each setCount.
 */
package com.brabeza.options;

import javax.swing.JLabel;

import com.brabeza.Record;

/**
 * Shows how many records are unread.
 */
class UnreadCounter extends JLabel {
    private int count;

    void setCount(int count) {
        this.count = count;
        setText(Messages.getString("UnreadCounter.label") + " " + count);
    }

    int getCount() {
        return count;
    }

    void decrement(Record record) {
        // The count drops only while the record is still unread, so this must run before the
        // record is marked read.
        if (record.isUnread()) {
            setCount(count - 1);
        }
    }
}
