/*
 * Collects each control's value and flags in two maps keyed by the boxed control id; putField
 * writes both maps at once, so a repeated id replaces its earlier value and flag together.
 */
package unnamed;

import java.util.HashMap;

/**
 * Control reply (payload kind 3): control id -> text and flags. Body, filled by
 * DecoderRegistry.applyTo: i16 count, then count x {i32 id, i32 flags, str value}.
 * Flag 0x8000000 marks a control the screen should not change.
 */
public class FieldResponse extends BaseDecoder {
    private final HashMap values = new HashMap();
    private final HashMap flags = new HashMap();

    public FieldResponse() {
    }

    public void setDataLength(int length) {
        this.dataLength = length;
    }

    void putField(int id, int flag, String value) {
        this.values.put(id, value);
        this.flags.put(id, flag);
    }

    public String getFieldValue(int id) {
        return (String) this.values.get(id);
    }

    public int getFieldFlags(int id) {
        Integer flag = (Integer) this.flags.get(id);
        // An id that was never put reports flags 0, which lacks the 0x8000000 bit, so an absent
        // control counts as changeable.
        return flag != null ? flag : 0;
    }
}
