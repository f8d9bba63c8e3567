/*
 * Generated SEQUENCE of an issuer Name and a serial INTEGER, neither flagged OPTIONAL.
 */
package com.telrenex.asn1comp.idnumber88;

import java.math.BigInteger;

import com.oss.asn1.INTEGER;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.Name;

/** IssuerAndSerialNumber ::= SEQUENCE { issuer Name, serialNumber CertificateSerialNumber } */
public class IssuerAndSerialNumber extends Sequence {
	public IssuerAndSerialNumber() {
		super(new Component(-1, 0, Name::new), new Component(-1, 0, INTEGER::new));
	}


	public void setIssuer(Name issuer) {
		set(0, issuer);
	}


	/**
	 * Each call wraps the BigInteger in a new INTEGER before storing it at position 1.
	 */
	public void setSerialNumber(BigInteger serialNumber) {
		set(1, new INTEGER(serialNumber));
	}
}
