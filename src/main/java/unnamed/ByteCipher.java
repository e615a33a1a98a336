/*
 * Runs the JCA cipher named by ALGORITHM over a byte range and writes the output back over the
 * input. setKey can swap the key between calls, and each crypt call builds a new Cipher from
 * whatever key is current.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric in-place byte cipher for the local files (weituo.dat, temp.dat, user_info.dat) and
 * the session key. Each call starts the key stream afresh, so the same call with encrypt false
 * restores the bytes; the length never changes.
 */
public class ByteCipher {
    private static final String ALGORITHM = "ARCFOUR";
    private byte[] key;

    public ByteCipher(byte[] key) {
        setKey(key);
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void crypt(byte[] data, int offset, int length, boolean encrypt) {
        // Null data, a missing key or an empty range leave the bytes untouched and raise no error.
        if (data == null || this.key == null || length <= 0) {
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(this.key, ALGORITHM));
            cipher.doFinal(data, offset, length, data, offset);
        } catch (Exception e) {
            Logger.logError("ByteCipher", "crypt " + e.getMessage());
        }
    }
}
