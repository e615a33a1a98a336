/*
 * Holds int arrays of attribute ids, each array a fixed group, plus a second set of fields that
 * give caller-facing names to some of those same arrays. The alias fields point at the very same
 * array objects rather than copies. final stops a field from being reassigned but not its elements
 * from being written, so a write through attrs56To5F is seen through resourceIdsU, and the
 * reverse. Most arrays list consecutive ascending ids; the exceptions are noted where they are
 * declared.
 */
package unnamed;

/**
 * Attribute id arrays. Each field is named after the hex range of the low byte of its ids (0x7f01xx).
 */
public final class ResourceIds {
    /**
     * Three consecutive ids; attrs84To8B begins one id after its last.
     */
    public static final int[] attrs81To83 = {2130772097, 2130772098, 2130772099};
    /**
     * Eight consecutive ids; attrs8CTo8D continues directly after its last one.
     */
    public static final int[] attrs84To8B = {2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106,
            2130772107};
    /**
     * Its first id, 2130772021, is also the first element of attrs35And7ATo80.
     */
    public static final int[] attrs35To38 = {2130772021, 2130772022, 2130772023, 2130772024};
    public static final int[] attrs6ATo6B = {2130772074, 2130772075};
    public static final int[] attrs39To3B = {2130772025, 2130772026, 2130772027};
    public static final int[] attrs8CTo8D = {2130772108, 2130772109};
    public static final int[] attrs55 = {2130772053};
    public static final int[] attrs26 = {2130772006};
    public static final int[] attrs24To25 = {2130772004, 2130772005};
    /**
     * Ten consecutive ids, from 2130772039 to 2130772048.
     */
    public static final int[] attrs47To50 = {2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045,
            2130772046, 2130772047, 2130772048};
    public static final int[] attrs51To54 = {2130772049, 2130772050, 2130772051, 2130772052};
    /**
     * Eleven consecutive ids, from 2130772007 to 2130772017.
     */
    public static final int[] attrs27To31 = {2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
            2130772014, 2130772015, 2130772016, 2130772017};
    /**
     * Eleven consecutive ids, from 2130772028 to 2130772038.
     */
    public static final int[] attrs3CTo46 = {2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034,
            2130772035, 2130772036, 2130772037, 2130772038};
    public static final int[] attrs75To77 = {2130772085, 2130772086, 2130772087};
    public static final int[] attrs65 = {2130772069};
    public static final int[] attrs1FTo20 = {2130771999, 2130772000};
    /**
     * Not one consecutive run: it opens with 2130772021, shared with attrs35To38, then jumps to
     * the seven ids 2130772090 through 2130772096, eight elements in all.
     */
    public static final int[] attrs35And7ATo80 = {2130772021, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095,
            2130772096};
    public static final int[] attrs32To34 = {2130772018, 2130772019, 2130772020};
    /**
     * The largest group: 21 consecutive ids, from 2130771973 to 2130771993.
     */
    public static final int[] attrs05To19 = {2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979,
            2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988,
            2130771989, 2130771990, 2130771991, 2130771992, 2130771993};
    public static final int[] attrs66To69 = {2130772070, 2130772071, 2130772072, 2130772073};
    public static final int[] attrs56To5F = {2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060,
            2130772061, 2130772062, 2130772063};
    /**
     * All three ids also appear in attrs6CTo71; the two arrays are separate objects, so writing to
     * one leaves the other as it is.
     */
    public static final int[] attrs6DTo6F = {2130772077, 2130772078, 2130772079};
    public static final int[] attrs97 = {2130772119};
    public static final int[] attrs96 = {2130772118};
    /**
     * Holds the lowest ids in the class; attrs04 holds the id right after its last.
     */
    public static final int[] attrs00To03 = {2130771968, 2130771969, 2130771970, 2130771971};
    public static final int[] attrs04 = {2130771972};
    public static final int[] attrsAEToAF = {2130772142, 2130772143};
    public static final int[] attrs1ATo1E = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998};
    public static final int[] attrs72To74 = {2130772082, 2130772083, 2130772084};
    public static final int[] attrsB4 = {2130772148};
    public static final int[] attrs62To64 = {2130772066, 2130772067, 2130772068};
    public static final int[] attrs21To23 = {2130772001, 2130772002, 2130772003};
    public static final int[] attrs9ATo9B = {2130772122, 2130772123};
    public static final int[] attrs9D = {2130772125};
    public static final int[] attrs78To79 = {2130772088, 2130772089};
    public static final int[] attrs9E = {2130772126};
    public static final int[] attrsB2 = {2130772146};
    public static final int[] attrs9C = {2130772124};
    public static final int[] attrs98To99 = {2130772120, 2130772121};
    /**
     * Six consecutive ids whose second to fourth entries repeat attrs6DTo6F, the array that
     * columnDragableListView names.
     */
    public static final int[] attrs6CTo71 = {2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081};
    public static final int[] attrsB0 = {2130772144};
    public static final int[] attrsA0ToA1 = {2130772128, 2130772129};
    public static final int[] attrs8ETo8F = {2130772110, 2130772111};
    public static final int[] attrsA2 = {2130772130};
    public static final int[] attrsA3ToAD = {2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137,
            2130772138, 2130772139, 2130772140, 2130772141};
    public static final int[] attrs9F = {2130772127};
    public static final int[] attrs90To95 = {2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117};
    public static final int[] attrs60To61 = {2130772064, 2130772065};
    public static final int[] attrsB1 = {2130772145};
    public static final int[] attrsB3 = {2130772147};

    // Names the callers use for the arrays above; the ids are those of the arrays.
    public static final int[] resourceIdsU = attrs56To5F;
    /**
     * resourceIdsY is the same array object as attrs00To03, so it holds those four ids.
     */
    public static final int[] resourceIdsY = attrs00To03;
    public static final int[] resourceIdsDd = attrsB4;
    public static final int[] resourceIdsFf = attrs21To23;
    public static final int[] resourceIdsKk = attrsB2;
    public static final int[] resourceIdsMm = attrs98To99;
    public static final int[] resourceIdsSs = attrsA3ToAD;
    /**
     * Aliases the three-id attrs6DTo6F, not the wider attrs6CTo71 that repeats those ids.
     */
    public static final int[] columnDragableListView = attrs6DTo6F;
    public static final int[] columnDragableTable = attrs97;
    public static final int[] dragableItemAttrs = attrs04;
    public static final int[] imeStyleAttrs = attrs62To64;
    public static final int[] viewScrollerAttrs = attrs60To61;
    /**
     * transactionStyleable aliases attrs9F, a single-id array distinct from the ones behind
     * TransactionAttrs and transactionAttrs.
     */
    public static final int[] transactionStyleable = attrs9F;
    /**
     * TransactionAttrs and transactionAttrs differ only in letter case yet name different arrays,
     * attrsB1 and attrs9E, so using one in place of the other selects the other array's id.
     */
    public static final int[] TransactionAttrs = attrsB1;
    public static final int[] yzzzTransformAttrs = attrsB3;
    public static final int[] queryStyle = attrs9C;
    public static final int[] revisePasswordAttrs = attrsA2;
    public static final int[] rzrqDbpTransactionAttrs = attrsB0;
    public static final int[] transactionAttrs = attrs9E;
}
