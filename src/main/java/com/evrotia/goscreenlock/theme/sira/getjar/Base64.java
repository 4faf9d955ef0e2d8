/*
 * Encodes bytes as Base64-style text. encode walks the input three bytes at a time and encodeChunk
 * turns each group into four bytes looked up in ALPHABET. A line feed follows every 76 output
 * characters, and a last group of one or two bytes is padded to four. The buffer is read back as
 * ISO-8859-1, which maps each byte to one char.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import java.io.UnsupportedEncodingException;

public final class Base64 {
    /**
     * 64 entries, indexed by a 6-bit value from 0 to 63.
     */
    private static final byte[] ALPHABET = {
            65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80,
            81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101,
            102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113,
            114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52,
            53, 54, 55, 56, 57, 43, 47};

    private static final byte[] DECODE_TABLE = {
            -9, -9, -9, -9, -9, -9, -9, -9, -9, -5, -5, -9, -9, -5, -9, -9,
            -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9,
            -5, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, 62, -9, -9, -9, 63,
            52, 53, 54, 55, 56, 57, 58, 59, 60, 61, -9, -9, -9, -1, -9, -9,
            -9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
            15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, -9, -9, -9, -9, -9,
            -9, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
            41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, -9, -9, -9, -9};
    
    public static String encode(byte[] in) throws UnsupportedEncodingException {
        byte[] outBuff;
        
        int oDataLen = in.length * 4 / 3;
        // The size allows four slots per three input bytes, four more for a partial group and one
        // per 76 characters; e.g. 5 bytes give 6 + 4 + 0 = 10 slots, of which 8 are filled.
        outBuff = new byte[(in.length % 3 > 0 ? 4 : 0) + oDataLen + oDataLen / 76];
        
        int ip = 0;
        // The loop runs only while a full three-byte group remains; for 5 bytes it runs once and
        // the last two bytes go to the tail call below.
        int iEnd = in.length - 2;
        int op = 0;
        int lineBreak = 0;
        while (ip < iEnd) {
           encodeChunk(in, ip, 3, outBuff, op);
           lineBreak += 4;
           if (lineBreak == 76) {
               // line feed after every 76 output characters
               outBuff[op + 4] = (byte)10;
               op++;
               lineBreak = 0;
           }
           ip += 3;
           op += 4;
        }
        if (ip < in.length) {
           encodeChunk(in, ip, in.length - ip, outBuff, op);
           op += 4;
        }
        // Only the first op bytes are filled; empty input gives an empty string.
        return new String(outBuff, 0, op, "iso-8859-1");
      }
        
    private static byte[] encodeChunk(byte[] in, int off, int len, byte[] out, int curPos) {
        // pack up to three input bytes into the low 24 bits of b2
        int b0 = 0;
        if (len > 0) {
            // Shifting left and then unsigned right drops the byte's sign, so 0xFF lands as
            // 0x00FF0000 and not as a negative int.
            b0 = in[off] << 24 >>> 8;
        }
        
        int b1 = 0;
        if (len > 1) {
            b1 = in[off + 1] << 24 >>> 16;
        }
        b1 = b1 | b0;
        
        int b2 = 0;
        if (len > 2) {
            b2 = in[off + 2] << 24 >>> 24;
        }
        b2 = b2 | b1;
        
        // One byte yields two characters and two pad bytes 61, and two bytes yield three
        // characters and one pad; the returned array is the one passed in.
        switch(len) {
        case 1:
            out[curPos] = ALPHABET[b2 >>> 18];
            out[curPos + 1] = ALPHABET[b2 >>> 12 & 63];
            out[curPos + 2] = (byte)61;
            out[curPos + 3] = (byte)61;
            return out;
        case 2:
            out[curPos] = ALPHABET[b2 >>> 18];
            out[curPos + 1] = ALPHABET[b2 >>> 12 & 63];
            out[curPos + 2] = ALPHABET[b2 >>> 6 & 63];
            out[curPos + 3] = (byte)61;
            return out;
        case 3:
            out[curPos] = ALPHABET[b2 >>> 18];
            out[curPos + 1] = ALPHABET[b2 >>> 12 & 63];
            out[curPos + 2] = ALPHABET[b2 >>> 6 & 63];
            out[curPos + 3] = ALPHABET[b2 & 63];
           return out;
        default:
           return out;
        }
     }
    
}
