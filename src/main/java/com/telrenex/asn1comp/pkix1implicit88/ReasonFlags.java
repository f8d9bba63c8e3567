package com.telrenex.asn1comp.pkix1implicit88;

import com.oss.asn1.BitString;

/** ReasonFlags ::= BIT STRING { unused(0), keyCompromise(1), ..., aACompromise(8) } */
public class ReasonFlags extends BitString {
	public ReasonFlags() {
	}

	protected boolean isNamed() {
		return true;
	}
}
