/*
 * Parses framegroup_bit.dat once, in the constructor, into a list of FrameGroups, then maps a
 * numeric tag plus a fallback value to a configured value. getValueFor parses the tag as a short.
 * lookup then finds the first group whose values include the fallback and returns that group's
 * value for the key, or else its value for key 0.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class FrameGroupTable {
  private ArrayList entries;
  /**
   * For example, with a group {0→100, 5→200}, lookup(5, 100) gives 200, while lookup(7, 100) finds
   * no key 7 and returns the key-0 value of 100. When no group contains the fallback, the result
   * is 0, not the fallback.
   */
  private int lookup(short key, int fallback) {
    if (entries != null)
    {
      Iterator iterator = entries.iterator();

      while (iterator.hasNext()) {
        FrameGroup entry = (FrameGroup)iterator.next();
        if ((entry != null) && (entry.contains(fallback))) {
          int value = entry.getValue(key);
          return value == 0 ? entry.getValue((short)0) : value;
        }
      }
      return 0;
    }
    return 0;
  }

  /**
   * Groups sit between consecutive "||" marks, and each entry is ">>key:value", running to the
   * next ">>" or to the group's closing "||". For example, "||>>0:10>>3:20||" yields one group
   * {0→10, 3→20}: the value "10" ends at the second ">>", and the value "20" ends at the closing
   * "||" at index 14.
   */
  private void load(){   
    entries = new ArrayList(5);
    LittleEndianInputStream inputStream = AppHolder.getFrame().getDataSource().openResourceByName("framegroup_bit.dat");
    String assetText = null;
    try {
      int size = 1;
      // available() is taken as the whole resource size; a missing stream or a zero length leaves
      // the table empty.
      int length = inputStream  != null?inputStream .available():0;
      if (length > 0) {
        byte[] buffer = new byte[length];
        inputStream .readFully(buffer);
        assetText = new String(buffer , "UTF-8");
        }
    } catch (IOException e) {
        // On a read failure entries stays an empty list, so every lookup returns 0.
        e.printStackTrace();
        assetText = null;
      }

      if (assetText != null) {      	    
        String groupDelimiter = "||";
        int groupDelimiterLength = groupDelimiter.length();
        String entryDelimiter = ">>";
        int entryDelimiterLength = entryDelimiter.length();
        String keyDelimiter = ":";
        int keyDelimiterLength = keyDelimiter.length();    
        int textLength = assetText.length();
        int startPos = -1;
        int nextGroupPos = -1;
        startPos = assetText.indexOf(groupDelimiter);
        // A group needs a second "||" after the first; text with fewer than two delimiters yields
        // no groups.
        if ((startPos > -1) && (startPos < textLength - groupDelimiterLength)) {
          nextGroupPos = assetText.indexOf(groupDelimiter, startPos + groupDelimiterLength);
        }
        while (nextGroupPos > 0) {
          FrameGroup group = new FrameGroup(this);

          int endPos = assetText.indexOf(entryDelimiter, startPos);
          while ((endPos > -1) && (endPos < nextGroupPos)) {
            int keyBoundPos = assetText.indexOf(entryDelimiter, endPos + entryDelimiterLength);
            if (keyBoundPos == -1 || keyBoundPos > nextGroupPos)
              keyBoundPos = nextGroupPos;
            int entryKeyPos = assetText.indexOf(keyDelimiter, endPos);
            
            String strKey = assetText.substring(endPos + entryDelimiterLength, entryKeyPos);
            String strValue = assetText.substring(entryKeyPos + keyDelimiterLength, keyBoundPos);

            // A non-numeric key or value throws NumberFormatException out of load and therefore
            // out of the constructor.
            short key = Short.valueOf(strKey).shortValue();
            int value = Integer.valueOf(strValue).intValue();
            group.add(key, value);

            endPos = assetText.indexOf(entryDelimiter, keyBoundPos);
          }
          
          entries.add(group); 
          // The closing "||" of this group becomes the opening of the next one; when it lies in
          // the last two characters, parsing stops.
          if ((nextGroupPos > -1) && (nextGroupPos < textLength - groupDelimiterLength)) {
            int size = assetText.indexOf(groupDelimiter, nextGroupPos + groupDelimiterLength);
            startPos = nextGroupPos;
            nextGroupPos = size;
            continue;
          }

          // the last group delimiter ends the text
          startPos = nextGroupPos;
          break;         
          
        }
      }
  }

  public FrameGroupTable() {
    load();
  }

  /**
   * A null or non-numeric tag returns the fallback unchanged, whereas a numeric tag with no
   * matching group returns 0 from lookup. For example, getValueFor(100, "5") gives 200 with the
   * group {0→100, 5→200}.
   */
  public int getValueFor(int fallback, String tag)
  {
    if (tag != null) {
      try {
        return lookup(Short.valueOf(tag).shortValue(), fallback);
      } catch (NumberFormatException tempException) {
        return fallback;
      }
    }
    return fallback;
  }
}
