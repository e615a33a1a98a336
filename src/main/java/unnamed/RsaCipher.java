/*
 * Stores a key through init and applies it in encrypt, which raises the input block to the
 * exponent modulo the modulus and pads or trims the result to the modulus's byte length.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Raw RSA with a public key (modulus, exponent): the input block is read as an unsigned
 * big-endian number m and m^e mod n is returned as a block the size of the modulus.
 */
public class RsaCipher {
    private BigInteger modulus;
    private BigInteger exponent;
    private boolean forEncryption;

    /**
     * Must be called before encrypt, which otherwise throws IllegalStateException.
     */
    public void init(boolean forEncryption, BigInteger modulus, BigInteger exponent) {
        this.forEncryption = forEncryption;
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public byte[] encrypt(byte[] data, int offset, int length) {
        if (this.modulus == null || this.exponent == null) {
            throw new IllegalStateException("RsaCipher not initialised");
        }
        byte[] block = new byte[length];
        System.arraycopy(data, offset, block, 0, length);
        BigInteger input = new BigInteger(1, block);
        // Inputs not below the modulus are rejected rather than reduced.
        if (input.compareTo(this.modulus) >= 0) {
            throw new IllegalArgumentException("input too large for RSA cipher");
        }
        byte[] out = input.modPow(this.exponent, this.modulus).toByteArray();
        // Byte length rounded up: a 1024-bit modulus gives 128, a 1025-bit one 129.
        int size = (this.modulus.bitLength() + 7) / 8;
        if (out.length == size) {
            return out;
        }
        byte[] result = new byte[size];
        // toByteArray adds a leading zero sign byte when the top bit is set, giving 129 bytes for
        // size 128; that byte is dropped.
        if (out.length > size) {
            System.arraycopy(out, out.length - size, result, 0, size);
        } else {
            // A short result, e.g. 127 bytes, is left-padded with zero bytes to the full size.
            System.arraycopy(out, 0, result, size - out.length, out.length);
        }
        return result;
    }
}
