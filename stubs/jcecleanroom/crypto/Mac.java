/*
 * Stand-in for the clean-room JCE's jcecleanroom.crypto.Mac, which no registry serves.
 * Written for this project: it hands on to javax.crypto.Mac.
 */
package jcecleanroom.crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class Mac {
	private final javax.crypto.Mac mac;

	private Mac(javax.crypto.Mac mac) {
		this.mac = mac;
	}

	public static Mac getInstance(String algorithm, String provider) throws NoSuchAlgorithmException, NoSuchProviderException {
		return new Mac(javax.crypto.Mac.getInstance(algorithm, provider));
	}

	public void init(Key key) throws InvalidKeyException {
		mac.init(key);
	}

	public byte[] doFinal(byte[] input) {
		return mac.doFinal(input);
	}
}
