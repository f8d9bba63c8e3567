package belnenia.pki.oss.pkix;

import com.oss.asn1.BitString;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;
import com.oss.asn1.OctetString;
import com.oss.asn1.PrintableString;
import com.telrenex.asn1comp.idnumber88.EncryptContent;
import com.telrenex.asn1comp.idnumber88.HashContent;
import com.telrenex.asn1comp.idnumber88.IssuerAndSerialNumber;
import com.telrenex.asn1comp.idnumber88.VID;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;

import javax.crypto.Cipher;

import belnenia.pki.oss.cms.CMSIssuerAndSerialNumber;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * 본인확인 정보(VID)를 암호화한 값
 * <pre>
 * EncryptedVID ::= SEQUENCE {
 *        version        [0] EXPLICIT INTEGER DEFAULT 0,
 *        vidHashAlg     [1] EXPLICIT AlgorithmIdentifier OPTIONAL,
 *        vidEncAlg      [2] EXPLICIT AlgorithmIdentifier,
 *        certID         [3] EXPLICIT IssuerAndSerialNumber,
 *        encryptedVID   [4] EXPLICIT OCTET STRING -- EncryptContent를 암호화한 값
 * }
 * </pre>
 */
public class EncryptedVID extends ASNMessageRoot {
	/**
	 * Kept here because setEncryptedVid reads it for both the digest and the VID. Set it before
	 * calling that method.
	 */
	private AlgorithmIdentifier vidHashAlg;

	public EncryptedVID() {
		// The type name given to super has to name the same class that asn1_data holds.
		super("com.telrenex.asn1comp.idnumber88.EncryptedVID");
		asn1_data = new com.telrenex.asn1comp.idnumber88.EncryptedVID();
	}

	private com.telrenex.asn1comp.idnumber88.EncryptedVID vid() {
		return (com.telrenex.asn1comp.idnumber88.EncryptedVID) asn1_data;
	}

	public void setVersion(long version) {
		vid().setVersion(version);
	}

	public void setVidHashAlg(AlgorithmIdentifier vidHashAlg) {
		this.vidHashAlg = vidHashAlg;
		vid().setVidHashAlg((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) vidHashAlg.toAbstractData());
	}

	public void setVidEncAlg(AlgorithmIdentifier vidEncAlg) {
		vid().setVidEncAlg((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) vidEncAlg.toAbstractData());
	}

	public void setCertID(CMSIssuerAndSerialNumber certID) {
		vid().setCertID((IssuerAndSerialNumber) certID.toAbstractData());
	}

	/**
	 * VID를 만들어 암호화한다. (vidHashAlg를 먼저 설정한다.)<br>
	 * virtualID = H(H(HashContent { idn, randomNum })), H는 vidHashAlg<br>
	 * encryptedVID = RSAES-PKCS1-v1_5(EncryptContent { VID { vidHashAlg, virtualID }, randomNum })
	 *
	 * @param idn 식별번호
	 * @param randomNum 개인키와 함께 보관하는 난수
	 * @param certID 암호화에 쓰는 인증서의 발급자와 일련번호
	 * @param publicKey 암호화에 쓰는 인증서의 공개키
	 */
	public void setEncryptedVid(String idn, byte[] randomNum, CMSIssuerAndSerialNumber certID, PublicKey publicKey)
			throws GeneralSecurityException, EncodeFailedException, EncodeNotSupportedException {
		// Uses the JeTS provider by name, so it must already be registered.
		MessageDigest md = MessageDigest.getInstance(AlgorithmIdentifier.getAlgorithmName(vidHashAlg), "JeTS");
		byte[] hashContent = ASN1Util.encode(new HashContent(new PrintableString(idn), new BitString(randomNum)));
		// digest() resets md, so the same instance hashes twice. With SHA-256, virtualID is 32
		// bytes.
		byte[] virtualID = md.digest(md.digest(hashContent));
		VID vid = new VID((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) vidHashAlg.toAbstractData(),
				new OctetString(virtualID));
		// randomNum goes into both the hashed HashContent and the encrypted EncryptContent.
		byte[] encryptContent = ASN1Util.encode(new EncryptContent(vid, new BitString(randomNum)));

		// PKCS#1 v1.5 limits the plaintext to the modulus length minus 11 bytes. For a 2048-bit
		// key that is 245 bytes, so a longer encryptContent fails in doFinal.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// certID is replaced only after cipher.init has accepted the key. If doFinal then throws,
		// certID is already set and encryptedVID is not.
		setCertID(certID);
		vid().setEncryptedVID(new OctetString(cipher.doFinal(encryptContent)));
	}
}
