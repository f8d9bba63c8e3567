/*
 * Generated SEQUENCE of five components under explicit context tags 0 to 4, where version and
 * vidHashAlg are OPTIONAL and the other three are required. Each setter stores its argument at
 * that component's position.
 */
package com.telrenex.asn1comp.idnumber88;

import com.oss.asn1.INTEGER;
import com.oss.asn1.OctetString;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier;

/** EncryptedVID ::= SEQUENCE { version [0] INTEGER DEFAULT 0, vidHashAlg [1] AlgorithmIdentifier OPTIONAL, vidEncAlg [2] AlgorithmIdentifier, certID [3] IssuerAndSerialNumber, encryptedVID [4] OCTET STRING } */
public class EncryptedVID extends Sequence {
	public EncryptedVID() {
		super(new Component(0, EXPLICIT | OPTIONAL, INTEGER::new),
				new Component(1, EXPLICIT | OPTIONAL, AlgorithmIdentifier::new),
				new Component(2, EXPLICIT, AlgorithmIdentifier::new),
				new Component(3, EXPLICIT, IssuerAndSerialNumber::new), new Component(4, EXPLICIT, OctetString::new));
	}


	/**
	 * Version 0 is stored as absent, so the DEFAULT value is left out of the encoding as DER
	 * requires; any other number is written.
	 */
	public void setVersion(long version) {
		set(0, version == 0 ? null : new INTEGER(version));
	}


	public void setVidHashAlg(AlgorithmIdentifier vidHashAlg) {
		set(1, vidHashAlg);
	}


	public void setVidEncAlg(AlgorithmIdentifier vidEncAlg) {
		set(2, vidEncAlg);
	}


	public void setCertID(IssuerAndSerialNumber certID) {
		set(3, certID);
	}


	public void setEncryptedVID(OctetString encryptedVID) {
		set(4, encryptedVID);
	}
}
