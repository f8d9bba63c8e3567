package belnenia.pki.util;

import java.util.Arrays;

/**
 * 바이트 배열 유틸리티
 */
public class BlockUtil {

	/**
	 * @return a 뒤에 b를 붙인 새 배열
	 */
	public static byte[] append(byte[] a, byte[] b) {
		byte[] result = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	public static boolean equals(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}
}
