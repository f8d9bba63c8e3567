package belnenia.pki.pkcs;

import com.telrenex.asn1comp.idnumber88.IDNumber88;

import java.io.IOException;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;

/**
 * PKCS#8 개인키
 * <pre>
 * PrivateKeyInfo ::= SEQUENCE {
 *        version               Version,
 *        privateKeyAlgorithm   AlgorithmIdentifier,
 *        privateKey            OCTET STRING,
 *        attributes            [0] IMPLICIT Attributes OPTIONAL -- randomNum (BIT STRING): 본인확인용 난수
 * }
 * </pre>
 */
public abstract class PrivateKeyInfo implements PrivateKey {
	private static final long serialVersionUID = 1L;

	private final byte[] privateKeyInfo;
	private byte[] random;

	/**
	 * @param privateKeyInfo attributes가 없는 PKCS#8 PrivateKeyInfo
	 */
	protected PrivateKeyInfo(byte[] privateKeyInfo) {
		this.privateKeyInfo = privateKeyInfo;
	}

	/**
	 * @param random 개인키와 함께 보관할 본인확인용 난수
	 */
	public void setRandom(byte[] random) {
		this.random = random;
	}

	public byte[] getRandom() {
		return random;
	}

	public String getFormat() {
		return "PKCS#8";
	}

	/**
	 * @return 난수를 randomNum 속성으로 가진 PKCS#8 PrivateKeyInfo
	 */
	public byte[] getEncoded() {
		if (random == null)
			return privateKeyInfo.clone();
		org.bouncycastle.asn1.pkcs.PrivateKeyInfo info = org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(privateKeyInfo);
		Attribute randomNum = new Attribute(new ASN1ObjectIdentifier(IDNumber88.id_randomNum.toString()),
				new DERSet(new DERBitString(random)));
		try {
			return new org.bouncycastle.asn1.pkcs.PrivateKeyInfo(info.getPrivateKeyAlgorithm(), info.parsePrivateKey(),
					new DERSet(randomNum)).getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
