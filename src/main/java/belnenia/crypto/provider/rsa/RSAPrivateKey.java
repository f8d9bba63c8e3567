package belnenia.crypto.provider.rsa;

import java.math.BigInteger;

import belnenia.pki.pkcs.PrivateKeyInfo;

/**
 * JeTS의 RSA 키쌍 생성기가 만드는 개인키: 본인확인용 난수를 가진 PKCS#8 PrivateKeyInfo이며,
 * java.security.interfaces.RSAPrivateKey로서 플랫폼의 RSA 서명에 그대로 쓸 수 있다.
 */
public class RSAPrivateKey extends PrivateKeyInfo implements java.security.interfaces.RSAPrivateKey {
	private static final long serialVersionUID = 1L;

	private final java.security.interfaces.RSAPrivateKey key;

	public RSAPrivateKey(java.security.interfaces.RSAPrivateKey key) {
		super(key.getEncoded());
		this.key = key;
	}

	public String getAlgorithm() {
		return "RSA";
	}

	public BigInteger getModulus() {
		return key.getModulus();
	}

	public BigInteger getPrivateExponent() {
		return key.getPrivateExponent();
	}
}
