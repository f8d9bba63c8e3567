/*
 * Runs the socket clients against an in-process CAServer on 127.0.0.1. Issuing goes through genm,
 * ir and conf, renewal through genm, kur and conf, and revocation through rr. startCa writes two
 * registrations and keeps the server and its CA certificate in static fields that all tests share.
 * In each flow the client supplies the to-be-signed bytes, the test signs them with its own key,
 * and the signature goes back before the matching send call, in message order. Two further tests
 * cover the error reply to a wrong authorisation code and the read timeout on a server that never
 * answers.
 */
package com.telrenex.cmp.client.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.telrenex.cmp.client.exception.CMPErrorMsgOccurredException;
import com.telrenex.cmp.client.exception.CMPPKIStatusNotAcceptedException;

import belnenia.crypto.provider.JeTS;
import belnenia.pki.oss.cmp.CMPReasonFlags;
import belnenia.pki.oss.cmp.TestPKI;
import belnenia.pki.oss.cmp.exception.CMPPKIProtectionVerifyFailedException;
import belnenia.pki.pkix.X509Certificate;
import caserver.CAServer;

/** Issue, renew and revoke through the sockets, against the CA stand-in. */
class CMPSocketTest {
	/**
	 * Subject of the registration for both certificates; the issued and renewed certificates must
	 * carry it.
	 */
	private static final String BOTH = "CN=Hong Gildong,OU=Personal,O=Telrenex,C=KR";
	private static CAServer ca;
	private static X509Certificate caCert;

	@BeforeAll
	static void startCa(@TempDir Path dir) throws Exception {
		Security.addProvider(new JeTS());
		Path settings = dir.resolve("registrations.txt");
		// 00000001 asks for signing and key-management certificates with 2048-bit keys; 00000002
		// asks for a signing certificate only, with 1024-bit keys.
		Files.writeString(settings, "00000001|ABCD1234EFGH|" + BOTH + "|both|2048\n"
				+ "00000002|WXYZ5678IJKL|CN=Kim Cheolsu,O=Telrenex,C=KR|sign|1024\n");
		// Port 0 lets the system pick a free port, which is read back through getPort. The CA
		// writes its certificate to ca.der, which is loaded next so that replies signed by the CA
		// can be checked.
		ca = new CAServer(0, settings, dir.resolve("ca.der"));
		ca.start();
		caCert = new X509Certificate(Files.readAllBytes(dir.resolve("ca.der")));
	}

	@AfterAll
	static void stopCa() {
		// Closes the listening socket and every connection still open.
		ca.close();
	}

	private static byte[] sign(String alg, PrivateKey key, byte[] tbs) throws Exception {
		// Signs with the JeTS provider, the same one that made the keys.
		Signature signature = Signature.getInstance(alg, "JeTS");
		signature.initSign(key);
		signature.update(tbs);
		return signature.sign();
	}

	/** issues as a calling program does; returns the key pairs, signing first */
	private static KeyPair[] issue(CMPSocketIssue issue, String ref, String code) throws Exception {
		issue.init("127.0.0.1", ca.getPort(), 10000);
		issue.setReferenceNumber(ref);
		issue.setAuthCode(code);
		// sendGenm comes first. The CA checks its MAC with the reference number and authorisation
		// code and answers with free text, which getGenCert and getKeySize read.
		issue.sendGenm();
		// The CA allows at most two requests for a both registration and one for sign.
		int count = issue.getGenCert().equals("both") ? 2 : 1;
		KeyPair[] keys = new KeyPair[count];
		// Ids start at 1. The CA gives the first request a signing certificate and the second a
		// key-management one, so keys[0] is always the signing key.
		for (int id = 1; id <= count; id++) {
			keys[id - 1] = TestPKI.keyPair(issue.getKeySize());
			byte[] tbs = issue.getIrPopoTBS(id, keys[id - 1].getPublic());
			// The POPO algorithm follows the key size: SHA-1 for 1024-bit keys, SHA-256 otherwise.
			// Both are algorithms the CA verifies.
			String alg = issue.getKeySize() == 1024 ? "SHA1withRSA" : "SHA256withRSA";
			issue.setIrPopoSignature(id, sign(alg, keys[id - 1].getPrivate(), tbs), true, caCert, keys[id - 1].getPrivate());
		}
		issue.sendIr();
		// Without sendConf the CA never marks the new certificates confirmed. It then refuses them
		// as signers and will not revoke them.
		issue.sendConf();
		return keys;
	}

	@Test
	void issueSignOnly() throws Exception {
		CMPSocketIssue issue = new CMPSocketIssue();
		KeyPair[] keys = issue(issue, "00000002", "WXYZ5678IJKL");
		assertEquals("sign", issue.getGenCert());
		assertEquals(1024, issue.getKeySize());
		assertEquals("CN=Kim Cheolsu,O=Telrenex,C=KR", issue.getSignCert().getSubjectDN().getName());
		assertEquals(keys[0].getPublic(), issue.getSignCert().getPublicKey());
		assertNull(issue.getKmCert());
		// The CA puts its own certificate in the caPubs of its ip, so the serial matches the one
		// in ca.der.
		assertEquals(caCert.getSerialNumber(), issue.getCaPubs().get(0).getSerialNumber());
		// the rp checked against another CA certificate does not verify
		X509Certificate otherCa = TestPKI.certificate("CN=CMP Test CA,O=Telrenex,C=KR", TestPKI.keyPair(2048), null);
		assertThrows(CMPPKIProtectionVerifyFailedException.class, revoke(issue.getSignCert(), keys[0].getPrivate(), null, otherCa)::sendRr);
	}

	@Test
	void issueBothThenRenewThenRevoke() throws Exception {
		CMPSocketIssue issue = new CMPSocketIssue();
		KeyPair[] keys = issue(issue, "00000001", "ABCD1234EFGH");
		X509Certificate signCert = issue.getSignCert();
		assertEquals(BOTH, signCert.getSubjectDN().getName());
		assertEquals(keys[1].getPublic(), issue.getKmCert().getPublicKey());

		CMPSocketRenew renew = new CMPSocketRenew();
		renew.init("127.0.0.1", ca.getPort(), 10000);
		renew.setSignCert(signCert);
		renew.setCaCert(caCert);
		// Renewal messages are signed with keys[0], the key of the certificate being renewed. The
		// CA finds that certificate by senderKID or, failing that, from the signed genm.
		renew.setGenmProtection(sign("SHA1withRSA", keys[0].getPrivate(), renew.getGenmProtectionTBS()));
		// The CA also remembers signCert as this connection's signer for the kur and conf that
		// follow.
		renew.sendGenm();
		KeyPair newKey = TestPKI.keyPair(renew.getKeySize());
		// The POPO is signed with the new key to prove possession of it, while the kur protection
		// below still uses the old key.
		byte[] popo = sign("SHA256withRSA", newKey.getPrivate(), renew.getKurPopoTBS(1, newKey.getPublic()));
		renew.setKurPopoSignature(1, popo, true, caCert, newKey.getPrivate());
		renew.setKurProtection(sign("SHA1withRSA", keys[0].getPrivate(), renew.getKurProtectionTBS()));
		renew.sendKur();
		// The confirmation is still signed with the old key. After it, the CA counts the renewed
		// certificate as confirmed, so it can sign the revocation below.
		renew.setConfProtection(sign("SHA1withRSA", keys[0].getPrivate(), renew.getConfProtectionTBS()));
		renew.sendConf();
		X509Certificate renewed = renew.getSignCert();
		assertEquals(BOTH, renewed.getSubjectDN().getName());
		assertEquals(newKey.getPublic(), renewed.getPublicKey());
		// The CA draws a new random serial for every certificate it issues.
		assertNotEquals(signCert.getSerialNumber(), renewed.getSerialNumber());

		// Signed with the renewed certificate's key; kmCert is passed as well, which the next
		// check shows is revoked by this call.
		revoke(renewed, newKey.getPrivate(), issue.getKmCert(), caCert).sendRr();
		// the km certificate again, signed with the first signing certificate: not accepted
		CMPSocketRevoke again = revoke(signCert, keys[0].getPrivate(), issue.getKmCert(), caCert);
		// kmCert is already revoked, so the CA rejects it with certRevoked, and the client reports
		// the status that is not granted as CMPPKIStatusNotAcceptedException.
		assertThrows(CMPPKIStatusNotAcceptedException.class, again::sendRr);
	}

	private static CMPSocketRevoke revoke(X509Certificate signCert, PrivateKey key, X509Certificate kmCert, X509Certificate caCert) throws Exception {
		CMPSocketRevoke revoke = new CMPSocketRevoke();
		revoke.init("127.0.0.1", ca.getPort(), 10000);
		revoke.setSignCert(signCert);
		revoke.setKmCert(kmCert);
		revoke.setCaCert(caCert);
		// The protection is made over the request for reason keyCompromise, so the request is
		// complete before the caller runs sendRr. key must belong to signCert, or the CA's
		// signature check fails.
		revoke.setRrProtection(sign("SHA1withRSA", key, revoke.getRrProtectionTBS(CMPReasonFlags.keyCompromise)));
		return revoke;
	}

	@Test
	void wrongAuthCodeGetsTheCaError() throws Exception {
		CMPSocketIssue issue = new CMPSocketIssue();
		issue.init("127.0.0.1", ca.getPort(), 10000);
		issue.setReferenceNumber("00000001");
		issue.setAuthCode("WRONG");
		CMPErrorMsgOccurredException e = assertThrows(CMPErrorMsgOccurredException.class, issue::sendGenm);
		// The CA answers a bad MAC with an unprotected error body whose text names the MAC, and
		// the exception message carries that text.
		assertTrue(e.getMessage().contains("MAC"), e.getMessage());
	}

	@Test
	void silentServerTimesOut() throws Exception {
		// Listens but never accepts or answers. The connection still completes through the listen
		// backlog, so the client waits on the read.
		try (ServerSocket silent = new ServerSocket(0)) {
			CMPSocket socket = new CMPSocket("127.0.0.1", silent.getLocalPort(), 300);
			long start = System.nanoTime();
			assertThrows(SocketTimeoutException.class, socket::getResponse);
			// At least 250 ms, a margin below the 300 given, shows getResponse waited for the
			// timeout instead of failing at once.
			assertTrue(System.nanoTime() - start >= 250_000_000L);
		}
	}
}
