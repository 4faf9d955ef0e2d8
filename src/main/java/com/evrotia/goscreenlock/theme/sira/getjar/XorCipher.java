/*
 * XORs the UTF-8 bytes of s with each key byte in turn, which equals one XOR with all key bytes
 * combined, then Base64-encodes the result; any exception yields null.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

public final class XorCipher {

	public static String xorEncode(String s, String pws) {
		String encrypted = null;
		try {
			byte[] data = s.getBytes("utf-8");

			byte[] result = null;
			byte[] key = pws.getBytes("utf-8");
			for (byte k : key) {
				result = new byte[data.length];
				for (int i = 0; i < data.length; i++) {
					result[i] = (byte) (data[i] ^ k);
				}
				data = result;
			}
			encrypted = Base64.encode(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}
}
