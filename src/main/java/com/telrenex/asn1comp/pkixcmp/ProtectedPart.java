/*
 * A header and body pair. The two-argument constructor first builds the empty components, then
 * fills indices 0 and 1.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.Sequence;

/** ProtectedPart ::= SEQUENCE { header PKIHeader, body PKIBody } */
public class ProtectedPart extends Sequence {
	public ProtectedPart() {
		super(new Component(-1, 0, PKIHeader::new), new Component(-1, 0, PKIBody::new));
	}

	public ProtectedPart(PKIHeader header, PKIBody body) {
		this();
		set(0, header);
		set(1, body);
	}
}
