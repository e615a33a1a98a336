/*
 * Maps a name, or failing that a numeric id, to an int array through two Hashtable slots.
 * initTables allocates slot arrays without tables, so every slot starts null and lookupIds returns
 * null until a table is placed in a slot.
 */
package unnamed;

import java.util.Hashtable;

public class IdLookupCache {
    public IdLookupCache() {
        initTables();
    }

    private void initTables() {
        this.spareTables = new Hashtable[4];
        this.lookupTables = new Hashtable[2];
    }

    public int[] lookupIds(String keyName, int keyId) {
        int[] ids = null;
        // A null name returns null at once, without trying the id.
        if (keyName != null) {
            Hashtable table = this.lookupTables[0];
            // The id table is consulted only when the name table is missing or lacks the name.
            if (table != null && table.containsKey(keyName)) {
                ids = (int[]) table.get(keyName);
            } else {
                Hashtable ht = this.lookupTables[1];
                // The id is looked up in its decimal string form; for example, 42 becomes "42".
                String key = "" + keyId;
                if (ht != null && ht.containsKey(key)) {
                    ids = (int[]) ht.get(key);
                }
            }
        }
        return ids;
    }


    private Hashtable[] lookupTables;
    private Hashtable[] spareTables;
}
