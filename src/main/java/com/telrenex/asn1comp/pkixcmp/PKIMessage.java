/*
 * A full CMP message: header, body and optional protection bits, plus a fourth slot, tagged [1]
 * and held as OpenType, with no accessor here. Getters and setters use positions 0 to 2.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.OpenType;
import com.oss.asn1.Sequence;

/** PKIMessage ::= SEQUENCE { header PKIHeader, body PKIBody, protection [0] PKIProtection OPTIONAL, extraCerts [1] ... OPTIONAL } */
public class PKIMessage extends Sequence {
	public PKIMessage() {
		// Header and body are required; protection is tagged [0] and optional.
		super(new Component(-1, 0, PKIHeader::new), new Component(-1, 0, PKIBody::new),
				new Component(0, EXPLICIT | OPTIONAL, PKIProtection::new), new Component(1, EXPLICIT | OPTIONAL, OpenType::new));
	}

	public PKIHeader getHeader() {
		return (PKIHeader) get(0);
	}

	public void setHeader(PKIHeader header) {
		set(0, header);
	}

	public PKIBody getBody() {
		return (PKIBody) get(1);
	}

	public void setBody(PKIBody body) {
		set(1, body);
	}

	public PKIProtection getProtection() {
		return (PKIProtection) get(2);
	}

	public void setProtection(PKIProtection protection) {
		set(2, protection);
	}
}
