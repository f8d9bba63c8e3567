/*
 * A list of UTF8String16 entries that hold human-readable text. The constructors start from null
 * or take an array.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.SequenceOf;
import com.oss.asn1.UTF8String16;

/** PKIFreeText ::= SEQUENCE SIZE (1..MAX) OF UTF8String */
public class PKIFreeText extends SequenceOf<UTF8String16> {
	public PKIFreeText() {
		super(UTF8String16::new, null);
	}

	public PKIFreeText(UTF8String16[] elements) {
		super(UTF8String16::new, elements);
	}
}
