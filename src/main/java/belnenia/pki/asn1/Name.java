package belnenia.pki.asn1;

import java.security.Principal;

import javax.security.auth.x500.X500Principal;

/**
 * 인증서의 주체/발급자 이름(X.500 Name)을 DER 값으로 가진다.
 */
public class Name implements Principal {
	private final byte[] encoded;

	public Name(byte[] encoded) {
		this.encoded = encoded;
	}

	/**
	 * @return DER로 인코딩된 Name
	 */
	public byte[] getEncoded() {
		return encoded.clone();
	}

	public String getName() {
		return new X500Principal(encoded).getName();
	}

	public String toString() {
		return getName();
	}
}
