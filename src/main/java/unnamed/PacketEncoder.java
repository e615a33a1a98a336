/*
 * Stateless helper: a null list builds a bare packet that carries only the flag, and any other
 * list has its records written in; the second build argument is always 0.
 */
package unnamed;

import java.util.List;

/**
 * Serialises a list of Records (tag + data) into a RecordBlock packet with the given flag.
 */
public final class PacketEncoder {
    private PacketEncoder() {
    }

    public static byte[] encode(int flag, List records) {
        if (records == null) {
            return RecordBlock.build(flag, 0);
        }
        return RecordBlock.buildWithRecords(flag, 0, records);
    }
}
