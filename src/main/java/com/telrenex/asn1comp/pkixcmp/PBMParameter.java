/*
 * Parameters for a password-based MAC: a salt, a one-way function, an iteration count and a MAC
 * algorithm, stored in that order at indices 0 to 3.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.INTEGER;
import com.oss.asn1.OctetString;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier;

/** PBMParameter ::= SEQUENCE { salt OCTET STRING, owf AlgorithmIdentifier, iterationCount INTEGER, mac AlgorithmIdentifier } */
public class PBMParameter extends Sequence {
	public PBMParameter() {
		// All four components are required. Two AlgorithmIdentifier slots sit at indices 1 and 3,
		// so exchanging the owf and mac indices would still compile but would mix up the two
		// algorithms.
		super(new Component(-1, 0, OctetString::new), new Component(-1, 0, AlgorithmIdentifier::new),
				new Component(-1, 0, INTEGER::new), new Component(-1, 0, AlgorithmIdentifier::new));
	}

	public OctetString getSalt() {
		return (OctetString) get(0);
	}

	public void setSalt(OctetString salt) {
		set(0, salt);
	}

	public AlgorithmIdentifier getOwf() {
		return (AlgorithmIdentifier) get(1);
	}

	public void setOwf(AlgorithmIdentifier owf) {
		set(1, owf);
	}

	public long getIterationCount() {
		// The iteration count is read as a long from the stored INTEGER, and setIterationCount
		// replaces it with a new INTEGER.
		return ((INTEGER) get(2)).longValue();
	}

	public void setIterationCount(long iterationCount) {
		set(2, new INTEGER(iterationCount));
	}

	public AlgorithmIdentifier getMac() {
		return (AlgorithmIdentifier) get(3);
	}

	public void setMac(AlgorithmIdentifier mac) {
		set(3, mac);
	}
}
