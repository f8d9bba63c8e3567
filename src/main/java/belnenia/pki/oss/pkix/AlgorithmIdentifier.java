/*
 * Wraps the generated AlgorithmIdentifier sequence and maps its OID to a JCA algorithm name. Seven
 * shared constants are built from OID strings with no parameters, while the public constructor
 * wraps an existing or decoded value. Equality and hash code look only at the OID, and
 * getAlgorithmName resolves five OIDs through NAMES, throwing for any other, including
 * rsaEncryption and id_PasswordBasedMac.
 */
package belnenia.pki.oss.pkix;

import com.oss.asn1.AbstractData;
import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OpenType;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

import belnenia.pkix.util.ASNMessageRoot;

/**
 * <pre>
 * AlgorithmIdentifier ::= SEQUENCE {
 *        algorithm     OBJECT IDENTIFIER,
 *        parameters    ANY DEFINED BY algorithm OPTIONAL
 * }
 * </pre>
 */
public class AlgorithmIdentifier extends ASNMessageRoot {
	private static final String TYPE = "com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier";

	/**
	 * These constants are shared by all callers; setParameters replaces asn1_data on the instance
	 * it is called on, so calling it on a constant changes that constant for every user.
	 */
	public static final AlgorithmIdentifier id_sha1 = new AlgorithmIdentifier("1.3.14.3.2.26");
	public static final AlgorithmIdentifier id_sha256 = new AlgorithmIdentifier("2.16.840.1.101.3.4.2.1");
	public static final AlgorithmIdentifier id_hmacWithSHA1 = new AlgorithmIdentifier("1.2.840.113549.2.7");
	public static final AlgorithmIdentifier id_PasswordBasedMac = new AlgorithmIdentifier("1.2.840.113533.7.66.13");
	public static final AlgorithmIdentifier rsaEncryption = new AlgorithmIdentifier("1.2.840.113549.1.1.1");
	public static final AlgorithmIdentifier sha1WithRSAEncryption = new AlgorithmIdentifier("1.2.840.113549.1.1.5");
	public static final AlgorithmIdentifier sha256WithRSAEncryption = new AlgorithmIdentifier("1.2.840.113549.1.1.11");

	/** 알고리즘 OID에 대한 JCA 이름 */
	private static final Map<String, String> NAMES = Map.of("1.3.14.3.2.26", "SHA-1", "2.16.840.1.101.3.4.2.1",
			"SHA-256", "1.2.840.113549.2.7", "HmacSHA1", "1.2.840.113549.1.1.5", "SHA1withRSA",
			"1.2.840.113549.1.1.11", "SHA256withRSA");

	private AlgorithmIdentifier(String oid) {
		super(TYPE);
		asn1_data = new com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier(new ObjectIdentifier(oid));
	}

	/**
	 * The value is stored as given; getAlgorithm casts it to the generated AlgorithmIdentifier
	 * type, so any other type fails on first use.
	 */
	public AlgorithmIdentifier(AbstractData algorithmIdentifier) {
		super(TYPE);
		asn1_data = algorithmIdentifier;
	}

	private ObjectIdentifier getAlgorithm() {
		return ((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) asn1_data).getAlgorithm();
	}

	/**
	 * parameters를 설정한다. 값은 새 객체로 바뀌므로, 이미 이 알고리즘으로 만든 메시지의 값은 바뀌지 않는다.
	 * @param parameters DER로 인코딩된 parameters
	 */
	public void setParameters(byte[] parameters) {
		// Only the OID is carried over, so any parameters already present are dropped and replaced
		// by the new ones.
		com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier aid =
				new com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier(getAlgorithm());
		aid.setParameters(new OpenType(parameters));
		asn1_data = aid;
	}

	/**
	 * @return DER로 인코딩된 parameters, 없으면 null
	 */
	public byte[] getParameters() {
		OpenType parameters = ((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) asn1_data).getParameters();
		return parameters == null ? null : parameters.getEncodedValue();
	}

	/**
	 * 알고리즘(OID)이 같으면 같다.
	 */
	public boolean equals(Object o) {
		// Only the OIDs are compared, so a parameterless constant equals a decoded value with
		// parameters; hashCode uses the same OID to stay consistent with equals.
		return o instanceof AlgorithmIdentifier && getAlgorithm().equals(((AlgorithmIdentifier) o).getAlgorithm());
	}

	public int hashCode() {
		return getAlgorithm().hashCode();
	}

	/**
	 * @return 알고리즘의 JCA 이름 (SHA-1, SHA-256, HmacSHA1, SHA1withRSA, SHA256withRSA)
	 * @throws NoSuchAlgorithmException 지원되지 않는 알고리즘
	 */
	public static String getAlgorithmName(AlgorithmIdentifier aid) throws NoSuchAlgorithmException {
		// The OID's toString form must match a dotted key in NAMES; sha256WithRSAEncryption yields
		// SHA256withRSA, while an OID absent from the map throws below.
		String name = NAMES.get(aid.getAlgorithm().toString());
		if (name == null)
			throw new NoSuchAlgorithmException("지원되지 않는 알고리즘입니다: " + aid.getAlgorithm());
		return name;
	}
}
