package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.INTEGER;

/** PKIStatus ::= INTEGER { accepted(0), grantedWithMods(1), rejection(2), waiting(3), ... } */
public class PKIStatus extends INTEGER {
	public PKIStatus() {
	}

	public PKIStatus(int value) {
		super(value);
	}
}
