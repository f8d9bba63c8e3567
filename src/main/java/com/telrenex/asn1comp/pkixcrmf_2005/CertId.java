/*
 * A CRMF CertId that holds the issuer GeneralName at position 0 and the serial INTEGER at position
 * 1. The serial accessors convert between BigInteger and the ASN.1 INTEGER, so callers never touch
 * the wrapper.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import java.math.BigInteger;

import com.oss.asn1.INTEGER;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1implicit88.GeneralName;

/** CertId ::= SEQUENCE { issuer GeneralName, serialNumber INTEGER } */
public class CertId extends Sequence {
	public CertId() {
		super(new Component(-1, 0, GeneralName::new), new Component(-1, 0, INTEGER::new));
	}

	public GeneralName getIssuer() {
		return (GeneralName) get(0);
	}

	public void setIssuer(GeneralName issuer) {
		set(0, issuer);
	}

	public BigInteger getSerialNumber() {
		return ((INTEGER) get(1)).bigIntegerValue();
	}

	public void setSerialNumber(BigInteger serialNumber) {
		set(1, new INTEGER(serialNumber));
	}
}
