/*
 * Static helpers for big-endian byte layouts: two-byte unsigned values, strings with a two-byte
 * length prefix, and lists of such strings. Also array copy, splice and concat helpers, each
 * returning a newly allocated array, plus a hex dump.
 */
package com.ibm.mqtt;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class ByteUtils {
    /**
     * Masking each byte with 0xFF stops sign extension, so 0x01 0x2C gives 300 and 0xFF 0xFF gives
     * 65535, never a negative.
     */
    public static final int readUnsignedShort(byte[] buf, int offset) {
        return (buf[(offset + 0)] & 0xFF) << 8 | buf[(offset + 1)] & 0xFF;
    }

    /**
     * Each entry is a two-byte length, that many bytes taken one per char with no UTF-8 decoding,
     * then one byte appended through StringBuffer.append(int) as decimal text. For example, 00 03
     * 'a' '/' 'b' 01 becomes "a/b1". An empty entry, or one whose text would reach the buffer end,
     * adds nothing, and only its two length bytes are consumed.
     */
    public static final Vector readTopicsWithQos(byte[] buf) {
        if (buf == null)
            return null;

        int pos = 0;

        Vector list = new Vector();

        while (pos <= buf.length - 4) {
            int wide = (buf[pos] & 0xFF) << 8 | (buf[(pos + 1)] & 0xFF) << 0;

            StringBuffer dest = new StringBuffer(buf.length);
            pos++;
            pos++;

            int high = pos + wide;

            for (; (pos < high) && (high < buf.length); pos++) {
                dest.append((char) (buf[pos] & 0xFF));
            }

            if (dest.toString().length() > 0)
                list.addElement(dest.append(buf[(pos++)]).toString());
        }
        return list;
    }

    /**
     * Writes the UTF-8 byte count as a big-endian two-byte prefix, then the bytes, so "hé" (3
     * bytes) starts with 00 03. The prefix holds counts up to 65535. Null input gives null, as
     * would a missing UTF-8, which Java's required charsets rule out.
     */
    public static final byte[] encodeUTF(String str) {
        if (str == null)
            return null;

        try {
            byte[] strBytes = str.getBytes("UTF-8");
            byte[] encoded = new byte[strBytes.length + 2];
            encoded[0] = new Integer(strBytes.length / 256).byteValue();
            encoded[1] = new Integer(strBytes.length % 256).byteValue();
            System.arraycopy(strBytes, 0, encoded, 2, strBytes.length);

            return encoded;
        } catch (UnsupportedEncodingException e) {
            System.out
                    .println("MQTT Client: Unsupported string encoding - UTF-8");
        }

        return null;
    }

    public static final byte[] copyRange(byte[] source, int offset, int count) {
        byte[] dest = new byte[count];
        System.arraycopy(source, offset, dest, 0, count);
        return dest;
    }

    /**
     * Result is sourceLength1 bytes of source1 followed by sourceLength2 bytes of source2;
     * arraycopy throws if either range runs past its array.
     */
    public static final byte[] spliceRange(byte[] source1, int sourceStart1,
                                 int sourceLength1, byte[] source2, int sourceStart2, int sourceLength2) {
        byte[] dest = new byte[sourceLength1 + sourceLength2];
        System.arraycopy(source1, sourceStart1, dest, 0, sourceLength1);
        System.arraycopy(source2, sourceStart2, dest, sourceLength1,
                sourceLength2);

        return dest;
    }

    public static final byte[] concatBytes(byte[] bytes1, byte[] bytes2) {
        byte[] dest = new byte[bytes1.length + bytes2.length];

        System.arraycopy(bytes1, 0, dest, 0, bytes1.length);
        System.arraycopy(bytes2, 0, dest, bytes1.length, bytes2.length);

        return dest;
    }

    /**
     * Reverse of encodeUTF. It returns null for a null array, for an offset without two readable
     * bytes, or for a declared length running past the end. Length 0 gives "", and 00 02 'h' 'i'
     * at offset 0 gives "hi".
     */
    public static final String readUTF(byte[] bytes, int offset) {
        if (bytes == null)
            return null;

        String strValue = null;

        if (offset < 0 || offset + 2 > bytes.length) {
            return null;
        }

        int utflen = (bytes[(0 + offset)] & 0xFF) << 8
                | (bytes[(1 + offset)] & 0xFF) << 0;

        if (offset + 2 + utflen > bytes.length) {
            return null;
        }

        if (utflen > 0) {
            try {
                strValue = new String(bytes, offset + 2, utflen, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                System.out
                        .println("MQTT Client: Unsupported string encoding - UTF-8");
            }
        } else {
            strValue = "";
        }

        return strValue;
    }

    /**
     * Two lowercase hex digits per byte, with negatives first moved into 0..255, so -1 gives "ff"
     * and 10 gives "0a". A negative offset is taken as 0, and reading stops at the array end.
     */
    public static final String toHexString(byte[] buf, int offset, int length) {
        int b = 0;
        final StringBuffer hexString = new StringBuffer("");

        if (offset < 0) {
            offset = 0;
        }
        for (int i = offset; (i < offset + length) && (i <= buf.length - 1); i++) {
            b = buf[i];
            b = b < 0 ? 256 + b : b;
            hexString.append((b < 16 ? "0" : "") + Integer.toHexString(b));
        }
        return hexString.toString();
    }

    public static final Vector readUTFList(byte[] buf, int pos) {
        if (buf == null)
            return null;

        Vector list = new Vector();

        while (pos <= buf.length - 3) {
            int wide = (buf[pos] & 0xFF) << 8 | (buf[(pos + 1)] & 0xFF) << 0;

            String dest = readUTF(buf, pos);

            if (dest != null) {
                list.addElement(dest);
            }

            // Advances by the declared length even when readUTF returned null. A truncated entry
            // therefore moves pos past the end and ends the loop.
            pos += (2 + wide);
        }
        return list;
    }
}
