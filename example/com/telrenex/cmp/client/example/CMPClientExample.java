/*
 * Runs one certificate through issue, renewal and revocation against a CA reached over sockets,
 * and the three stages must run in this order. Renewal is protected with the private key issued in
 * the first stage (keys[0]), and revocation uses the renewed certificate and its new key. Each
 * stage follows the same pattern: init the socket object and set its inputs, then fetch the bytes
 * to be signed. The bytes are signed locally with the provider registered in main, the signature
 * is handed back, and the message is sent. A CA error, a refused status or a failed protection
 * check prints the exception and exits with status 1; any other exception leaves main.
 */
package com.telrenex.cmp.client.example;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;

import com.telrenex.cmp.client.CMPClientConstants;
import com.telrenex.cmp.client.exception.CMPErrorMsgOccurredException;
import com.telrenex.cmp.client.exception.CMPPKIStatusNotAcceptedException;
import com.telrenex.cmp.client.socket.CMPSocketIssue;
import com.telrenex.cmp.client.socket.CMPSocketRenew;
import com.telrenex.cmp.client.socket.CMPSocketRevoke;

import belnenia.crypto.provider.JeTS;
import belnenia.pki.oss.cmp.CMPReasonFlags;
import belnenia.pki.oss.cmp.exception.CMPPKIProtectionVerifyFailedException;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.pkix.X509Certificate;

/**
 * 예제: CA에서 인증서를 발급받고(CMPSocketIssue), 서명용 인증서를 갱신하고(CMPSocketRenew), 폐지한다(CMPSocketRevoke).
 * <p>
 * 인자: host port 참조번호 인가코드 CA인증서파일(DER)
 */
public class CMPClientExample {
	private static final int TIME_OUT = 10000;

	public static void main(String[] args) throws Exception {
		// Exits with status 2 before any provider registration or network use when the argument
		// count is not exactly five.
		if (args.length != 5) {
			System.err.println("usage: CMPClientExample <host> <port> <reference number> <authorisation code> <CA certificate file>");
			System.exit(2);
		}
		// Must come first, because keyPair and sign ask for this provider by name and would fail
		// without it.
		Security.addProvider(new JeTS());
		String host = args[0];
		int port = Integer.parseInt(args[1]);
		// The CA certificate file must hold DER bytes. The certificate is passed to the POPO step
		// of issue and renewal and set on the renew and revoke objects.
		X509Certificate caCert = new X509Certificate(Files.readAllBytes(Paths.get(args[4])));
		try {
			// 발급: genm, ir(POPO 서명, 암호화된 VID), conf
			CMPSocketIssue issue = new CMPSocketIssue();
			issue.init(host, port, TIME_OUT);
			issue.setReferenceNumber(args[2]);
			issue.setAuthCode(args[3]);
			// The key size and the certificate choice read on the next lines are only asked for
			// after this exchange.
			issue.sendGenm();
			int keySize = issue.getKeySize();
			// When the answer is GEN_CERT_BOTH, two key pairs are made, otherwise one; keys[0] is
			// the signing key that the later stages rely on.
			KeyPair[] keys = new KeyPair[issue.getGenCert().equalsIgnoreCase(CMPClientConstants.GEN_CERT_BOTH) ? 2 : 1];
			for (int i = 0; i < keys.length; i++) {
				keys[i] = keyPair(keySize);
				// Request ids start at 1, so key i goes with request i+1.
				byte[] tbs = issue.getIrPopoTBS(i + 1, keys[i].getPublic());
				// The POPO signature is made with the very key being certified, under the
				// algorithm that popoAlg picks for the key size.
				issue.setIrPopoSignature(i + 1, sign(popoAlg(keySize), keys[i].getPrivate(), tbs), true, caCert, keys[i].getPrivate());
			}
			// The ir goes out only after every request has its POPO signature, and the conf only
			// after the ir.
			issue.sendIr();
			issue.sendConf();
			print("issued signing certificate", issue.getSignCert());
			// The key-management certificate is null when only one key was requested.
			if (issue.getKmCert() != null)
				print("issued key-management certificate", issue.getKmCert());

			// 갱신: 현재 서명용 인증서의 개인키로 서명한 genm, kur, conf
			CMPSocketRenew renew = new CMPSocketRenew();
			renew.init(host, port, TIME_OUT);
			renew.setSignCert(issue.getSignCert());
			renew.setCaCert(caCert);
			// Renewal messages are protected by signatures from the current signing key keys[0],
			// using the algorithm the renew object reports, resolved to a provider name.
			byte[] genmTBS = renew.getGenmProtectionTBS();
			String protectionAlg = AlgorithmIdentifier.getAlgorithmName(renew.getProtectionAlg());
			renew.setGenmProtection(sign(protectionAlg, keys[0].getPrivate(), genmTBS));
			renew.sendGenm();
			// The new key size comes from the renew genm exchange, not from the issue stage.
			KeyPair newKey = keyPair(renew.getKeySize());
			byte[] tbs = renew.getKurPopoTBS(1, newKey.getPublic());
			renew.setKurPopoSignature(1, sign(popoAlg(renew.getKeySize()), newKey.getPrivate(), tbs), true, caCert, newKey.getPrivate());
			// The kur carries two signatures: the POPO signature from the new key and the
			// protection signature from the old key keys[0].
			renew.setKurProtection(sign(protectionAlg, keys[0].getPrivate(), renew.getKurProtectionTBS()));
			renew.sendKur();
			// The conf bytes are fetched after sendKur, and they are still signed with the old
			// key.
			renew.setConfProtection(sign(protectionAlg, keys[0].getPrivate(), renew.getConfProtectionTBS()));
			renew.sendConf();
			System.out.println("renewed signing certificate: serial number " + renew.getSignCert().getSerialNumber());

			// 폐지: 갱신된 서명용 인증서 (와 암호화용 인증서)
			CMPSocketRevoke revoke = new CMPSocketRevoke();
			revoke.init(host, port, TIME_OUT);
			revoke.setSignCert(renew.getSignCert());
			revoke.setCaCert(caCert);
			revoke.setKmCert(issue.getKmCert());
			// Asks for revocation with reason superseded. The protection uses newKey because the
			// signing certificate being revoked is the renewed one.
			byte[] rrTBS = revoke.getRrProtectionTBS(CMPReasonFlags.superseded);
			revoke.setRrProtection(sign(AlgorithmIdentifier.getAlgorithmName(revoke.getProtectionAlg()), newKey.getPrivate(), rrTBS));
			revoke.sendRr();
			System.out.println("revocation accepted");
		} catch (CMPErrorMsgOccurredException | CMPPKIStatusNotAcceptedException | CMPPKIProtectionVerifyFailedException e) {
			// Only these three CMP exception types are caught here.
			System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
			System.exit(1);
		}
	}

	private static KeyPair keyPair(int keySize) throws Exception {
		// RSA pairs are made by the same provider that sign uses, so the keys and signatures come
		// from one source.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "JeTS");
		generator.initialize(keySize);
		return generator.generateKeyPair();
	}

	/** the POPO signature algorithm that the library names for the key size */
	private static String popoAlg(int keySize) {
		// For example, 1024 gives SHA1withRSA, while 2048 or any other size gives SHA256withRSA.
		return keySize == 1024 ? "SHA1withRSA" : "SHA256withRSA";
	}

	private static byte[] sign(String algorithm, PrivateKey key, byte[] tbs) throws Exception {
		// Makes a single one-shot signature over the whole tbs array.
		Signature signature = Signature.getInstance(algorithm, "JeTS");
		signature.initSign(key);
		signature.update(tbs);
		return signature.sign();
	}

	private static void print(String what, X509Certificate cert) {
		// Prints the subject DN string and the serial number on one line.
		System.out.println(what + ": " + cert.getSubjectDN().getName() + ", serial number " + cert.getSerialNumber());
	}
}
