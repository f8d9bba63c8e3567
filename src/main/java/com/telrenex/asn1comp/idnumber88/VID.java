/*
 * Generated SEQUENCE pairing a hash AlgorithmIdentifier with an OCTET STRING, neither flagged
 * OPTIONAL; the two-argument constructor fills positions 0 and 1.
 */
package com.telrenex.asn1comp.idnumber88;

import com.oss.asn1.OctetString;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier;

/** VID ::= SEQUENCE { hashAlg AlgorithmIdentifier, virtualID OCTET STRING } */
public class VID extends Sequence {
	public VID() {
		super(new Component(-1, 0, AlgorithmIdentifier::new), new Component(-1, 0, OctetString::new));
	}

	public VID(AlgorithmIdentifier hashAlg, OctetString virtualID) {
		this();
		set(0, hashAlg);
		set(1, virtualID);
	}
}
