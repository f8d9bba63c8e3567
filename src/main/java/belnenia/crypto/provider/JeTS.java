/*
 * Registers six JCA services under one provider and builds each engine on request by asking a
 * named platform provider for the same algorithm. Signature and MessageDigest objects from the
 * platform are handed back as they are, a platform Mac is wrapped in a MacSpi adapter, and a
 * platform RSA KeyPairGenerator is wrapped so that each private key it yields carries fresh random
 * bytes. No engine is shared, because every newInstance call asks the platform for a new object.
 */
package belnenia.crypto.provider;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Mac;
import javax.crypto.MacSpi;

import belnenia.crypto.provider.rsa.RSAPrivateKey;

/**
 * JeTS 보안 제공자. <code>Security.addProvider(new JeTS())</code>로 등록한다.
 * <p>
 * Signature(SHA1withRSA, SHA256withRSA), MessageDigest(SHA-1, SHA-256), Mac(HmacSHA1)은 플랫폼의 엔진에 넘기고,
 * KeyPairGenerator(RSA)는 본인확인용 난수를 가진 {@link RSAPrivateKey}를 만든다.
 */
public final class JeTS extends Provider {
	private static final long serialVersionUID = 1L;

	/** 본인확인용 난수의 길이 */
	private static final int RANDOM_LENGTH = 20;

	public JeTS() {
		super("JeTS", "1.0", "JeTS security provider");
		// Each row is {engine type, algorithm, platform provider name}; the anonymous Service
		// below captures the row and reads it again on every newInstance call.
		for (String[] s : new String[][] { { "Signature", "SHA1withRSA", "SunRsaSign" },
				{ "Signature", "SHA256withRSA", "SunRsaSign" }, { "MessageDigest", "SHA-1", "SUN" },
				{ "MessageDigest", "SHA-256", "SUN" }, { "Mac", "HmacSHA1", "SunJCE" },
				{ "KeyPairGenerator", "RSA", "SunRsaSign" } }) {
			// The engine comes from the overriding newInstance below, not from a class loaded by
			// the name given here.
			putService(new Service(this, s[0], s[1], JeTS.class.getName(), null, null) {
				public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
					try {
						// Signature and MessageDigest extend their Spi classes, so the platform
						// objects serve directly as engines; Mac does not extend MacSpi and needs
						// the adapter, and the only row reaching default is KeyPairGenerator.
						switch (s[0]) {
						case "Signature":
							return Signature.getInstance(s[1], s[2]);
						case "MessageDigest":
							return MessageDigest.getInstance(s[1], s[2]);
						case "Mac":
							return new MacEngine(Mac.getInstance(s[1], s[2]));
						default:
							return new RSAKeyPairGenerator(KeyPairGenerator.getInstance(s[1], s[2]));
						}
					} catch (GeneralSecurityException e) {
						// A missing platform provider or algorithm surfaces as
						// NoSuchAlgorithmException for the requested algorithm, with the original
						// as cause.
						throw new NoSuchAlgorithmException(s[1], e);
					}
				}
			});
		}
	}

	private static final class RSAKeyPairGenerator extends KeyPairGeneratorSpi {
		private final KeyPairGenerator generator;

		RSAKeyPairGenerator(KeyPairGenerator generator) {
			this.generator = generator;
		}

		public void initialize(int keySize, SecureRandom random) {
			generator.initialize(keySize, random);
		}

		public KeyPair generateKeyPair() {
			KeyPair keyPair = generator.generateKeyPair();
			// The wrapper is built from the platform key's PKCS#8 encoding and keeps the key for
			// modulus and exponent; the public key is returned unchanged.
			RSAPrivateKey privateKey = new RSAPrivateKey((java.security.interfaces.RSAPrivateKey) keyPair.getPrivate());
			// The bytes come from a new SecureRandom, not from the one given to initialize, and
			// each key gets its own 20 bytes.
			byte[] random = new byte[RANDOM_LENGTH];
			new SecureRandom().nextBytes(random);
			privateKey.setRandom(random);
			return new KeyPair(keyPair.getPublic(), privateKey);
		}
	}

	/**
	 * Forwards each MacSpi call to one platform Mac, so init, update, doFinal and reset all act on
	 * that Mac's state.
	 */
	private static final class MacEngine extends MacSpi {
		private final Mac mac;

		MacEngine(Mac mac) {
			this.mac = mac;
		}

		protected int engineGetMacLength() {
			return mac.getMacLength();
		}

		protected void engineInit(Key key, AlgorithmParameterSpec params)
				throws InvalidKeyException, InvalidAlgorithmParameterException {
			mac.init(key, params);
		}

		protected void engineUpdate(byte input) {
			mac.update(input);
		}

		protected void engineUpdate(byte[] input, int offset, int len) {
			mac.update(input, offset, len);
		}

		protected byte[] engineDoFinal() {
			return mac.doFinal();
		}

		protected void engineReset() {
			mac.reset();
		}
	}
}
