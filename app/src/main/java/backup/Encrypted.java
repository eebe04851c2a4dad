/*
 * Holds an IV and a ciphertext as byte arrays. Equality, hash and text all work on the array
 * contents rather than on array identity.
 */
package backup;

import java.util.Arrays;

/**
 * Encrypted data: the IV and the ciphertext.
 */
public final class Encrypted {

    public final byte[] iv;

    public final byte[] ciphertext;

    public Encrypted(byte[] iv, byte[] ciphertext) {
        this.iv = iv;
        this.ciphertext = ciphertext;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Encrypted)) {
            return false;
        } else {
            Encrypted that = (Encrypted)other;
            // Arrays.equals compares contents, whereas an array's own equals compares references
            // only.
            if (!Arrays.equals(this.iv, that.iv)) {
                return false;
            } else {
                return Arrays.equals(this.ciphertext, that.ciphertext);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = Arrays.hashCode(this.iv);
        return 31 * result + Arrays.hashCode(this.ciphertext);
    }

    @Override
    public final String toString() {
        // Every byte of both arrays is printed, so a large ciphertext gives a long string.
        return "Encrypted(iv=" + Arrays.toString(this.iv) + ", ciphertext=" + Arrays.toString(this.ciphertext) + ")";
    }
}
