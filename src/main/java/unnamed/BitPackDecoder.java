/*
 * Expands a bit-flag compressed block into buf. The first data byte goes straight to buf[0] and
 * becomes the repeat byte. After that, flag bits taken from the top of a flag byte choose between
 * copying two literal bytes and repeating the last byte a number of times. Flag bytes sit inline
 * in data, and a new one is read from the current position whenever eight bits are used up, so
 * flags and data interleave.
 */
package unnamed;

/**
 * 压缩传输解包.
 * 
 */
public class BitPackDecoder {
    /**
     * 进行包的解包动作.
     * 
     * @param data
     *            压缩包的数据
     * @param i
     *            data的开始索引值
     * @param j
     *            压缩包的长度
     * @param buf
     *            存放解压后数据的容器
     * @param k
     *            需要解出的数据长度
     * @return 解包后的数据长度
     */
    public static final int decode(byte[] data, int i, int j, byte[] buf, int k) {
        // 当前数据索引
        int m = i + 1;
        // 压缩标志字节，一位一位取
        byte byte0 = data[i];
        // 第一个数据字节直接放入buf的首位
        byte byte1 = buf[0] = data[m];
        // 标志位的计数器，取完8位后读取下一个标志字节
        int k1 = 8;
        m++;
        // 实际的buf索引值
        int i1 = 1;
        while (i1 < k) {
            int l1 = byte0 & 0x80; // 取标志字节当前的最高位
            // Adding the byte to itself shifts it left, dropping the bit just read, so the next
            // flag is always in bit 7.
            byte0 += byte0; // 取一位后，整体左移一位
            // 判断标志字节的8位是否已取完
            if ((k1 = (byte) (k1 - 1)) == 0) {
                k1 = 8;
                byte0 = data[m++]; // 取下一个标志字节
            }
            // 标志0：未压缩，直接将两个字节添加到输出
            if (l1 == 0) {
                // Example: data {0x00, 5, 6, 7} with i 0 and k 3 writes 5, then this branch writes
                // 6 and 7, leaving buf {5, 6, 7}.
                buf[i1++] = data[m++];
                byte1 = buf[i1++] = data[m++];
                continue;
            }
            // Second bit: 0 brings in one fresh literal byte that becomes the new repeat byte, 1
            // keeps the current one; either way one copy of the repeat byte follows.
            int j2 = byte0 & 0x80;
            byte0 += byte0;
            if ((k1 = (byte) (k1 - 1)) == 0) {
                k1 = 8;
                byte0 = data[m++];
            }
            // 标志10：先加入一个新字节
            if (j2 == 0) {
                byte1 = buf[i1++] = data[m++];
            }
            buf[i1++] = byte1; // 重复前一字节
            // Example: data {0x80, 5, 6} with k 3 reads bits 1, 0, 0, writing 6 and one copy of
            // it, so buf ends as {5, 6, 6}.
            int k2 = byte0 & 0x80;
            byte0 += byte0;
            if ((k1 = (byte) (k1 - 1)) == 0) {
                k1 = 8;
                byte0 = data[m++];
            }
            if (k2 == 0) {
                continue;
            }
            buf[i1++] = byte1;
            int l2 = byte0 & 0x80;
            byte0 += byte0;
            if ((k1 = (byte) (k1 - 1)) == 0) {
                k1 = 8;
                byte0 = data[m++];
            }
            // Third and fourth bits 1 and 0: one last bit chooses 2 or 3 copies of byte1 in total.
            if (l2 == 0) {
                int i3 = byte0 & 0x80;
                byte0 += byte0;
                if ((k1 = (byte) (k1 - 1)) == 0) {
                    k1 = 8;
                    byte0 = data[m++];
                }
                if (i3 != 0) {
                    buf[i1++] = byte1;
                }
                continue;
            }
            buf[i1++] = byte1;
            buf[i1++] = byte1;
            int i4 = byte0 & 0x80;
            byte0 += byte0;
            if ((k1 = (byte) (k1 - 1)) == 0) {
                k1 = 8;
                byte0 = data[m++];
            }
            if (i4 == 0) {
                continue;
            }
            buf[i1++] = byte1;
            int j4 = byte0 & 0x80;
            byte0 += byte0;
            if ((k1 = (byte) (k1 - 1)) == 0) {
                k1 = 8;
                byte0 = data[m++];
            }
            // Two bits add 0 to 3 more copies to the 5 already written, the first worth two and
            // the second worth one, giving 5 to 8.
            if (j4 == 0) {
                int l4 = byte0 & 0x80;
                byte0 += byte0;
                if ((k1 = (byte) (k1 - 1)) == 0) {
                    k1 = 8;
                    byte0 = data[m++];
                }
                int k5 = byte0 & 0x80;
                byte0 += byte0;
                if ((k1 = (byte) (k1 - 1)) == 0) {
                    k1 = 8;
                    byte0 = data[m++];
                }
                if (l4 != 0) {
                    buf[i1++] = byte1;
                    buf[i1++] = byte1;
                    if (k5 != 0) {
                        buf[i1++] = byte1;
                    }
                } else if (k5 != 0) {
                    buf[i1++] = byte1;
                }
                continue;
            }
            buf[i1++] = byte1;
            buf[i1++] = byte1;
            buf[i1++] = byte1;
            buf[i1++] = byte1;
            int l5 = byte0 & 0x80;
            byte0 += byte0;
            if ((k1 = (byte) (k1 - 1)) == 0) {
                k1 = 8;
                byte0 = data[m++];
            }
            int k6 = byte0 & 0x80;
            byte0 += byte0;
            if ((k1 = (byte) (k1 - 1)) == 0) {
                k1 = 8;
                byte0 = data[m++];
            }
            // With the first bit 0 the second adds 0 or 1 copy to the 9 written; with it 1, two
            // more copies follow and the second bit decides whether an explicit length comes.
            if (l5 == 0) {
                if (k6 != 0) {
                    buf[i1++] = byte1;
                }
                continue;
            }
            buf[i1++] = byte1;
            buf[i1++] = byte1;
            if (k6 == 0) {
                continue;
            }
            // Twelve copies are now written; each length segment that follows adds that many more.
            buf[i1++] = byte1;
            // 长度字节：最高位为1时与下一字节组成15位长度；长度为32767时继续读取下一段
            int j7;
            do {
                int j8 = data[m++];
                // Java bytes are signed, so adding 256 recovers the 0 to 255 value.
                if (j8 < 0) {
                    j8 += 256;
                }
                if (j8 > 0x7f) {
                    int l8 = data[m++];
                    if (l8 < 0) {
                        l8 += 256;
                    }
                    // Example: bytes 0x81 then 0x02 give ((0x81 - 128) << 8) + 2 = 258 further
                    // copies; a single byte below 0x80 is used as is, and 0 adds none.
                    j8 = (j8 - 128 << 8) + l8;
                }
                j7 = j8;
                while (j8-- != 0) {
                    buf[i1++] = byte1;
                }
            } while (j7 == 32767);
        }
        // Returns k as given, not a count taken from i1 or m.
        return k;
    }
}
