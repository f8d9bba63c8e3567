package belnenia.pki.pkcs;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

/**
 * 비밀번호로 암호화된 PKCS#8 개인키 (EncryptedPrivateKeyInfo, PBES2 등)
 */
public class EncPrivateKeyInfo {
	private final PKCS8EncryptedPrivateKeyInfo encPrivateKeyInfo;

	/**
	 * @param encPrivateKeyInfo DER로 인코딩된 EncryptedPrivateKeyInfo
	 * @throws InvalidKeySpecException EncryptedPrivateKeyInfo가 아닐 때
	 */
	public EncPrivateKeyInfo(byte[] encPrivateKeyInfo) throws InvalidKeySpecException {
		try {
			this.encPrivateKeyInfo = new PKCS8EncryptedPrivateKeyInfo(encPrivateKeyInfo);
		} catch (Exception e) {
			throw new InvalidKeySpecException("EncryptedPrivateKeyInfo가 아닙니다.", e);
		}
	}

	/**
	 * @param password 비밀번호
	 * @return 개인키
	 * @throws GeneralSecurityException 비밀번호가 틀렸거나 풀 수 없을 때
	 */
	public PrivateKey decrypt(char[] password) throws GeneralSecurityException {
		try {
			return new JcaPEMKeyConverter().getPrivateKey(encPrivateKeyInfo.decryptPrivateKeyInfo(
					new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider(new BouncyCastleProvider()).build(password)));
		} catch (Exception e) {
			throw new InvalidKeyException("개인키를 풀 수 없습니다: " + e.getMessage(), e);
		}
	}
}
