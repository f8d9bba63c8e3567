/*
 * Checks that a signature proof of possession from CMPPOPOSigningKey verifies only with the key
 * pair that made it. The popo helper fills in the signed input, and each test signs it a different
 * way before asking the library to verify: a JCA private key, a password-encrypted PKCS#8 key, or
 * a Signature run by the test over the request's to-be-signed bytes. The first case also checks
 * that the signature survives encoding and decoding, and the last that a signature POPO cannot be
 * read as key encipherment.
 */
package belnenia.pki.oss.cmp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.Signature;

import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.junit.jupiter.api.Test;

import com.telrenex.asn1comp.pkixcrmf_2005.CertReqMsg;
import com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput;

import belnenia.pki.oss.pkix.AlgorithmIdentifier;

/** Proof of possession: signed with a private key, an encrypted PKCS#8 key, or outside. */
class CMPPOPOSigningKeyTest {

	/**
	 * Builds a POPO with its signature not yet set: the input names the sender as an rfc822
	 * GeneralName holding a single space and carries the given public key, and the algorithm is
	 * fixed to sha256WithRSAEncryption, so callers only add the signature.
	 */
	private static CMPPOPOSigningKey popo(PublicKey publicKey) throws Exception {
		CMPPOPOSigningKeyInput.CMPAuthInfo authInfo = new CMPPOPOSigningKeyInput.CMPAuthInfo();
		authInfo.setSender(TestPKI.rfc822Name(" "));
		CMPPOPOSigningKeyInput input = new CMPPOPOSigningKeyInput();
		input.setAuthInfo(authInfo);
		input.setPublicKey(publicKey);
		CMPPOPOSigningKey popo = new CMPPOPOSigningKey();
		// The input is turned into its ASN.1 form first, because setPoposkInput takes the
		// POPOSigningKeyInput type, as the cast shows.
		popo.setPoposkInput((POPOSigningKeyInput) input.toAbstractData());
		popo.setAlgorithmIdentifier(AlgorithmIdentifier.sha256WithRSAEncryption);
		return popo;
	}

	@Test
	void signedWithAPrivateKey() throws Exception {
		KeyPair keyPair = TestPKI.keyPair(2048);
		CMPPOPOSigningKey popo = popo(keyPair.getPublic());
		popo.setSignature(keyPair.getPrivate());
		// Verifying a copy decoded from popo.encode() shows the input and signature survive the
		// DER round trip, not only the object in memory.
		assertTrue(new CMPPOPOSigningKey(popo.encode()).verify());

		// the same signature under another public key does not verify
		CMPPOPOSigningKey other = popo(TestPKI.keyPair(2048).getPublic());
		// The input now holds another public key, so the copied signature no longer matches and
		// verify must return false.
		other.setSignature(popo.getSignature());
		assertFalse(other.verify());
	}

	@Test
	void signedWithAnEncryptedPrivateKey() throws Exception {
		KeyPair keyPair = TestPKI.keyPair(1024);
		// Encrypts the private key as PKCS#8 with AES-256-CBC under a password, using
		// BouncyCastle's provider for the cipher; getContent gives the encoded bytes without PEM
		// armour, which setSignature takes together with the password.
		byte[] encrypted = new JcaPKCS8Generator(keyPair.getPrivate(), new JceOpenSSLPKCS8EncryptorBuilder(
				org.bouncycastle.openssl.PKCS8Generator.AES_256_CBC).setProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider()).setPassword("secret".toCharArray()).build()).generate().getContent();
		CMPPOPOSigningKey popo = popo(keyPair.getPublic());
		popo.setSignature(encrypted, "secret");
		assertTrue(popo.verify());
		// With the wrong password the key cannot be decrypted, and setSignature reports this as a
		// GeneralSecurityException instead of leaving a bad signature in place.
		assertThrows(GeneralSecurityException.class, () -> popo(keyPair.getPublic()).setSignature(encrypted, "wrong"));
	}

	@Test
	void signedOutside() throws Exception {
		KeyPair keyPair = TestPKI.keyPair(1024);
		CMPCertReqMsg request = new CMPCertReqMsg(3, keyPair.getPublic());
		// SHA1withRSA here must agree with sha1WithRSAEncryption passed to setPopo below, since
		// only the identifier travels with the signature.
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keyPair.getPrivate());
		signature.update(request.getTBS());
		request.setPopo(AlgorithmIdentifier.sha1WithRSAEncryption, signature.sign());
		// Reads the POPO back out of the ASN.1 CertReqMsg, so the check runs on the form that
		// would be encoded.
		CMPProofOfPossession pop = new CMPProofOfPossession(((CertReqMsg) request.toAbstractData()).getPopo());
		assertTrue(pop.getSignature().verify());
		// The POPO holds the signature choice, so asking for the keyEncipherment alternative
		// throws ASN1ChoiceException.
		assertThrows(belnenia.pki.asn1.exception.ASN1ChoiceException.class, pop::getKeyEncipherment);
	}
}
