/*
 * Runs a search from the main frame's search field. It cleans the entered text and asks the
 * frame's searcher for matches within the selected scope and the current folder. Found results are
 * dispatched to the frame with code 7, and a message is logged otherwise. beginSearch and
 * endSearch bracket the work whenever a proxy exists.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SearchAction extends AbstractAction {

    final SPVFrame frame;
    private static final String noResultsMessage = decode("");

    SearchAction(SPVFrame frame, String text, Icon icon) {
        super(text, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {

        // Without a proxy nothing is searched and beginSearch is never called, so endSearch is
        // skipped as well.
        if (null == SPVFrame.getProxy()) {
            Log.error(noResultsMessage);
            return;
        }

        SPVFrame.beginSearch();
        String searchText = SPVFrame.mainFrame.searchField.getText();
        // Empty input skips the search but still reaches endSearch below.
        if (searchText.length() > 0) {
            // Commas and double quotes become spaces before trimming, so the quoted input "a,b"
            // becomes a b.
            searchText = searchText.replace(',', ' ');
            searchText = searchText.replace('"', ' ');
            searchText = searchText.trim();
            int scope = SPVFrame.mainFrame.scopeBox.getSelectedIndex();
            // The search date is set from the proxy's creation date before the search runs.
            SPVFrame.setSearchDate(SPVFrame.getProxy().getCreatedDate());
            String currentFolder = SettingsStore.getInstance().getCurrentFolder();

            Vector found = SPVFrame.getSearcher().find(searchText, scope, FolderRef.fromPath(currentFolder), SPVFrame.getProxy());

            if (found.size() != 0) {
                SearchResults results = new SearchResults(found, 0, -1);
                SPVFrame.dispatch(7, results);
                // Even when results were found, the same message is logged whenever Messages.mode
                // is nonzero.
                if (0 != Messages.mode) {
                    Log.error(noResultsMessage);
                }

            } else {
                Log.error(noResultsMessage);
            }
        }
        SPVFrame.endSearch();
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        // XORs each character with a mask picked by its index modulo 5, cycling 69, 92, 97, 97,
        // 53.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
