package com.telrenex.asn1comp.pkix1explicit88;

import com.oss.asn1.OpenType;

/** Name ::= CHOICE { rdnSequence RDNSequence }, kept whole */
public class Name extends OpenType {
	public Name() {
		super(new byte[] { 0x30, 0x00 });
	}
}
