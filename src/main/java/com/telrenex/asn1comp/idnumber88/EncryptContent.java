/*
 * Generated two-field SEQUENCE of a VID and a random BIT STRING, neither flagged OPTIONAL; the
 * two-argument constructor fills positions 0 and 1.
 */
package com.telrenex.asn1comp.idnumber88;

import com.oss.asn1.BitString;
import com.oss.asn1.Sequence;

/** EncryptContent ::= SEQUENCE { vid VID, randomNum BIT STRING } */
public class EncryptContent extends Sequence {
	public EncryptContent() {
		super(new Component(-1, 0, VID::new), new Component(-1, 0, BitString::new));
	}

	public EncryptContent(VID vid, BitString randomNum) {
		this();
		set(0, vid);
		set(1, randomNum);
	}
}
