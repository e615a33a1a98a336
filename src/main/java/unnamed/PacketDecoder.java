/*
 * Turns a byte slice plus its PacketHeader2 into a BaseDecoder. decode first bounds-checks the
 * slice and then decrypts it when the sequence's top four bits select the encrypted form, using
 * the shared static cipher. It then dispatches on the sequence's low four bits. Each type builds
 * its own decoder or wraps a copy of the bytes, with a DefaultDecoder as the fallback, and
 * readHeader is applied last. The cipher must be set by initCipher before encrypted packets
 * arrive, and resetCipher, also triggered by a rejected key packet, makes them decode to null
 * again.
 */
package unnamed;

public final class PacketDecoder {
    private static ByteCipher cipher;

    public static BaseDecoder decode(byte[] src, int offset, int size, PacketHeader2 header) {
        // (offset | size) is non-negative only when both are, since OR keeps the sign bit of
        // either. Comparing size against src.length - offset avoids the overflow that offset +
        // size could reach.
        if ((offset | size) >= 0 && size <= src.length - offset) {
            byte[] decrypted = decrypt(src, offset, size, header);
            if (decrypted == null) {
                return null;
            } else {
                // A decrypted result is a new array starting at index 0 whose length is the header
                // status, so the slice bounds are rebased. Unencrypted data keeps the caller's
                // offset and size.
                if (decrypted != src) {
                    offset = 0;
                    size = decrypted.length;
                }

                BaseDecoder decoder;
                // Only the low four bits pick the packet kind; for example, sequence 0x10000006 is
                // encrypted and handled as type 6.
                switch(header.getSequence() & 15) {
                    case 0:
                    case 1:
                    case 3:
                        decoder = decodeByType(decrypted, offset, size, header, true);
                        break;
                    case 2:
                    case 5:
                    case 8:
                    default:
                        decoder = null;
                        break;
                    case 4:
                        decoder = buildDesKey(decrypted, offset, size);
                        break;
                    case 6:
                        decoder = wrapType3(decrypted, offset, size);
                        // Overwritten before readHeader runs, so the returned decoder reports a
                        // height of 8890.
                        header.setBodyLength(8890);
                        break;
                    case 7:
                        decoder = wrapType2(decrypted, offset, size, header);
                        header.setBodyLength(8889);
                        break;
                    case 9:
                        decoder = wrapType4(decrypted, offset, size);
                        break;
                    case 10:
                        decoder = ItemBlockParser.parse(decrypted, offset, size);
                        header.setBodyLength(8888);
                        break;
                    case 11:
                        decoder = wrapType5(decrypted, offset, size);
                }

                // Covers types 2, 5, 8 and 12 to 15, as well as any builder that returned null.
                if (decoder == null) {
                    decoder = new DefaultDecoder();
                }

                ((BaseDecoder) decoder).readHeader(header);
                return (BaseDecoder) decoder;
            }
        } else {
            return null;
        }
    }

    public static BaseDecoder decodeByType(byte[] data, int offset, int length, PacketHeader2 header, boolean allowLength) {
        BaseDecoder decoder = null;
        // Recomputed from the header, so it matches the type that routed decode here.
        int type = header.getSequence() & 15;

        switch(type) {
            case 0:
                if (length < 6) {
                    return null;
                }

                try {
                    // Set only when length use is allowed and the header is not marked plain by
                    // flags of -1.
                    boolean hasFlag = allowLength && header.getFlags() != -1;
                    byte[] prefix = new byte[6];
                    System.arraycopy(data, offset, prefix, 0, 6);
                    // The first six bytes become text in the platform default charset and are
                    // lowercased. A "tb" prefix selects GridDataPacket, "cv" selects CvDecoder,
                    // and any other prefix leaves the decoder null.
                    String sequence = (new String(prefix)).toLowerCase();
                    if (sequence.startsWith("tb")) {
                        decoder = new GridDataPacket(hasFlag);
                    } else if (sequence.startsWith("cv")) {
                        decoder = new CvDecoder(hasFlag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return (BaseDecoder)decoder;
                }
                break;
            case 1:
                // type is always 1 at this point.
                decoder = new ErrorResponse(DecoderRegistry.resolveErrorCode(type));
                break;
            case 2:
            case 4:
            default:
                break;
            case 3:
                decoder = new FieldResponse();
                // A header with checksum 2605 and status 0 returns at once with a data length of
                // -1 and skips applyTo.
                if (isSpecialHeader(header)) {
                    ((FieldResponse)decoder).setDataLength(-1);
                    return (BaseDecoder)decoder;
                }
        }

        // Reached with a null decoder for types 2 and 4 and for type-0 data with an unmatched
        // prefix.
        DecoderRegistry.applyTo(data, offset, length, (BaseDecoder)decoder);
        return (BaseDecoder)decoder;
    }

    /**
     * Needs at least 16 bytes and uses only the first 16; for a length of 20, bytes 0 to 15 are
     * taken. Shorter input yields null. A rejected key clears the cipher and is wrapped as a
     * type-1 packet with a null key.
     */
    private static BinaryPacket buildDesKey(byte[] data, int offset, int length) {
        BinaryPacket packet = null;
        int validLength = Math.min(16, length);
        if (validLength >= 16) {
            byte[] key = new byte[validLength];
            System.arraycopy(data, offset, key, 0, validLength);

            if (isValidDesKey(key)) {
                Logger.logError("processDesKey", "valid des");
            } else {
                Logger.logError("processDesKey", "invalid des");
                resetCipher();
                key = null;
            }

            packet = new BinaryPacket(1, key);
        }

        return packet;
    }

    /**
     * Afterwards, decrypt returns null for every encrypted packet until initCipher is called
     * again.
     */
    public static void resetCipher() {
        if (cipher != null) {
            cipher = null;
        }

    }

    /**
     * An existing cipher is rekeyed rather than replaced.
     */
    public static void initCipher(byte[] key) {
        if (cipher == null) {
            cipher = new ByteCipher(key);
        } else {
            cipher.setKey(key);
        }

    }

    private static boolean isSpecialHeader(PacketHeader2 header) {
        return header.getChecksum() == 2605 && header.getStatus() == 0;
    }

    private static BinaryPacket wrapType5(byte[] data, int offset, int length) {
        byte[] dup = new byte[length];
        System.arraycopy(data, offset, dup, 0, length);
        return new BinaryPacket(5, dup);
    }

    /**
     * True only when the array has at least 16 bytes and each of its first 16 equals 1. Later
     * bytes are ignored.
     */
    public static boolean isValidDesKey(byte[] key) {
        if (key != null && key.length >= 16) {
            boolean invalid = false;

            for(int i = 0; i < 16; ++i) {
                if (key[i] != 1) {
                    invalid = true;
                    break;
                }
            }

            return !invalid;
        } else {
            return false;
        }
    }

    private static byte[] decrypt(byte[] rawData, int offset, int length, PacketHeader2 header) {
        // The mask keeps the top four bits, and only the value 0x10000000 marks encrypted data.
        // Every other value returns the input array itself.
        switch(header.getSequence() & -268435456) {
            case 268435456:
                // The header status gives the plaintext length. Shorter input, or a missing
                // cipher, makes decode return null, and bytes beyond status are dropped.
                if (length < header.getStatus()) {
                    return null;
                }

                if (cipher == null) {
                    return null;
                }

                byte[] decrypted = new byte[header.getStatus()];
                System.arraycopy(rawData, offset, decrypted, 0, decrypted.length);
                cipher.crypt(decrypted, 0, decrypted.length, false);

                return decrypted;

            default:
                return rawData;
        }
    }

    private static BinaryPacket wrapType3(byte[] src, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(src, offset, copy, 0, length);
        return new BinaryPacket(3, copy);
    }

    /**
     * Copies exactly status bytes, and returns null when the slice is shorter, which leads decode
     * to its DefaultDecoder.
     */
    private static BinaryPacket wrapType2(byte[] data, int offset, int length, PacketHeader2 header) {
        if (length < header.getStatus()) {
            return null;
        } else {
            byte[] extracted = new byte[header.getStatus()];
            System.arraycopy(data, offset, extracted, 0, header.getStatus());
            return new BinaryPacket(2, extracted);
        }
    }

    private static BinaryPacket wrapType4(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        // Besides the copied slice, the whole source array is handed over as well.
        return new BinaryPacket(4, copy, data);
    }
}
