/*
 * Static helpers for a Swing desktop application: UI scaling and spacing, building install,
 * library, resource and database paths, locale and look-and-feel setup, font selection, saving the
 * open project, opening files through a platform launcher, and checking a key file's status. Most
 * paths, property names and UIManager keys come from lookupStrings, which the static initializer
 * fills through toXorChars and decodeString before any method can run. initLookAndFeel sets the
 * default locale, the scale and the supported-locale list, and applyFonts and isSupportedLocale
 * read these, so it should run first. The one instance method, loadState, lets a settings change
 * replace the shared disabled-index list and the loaded flag.
 */
package com.brabeza.options;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.SaveException;
import com.brabeza.ViewSettings;

/**
 * All state is static and shared by the whole application. Only loadState needs an instance,
 * because it implements the ViewSettingsListener callback.
 */
public class SpvSupport implements ViewSettingsListener {
   public static final Color LIGHT_COLOR = Color.lightGray;
   public static final Color ACCENT_COLOR = Color.blue;
   /**
    * Stays null until applyFonts runs, so getFont returns null before that.
    */
   private static Font currentFont = null;
   /**
    * Multiplier used by scaled. It starts at 1.0, and initLookAndFeel raises it to 1.2 on the path
    * where getLaunchMode is not 0.
    */
   private static float fontScale = 1.0F;
   /**
    * Set once in the static initializer from a separately decoded name plus Messages.separator.
    * getLocalizedResourcePath places it between the property path and the locale subdirectory.
    */
   private static final String basePath;
   /**
    * Empty until initLookAndFeel appends to it, so isSupportedLocale returns false before that
    * call.
    */
   private static Vector<Locale> supportedLocales;
   /**
    * Holds the indices that isIndexEnabled reports as disabled. loadState replaces this reference
    * with the list that the settings object returns.
    */
   private static ArrayList<Integer> disabledIndices = new ArrayList();
   private static boolean loaded = false;
   private static boolean enabled;
   /**
    * Every method reads this table by fixed position, so changing the order of its entries changes
    * the paths, property names and UI keys used everywhere.
    */
   private static final String[] lookupStrings;

   public static float getScale() {
      return fontScale;
   }

   protected static void setScale(float value) {
      fontScale = value;
   }

   /**
    * The result is the value times the current scale. With a scale of 1.2, scaled(10) returns
    * 12.0.
    */
   public static float scaled(float value) {
      return value * getScale();
   }

   /**
    * Cuts the path at the last Messages.separator. With no separator, lastIndexOf gives -1 and
    * substring throws. The same catch handles a null path, so both cases return an empty string.
    * For a⟨sep⟩b⟨sep⟩c the result is a⟨sep⟩b, or a⟨sep⟩b⟨sep⟩ when keepSeparator is true.
    */
   public static String trimToDirectory(String path, boolean keepSeparator) {
      try {
         int i = path.lastIndexOf(Messages.separator);
         return path.substring(0, i) + (keepSeparator ? Messages.separator : "");
      } catch (Exception e) {
         return "";
      }
   }

   public static String getFileName(String path) {
      int flag = Messages.controlFlag;
      int i = path.lastIndexOf(Messages.separator);
      // A path with no separator gives an empty name rather than the whole path.
      if (i <= -1) {
         return "";
      } else {
         String s = path.substring(i + 1, path.length());

         while(s.endsWith("")) {
            s = s.substring(0, s.length() - 1);
            if (flag != 0) {
               return s;
            }

            if (flag != 0) {
               break;
            }
         }

         return s;
      }
   }

   /**
    * The action command is set to the label, so one listener shared by several buttons can tell
    * them apart through getActionCommand.
    */
   public static JButton makeButton(String label, ActionListener listener) {
      JButton button = new JButton(label);
      button.setActionCommand(label);
      button.addActionListener(listener);
      return button;
   }

   public static Component defaultHorizontalGap() {
      // This gap is a fixed 5 pixels and is not passed through scaled, unlike defaultVerticalGap.
      return horizontalGap(5);
   }

   public static Component horizontalGap(int width) {
      // A rigid area with zero height keeps a fixed horizontal space in a BoxLayout and does not
      // stretch.
      return Box.createRigidArea(new Dimension(width, 0));
   }

   public static Component defaultVerticalGap() {
      // The cast drops the fraction. At scale 1.2 the height is 12, and at scale 1.0 it is 10.
      int height = (int)scaled(10.0F);
      return verticalGap(height);
   }

   public static Component verticalGap(int height) {
      return Box.createRigidArea(new Dimension(0, height));
   }

   public static String getInstallDir() {
      // getSettingsPath and getIcon both build on this: the SPVFrame base directory followed by a
      // table suffix.
      return SPVFrame.getBaseDir() + lookupStrings[13];
   }

   public static String getSettingsPath() {
      return getInstallDir() + lookupStrings[16];
   }

   public static String getLibraryDir() {
      // The base for getDataFilePath, under the same SPVFrame base directory as getInstallDir but
      // with a different table suffix.
      return SPVFrame.getBaseDir() + lookupStrings[89];
   }

   public static String getLocalizedResourcePath() {
      int flag = Messages.controlFlag;
      // If this system property is unset, getProperty returns null and the endsWith call below
      // throws NullPointerException.
      String propertyPath = System.getProperty(lookupStrings[24]);
      String subdir = lookupStrings[23];
      Locale current = Locale.getDefault();
      // While Messages.controlFlag is zero, the first locale group that matches breaks out of the
      // block, so later checks can't overwrite its subdirectory. A locale outside all three groups
      // keeps the default subdirectory from entry 23.
      chooseSubdir: {
         if (current.equals(Locales.FIRST_HELP_LOCALE) || current.equals(Locales.FIRST_HELP_BASE_LOCALE) || current.equals(Locales.FIRST_HELP_ALT_LOCALE)) {
            subdir = lookupStrings[21];
            if (flag == 0) {
               break chooseSubdir;
            }
         }

         if (current.equals(Locales.SECOND_HELP_LOCALE) || current.equals(Locales.SECOND_HELP_ALT_LOCALE)) {
            subdir = lookupStrings[25];
            if (flag == 0) {
               break chooseSubdir;
            }
         }

         if (current.equals(Locales.THIRD_HELP_LOCALE)) {
            subdir = lookupStrings[19];
         }
      }

      String separator = "";
      // The separator is added only when the property value lacks a trailing one, so the path
      // never holds a doubled separator at this join.
      if (!propertyPath.endsWith(Messages.separator)) {
         separator = Messages.separator;
      }
      String relativeBase = separator + basePath;
      // Result order: table prefix, property path, separator if needed, basePath, locale
      // subdirectory, separator, table entry 20, separator.
      return lookupStrings[22] + propertyPath + relativeBase + subdir + Messages.separator + lookupStrings[20] + Messages.separator;
   }

   public static String getDatabasePath() {
      // The per-user application data folder is keyed by the vendor and product names from
      // SettingsStore, and a file there takes priority.
      AppDataFolder conf = new AppDataFolder(SettingsStore.getVendorName(), SettingsStore.getProductName());
      String primary = conf.getPath() + File.separator + lookupStrings[2];
      File primaryPath = new File(primary);
      if (primaryPath.exists()) {
         Log.info(lookupStrings[5]);
         return primaryPath.getPath();
      } else {
         // The fallback is built from a system property and two table entries. The else branch
         // always returns this path whether the file exists or not, logging a warning when it is
         // missing, so callers must handle a path that may not exist.
         String fallbackPath = System.getProperty(lookupStrings[6]) + File.separator + lookupStrings[3] + File.separator + lookupStrings[2];
         if (!(new File(fallbackPath)).exists()) {
            int flag = Messages.controlFlag;
            Log.warn(lookupStrings[4] + fallbackPath);
            if (flag == 0) {
               return fallbackPath;
            }
         }

         Log.info(lookupStrings[1]);
         return fallbackPath;
      }
   }

   public static String getDataFilePath() {
      return getLibraryDir() + lookupStrings[0];
   }

   public static boolean isDataFileReadable() {
      // Opening and at once closing a reader tests readability. Any exception, such as a missing
      // file or denied access, yields false.
      try {
         FileReader reader = new FileReader(getDataFilePath());
         reader.close();
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public static boolean isIndexEnabled(int index) {
      // The int is boxed, so contains compares by value. An empty list means every index is
      // enabled.
      return !disabledIndices.contains(index);
   }

   public static boolean isLoaded() {
      return loaded;
   }

   public void loadState(ViewSettings settings) {
      // Clearing empties whatever list is currently referenced, which may be one obtained from an
      // earlier settings object. A null settings argument leaves the list empty and loaded false.
      disabledIndices.clear();
      loaded = false;
      if (settings != null) {
         disabledIndices = settings.getDisabledIndices();
         loaded = settings.isLoaded();
      }

   }

   public static void saveFile() {
      int flag = Messages.controlFlag;
      JFileChooser chooser = new JFileChooser();
      ExtensionFileFilter filter = new ProjectFileFilter();
      // The chooser opens in the last saved location when one is recorded. Otherwise it keeps
      // JFileChooser's default directory.
      String lastPath = SettingsStore.getInstance().getLastPath();
      if (lastPath != null && lastPath.length() > 0) {
         chooser.setCurrentDirectory(new File(lastPath));
      }

      chooser.setFileFilter(filter);
      // showSaveDialog(null) has no parent frame. Cancel or an error skips everything below,
      // including updating the last path.
      if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
         String fileName = chooser.getSelectedFile().getAbsolutePath();
         // The last path is recorded from the selected file before any extension is appended.
         SettingsStore.getInstance().setLastPath(chooser.getSelectedFile().getPath());
         if (flag == 0) {
            // Only a name without the filter's extension gets it appended, so choosing a name that
            // already has it does not double it.
            if (!filter.hasExtension(fileName)) {
               String extension = filter.getExtension();
               fileName = fileName + extension;
            }

            // With no open project the dialog's choice is recorded but nothing is written.
            // SPVFrame.stopEditing runs before saveAs.
            if (SPVFrame.getProject() != null) {
               SPVFrame.stopEditing();

               try {
                  SPVFrame.stopEditing();
                  SPVFrame.getProject().saveAs(fileName);
                  Log.status(Messages.getString(lookupStrings[12]) + fileName);
                  SPVFrame.setSaved(true);
               } catch (SaveException e) {
                  Log.warnAt(30, Messages.getString(lookupStrings[11]));
               }
            }
         }
      }

   }

   /**
    * Each space becomes table entry 27 and every other character is copied, so an empty input
    * returns an empty string and a null input throws at length(). With Messages.controlFlag
    * nonzero, a non-empty input comes back unchanged.
    */
   public static String encodeSpaces(String inputName) {
      int flag = Messages.controlFlag;
      StringBuffer buf = new StringBuffer();
      int length = inputName.length();

      for(int i = 0; i < length; ++i) {
         if (flag != 0) {
            return inputName;
         }

         char ch = inputName.charAt(i);
         if (ch == ' ') {
            buf.append(lookupStrings[27]);
            if (flag != 0) {
               buf.append(ch);
            }
         } else {
            buf.append(ch);
         }

         if (flag != 0) {
            break;
         }
      }

      return buf.toString();
   }

   public static boolean tryOpen(String name, String ext) {
      int flag = Messages.controlFlag;
      boolean found = false;
      PlatformDetector detector = new PlatformDetector();
      // Only the Windows branch assigns found from its launcher. The macOS and Unix launchers are
      // called, but found stays false on those paths, and an unknown platform returns false
      // without launching anything. When Messages.controlFlag is nonzero, the cases fall through
      // to the launchers that follow.
      switch (detector.getPlatform()) {
         case WINDOWS:
         case WINDOWS_NT:
            WindowsLauncher windowsLauncher = new WindowsLauncher();
            found = windowsLauncher.launch(name, ext);
            if (flag == 0) {
               return found;
            }
         case MAC_OS:
            MacLauncher macLauncher = new MacLauncher();
            macLauncher.open(name);
            if (flag == 0) {
               return found;
            }
         case LINUX:
         case SOLARIS:
            UnixLauncher unixLauncher = new UnixLauncher();
            unixLauncher.browse(name);
            return found;
         default:
            return found;
      }
   }

   public static boolean verifyFileDefault(String name) {
      return verifyFile(name, "");
   }

   public static boolean verifyFile(String name, String ext) {
      // A failed first attempt is retried with table entry 8 prepended to the name. Where tryOpen
      // returns false, as on macOS or Unix, the launcher therefore runs twice and the info message
      // is logged.
      boolean opened = tryOpen(name, ext);
      if (!opened) {
         String prefixed = lookupStrings[8] + name;
         opened = tryOpen(prefixed, ext);
      }

      if (!opened) {
         Log.infoAt(20, lookupStrings[9]);
      }

      return opened;
   }

   /**
    * The checks run in a fixed order: rejected, key file missing, key not valid for this version,
    * expired, blocked. The first failure returns false, or, when showNotice is true, the result of
    * LicenseNotice.show with codes 4, 1, 2, 3 and 7 in that order. Only a key that passes all five
    * returns true.
    */
   static boolean checkStatus(boolean rejected, int version, boolean showNotice) {
      if (rejected) {
         return showNotice && LicenseNotice.show(4);
      } else if (!KeyFile.isPresent(getDatabasePath())) {
         return showNotice && LicenseNotice.show(1);
      } else {
         String ver;
         try {
            ver = KeyFile.read(getDatabasePath());
         } catch (Exception e) {
            ver = "";
         }

         if (!KeyFile.isValidFor(ver, version)) {
            return showNotice && LicenseNotice.show(2);
         } else if (KeyFile.isExpired(ver)) {
            return showNotice && LicenseNotice.show(3);
         } else {
            return !KeyFile.isBlocked(ver) ? true : showNotice && LicenseNotice.show(7);
         }
      }
   }

   public static int getLaunchMode() {
      // A non-empty property value gives mode 1 and an empty value gives mode 0. An unset property
      // makes getProperty return null, and the equals call then throws NullPointerException.
      return !System.getProperty(lookupStrings[26]).equals("") ? 1 : 0;
   }

   public static boolean isWindows() {
      // The property value is lowercased before the prefix test, so the match ignores case.
      return System.getProperty(lookupStrings[14]).toLowerCase().startsWith(lookupStrings[15]);
   }

   public static boolean isSystemLookAndFeel() {
      // Always false off Windows. On Windows it is true only when the installed look-and-feel
      // class equals the system one.
      return !isWindows() ? false : UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
   }

   static String readLocaleTag() {
      // A single read takes at most 80 characters from the file named by entry 10, and the result
      // is trimmed. A missing or unreadable file returns an empty string.
      char[] buf = new char[80];

      int size;
      try (FileReader fr = new FileReader(lookupStrings[10])) {
         size = fr.read(buf);
      } catch (Exception e) {
         return "";
      }

      return (new String(buf, 0, size)).trim();
   }

   static void initLookAndFeel() {
      int flag = Messages.controlFlag;
      // This system property is set before anything else, whichever launch mode applies.
      System.setProperty(lookupStrings[81], lookupStrings[82]);
      setup: {
         if (getLaunchMode() == 0) {
            try {
               // A failure here or in the locale mapping is caught below and logged, leaving the
               // default locale as it was.
               UIManager.setLookAndFeel(SPVFrame.getLookAndFeelClassName());
               String localeTag = readLocaleTag();
               // While Messages.controlFlag is zero, the first tag that matches sets the locale
               // and leaves the block, which also skips the scale change.
               if (localeTag.compareTo(lookupStrings[86]) == 0) {
                  Locale.setDefault(Locales.EXTRA_TAG_LOCALE);
                  if (flag == 0) {
                     break setup;
                  }
               }

               if (localeTag.compareTo(lookupStrings[88]) == 0) {
                  Locale.setDefault(Locales.FIRST_HELP_LOCALE);
                  if (flag == 0) {
                     break setup;
                  }
               }

               if (localeTag.compareTo(lookupStrings[85]) == 0) {
                  Locale.setDefault(Locales.SECOND_HELP_LOCALE);
                  if (flag == 0) {
                     break setup;
                  }
               }

               if (localeTag.compareTo(lookupStrings[83]) == 0) {
                  Locale.setDefault(Locales.THIRD_HELP_LOCALE);
                  if (flag == 0) {
                     break setup;
                  }
               }

               // Setting the default to itself leaves an unknown tag with the current locale, and
               // the break skips the scale change.
               Locale.setDefault(Locale.getDefault());
               break setup;
            } catch (Exception e) {
               Log.warn(e.getMessage());
               if (flag == 0) {
                  break setup;
               }
            }
         }

         // only reached when launched in the other mode
         setScale(1.2F);
      }

      // Each call appends these six locales again, so repeated calls leave duplicates. contains in
      // isSupportedLocale is unaffected by them.
      supportedLocales.add(Locales.FIRST_HELP_BASE_LOCALE);
      supportedLocales.add(Locales.FIRST_HELP_LOCALE);
      supportedLocales.add(Locales.FIRST_HELP_ALT_LOCALE);
      supportedLocales.add(Locales.SECOND_HELP_LOCALE);
      supportedLocales.add(Locales.SECOND_HELP_ALT_LOCALE);
      supportedLocales.add(Locales.THIRD_HELP_LOCALE);
      if (isWindows()) {
         System.setProperty(lookupStrings[84], lookupStrings[87]);
      }

   }

   public static boolean isSupportedLocale() {
      return supportedLocales.contains(Locale.getDefault());
   }

   static void applyFonts(SPVFrame frame) {
      int flag = Messages.controlFlag;
      Locale locale = Locale.getDefault();
      // The size of the existing UIManager font under this key is carried over to every font
      // created below, so only the family changes.
      Font uiFont = (Font)UIManager.get(lookupStrings[53]);

      try {
         currentFont = new Font(lookupStrings[39], Font.PLAIN, uiFont.getSize());
      } catch (Exception e) {
         currentFont = new Font(lookupStrings[70], Font.PLAIN, uiFont.getSize());
      }

      GraphicsEnvironment g = GraphicsEnvironment.getLocalGraphicsEnvironment();
      // Names are fetched for Locale.US so they can be compared with the family names in the
      // candidate lists.
      String[] fontNames = g.getAvailableFontFamilyNames(Locale.US);
      String[] fontsToTry;
      // Each candidate list begins with the same preferred family, entry 39, followed by
      // locale-specific alternatives. While Messages.controlFlag is zero, the first matching
      // locale group wins. A locale outside every group gets the short default list of entries 39
      // and 70.
      chooseFonts: {
         if (locale.equals(Locales.FIRST_FONT_LOCALE) || locale.equals(Locales.FIRST_FONT_ALT_LOCALE)) {
            fontsToTry = new String[]{lookupStrings[39], lookupStrings[30], lookupStrings[46], lookupStrings[79]};
            if (flag == 0) {
               break chooseFonts;
            }
         }

         if (locale.equals(Locales.SECOND_FONT_LOCALE) || locale.equals(Locales.SECOND_FONT_ALT_LOCALE) || locale.equals(Locales.SECOND_FONT_REGION_LOCALE)) {
            fontsToTry = new String[]{lookupStrings[39], lookupStrings[69], lookupStrings[43], lookupStrings[55]};
            if (flag == 0) {
               break chooseFonts;
            }
         }

         if (locale.equals(Locales.THIRD_FONT_LOCALE) || locale.equals(Locales.THIRD_FONT_ALT_LOCALE)) {
            fontsToTry = new String[]{lookupStrings[39], lookupStrings[35], lookupStrings[54], lookupStrings[48]};
            if (flag == 0) {
               break chooseFonts;
            }
         }

         if (locale.equals(Locales.FOURTH_FONT_LOCALE) || locale.equals(Locales.FOURTH_FONT_ALT_LOCALE)) {
            fontsToTry = new String[]{lookupStrings[39], lookupStrings[75], lookupStrings[71], lookupStrings[58]};
            // When Messages.controlFlag is nonzero, this group also ends with the default
            // two-entry list.
            if (flag != 0) {
               fontsToTry = new String[]{lookupStrings[39], lookupStrings[70]};
            }
         } else {
            fontsToTry = new String[]{lookupStrings[39], lookupStrings[70]};
         }
      }


      applyToUi: {
         // the first installed font of the list wins
         for(int i = 0; i < fontsToTry.length; ++i) {
            String fontName = fontsToTry[i];
            if (flag != 0) {
               break applyToUi;
            }

            // Messages.indexOf signals absence with a negative result. If no candidate is
            // installed, currentFont keeps the font built before the loop.
            int pos = Messages.indexOf(fontNames, fontName);
            if (pos > -1) {
               currentFont = new Font(fontName, Font.PLAIN, uiFont.getSize());
               if (flag == 0) {
                  break;
               }
            }
         }

         // The same font is stored under every key below. Components created later pick it up, but
         // existing components keep their old fonts unless their UI is refreshed.
         UIManager.put(lookupStrings[42], currentFont);
         UIManager.put(lookupStrings[74], currentFont);
         UIManager.put(lookupStrings[77], currentFont);
         UIManager.put(lookupStrings[53], currentFont);
         UIManager.put(lookupStrings[36], currentFont);
         UIManager.put(lookupStrings[66], currentFont);
         UIManager.put(lookupStrings[28], currentFont);
         UIManager.put(lookupStrings[40], currentFont);
         UIManager.put(lookupStrings[62], currentFont);
         UIManager.put(lookupStrings[63], currentFont);
         UIManager.put(lookupStrings[34], currentFont);
         UIManager.put(lookupStrings[78], currentFont);
         UIManager.put(lookupStrings[29], currentFont);
         UIManager.put(lookupStrings[72], currentFont);
         UIManager.put(lookupStrings[56], currentFont);
         UIManager.put(lookupStrings[51], currentFont);
         UIManager.put(lookupStrings[64], currentFont);
         UIManager.put(lookupStrings[52], currentFont);
         UIManager.put(lookupStrings[68], currentFont);
         UIManager.put(lookupStrings[41], currentFont);
         UIManager.put(lookupStrings[49], currentFont);
         UIManager.put(lookupStrings[50], currentFont);
         UIManager.put(lookupStrings[67], currentFont);
         UIManager.put(lookupStrings[59], currentFont);
         UIManager.put(lookupStrings[33], currentFont);
         UIManager.put(lookupStrings[45], currentFont);
         UIManager.put(lookupStrings[61], currentFont);
         UIManager.put(lookupStrings[73], currentFont);
         UIManager.put(lookupStrings[32], currentFont);
         UIManager.put(lookupStrings[76], currentFont);
         UIManager.put(lookupStrings[31], currentFont);
         UIManager.put(lookupStrings[60], currentFont);
         UIManager.put(lookupStrings[47], currentFont);
         UIManager.put(lookupStrings[57], currentFont);
         UIManager.put(lookupStrings[80], currentFont);
         UIManager.put(lookupStrings[37], currentFont);
         UIManager.put(lookupStrings[44], currentFont);
         UIManager.put(lookupStrings[65], currentFont);
         UIManager.put(lookupStrings[38], currentFont);
      }

      frame.setFont(currentFont);
      // ViewSettings records the chosen family name, which comes from the installed candidate or
      // the earlier fallback.
      ViewSettings.setFontName(currentFont.getName());
   }

   public static Font getFont() {
      return currentFont;
   }

   public static boolean isEnabled() {
      return enabled;
   }

   public static void setEnabled(boolean value) {
      // The state is stored first, and then one of two table messages is logged depending on the
      // new value.
      enabled = value;
      Log.warnAt(10, value ? lookupStrings[17] : lookupStrings[18]);
   }

   public static boolean confirm(String msg, String title) {
      // Closing the dialog returns CLOSED_OPTION, so only an explicit Yes gives true.
      return JOptionPane.showOptionDialog(SPVFrame.mainFrame, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION;
   }

   public static Image getIcon() {
      // The icon file is looked up under the install directory using table entry 7.
      ImageIcon icon = new ImageIcon(getInstallDir() + lookupStrings[7]);
      return icon.getImage();
   }

   // first stage of the string table decoding: single characters get an extra XOR
   private static char[] toXorChars(String text) {
      // The loop body runs once. Empty and multi-character input returns unchanged, and only a
      // one-character array has its single char XORed with 67.
      char[] chars = text.toCharArray();
      int length;
      do {
         length = chars.length;
         if (length >= 2 || length == 0) {
            return chars;
         }
      } while (length == 0);

      chars[0] = (char)(chars[0] ^ 67);
      return chars;
   }

   // second stage: XOR every character with a key cycling over five values
   private static String decodeString(char[] arr) {
      // The XOR is applied in place to the array passed in. The result is interned, so equal table
      // entries share one String instance.
      char[] buf = arr;
      int len = arr.length;
      int index = 0;
      // checkBound alternates between a bound test and one XOR step. With one char it starts
      // false, so index 0 is XORed with 50 before the test returns. An empty array returns an
      // empty string at once.
      boolean checkBound = len != 1;

      while(true) {
         if (checkBound) {
            if (len <= index) {
               return (new String(buf)).intern();
            }

            checkBound = false;
            continue;
         }

         int key;
         // The key depends on the position modulo 5. Index 0 uses 50, 1 uses 39, 2 uses 106, 3
         // uses 119, 4 uses 67, and index 7 again uses 106 because 7 % 5 is 2.
         switch(index % 5) {
            case 0:
               key = 50;
               break;
            case 1:
               key = 39;
               break;
            case 2:
               key = 106;
               break;
            case 3:
               key = 119;
               break;
            default:
               key = 67;
         }

         buf[index] = (char)(buf[index] ^ key);
         ++index;
         checkBound = true;
      }
   }

   static {
      // Java runs this block after the field initializers above it, so the table is ready before
      // any static method is called. It must have an entry at every index the methods read, the
      // highest being 89.
      lookupStrings = new String[]{
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
         decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};
      String baseName = decodeString(toXorChars(""));
      basePath = baseName + Messages.separator;
      // Both collections are recreated here and the flags are reset, so the class starts with no
      // supported locales, no disabled indices and both flags false.
      supportedLocales = new Vector();
      disabledIndices = new ArrayList();
      loaded = false;
      enabled = false;
   }
}
