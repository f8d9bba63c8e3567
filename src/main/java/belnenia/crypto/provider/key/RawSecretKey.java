/*
 * Holds secret key bytes with an algorithm name as a RAW SecretKey; the array is cloned on
 * construction and on every getEncoded call.
 */
package belnenia.crypto.provider.key;

import javax.crypto.SecretKey;

/**
 * 바이트 배열 그대로의 비밀키
 */
public class RawSecretKey implements SecretKey {
	private static final long serialVersionUID = 1L;

	private final byte[] key;
	private final String algorithm;

	public RawSecretKey(byte[] key, String algorithm) {
		this.key = key.clone();
		this.algorithm = algorithm;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public String getFormat() {
		return "RAW";
	}

	public byte[] getEncoded() {
		return key.clone();
	}
}
