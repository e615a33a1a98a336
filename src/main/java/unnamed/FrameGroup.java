/*
 * Small list of key/value entries that make up one group of a FrameGroupTable; getValue looks up
 * by key and contains checks the values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class FrameGroup {
  private ArrayList items;
  final FrameGroupTable owner;

   FrameGroup(final FrameGroupTable owner) {
    this.owner = owner;
  }

   /**
    * Linear scan in which the first entry with the key wins. 0 is returned both for a missing key
    * and for an empty group, so a stored 0 cannot be told apart from an absent key.
    */
   public int getValue(short key) {
    if (items != null) {
      Iterator iterator = items.iterator();

      while (iterator.hasNext()) {
        FrameGroupEntry entry = (FrameGroupEntry)iterator.next();
        if ((entry != null) && (entry.key == key))
          return entry.value;
      }
      return 0;
    }
    return 0;
  }

   /**
    * The list is created on the first add, and a repeated key is appended rather than replaced.
    */
   public void add(final short key, final int value) {
    if (items == null)
      items = new ArrayList(7);

    FrameGroupEntry entry = new FrameGroupEntry(this.owner, key, value);
    items.add(entry);
  }

   public boolean contains(final int value) {
    if (items != null) {
    	 Iterator iterator = items.iterator();

    	while (iterator.hasNext()) {
    		FrameGroupEntry entry = (FrameGroupEntry)iterator.next();
        if ((entry != null) && (entry.value == value))
          return true;
      }
      return false;
    }
    return false;
  }
}
