/*
 * Keeps three 32-bit keys that start from fixed constants and roll forward with every byte fed in.
 * setPassword resets the keys and runs each password byte through updateKeys. updateKeys mixes a
 * byte into key 0 with a CRC-32 step, feeds key 0's low byte into a multiply-and-add step on key
 * 1, and then CRC-steps key 1's top byte into key 2. The static table built when the class loads
 * serves every CRC step.
 */
package util.zip;

import app.support.ObjectUtils;

public final class ZipKeys {
    public final int[] keys = new int[3];

    public final void setPassword(char[] p) {
        keys[0] = 305419896;
        keys[1] = 591751049;
        keys[2] = 878082192;

        for(byte b : ObjectUtils.toBytes(p)) {
            byte b2 = (byte)(b & 255);
            this.updateKeys(b2);
        }

    }

    public final void updateKeys(byte byteValue) {
        this.keys[0] = crc32(this.keys[0], byteValue);
        this.keys[1] = this.keys[1] + (this.keys[0] & 255);
        this.keys[1] *= 134775813;
        this.keys[1] += 1;
        this.keys[2] = crc32(this.keys[2], (byte)(this.keys[1] >> 24));
    }

    // CRC-32 lookup table for the reflected polynomial 0xEDB88320
    public static final int[] crcTable = new int[256];

    static {
        for (int i = 0; i < 256; ++i) {
            int tableEntry = i;
            for (int j = 0; j < 8; ++j) {
                if ((tableEntry & 1) == 1) {
                    tableEntry >>>= 1;
                    tableEntry ^= -306674912;
                } else {
                    tableEntry >>>= 1;
                }
            }
            crcTable[i] = tableEntry;
        }
    }

    private static int crc32(int input, byte b) {
        // The low byte of input xor b picks the table entry; for example, input 0 with b equal to
        // -1 gives index 255.
        return crcTable[(int) ((input ^ b) & 255)] ^ (input >>> 8);
    }
}
