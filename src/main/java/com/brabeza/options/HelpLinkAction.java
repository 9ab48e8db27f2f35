/*
 * A Swing action that, when fired, looks up a Messages entry under a decoded key and passes the
 * result to SpvSupport.verifyFileDefault.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpLinkAction extends AbstractAction {
    /**
     * Decoded once when the class loads, while the Messages lookup itself runs on every action.
     */
    private static final String helpUrlKey = decode("");
    final Printer owner;

    HelpLinkAction(Printer owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        SpvSupport.verifyFileDefault(Messages.getString(helpUrlKey));
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // XORs each character with a mask picked by its index modulo 5, cycling 74, 95, 83, 56,
        // 37. Index 6 gives 6 % 5 = 1 and mask 95.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
