/*
 * Parses DER bytes into a platform X.509 certificate and exposes a few of its fields. Subject and
 * issuer are returned as Name principals holding the DER of the platform's X500Principal, so
 * callers get both the encoded name and its string form; serial number, public key and encoding
 * pass straight through.
 */
package belnenia.pki.pkix;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import belnenia.pki.asn1.Name;

/**
 * X.509 인증서
 */
public class X509Certificate {
	private final java.security.cert.X509Certificate cert;

	/**
	 * @param der DER로 인코딩된 인증서
	 * @throws CertificateException 인증서 파싱 실패
	 */
	public X509Certificate(byte[] der) throws CertificateException {
		// Input that does not parse as an X.509 certificate throws CertificateException, so every
		// instance holds a parsed certificate.
		cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(der));
	}

	public BigInteger getSerialNumber() {
		return cert.getSerialNumber();
	}

	/**
	 * @return 주체 이름 ({@link Name})
	 */
	public Principal getSubjectDN() {
		// A new Name is built on each call from a fresh encoding of the subject.
		return new Name(cert.getSubjectX500Principal().getEncoded());
	}

	/**
	 * @return 발급자 이름 ({@link Name})
	 */
	public Principal getIssuerDN() {
		return new Name(cert.getIssuerX500Principal().getEncoded());
	}

	public PublicKey getPublicKey() {
		return cert.getPublicKey();
	}

	public byte[] getEncoded() throws CertificateEncodingException {
		return cert.getEncoded();
	}
}
