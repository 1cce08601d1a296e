/*
 * Encodes byte arrays to Base64 text with '=' padding and decodes that text back, using two lookup
 * tables filled once in the static block. encode turns each whole 3-byte group into 4 characters,
 * then pads a 1- or 2-byte tail. decode first removes whitespace from a copy of the input and
 * requires a length that is a multiple of 4. It then decodes every quadruple but the last in a
 * loop and handles the last one separately for padding. Both methods return null for null input,
 * and decode also returns null for malformed input.
 */
package com.elletix.refinedtaste.codec;

/**
 * Base64 encoder and decoder. Malformed input decodes to {@code null}.
 */
public final class Base642 {

    private static final int BYTE_BITS = 8;
    private static final int NIBBLE_BITS = 4;
    /**
     * PAIR_BITS and BLOCK_BITS are the bit lengths of a 2-byte and a 3-byte group. encode compares
     * the leftover bit count against them.
     */
    private static final int PAIR_BITS = 2 * BYTE_BITS;
    private static final int BLOCK_BITS = 3 * BYTE_BITS;
    /**
     * Every byte value from -128 to -1 has these bits set, so masking with this value tests
     * whether a byte is negative before a sign-extending right shift.
     */
    private static final int SIGN_MASK = 0xFFFFFF80;
    private static char PAD_CHAR = '=';
    /**
     * The table is indexed by character code, and -1 marks a character outside the alphabet. It
     * has only 128 entries, so any lookup must first check c < 128, as isBase64Char does.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    private static final int BASE_LENGTH = 128;
    private static final int BASE64_SIZE = 64;

    static {
        // Every slot is set to -1 first, so the letters, digits, '+' and '/' set below are the
        // only valid entries.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            // Lowercase letters follow the 26 uppercase ones, so 'a' maps to 26 and 'z' to 51.
            DECODE_TABLE[i] = (byte) ('Z' - 'A' + 1 + i - 'a');
        }
        for (int i = '9'; i >= '0'; i--) {
            // Digits follow both alphabets, so '0' maps to 52 and '9' to 61.
            DECODE_TABLE[i] = (byte) ('Z' - 'A' + 1 + 'z' - 'a' + 1 + i - '0');
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // ENCODE_TABLE is the inverse of DECODE_TABLE: 0..25 map to uppercase letters, 26..51 to
        // lowercase letters and 52..61 to digits.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isBase64Char(char c) {
        // Testing c < 128 first keeps non-ASCII characters from indexing past the end of
        // DECODE_TABLE.
        return (c < 128 && DECODE_TABLE[c] != -1);
    }

    private static boolean isPadChar(char c) {
        return (c == PAD_CHAR);
    }

    public static String encode(byte[] decoded) {
        if (decoded == null) {
            return null;
        }
        int decodedBits = BYTE_BITS * decoded.length;
        if (decodedBits == 0) {
            return "";
        }

        int remainder = decodedBits % BLOCK_BITS;
        int blockBits = decodedBits / BLOCK_BITS;
        // There are four characters per started 3-byte group. For example, 4 bytes give 32 bits,
        // which is one whole block with a remainder of 8, so the output has 8 characters.
        char out[] = new char[((remainder != 0) ? blockBits + 1 : blockBits) * 4];

        int count = 0;
        int nextOut = 0;
        byte first, second, third;
        byte low2, low4, index0, index1, index2;
        for (int i = 0; i < blockBits; i++) {
            first = decoded[count++];
            second = decoded[count++];
            third = decoded[count++];

            low4 = (byte) (second & 0x0F);
            low2 = (byte) (first & 0x03);
            // The shift sign-extends negative bytes, so the XOR clears the copied sign bits. For
            // 0xFF, -1 >> 2 is still 0xFF, and 0xFF ^ 0xC0 leaves 63.
            index0 = (byte) (first >> 2);
            if ((first & SIGN_MASK) != 0) {
                index0 ^= 0xC0;
            }
            // The same correction applies to the top four bits of second: 0xFF >> 4 stays 0xFF,
            // and XOR with 0xF0 leaves 15.
            index1 = (byte) (second >> 4);
            if ((second & SIGN_MASK) != 0) {
                index1 ^= 0xF0;
            }
            // This takes the top two bits of third. For a negative byte, the XOR with 0xFC leaves
            // only the low two bits after the cast.
            index2 = (byte) ((third & SIGN_MASK) == 0 ? third >> 6 : (third >> 6) ^ 0xFC);
            out[nextOut++] = ENCODE_TABLE[index0];
            // Each middle index joins the low bits of one byte with the high bits of the next,
            // giving a value in 0..63.
            out[nextOut++] = ENCODE_TABLE[(low2 << 4) | index1];
            out[nextOut++] = ENCODE_TABLE[(low4 << 2) | index2];
            out[nextOut++] = ENCODE_TABLE[third & 0x3F];
        }
        // One leftover byte gives two characters and two pads. For byte 0x4D, index0 is 19 ('T')
        // and 1 << 4 is 16 ('Q'), so the tail is "TQ==".
        if (remainder == BYTE_BITS) {
            first = decoded[count];
            low2 = (byte) (first & 0x03);
            index0 = (byte) (first >> 2);
            if ((first & SIGN_MASK) != 0) {
                index0 ^= 0xC0;
            }
            out[nextOut++] = ENCODE_TABLE[index0];
            out[nextOut++] = ENCODE_TABLE[low2 << 4];
            out[nextOut++] = PAD_CHAR;
            out[nextOut] = PAD_CHAR;
        } else if (remainder == PAIR_BITS) {
            first = decoded[count++];
            second = decoded[count];

            low4 = (byte) (second & 0x0F);
            low2 = (byte) (first & 0x03);
            index0 = (byte) (first >> 2);
            if ((first & SIGN_MASK) != 0) {
                index0 ^= 0xC0;
            }
            index1 = (byte) (second >> 4);
            if ((second & SIGN_MASK) != 0) {
                index1 ^= 0xF0;
            }
            out[nextOut++] = ENCODE_TABLE[index0];
            out[nextOut++] = ENCODE_TABLE[index1 | (low2 << 4)];
            out[nextOut++] = ENCODE_TABLE[low4 << 2];
            out[nextOut] = PAD_CHAR;
        }
        return new String(out);
    }

    public static byte[] decode(String base64Str) {
        if (base64Str == null) {
            return null;
        }
        // toCharArray returns a copy, so stripWhitespace can compact it in place without touching
        // the caller's string.
        char[] base64 = base64Str.toCharArray();
        // decodeLen counts the non-whitespace characters now packed at the front of the array.
        // Characters past that point are never read.
        int decodeLen = stripWhitespace(base64);

        // Without whitespace, the length must be a multiple of 4. For example, five characters
        // give 5 % 4 = 1, so the result is null.
        if ((decodeLen % (BYTE_BITS / 2)) != 0) {
            return null;
        }
        int base64Len = decodeLen / 4;
        // Empty or whitespace-only input decodes to an empty array, not null.
        if (base64Len == 0) {
            return new byte[0];
        }
        // The buffer is sized as if the last quadruple had no padding. The padded cases below copy
        // into a shorter array.
        byte buffer[] = new byte[3 * base64Len];
        int chunkCount = 0;
        int count = 0;
        int nextOut = 0;
        char byte1, byte2, byte3, byte4;
        byte second, third, fourth;
        // Every quadruple except the last is decoded here. A '=' in any of them fails isBase64Char
        // and returns null, so padding is accepted only at the very end.
        for (; chunkCount < base64Len - 1; chunkCount++) {
            byte1 = base64[count++];
            if (!isBase64Char(byte1)) {
                return null;
            }
            byte2 = base64[count++];
            if (!isBase64Char(byte2)) {
                return null;
            }
            byte3 = base64[count++];
            if (!isBase64Char(byte3)) {
                return null;
            }
            byte4 = base64[count++];
            if (!isBase64Char(byte4)) {
                return null;
            }
            second = DECODE_TABLE[byte2];
            third = DECODE_TABLE[byte3];
            fourth = DECODE_TABLE[byte4];
            buffer[nextOut++] = (byte) ((DECODE_TABLE[byte1] << 2) | (second >> 4));
            // Masking with 0x0F keeps the middle four bits of third. In the next line, the cast
            // drops the bits of third << 6 that sit above bit 7.
            buffer[nextOut++] = (byte) (((second & 0x0F) << 4) | ((third >> 2) & 0x0F));
            buffer[nextOut++] = (byte) (fourth | (third << 6));
        }
        byte1 = base64[count++];
        if (!isBase64Char(byte1)) {
            return null;
        }
        byte2 = base64[count++];
        if (!isBase64Char(byte2)) {
            return null;
        }

        second = DECODE_TABLE[byte2];
        byte3 = base64[count++];
        byte4 = base64[count++];

        // With no padding, the last quadruple is a full three bytes and the whole buffer is
        // returned.
        if (isBase64Char(byte3) && isBase64Char(byte4)) {
            third = DECODE_TABLE[byte3];
            fourth = DECODE_TABLE[byte4];
            buffer[nextOut++] = (byte) ((DECODE_TABLE[byte1] << 2) | (second >> 4));
            buffer[nextOut++] = (byte) (((second & 0x0F) << 4) | ((third >> 2) & 0x0F));
            buffer[nextOut++] = (byte) (fourth | (third << 6));
            return buffer;
        }
        // last quadruple ends with "==": one byte left
        if (isPadChar(byte3) && isPadChar(byte4)) {
            byte[] ret;
            // With "==", the unused low four bits of the second character must be zero, or the
            // result is null. This means each byte has only one accepted encoding.
            if ((second & 0x0F) != 0) {
                return null;
            }
            // After the loop, nextOut equals chunkCount * 3, so the final byte lands right after
            // the copied ones.
            ret = new byte[chunkCount * 3 + 1];
            System.arraycopy(buffer, 0, ret, 0, chunkCount * 3);
            ret[nextOut] = (byte) ((DECODE_TABLE[byte1] << 2) | (second >> 4));
            return ret;
        }
        // last quadruple ends with "=": two bytes left
        if (!isPadChar(byte3) && isPadChar(byte4)) {
            third = DECODE_TABLE[byte3];
            byte[] ret;
            // With a single '=', the unused low two bits of the third character must be zero.
            if ((third & 3) != 0) {
                return null;
            }
            ret = new byte[chunkCount * 3 + 2];
            System.arraycopy(buffer, 0, ret, 0, chunkCount * 3);
            ret[nextOut++] = (byte) ((DECODE_TABLE[byte1] << 2) | (second >> 4));
            ret[nextOut] = (byte) (((second & 0x0F) << 4) | ((third >> 2) & 0x0F));
            return ret;
        }
        // Any other mix is rejected, such as '=' in third place followed by an alphabet character.
        return null;
    }

    /**
     * Moves each non-whitespace char toward the front of the same array and returns how many were
     * kept. The tail of the array keeps stale characters.
     */
    private static int stripWhitespace(char data[]) {
        if (data == null) {
            return 0;
        }

        int size = data.length;
        int newSize = 0;

        for (int i = 0; i < size; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    private static boolean isWhitespace(char c) {
        // Only space, carriage return, line feed and tab are skipped. Any other character reaches
        // the alphabet checks in decode.
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }
}
