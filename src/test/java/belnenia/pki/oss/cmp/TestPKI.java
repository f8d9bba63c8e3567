/*
 * Gives the tests RSA key pairs from the JeTS provider, short-lived X.509 certificates built with
 * BouncyCastle, and two GeneralName shapes used as sender and recipient. The static block
 * registers JeTS when the class loads, which keyPair relies on because it asks for the provider by
 * name.
 */
package belnenia.pki.oss.cmp;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import belnenia.crypto.provider.JeTS;
import belnenia.pki.oss.pkix.GeneralName;
import belnenia.pki.oss.pkix.Name;
import belnenia.pki.oss.pkix.RDNSequence;
import belnenia.pki.pkix.X509Certificate;

/** Keys and certificates for the tests, made with JeTS and BouncyCastle. */
public final class TestPKI {
	static {
		Security.addProvider(new JeTS());
	}

	public static KeyPair keyPair(int keySize) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "JeTS");
		generator.initialize(keySize);
		return generator.generateKeyPair();
	}

	/** a certificate for keyPair's public key, signed by signer (self-signed when null) */
	public static X509Certificate certificate(String dn, KeyPair keyPair, PrivateKey signer) throws Exception {
		// Validity runs from one minute before now to one day after, so the certificate is already
		// valid when a test uses it, even with a small clock offset.
		long now = System.currentTimeMillis();
		X500Name name = new X500Name(dn);
		// The serial is a random 127-bit number with bit 120 set, so it is always positive and at
		// least 2^120. The same name is used as issuer and subject, whoever signs.
		return new X509Certificate(new JcaX509v3CertificateBuilder(name, new BigInteger(127, new SecureRandom()).setBit(120),
				new Date(now - 60000), new Date(now + 86400000L), name, keyPair.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(signer == null ? keyPair.getPrivate() : signer))
				.getEncoded());
	}

	public static GeneralName rfc822Name(String name) {
		GeneralName generalName = new GeneralName();
		// A single space is accepted as the rfc822 name; the tests use it where any sender name
		// will do.
		generalName.setRfc822Name(name);
		return generalName;
	}

	public static GeneralName emptyDirectoryName() {
		GeneralName generalName = new GeneralName();
		// A directoryName whose RDN sequence has no entries.
		generalName.setDirectoryName(new Name(new RDNSequence()));
		return generalName;
	}
}
