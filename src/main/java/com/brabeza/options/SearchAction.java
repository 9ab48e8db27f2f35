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

        if (null == SPVFrame.getProxy()) {
            Log.error(noResultsMessage);
            return;
        }

        SPVFrame.beginSearch();
        String srcVal = SPVFrame.mainFrame.searchField.getText();
        if (srcVal.length() > 0) {
            srcVal = srcVal.replace(',', ' ');
            srcVal = srcVal.replace('"', ' ');
            srcVal = srcVal.trim();
            int srcDomain = SPVFrame.mainFrame.scopeBox.getSelectedIndex();
            SPVFrame.setSearchDate(SPVFrame.getProxy().getCreatedDate());
            String curImapFldr = SettingsStore.getInstance().getCurrentFolder();

            Vector findRes = SPVFrame.getSearcher().find(srcVal, srcDomain, FolderRef.fromPath(curImapFldr), SPVFrame.getProxy());

            if (findRes.size() != 0) {
                SearchResults rq = new SearchResults(findRes, 0, -1);
                SPVFrame.dispatch(7, rq);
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
