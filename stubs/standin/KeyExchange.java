/*
 * STAND-IN TRADING SERVER — not part of the app. THE STAND-IN'S OWN KEY: TEST DATA ONLY.
 *
 * The private half of the key pair made for the stand-in's login key exchange; its public half is
 * src/main/assets-src/pubkey.txt (built into the app's assets as pubkey.dat). On a trading login
 * (frame 2602 with binary data) CommunicationManager.encodeAndSend makes a 16-byte session key and
 * sends, where the request text would stand (its length in the header's text-length field), the
 * raw RSA block of (u16 little-endian packet sequence, key) under that public key.
 */
package standin;

import java.math.BigInteger;

final class KeyExchange {

    private static final BigInteger MODULUS = new BigInteger(
            "ce7d4c623557211e04c0303901c1e5decfb41cb7f8271bc36457fcc817479719c269cd77cb9dc4969c10178cc6257cdc5b361ae6c42af3ae21ed34e5f6436355", 16);
    private static final BigInteger PRIVATE_EXPONENT = new BigInteger(
            "861b92b465f844a5fe67e3e9e25e503139acbcca2efd1766fb90b9b82a8670773b3344f5a0fc18baeeec5ee1e54abf5ba7292c34d8da7da8460452be7794eb31", 16);
    private static final int BLOCK = 64;
    private static final int KEY = 16;

    private KeyExchange() {
    }

    /** The session key in an RSA block, or null when the block is not one this key opens. */
    static byte[] sessionKey(byte[] block) {
        if (block.length != BLOCK) {
            return null;
        }
        BigInteger c = new BigInteger(1, block);
        if (c.compareTo(MODULUS) >= 0) {
            return null;
        }
        BigInteger m = c.modPow(PRIVATE_EXPONENT, MODULUS);
        if (m.bitLength() > (2 + KEY) * 8) {
            return null;
        }
        byte[] plain = m.toByteArray();
        byte[] key = new byte[KEY];
        int n = Math.min(KEY, plain.length);
        System.arraycopy(plain, plain.length - n, key, KEY - n, n);
        return key;
    }
}
