/*
 * Runs CMPCertReqMessagesGenerator end to end. It builds an initialization request protected by a
 * password-based MAC, encodes it, decodes it again and takes it apart with BouncyCastle to check
 * what the library put inside. The header setters and setProtectionAlg come first, setCertReq then
 * makes the key pair and the request, and setProtectionBySharedSecInfo is called after each
 * setProtectionAlg and before encode. The checks cover the header fields, MAC verification with
 * the right and wrong secrets and with one changed byte, the random number inside the generated
 * private key, the signature POPO, and the EncryptedVID that only the CA's private key can open.
 */
package belnenia.pki.oss.cmp.implementation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.Date;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.junit.jupiter.api.Test;

import com.telrenex.asn1comp.idnumber88.IDNumber88;
import com.telrenex.asn1comp.pkixcrmf_2005.CertReqMsg;

import belnenia.crypto.provider.rsa.RSAPrivateKey;
import belnenia.pki.oss.cmp.CMPCertReqMsg;
import belnenia.pki.oss.cmp.CMPPKIHeader;
import belnenia.pki.oss.cmp.CMPPKIMessage;
import belnenia.pki.oss.cmp.CMPProofOfPossession;
import belnenia.pki.oss.cmp.TestPKI;
import belnenia.pki.oss.cmp.exception.CMPPKIProtectionVerifyFailedException;
import belnenia.pki.oss.cms.CMSIssuerAndSerialNumber;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.EncryptedVID;
import belnenia.pki.oss.pkix.Name;
import belnenia.pki.pkix.X509Certificate;

class CMPCertReqMessagesGeneratorTest {

	/** ir built by the library: the JeTS key pair, the POPO, the random number and the EncryptedVID. */
	@Test
	void irCarriesKeyPopoAndEncryptedVid() throws Exception {
		// The CA's key pair: the EncryptedVID is encrypted to its certificate opCert, and its
		// private key decrypts it further down.
		KeyPair ca = TestPKI.keyPair(2048);
		X509Certificate opCert = TestPKI.certificate("CN=CA,C=KR", ca, null);
		byte[] secret = "ABCD1234".getBytes();
		byte[] nonce = "0123456789abcdef".getBytes();
		// A fixed millisecond value lets the decoded messageTime be compared with equals.
		Date time = new Date(1765400000000L);

		CMPCertReqMessagesGenerator gen = new CMPCertReqMessagesGenerator(1, TestPKI.rfc822Name(" "), TestPKI.emptyDirectoryName());
		gen.setMessageTime(time);
		gen.setSenderKID("00000001".getBytes());
		gen.setSenderNonce(nonce);
		// SHA-1 is the one-way function, 1024 is in the iteration-count position (the later call
		// with 100001 shows this), and HMAC-SHA1 is the MAC.
		gen.setProtectionAlg(10, AlgorithmIdentifier.id_sha1, 1024, AlgorithmIdentifier.id_hmacWithSHA1);
		// Returns the key pair it generated; later checks compare it with the public key in the
		// request template.
		KeyPair keyPair = gen.setCertReq(7, opCert, 2048, true);
		gen.setProtectionBySharedSecInfo(secret);
		byte[] der = gen.encode();

		CMPPKIMessage ir = new CMPPKIMessage(der);
		// Re-encoding the decoded message must give the same bytes, because the MAC covers the
		// encoded header and body and must still be checkable after parsing.
		assertArrayEquals(der, ir.encode());
		CMPPKIHeader header = ir.getHeader();
		assertEquals(1, header.getPvno());
		assertEquals(time, header.getMessageTime());
		assertArrayEquals("00000001".getBytes(), header.getSenderKID());
		assertArrayEquals(nonce, header.getSenderNonce());
		assertTrue(ir.verify(secret));
		// CMPGenRepContent is built here from the same ir bytes. Its verify throws on failure
		// instead of returning false, which the next asserts rely on.
		new CMPGenRepContent(der).verify(secret);
		assertThrows(CMPPKIProtectionVerifyFailedException.class, () -> new CMPGenRepContent(der).verify("ABCD1235".getBytes()));
		byte[] changed = der.clone();
		// Flips the low bit of the first byte of the sender nonce in the DER. The nonce sits in
		// the MAC-protected header, so verification must fail.
		changed[indexOf(der, nonce)] ^= 1;
		assertThrows(CMPPKIProtectionVerifyFailedException.class, () -> new CMPGenRepContent(changed).verify(secret));
		// an iteration count above the bound is not hashed through
		gen.setProtectionAlg(10, AlgorithmIdentifier.id_sha1, 100001, AlgorithmIdentifier.id_hmacWithSHA1);
		gen.setProtectionBySharedSecInfo(secret);
		// The message still encodes with 100001 iterations, but verify rejects it with the same
		// exception as a wrong MAC.
		byte[] costly = gen.encode();
		assertThrows(CMPPKIProtectionVerifyFailedException.class, () -> new CMPGenRepContent(costly).verify(secret));

		// the key pair: JeTS, the size asked for, the random number in the PKCS#8 private key
		assertEquals(2048, ((java.security.interfaces.RSAPublicKey) keyPair.getPublic()).getModulus().bitLength());
		// getRandom belongs to the JeTS RSAPrivateKey. Its 20 bytes must equal the first attribute
		// of the key's PKCS#8 PrivateKeyInfo, which must be id_randomNum and hold the same bytes
		// as a BIT STRING.
		byte[] random = ((RSAPrivateKey) keyPair.getPrivate()).getRandom();
		assertEquals(20, random.length);
		Attribute attribute = Attribute.getInstance(PrivateKeyInfo.getInstance(keyPair.getPrivate().getEncoded()).getAttributes().getObjectAt(0));
		assertEquals(IDNumber88.id_randomNum.toString(), attribute.getAttrType().getId());
		assertArrayEquals(random, ((ASN1BitString) attribute.getAttrValues().getObjectAt(0)).getOctets());

		// the request: id, public key, a POPO that verifies
		CMPCertReqMsg msg = ir.getBody().getIr().getCertReqMsg()[0];
		assertEquals(7, msg.getCertReq().getCertReqId());
		assertEquals(keyPair.getPublic(), msg.getCertReq().getCertTemplate().getPublicKey());
		// Goes through the ASN.1 CertReqMsg, so the POPO verified is the decoded one.
		assertTrue(new CMPProofOfPossession(((CertReqMsg) msg.toAbstractData()).getPopo()).getSignature().verify());

		// the EncryptedVID: certID is opCert's, and it decrypts to the VID of that random number
		assertEquals(IDNumber88.id_EncryptedVID.toString(), ASN1Sequence.getInstance(msg.getRegInfo()[0].encode()).getObjectAt(0).toString());
		ASN1Sequence encryptedVid = ASN1Sequence.getInstance(ASN1Sequence.getInstance(msg.getRegInfo()[0].encode()).getObjectAt(1));
		ASN1Sequence certId = ASN1Sequence.getInstance(field(encryptedVid, 3));
		// certID is an IssuerAndSerialNumber, so element 1 is the serial, and it must be opCert's.
		assertEquals(opCert.getSerialNumber(), ((org.bouncycastle.asn1.ASN1Integer) certId.getObjectAt(1)).getValue());
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, ca.getPrivate());
		// Tag 4 holds an RSA PKCS#1 v1.5 ciphertext. Decrypting it with the CA's private key gives
		// the DER of SEQUENCE { vid, randomNum }.
		ASN1Sequence content = ASN1Sequence.getInstance(rsa.doFinal(ASN1OctetString.getInstance(field(encryptedVid, 4)).getOctets()));
		assertArrayEquals(random, ((ASN1BitString) content.getObjectAt(1)).getOctets());
		ASN1Sequence vid = ASN1Sequence.getInstance(content.getObjectAt(0));
		MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
		// Rebuilds HashContent from the same random number. The virtualID must be SHA-256 applied
		// twice to its DER, which is the same computation the CA's checkVid makes.
		byte[] hashContent = new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] { new DERPrintableString(""), new DERBitString(random) })
				.getEncoded(ASN1Encoding.DER);
		assertArrayEquals(sha256.digest(sha256.digest(hashContent)), ASN1OctetString.getInstance(vid.getObjectAt(1)).getOctets());

		// setEncryptedVid sets the certID it is given
		CMSIssuerAndSerialNumber issuerAndSerial = new CMSIssuerAndSerialNumber();
		// The issuer is re-encoded from opCert's issuer DN, which the cast expects to be a
		// belnenia.pki.asn1.Name.
		issuerAndSerial.setIssuer(new Name(((belnenia.pki.asn1.Name) opCert.getIssuerDN()).getEncoded()));
		issuerAndSerial.setSerialNumber(opCert.getSerialNumber());
		EncryptedVID alone = new EncryptedVID();
		alone.setVidHashAlg(AlgorithmIdentifier.id_sha256);
		alone.setVidEncAlg(AlgorithmIdentifier.rsaEncryption);
		// Only certID is compared below, because RSA PKCS#1 v1.5 encryption pads with random bytes
		// and gives a different ciphertext on each call.
		alone.setEncryptedVid("", random, issuerAndSerial, ca.getPublic());
		assertEquals(certId, ASN1Sequence.getInstance(field(ASN1Sequence.getInstance(alone.encode()), 3)));
	}

	/**
	 * Returns the unwrapped content of the element with the given explicit tag number, or null
	 * when there is none. Every element must be tagged, or the cast throws.
	 */
	private static org.bouncycastle.asn1.ASN1Primitive field(ASN1Sequence seq, int tag) {
		for (org.bouncycastle.asn1.ASN1Encodable e : seq)
			if (((ASN1TaggedObject) e).getTagNo() == tag)
				return ((ASN1TaggedObject) e).getExplicitBaseObject().toASN1Primitive();
		return null;
	}

	/**
	 * Returns the index of the first occurrence of part in data. The loop has no end test: if part
	 * is absent, the range passed to Arrays.equals eventually runs past the end and throws.
	 * Callers therefore pass only bytes known to be present.
	 */
	private static int indexOf(byte[] data, byte[] part) {
		for (int i = 0;; i++)
			if (java.util.Arrays.equals(data, i, i + part.length, part, 0, part.length))
				return i;
	}
}
