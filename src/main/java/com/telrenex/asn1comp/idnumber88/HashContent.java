/*
 * Generated two-field SEQUENCE of a PrintableString idn and a random BIT STRING, neither flagged
 * OPTIONAL; the two-argument constructor fills positions 0 and 1.
 */
package com.telrenex.asn1comp.idnumber88;

import com.oss.asn1.BitString;
import com.oss.asn1.PrintableString;
import com.oss.asn1.Sequence;

/** HashContent ::= SEQUENCE { idn PrintableString, randomNum BIT STRING } */
public class HashContent extends Sequence {
	public HashContent() {
		super(new Component(-1, 0, PrintableString::new), new Component(-1, 0, BitString::new));
	}

	public HashContent(PrintableString idn, BitString randomNum) {
		this();
		set(0, idn);
		set(1, randomNum);
	}
}
