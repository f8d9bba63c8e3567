/*
 * Builds CMP messages with the library's wrappers and generators, and in one case with Bouncy
 * Castle, then encodes each one to DER. Every message is decoded again through decoded, which also
 * checks that re-encoding gives identical bytes. The tests then read fields through the reader
 * classes of the implementation package and check protection with verify, once against the right
 * CA certificate and once against a certificate for another key. The helper signed gives three of
 * the tests a CA-protected message.
 */
package belnenia.pki.oss.cmp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.KeyPair;
import java.security.Signature;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.cmp.CMPCertificate;
import org.bouncycastle.asn1.cmp.CertOrEncCert;
import org.bouncycastle.asn1.cmp.CertRepMessage;
import org.bouncycastle.asn1.cmp.CertResponse;
import org.bouncycastle.asn1.cmp.CertifiedKeyPair;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.cmp.ProtectedPKIMessageBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import com.telrenex.asn1comp.pkixcmp.PKIXCMP;

import belnenia.pki.oss.cmp.exception.CMPPKIProtectionVerifyFailedException;
import belnenia.pki.oss.cmp.implementation.CMPCertRepMessage;
import belnenia.pki.oss.cmp.implementation.CMPGenMsgContentGenerator;
import belnenia.pki.oss.cmp.implementation.CMPGenRepContent;
import belnenia.pki.oss.cmp.implementation.CMPPKIConfContentGenerator;
import belnenia.pki.oss.cmp.implementation.CMPRevReqContentGenerator;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.pkix.X509Certificate;

/** The messages the wrappers and generators build: DER out, DER in, the same values and bytes back. */
class CMPMessagesTest {
	/**
	 * A fixed nonce lets the tests compare the sender nonce and recipient nonce they read back
	 * byte for byte.
	 */
	private static final byte[] NONCE = "nonce-of-sender-0123".getBytes();

	/** decodes der, checks that it encodes to the very same bytes */
	private static CMPPKIMessage decoded(byte[] der) throws Exception {
		CMPPKIMessage message = new CMPPKIMessage(der);
		// Byte equality catches any field the decoder drops, reorders or re-encodes differently.
		assertArrayEquals(der, message.encode());
		return message;
	}

	/** a message from the CA, signed by caKey over header and body */
	private static byte[] signed(CMPPKIBody body, String[] freeText, KeyPair caKey) throws Exception {
		CMPPKIHeader header = new CMPPKIHeader(2, TestPKI.emptyDirectoryName(), TestPKI.rfc822Name(" "));
		header.setSenderNonce(NONCE);
		header.setFreeText(freeText);
		AlgorithmIdentifier alg = AlgorithmIdentifier.sha256WithRSAEncryption;
		// The protection covers the header, so the algorithm must be in the header before
		// setProtection signs it.
		header.setProtectionAlg(alg);
		CMPPKIMessage message = new CMPPKIMessage(header, body);
		CMPPKIProtection protection = new CMPPKIProtection();
		// The signature is computed over the finished message and then attached. Encoding happens
		// after this, so the output carries the protection.
		protection.setProtection(message, caKey.getPrivate());
		message.setProtection(protection);
		return message.encode();
	}

	@Test
	void ipSignedByTheCa() throws Exception {
		KeyPair caKey = TestPKI.keyPair(2048);
		X509Certificate caCert = TestPKI.certificate("CN=CA,C=KR", caKey, null);
		// A 1024-bit user certificate signed by the CA key, so the CA is its issuer.
		X509Certificate cert = TestPKI.certificate("CN=User,C=KR", TestPKI.keyPair(1024), caKey.getPrivate());
		CMPCertOrEncCert certOrEncCert = new CMPCertOrEncCert();
		certOrEncCert.setCertificate(cert);
		CMPCertResponse response = new CMPCertResponse(1, new CMPPKIStatusInfo(0));
		response.setCertifiedKeyPair(new CMPCertifiedKeyPair(certOrEncCert));
		// Named in full because the import of the implementation reader with the same simple name
		// shadows this class from the test's own package.
		belnenia.pki.oss.cmp.CMPCertRepMessage rep = new belnenia.pki.oss.cmp.CMPCertRepMessage(new CMPCertResponse[] { response });
		rep.setCaPubs(new belnenia.pki.oss.cmp.CMPCertRepMessage.CMPCaPubs(new X509Certificate[] { caCert }));
		CMPPKIBody body = new CMPPKIBody();
		body.setIp(rep);
		byte[] der = signed(body, new String[] { "issued" }, caKey);

		// Checks that the body decodes as the ip choice.
		assertEquals(CMPPKIBody.ip_chosen, decoded(der).getBody().getChosenFlag());
		// The reader parses the raw DER on its own, apart from the round-trip check above.
		CMPCertRepMessage ip = new CMPCertRepMessage(der);
		ip.verify(caCert);
		X509Certificate other = TestPKI.certificate("CN=CA,C=KR", TestPKI.keyPair(2048), null);
		// The other certificate has the same subject but a different key, so verification must
		// depend on the key and not on the name.
		assertThrows(CMPPKIProtectionVerifyFailedException.class, () -> ip.verify(other));
		assertArrayEquals(NONCE, ip.getSenderNonce());
		assertEquals(0, ip.getStatus()[0].getStatus());
		assertEquals(1, ip.getResponse()[0].getCertReqId());
		assertArrayEquals(cert.getEncoded(), ip.getCertificates()[0].getEncoded());
		assertEquals(1, ip.getCaPubs().getSize());
		assertArrayEquals(caCert.getEncoded(), ip.getCaPubs().get(0).getEncoded());
		// A reply built without setCaPubs reads back null rather than an empty list.
		assertNull(new belnenia.pki.oss.cmp.CMPCertRepMessage(new CMPCertResponse[] { response }).getCaPubs());
	}

	@Test
	void ipOfAnRfc4210CaWithTransactionIdAndExtraCerts() throws Exception {
		KeyPair caKey = TestPKI.keyPair(2048);
		X509Certificate caCert = TestPKI.certificate("CN=CA,C=KR", caKey, null);
		X509Certificate cert = TestPKI.certificate("CN=User,C=KR", TestPKI.keyPair(1024), caKey.getPrivate());
		CMPCertificate bcCert = new CMPCertificate(new X509CertificateHolder(cert.getEncoded()).toASN1Structure());
		X509CertificateHolder caHolder = new X509CertificateHolder(caCert.getEncoded());
		CertResponse response = new CertResponse(new ASN1Integer(1), new PKIStatusInfo(PKIStatus.granted),
				new CertifiedKeyPair(new CertOrEncCert(bcCert)), null);
		// Bouncy Castle builds this message with a transaction ID and extra certificates, which
		// the signed helper never sets, so the round trip and the reader cover those fields too.
		byte[] der = new ProtectedPKIMessageBuilder(new org.bouncycastle.asn1.x509.GeneralName(new X500Name("CN=CA,C=KR")),
				new org.bouncycastle.asn1.x509.GeneralName(new X500Name("CN=User,C=KR")))
				.setTransactionID("transaction-1".getBytes()).setSenderNonce(NONCE)
				.setBody(new org.bouncycastle.asn1.cmp.PKIBody(org.bouncycastle.asn1.cmp.PKIBody.TYPE_INIT_REP,
						new CertRepMessage(new CMPCertificate[] { new CMPCertificate(caHolder.toASN1Structure()) }, new CertResponse[] { response })))
				.addCMPCertificate(caHolder)
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey.getPrivate())).toASN1Structure().getEncoded();

		// Called only for its round-trip check.
		decoded(der);
		CMPCertRepMessage ip = new CMPCertRepMessage(der);
		ip.verify(caCert);
		assertArrayEquals(NONCE, ip.getSenderNonce());
		assertArrayEquals(cert.getEncoded(), ip.getCertificates()[0].getEncoded());
	}

	@Test
	void genmAndGenp() throws Exception {
		CMPGenMsgContentGenerator genm = new CMPGenMsgContentGenerator(TestPKI.rfc822Name(" "), TestPKI.emptyDirectoryName(),
				new CMPInfoTypeAndValue[] { new CMPInfoTypeAndValue(PKIXCMP.id_it_caProtEncCert) });
		genm.setSenderNonce(NONCE);
		// The salt length is 10, the iteration count 1024 and the MAC hmacWithSHA1, as the asserts
		// below read back from the PBM parameters.
		genm.setProtectionAlg(10, AlgorithmIdentifier.id_sha1, 1024, AlgorithmIdentifier.id_hmacWithSHA1);
		genm.setProtectionBySharedSecInfo("code".getBytes());
		CMPPKIMessage request = decoded(genm.encode());
		assertEquals(PKIXCMP.id_it_caProtEncCert, request.getBody().getGenm().getInfoTypeAndValue()[0].getInfoType());
		// The PBM parameters are read back from the protection algorithm in the decoded header.
		CMPPBMParameter pbm = new CMPPBMParameter(request.getHeader().getProtectionAlg().getParameters());
		assertEquals(1024, pbm.getIterationCount());
		assertEquals(10, pbm.getSalt().length);
		assertEquals(AlgorithmIdentifier.id_hmacWithSHA1, pbm.getMac());
		// The shared constant still has no parameters, so setting salt and counts did not change
		// the constant itself.
		assertNull(AlgorithmIdentifier.id_PasswordBasedMac.getParameters());

		KeyPair caKey = TestPKI.keyPair(2048);
		X509Certificate caCert = TestPKI.certificate("CN=CA,C=KR", caKey, null);
		CMPPKIBody body = new CMPPKIBody();
		body.setGenp(new belnenia.pki.oss.cmp.CMPGenRepContent(new CMPInfoTypeAndValue[] {
				new CMPInfoTypeAndValue(PKIXCMP.id_it_caProtEncCert, caCert.getEncoded()) }));
		// The free text is read back word for word by getFreeText below.
		byte[] der = signed(body, new String[] { "gen_cert=both$alg_info=2048" }, caKey);
		decoded(der);
		// This is the reader from the implementation package; the body above needed the full name
		// of the wrapper.
		CMPGenRepContent genp = new CMPGenRepContent(der);
		genp.verify(caCert);
		// a genp signed by another key, carrying that key's certificate, is not the CA's
		KeyPair forger = TestPKI.keyPair(2048);
		body.setGenp(new belnenia.pki.oss.cmp.CMPGenRepContent(new CMPInfoTypeAndValue[] {
				new CMPInfoTypeAndValue(PKIXCMP.id_it_caProtEncCert, TestPKI.certificate("CN=CA,C=KR", forger, null).getEncoded()) }));
		byte[] forged = signed(body, new String[] { "gen_cert=both$alg_info=2048" }, forger);
		// The forged genp carries the forger's own certificate and verifies against it, so this
		// failure shows that verify checks against the certificate passed in.
		assertThrows(CMPPKIProtectionVerifyFailedException.class, () -> new CMPGenRepContent(forged).verify(caCert));
		assertArrayEquals(caCert.getEncoded(), genp.getCertifciate().getEncoded());
		assertArrayEquals(new String[] { "gen_cert=both$alg_info=2048" }, genp.getFreeText());
	}

	@Test
	void pkiconfRrRpAndError() throws Exception {
		CMPPKIConfContentGenerator conf = new CMPPKIConfContentGenerator(TestPKI.rfc822Name(" "), TestPKI.emptyDirectoryName());
		// The confirmation echoes the fixed nonce as its recipient nonce.
		conf.setRecipNonce(NONCE);
		CMPPKIMessage pkiconf = decoded(conf.encode());
		pkiconf.getBody().getPkiconf();
		assertArrayEquals(NONCE, pkiconf.getHeader().getRecipNonce());

		KeyPair user = TestPKI.keyPair(1024);
		// A self-signed user certificate; its key signs the revocation request below.
		X509Certificate cert = TestPKI.certificate("CN=User,C=KR", user, null);
		CMPRevReqContentGenerator rrGen = new CMPRevReqContentGenerator(TestPKI.rfc822Name(" "), TestPKI.emptyDirectoryName());
		// The protection algorithm is set to match the SHA1withRSA signature made below, so
		// verification uses the same algorithm.
		rrGen.setProtectionAlg(AlgorithmIdentifier.sha1WithRSAEncryption);
		rrGen.setCertificate(cert, CMPReasonFlags.keyCompromise);
		Signature sig = Signature.getInstance("SHA1withRSA", "JeTS");
		sig.initSign(user.getPrivate());
		// getProtectionTBS is taken only after setProtectionAlg and setCertificate, because both
		// are part of the signed bytes.
		sig.update(rrGen.getProtectionTBS());
		rrGen.setProtection(sig.sign());
		CMPPKIMessage rr = decoded(rrGen.encode());
		// The decoded request must verify against the public key of the certificate being revoked.
		assertEquals(true, rr.getProtection().verify(rr, cert.getPublicKey()));
		CMPRevDetails details = rr.getBody().getRr().getRevDetails()[0];
		assertEquals(cert.getSerialNumber(), details.getCertDetails().getSerialNumber());
		// ReasonFlags is a named BIT STRING: bit 1 alone is 03 02 06 40
		assertArrayEquals(new byte[] { 3, 2, 6, 0x40 }, details.getRevocationReason().encode());
		CMPRevDetails noReason = new CMPRevDetails();
		noReason.setCertDetails(details.getCertDetails());
		// Revocation details built without a reason read back a null reason after the content is
		// built.
		assertNull(new CMPRevReqContent(new CMPRevDetails[] { noReason }).getRevDetails()[0].getRevocationReason());

		CMPPKIStatusInfo rejected = new CMPPKIStatusInfo(2);
		rejected.setStatusString(new String[] { "unknown certificate" });
		CMPPKIBody body = new CMPPKIBody();
		// The order of status infos is kept: position 0 is accepted (0) and position 1 is
		// rejection (2) with its status string.
		body.setRp(new CMPRevRepContent(new CMPPKIStatusInfo[] { new CMPPKIStatusInfo(0), rejected }));
		KeyPair caKey = TestPKI.keyPair(1024);
		byte[] rpDer = signed(body, new String[] { "rp" }, caKey);
		decoded(rpDer);
		belnenia.pki.oss.cmp.implementation.CMPRevRepContent rp = new belnenia.pki.oss.cmp.implementation.CMPRevRepContent(rpDer);
		rp.verify(TestPKI.certificate("CN=CA,C=KR", caKey, null));
		// A certificate over the user key instead of the CA key must fail verification.
		assertThrows(CMPPKIProtectionVerifyFailedException.class, () -> rp.verify(TestPKI.certificate("CN=CA,C=KR", user, null)));
		CMPPKIStatusInfo[] status = rp.getStatus();
		// a body that is not ip or kup is refused at once
		assertThrows(belnenia.pki.asn1.exception.ASN1ChoiceException.class, () -> new CMPCertRepMessage(rpDer));
		assertEquals(0, status[0].getStatus());
		assertEquals(2, status[1].getStatus());
		assertArrayEquals(new String[] { "unknown certificate" }, status[1].getStatusString());

		CMPPKIFailureInfo failInfo = new CMPPKIFailureInfo();
		failInfo.setBit(CMPPKIFailureInfo.badPOP);
		rejected.setFailInfo(failInfo);
		CMPErrorMsgContent error = new CMPErrorMsgContent();
		error.setPKIStatusInfo(rejected);
		error.setErrorCode(7);
		error.setErrorDetails(new String[] { "POPO verification failed" });
		body = new CMPPKIBody();
		body.setError(error);
		// The error message is encoded without protection, so the round trip checks only the
		// header and the error body.
		CMPPKIMessage read = decoded(new CMPPKIMessage(new CMPPKIHeader(2, TestPKI.emptyDirectoryName(), TestPKI.rfc822Name(" ")), body).encode());
		CMPErrorMsgContent readError = read.getBody().getError();
		assertEquals(7, readError.getErrorCode());
		assertArrayEquals(new String[] { "POPO verification failed" }, readError.getErrorDetails());
		// badPOP is bit 9: 03 03 06 00 40
		assertArrayEquals(new byte[] { 3, 3, 6, 0, 0x40 }, readError.getPKIStatusInfo().getFailInfo().encode());
	}
}
