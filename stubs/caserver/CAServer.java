/*
 * Stand-in for the CA's CMP server (RFC 4210/4211), used by the tests and the example.
 * It is NOT a real CA: keys and issued certificates live only in memory, on 127.0.0.1.
 * It still does the CA's real work: MAC/signature checks, POPO and EncryptedVID checks,
 * real X.509 issuance (BouncyCastle) and revocation.
 */
package caserver;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.security.spec.X509EncodedKeySpec;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.*;
import org.bouncycastle.asn1.cmp.*;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.crmf.CertTemplate;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.*;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import static org.bouncycastle.asn1.cmp.PKIFailureInfo.*;

public class CAServer implements Closeable {
	static final ASN1ObjectIdentifier CA_PROT_ENC_CERT = oid("1.3.6.1.5.5.7.4.1"), PBM = oid("1.2.840.113533.7.66.13"),
			HMAC_SHA1 = oid("1.2.840.113549.2.7"), SHA1 = oid("1.3.14.3.2.26"), SHA256 = oid("2.16.840.1.101.3.4.2.1"),
			RSA = oid("1.2.840.113549.1.1.1"), SHA1_RSA = oid("1.2.840.113549.1.1.5"), SHA256_RSA = oid("1.2.840.113549.1.1.11"),
			ENCRYPTED_VID = oid("1.2.410.200004.10.1.1.2");
	static final int MAX_FRAME = 4 << 20;

	/** One line of the settings file. */
	record Registration(String ref, String code, X500Name subject, String genCert, int keySize) {
		String freeText() { return "gen_cert=" + genCert + "$alg_info=" + keySize; }
	}

	/** A certificate this CA issued. */
	static final class Issued {
		final Certificate cert;
		final Registration reg;
		boolean revoked;	// guarded by this
		boolean confirmed;	// by a protected pkiconf; guarded by this
		Issued(Certificate cert, Registration reg) { this.cert = cert; this.reg = reg; }
	}

	/** A failed check: answered with an error body. */
	@SuppressWarnings("serial")
	static final class Fail extends Exception {
		final int failInfo;
		Fail(int failInfo, String text) { super(text); this.failInfo = failInfo; }
	}

	/** Per-connection state: the signer certificate from the last signed genm, the certificates not yet confirmed. */
	static final class Conn { Issued signer; final List<Issued> pending = new ArrayList<>(); }

	private final Map<String, Registration> registrations;
	private final Map<BigInteger, Issued> issued = new ConcurrentHashMap<>();
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private final SecureRandom random = new SecureRandom();
	private final KeyPair caKeys;
	private final X500Name caName;
	private final Certificate caCert;
	private final ServerSocket server;

	public CAServer(int port, Path settings, Path caCertOut) throws Exception {
		registrations = readSettings(settings);
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048, random);
		caKeys = g.generateKeyPair();
		caName = name("CN=CMP Test CA,O=Telrenex,C=KR");
		long now = System.currentTimeMillis();
		X509v3CertificateBuilder b = new X509v3CertificateBuilder(caName, newSerial(), new Date(now - 60_000L),
				new Date(now + 10L * 365 * 86_400_000L), caName, SubjectPublicKeyInfo.getInstance(caKeys.getPublic().getEncoded()));
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign | KeyUsage.digitalSignature));
		caCert = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).toASN1Structure();
		Path parent = caCertOut.toAbsolutePath().getParent();
		if (parent != null)
			Files.createDirectories(parent);
		Files.write(caCertOut, caCert.getEncoded(ASN1Encoding.DER));
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() { return server.getLocalPort(); }

	public void start() {
		daemon(this::acceptLoop, "cmp-ca-accept");
	}

	@Override
	public void close() {
		try { server.close(); } catch (IOException e) { /* ignore */ }
		for (Socket s : open)
			try { s.close(); } catch (IOException e) { /* ignore */ }
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: java caserver.CAServer <port> <settings file> <CA certificate output file>");
			System.exit(2);
		}
		CAServer ca = new CAServer(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
		ca.start();
		System.out.println("CMP CA stand-in listening on 127.0.0.1:" + ca.getPort() + ", CA certificate written to " + args[2]);
		System.out.flush();
		Thread.currentThread().join();	// 죽일 때까지 실행
	}

	/* ---------- settings: ref|code|subject DN|sign or both|key size ---------- */

	static Map<String, Registration> readSettings(Path file) throws IOException {
		Map<String, Registration> m = new LinkedHashMap<>();
		int n = 0;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			n++;
			String s = line.strip();
			if (s.isEmpty() || s.startsWith("#"))
				continue;
			String[] f = s.split("\\|", -1);
			for (int i = 0; i < f.length; i++)
				f[i] = f[i].strip();
			try {
				if (f.length != 5 || f[0].isEmpty() || f[1].isEmpty() || !(f[3].equals("sign") || f[3].equals("both")))
					throw new IllegalArgumentException("bad fields");
				Registration r = new Registration(f[0], f[1], name(f[2]), f[3], Integer.parseInt(f[4]));
				if (m.put(r.ref(), r) != null)
					throw new IllegalArgumentException("duplicate reference number");
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException(file + " line " + n + ": " + e.getMessage()
						+ " (expected: reference number|authorisation code|subject DN|sign or both|key size)", e);
			}
		}
		return m;
	}

	private static ASN1ObjectIdentifier oid(String s) { return new ASN1ObjectIdentifier(s); }

	/** RFC 4514 string (most specific RDN first, as X500Principal reads it) to X500Name. */
	static X500Name name(String dn) {
		return X500Name.getInstance(new X500Principal(dn).getEncoded());
	}

	/* ---------- connections and framing ---------- */

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				open.add(s);
				daemon(() -> serve(s), "cmp-ca-conn");
			} catch (IOException e) {
				if (server.isClosed())
					return;
			}
		}
	}

	// frame: 4-byte big-endian length L, one byte 0x00, then L-1 bytes of DER PKIMessage
	private void serve(Socket s) {
		try (s) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			Conn st = new Conn();
			while (true) {
				int len;
				try {
					len = in.readInt();
				} catch (EOFException e) {
					return;	// client closed: end quietly
				}
				if (len < 1 || len > MAX_FRAME) {	// cannot resync: answer and drop the connection
					send(out, error(null, badDataFormat, "bad frame length " + len));
					return;
				}
				int type = in.readUnsignedByte();
				byte[] der = new byte[len - 1];
				in.readFully(der);
				byte[] answer = type == 0 ? handle(der, st)
						: error(null, badDataFormat, "unsupported frame type byte " + type + " (expected 0)");
				if (answer != null)
					send(out, answer);
			}
		} catch (Exception e) {
			// connection broken: nothing to answer
		} finally {
			open.remove(s);
		}
	}

	private static void send(OutputStream out, byte[] der) throws IOException {
		out.write(ByteBuffer.allocate(der.length + 5).putInt(der.length + 1).put((byte) 0).put(der).array());
		out.flush();
	}

	/* ---------- one request ---------- */

	/** Returns the DER answer, or null for a pkiconf that verifies. */
	byte[] handle(byte[] der, Conn st) {
		PKIHeader h = null;
		try {
			ASN1Sequence m;
			ASN1TaggedObject body;
			try {
				m = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(der));
				h = PKIHeader.getInstance(m.getObjectAt(0));
				body = ASN1TaggedObject.getInstance(m.getObjectAt(1));
			} catch (Exception e) {
				throw new Fail(badDataFormat, "undecodable PKIMessage: " + e.getMessage());
			}
			int type = body.getTagNo();
			ASN1Encodable content = body.getExplicitBaseObject();
			// protected part = DER SEQUENCE { header, body } from the raw message
			byte[] tbs = new DERSequence(new ASN1Encodable[] { m.getObjectAt(0), m.getObjectAt(1) }).getEncoded(ASN1Encoding.DER);
			byte[] prot = null;
			for (int i = 2; i < m.size(); i++) {
				ASN1TaggedObject t = ASN1TaggedObject.getInstance(m.getObjectAt(i));
				if (t.getTagNo() == 0)
					prot = ASN1BitString.getInstance(t, true).getBytes();
			}
			AlgorithmIdentifier alg = h.getProtectionAlg();
			if (alg == null || prot == null)
				throw new Fail(wrongIntegrity, "message is not protected (protectionAlg or protection missing)");
			boolean mac = PBM.equals(alg.getAlgorithm());
			byte[] kid = h.getSenderKID() == null ? null : h.getSenderKID().getOctets();
			switch (type) {
			case PKIBody.TYPE_GEN_MSG: {
				if (mac) {
					Registration r = registration(kid);
					checkMac(alg, r, tbs, prot);
					return answer(h, genp(), r.freeText(), r);
				}
				Issued s = signer(kid, null);
				checkSignature(alg, s, tbs, prot);
				st.signer = s;
				return answer(h, genp(), s.reg.freeText(), null);
			}
			case PKIBody.TYPE_INIT_REQ: {
				if (!mac)
					throw new Fail(wrongIntegrity, "ir must be MAC-protected (PasswordBasedMac)");
				Registration r = registration(kid);
				checkMac(alg, r, tbs, prot);
				return answer(h, new PKIBody(PKIBody.TYPE_INIT_REP, certify(content, r, st)), null, r);
			}
			case PKIBody.TYPE_KEY_UPDATE_REQ: {
				if (mac)
					throw new Fail(wrongIntegrity, "kur must be signed");
				Issued s = signer(kid, st.signer);
				checkSignature(alg, s, tbs, prot);
				return answer(h, new PKIBody(PKIBody.TYPE_KEY_UPDATE_REP, certify(content, s.reg, st)), null, null);
			}
			case PKIBody.TYPE_REVOCATION_REQ: {
				if (mac)
					throw new Fail(wrongIntegrity, "rr must be signed");
				Issued s = signer(kid, st.signer);
				checkSignature(alg, s, tbs, prot);
				return answer(h, new PKIBody(PKIBody.TYPE_REVOCATION_REP, revoke(content, s)), null, null);
			}
			case PKIBody.TYPE_CONFIRM: {	// the certificates of this connection's ip/kup count as issued from now on
				if (mac)
					checkMac(alg, registration(kid), tbs, prot);
				else
					checkSignature(alg, signer(kid, st.signer), tbs, prot);
				for (Issued c : st.pending)
					synchronized (c) { c.confirmed = true; }
				st.pending.clear();
				return null;
			}
			default:
				throw new Fail(badRequest, "unsupported PKIBody type [" + type + "]");
			}
		} catch (Fail f) {
			return error(h, f.failInfo, f.getMessage());
		} catch (Exception e) {
			return error(h, badDataFormat, "malformed or unsupported request: " + e);
		}
	}

	private Registration registration(byte[] kid) throws Fail {
		if (kid == null)
			throw new Fail(badRequest, "senderKID (reference number) missing");
		String ref = new String(kid, StandardCharsets.UTF_8);
		Registration r = registrations.get(ref);
		if (r == null)
			throw new Fail(badRequest, "unknown reference number " + ref);
		return r;
	}

	// senderKID = serial of a certificate this CA issued; without senderKID use the connection's signer
	private Issued signer(byte[] kid, Issued fallback) throws Fail {
		Issued s = fallback;
		if (kid != null) {
			s = issued.get(new BigInteger(1, kid));
			if (s == null)
				throw new Fail(signerNotTrusted, "unknown signer certificate (senderKID serial " + new BigInteger(1, kid) + ")");
		}
		if (s == null)
			throw new Fail(badRequest, "no signer certificate known: send a signed genm first on this connection");
		synchronized (s) {
			if (!s.confirmed)
				throw new Fail(signerNotTrusted, "signer certificate was never confirmed by a protected pkiconf");
			if (s.revoked)
				throw new Fail(certRevoked, "signer certificate is revoked");
		}
		return s;
	}

	/* ---------- protection ---------- */

	private static void checkMac(AlgorithmIdentifier alg, Registration r, byte[] tbs, byte[] prot) throws Exception {
		byte[] mac = mac(PBMParameter.getInstance(alg.getParameters()), r.code().getBytes(StandardCharsets.US_ASCII), tbs);
		if (!MessageDigest.isEqual(mac, prot))
			throw new Fail(badMessageCheck, "MAC verification failed (wrong authorisation code for reference number " + r.ref() + "?)");
	}

	// hash = owf(salt || secret), iterationCount times in all; key = first 8 bytes of hash
	static byte[] mac(PBMParameter p, byte[] secret, byte[] tbs) throws Exception {
		MessageDigest md = MessageDigest.getInstance(digestName(p.getOwf()));
		int n = p.getIterationCount().intValueExact();
		if (!HMAC_SHA1.equals(p.getMac().getAlgorithm()))
			throw new Fail(badAlg, "unsupported PBM mac algorithm " + p.getMac().getAlgorithm());
		md.update(p.getSalt().getOctets());
		md.update(secret);
		byte[] hash = md.digest();
		for (int i = 1; i < n; i++)
			hash = md.digest(hash);
		Mac hmac = Mac.getInstance("HmacSHA1");
		hmac.init(new SecretKeySpec(Arrays.copyOf(hash, 8), "HmacSHA1"));
		return hmac.doFinal(tbs);
	}

	private static void checkSignature(AlgorithmIdentifier alg, Issued s, byte[] tbs, byte[] prot) throws Exception {
		if (!verify(alg, rsaKey(s.cert.getSubjectPublicKeyInfo()), tbs, prot))
			throw new Fail(badMessageCheck, "signature verification failed");
	}

	private static boolean verify(AlgorithmIdentifier alg, PublicKey key, byte[] data, byte[] sig) throws Exception {
		Signature v = Signature.getInstance(signatureName(alg));
		v.initVerify(key);
		v.update(data);
		try {
			return v.verify(sig);
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	static String signatureName(AlgorithmIdentifier a) throws Fail {
		if (SHA1_RSA.equals(a.getAlgorithm()))
			return "SHA1withRSA";
		if (SHA256_RSA.equals(a.getAlgorithm()))
			return "SHA256withRSA";
		throw new Fail(badAlg, "unsupported signature algorithm " + a.getAlgorithm());
	}

	static String digestName(AlgorithmIdentifier a) throws Fail {
		if (SHA1.equals(a.getAlgorithm()))
			return "SHA-1";
		if (SHA256.equals(a.getAlgorithm()))
			return "SHA-256";
		throw new Fail(badAlg, "unsupported hash algorithm " + a.getAlgorithm());
	}

	// RSA key with rsaEncryption parameters normalised to NULL (the client may leave them out)
	static SubjectPublicKeyInfo rsaInfo(SubjectPublicKeyInfo k) throws Fail {
		if (!RSA.equals(k.getAlgorithm().getAlgorithm()))
			throw new Fail(badCertTemplate, "only RSA public keys are supported");
		return new SubjectPublicKeyInfo(new AlgorithmIdentifier(RSA, DERNull.INSTANCE), k.getPublicKeyData().getBytes());
	}

	static PublicKey rsaKey(SubjectPublicKeyInfo k) throws Exception {
		try {
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(rsaInfo(k).getEncoded(ASN1Encoding.DER)));
		} catch (GeneralSecurityException e) {
			throw new Fail(badCertTemplate, "publicKey is not a valid RSA key");
		}
	}

	/* ---------- answers ---------- */

	private PKIHeaderBuilder header(PKIHeader req) {
		int pvno = 2;
		GeneralName recipient = new GeneralName(new X500Name(new RDN[0]));
		if (req != null) {
			pvno = req.getPvno().getValue().intValue();
			recipient = req.getSender();
		}
		PKIHeaderBuilder b = new PKIHeaderBuilder(pvno, new GeneralName(caName), recipient);
		b.setMessageTime(new ASN1GeneralizedTime(new Date()));
		b.setSenderNonce(randomBytes(16));
		if (req != null && req.getSenderNonce() != null)
			b.setRecipNonce(req.getSenderNonce());
		return b;
	}

	// MAC-protected with macWith's code when given, else signed by the CA (sha256WithRSA)
	private byte[] answer(PKIHeader req, PKIBody body, String freeText, Registration macWith) throws Exception {
		PKIHeaderBuilder hb = header(req);
		if (freeText != null)
			hb.setFreeText(new PKIFreeText(freeText));
		PBMParameter pbm = null;
		if (macWith != null) {
			pbm = new PBMParameter(randomBytes(10), new AlgorithmIdentifier(SHA1), 1024, new AlgorithmIdentifier(HMAC_SHA1, DERNull.INSTANCE));
			hb.setProtectionAlg(new AlgorithmIdentifier(PBM, pbm));
		} else
			hb.setProtectionAlg(new AlgorithmIdentifier(SHA256_RSA, DERNull.INSTANCE));
		PKIHeader h = hb.build();
		byte[] tbs = new DERSequence(new ASN1Encodable[] { h, body }).getEncoded(ASN1Encoding.DER);
		byte[] prot;
		if (pbm != null)
			prot = mac(pbm, macWith.code().getBytes(StandardCharsets.US_ASCII), tbs);
		else {
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initSign(caKeys.getPrivate());
			s.update(tbs);
			prot = s.sign();
		}
		return new PKIMessage(h, body, new DERBitString(prot)).getEncoded(ASN1Encoding.DER);
	}

	private PKIBody genp() {
		return new PKIBody(PKIBody.TYPE_GEN_REP, new GenRepContent(new InfoTypeAndValue(CA_PROT_ENC_CERT, caCert)));
	}

	// unprotected error body; never throws
	private byte[] error(PKIHeader req, int failInfo, String text) {
		System.err.println("CMP CA stand-in: error answer: " + text);
		PKIStatusInfo si = new PKIStatusInfo(PKIStatus.rejection, null, new PKIFailureInfo(failInfo));
		PKIBody body = new PKIBody(PKIBody.TYPE_ERROR, new ErrorMsgContent(si, null, new PKIFreeText(text)));
		try {
			return new PKIMessage(header(req).build(), body).getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/* ---------- ir / kur: check every request, then issue ---------- */

	private CertRepMessage certify(ASN1Encodable content, Registration r, Conn st) throws Exception {
		ASN1Sequence reqs = ASN1Sequence.getInstance(content);
		int max = r.genCert().equals("both") ? 2 : 1;
		if (reqs.size() < 1 || reqs.size() > max)
			throw new Fail(badRequest, "registration " + r.ref() + " (" + r.genCert() + ") allows "
					+ max + " certificate request(s), got " + reqs.size());
		ASN1Integer[] ids = new ASN1Integer[reqs.size()];
		SubjectPublicKeyInfo[] keys = new SubjectPublicKeyInfo[reqs.size()];
		for (int i = 0; i < ids.length; i++) {
			ASN1Sequence msg = ASN1Sequence.getInstance(reqs.getObjectAt(i));
			ids[i] = ASN1Integer.getInstance(ASN1Sequence.getInstance(msg.getObjectAt(0)).getObjectAt(0));
			keys[i] = checkRequest(msg, i + 1);
		}
		CertResponse[] out = new CertResponse[ids.length];
		for (int i = 0; i < ids.length; i++) {
			Certificate c = issue(r, keys[i], i == 0, st);	// 첫 번째: 서명용, 두 번째: 암호화(키 분배)용
			out[i] = new CertResponse(ids[i], new PKIStatusInfo(PKIStatus.granted),
					new CertifiedKeyPair(new CertOrEncCert(new CMPCertificate(c))), null);
		}
		return new CertRepMessage(new CMPCertificate[] { new CMPCertificate(caCert) }, out);
	}

	// CertReqMsg ::= SEQUENCE { certReq, popo OPTIONAL, regInfo OPTIONAL }; returns the key to certify
	private SubjectPublicKeyInfo checkRequest(ASN1Sequence msg, int n) throws Exception {
		ASN1Sequence certReq = ASN1Sequence.getInstance(msg.getObjectAt(0));
		SubjectPublicKeyInfo spki = CertTemplate.getInstance(certReq.getObjectAt(1)).getPublicKey();
		if (spki == null)
			throw new Fail(badCertTemplate, "request " + n + ": certTemplate has no publicKey");
		PublicKey key = rsaKey(spki);
		ASN1TaggedObject popo = null;
		ASN1Sequence regInfo = null;
		for (int i = 1; i < msg.size(); i++) {
			ASN1Primitive e = msg.getObjectAt(i).toASN1Primitive();
			if (e instanceof ASN1TaggedObject)
				popo = (ASN1TaggedObject) e;
			else
				regInfo = ASN1Sequence.getInstance(e);
		}
		checkPopo(popo, spki, key, n);
		if (regInfo != null)
			for (ASN1Encodable a : regInfo) {
				ASN1Sequence atv = ASN1Sequence.getInstance(a);
				if (ENCRYPTED_VID.equals(atv.getObjectAt(0)))
					checkVid(ASN1Sequence.getInstance(atv.getObjectAt(1)), n);
			}
		return rsaInfo(spki);
	}

	// popo = signature [1] POPOSigningKey { poposkInput [0] OPTIONAL, algorithmIdentifier, signature }
	private static void checkPopo(ASN1TaggedObject popo, SubjectPublicKeyInfo spki, PublicKey key, int n) throws Exception {
		if (popo == null || popo.getTagNo() != 1)
			throw new Fail(badPOP, "request " + n + ": signature POPO missing");
		ASN1Sequence sk = ASN1Sequence.getInstance(popo, false);
		if (!(sk.getObjectAt(0).toASN1Primitive() instanceof ASN1TaggedObject))
			throw new Fail(badPOP, "request " + n + ": POPO has no poposkInput");
		ASN1Sequence input = ASN1Sequence.getInstance((ASN1TaggedObject) sk.getObjectAt(0).toASN1Primitive(), false);
		SubjectPublicKeyInfo k = SubjectPublicKeyInfo.getInstance(input.getObjectAt(1));
		if (!k.getAlgorithm().getAlgorithm().equals(spki.getAlgorithm().getAlgorithm())
				|| !Arrays.equals(k.getPublicKeyData().getBytes(), spki.getPublicKeyData().getBytes()))
			throw new Fail(badPOP, "request " + n + ": POPO publicKey differs from the certTemplate publicKey");
		byte[] signed = new DERSequence(input.toArray()).getEncoded(ASN1Encoding.DER);	// untagged SEQUENCE
		AlgorithmIdentifier alg = AlgorithmIdentifier.getInstance(sk.getObjectAt(1));
		byte[] sig = ASN1BitString.getInstance(sk.getObjectAt(2)).getBytes();
		if (!verify(alg, key, signed, sig))
			throw new Fail(badPOP, "request " + n + ": POPO signature verification failed");
	}

	// EncryptedVID: decrypt with the CA key, check virtualID == H(H(DER HashContent{idn "", randomNum}))
	private void checkVid(ASN1Sequence v, int n) throws Exception {
		String what = "request " + n + ": EncryptedVID ";
		AlgorithmIdentifier hashAlg = null, encAlg = null;
		IssuerAndSerialNumber certId = null;
		byte[] enc = null;
		for (ASN1Encodable e : v) {
			ASN1TaggedObject t = ASN1TaggedObject.getInstance(e);
			ASN1Encodable o = t.getExplicitBaseObject();
			switch (t.getTagNo()) {
			case 1 -> hashAlg = AlgorithmIdentifier.getInstance(o);
			case 2 -> encAlg = AlgorithmIdentifier.getInstance(o);
			case 3 -> certId = IssuerAndSerialNumber.getInstance(o);
			case 4 -> enc = ASN1OctetString.getInstance(o).getOctets();
			default -> { }	// version
			}
		}
		if (encAlg == null || certId == null || enc == null)
			throw new Fail(badDataFormat, what + "lacks vidEncAlg, certID or encryptedVID");
		if (!RSA.equals(encAlg.getAlgorithm()))
			throw new Fail(badAlg, what + "vidEncAlg " + encAlg.getAlgorithm() + " is not rsaEncryption");
		if (!certId.getName().equals(caCert.getIssuer()) || !certId.getSerialNumber().getValue().equals(caCert.getSerialNumber().getValue()))
			throw new Fail(wrongAuthority, what + "certID does not name this CA's certificate");
		byte[] plain;
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, caKeys.getPrivate());
			plain = c.doFinal(enc);
		} catch (GeneralSecurityException e) {
			throw new Fail(incorrectData, what + "cannot be decrypted with the CA key");
		}
		ASN1Sequence content = ASN1Sequence.getInstance(plain);	// EncryptContent { vid, randomNum }
		ASN1Sequence vid = ASN1Sequence.getInstance(content.getObjectAt(0));	// VID { hashAlg, virtualID }
		ASN1BitString randomNum = ASN1BitString.getInstance(content.getObjectAt(1));
		MessageDigest md = MessageDigest.getInstance(digestName(hashAlg != null ? hashAlg : AlgorithmIdentifier.getInstance(vid.getObjectAt(0))));
		byte[] hashContent = new DERSequence(new ASN1Encodable[] { new DERPrintableString(""), randomNum }).getEncoded(ASN1Encoding.DER);
		byte[] expected = md.digest(md.digest(hashContent));
		if (!MessageDigest.isEqual(expected, ASN1OctetString.getInstance(vid.getObjectAt(1)).getOctets()))
			throw new Fail(incorrectData, what + "check failed: virtualID does not match");
	}

	private Certificate issue(Registration r, SubjectPublicKeyInfo key, boolean signing, Conn st) throws Exception {
		BigInteger serial = newSerial();
		long now = System.currentTimeMillis();
		X509v3CertificateBuilder b = new X509v3CertificateBuilder(caName, serial, new Date(now - 60_000L),
				new Date(now + 365L * 86_400_000L), r.subject(), key);
		b.addExtension(Extension.keyUsage, true,
				new KeyUsage(signing ? KeyUsage.digitalSignature | KeyUsage.nonRepudiation : KeyUsage.keyEncipherment));
		Certificate c = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).toASN1Structure();
		Issued i = new Issued(c, r);
		issued.put(serial, i);
		st.pending.add(i);
		return c;
	}

	// random positive serial below Long.MAX_VALUE, unused so far
	private synchronized BigInteger newSerial() {
		while (true) {
			long v = random.nextLong() & Long.MAX_VALUE;
			BigInteger s = BigInteger.valueOf(v);
			if (v != 0 && v != Long.MAX_VALUE && !issued.containsKey(s) && (caCert == null || !s.equals(caCert.getSerialNumber().getValue())))
				return s;
		}
	}

	private byte[] randomBytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	/* ---------- rr ---------- */

	// RevReqContent ::= SEQUENCE OF RevDetails (RFC 2510 form: certDetails first)
	private RevRepContent revoke(ASN1Encodable content, Issued signer) {
		RevRepContentBuilder b = new RevRepContentBuilder();
		for (ASN1Encodable e : ASN1Sequence.getInstance(content)) {
			CertTemplate t = CertTemplate.getInstance(ASN1Sequence.getInstance(e).getObjectAt(0));
			Issued c = t.getSerialNumber() == null ? null : issued.get(t.getSerialNumber().getValue());
			String why = null;
			int fail = badCertId;
			if (c == null || !c.cert.getSubject().equals(signer.cert.getSubject()))
				why = "unknown certificate: not issued by this CA to the signer's subject";
			else
				synchronized (c) {
					if (!c.confirmed)
						why = "certificate was never confirmed by a protected pkiconf";
					else if (c.revoked) {
						why = "certificate already revoked";
						fail = certRevoked;
					} else
						c.revoked = true;
				}
			b.add(why == null ? new PKIStatusInfo(PKIStatus.granted)
					: new PKIStatusInfo(PKIStatus.rejection, new PKIFreeText(why), new PKIFailureInfo(fail)));
		}
		return b.build();
	}
}
