/*
 * Holds FieldDescriptors in insertion order under a key/value header and looks one up by id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class FieldList extends KeyValuePair {
    protected ArrayList fields = new ArrayList();

    public FieldList(String key, String value) {
        super(key, value);
    }

    public FieldDescriptor findByFieldId(int id) {
        // Linear scan that returns the first field with a matching id, so later duplicates are
        // never found; it returns null when nothing matches or the list is empty.
        Iterator iterator = fields.iterator();
        FieldDescriptor field;
        do {
            if (!iterator.hasNext())
                return null;
            field = (FieldDescriptor) iterator.next();
        } while (field.id != id);
        return field;
    }

    public void addField(FieldDescriptor field) {
        fields.add(field);
    }

    public Iterator iterator() {
        return fields.iterator();
    }
}
