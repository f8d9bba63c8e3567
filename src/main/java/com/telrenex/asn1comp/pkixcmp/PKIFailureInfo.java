package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.BitString;

/** PKIFailureInfo ::= BIT STRING { badAlg(0), badMessageCheck(1), ..., duplicateCertReq(26) } */
public class PKIFailureInfo extends BitString {
	public PKIFailureInfo() {
	}

	protected boolean isNamed() {
		return true;
	}
}
