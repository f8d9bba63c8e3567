/*
 * A non-empty list of AttributeTypeAndValue controls that a CertRequest holds at index 2. The
 * constructors take null or an array.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.SequenceOf;
import com.telrenex.asn1comp.pkix1explicit88.AttributeTypeAndValue;

/** Controls ::= SEQUENCE SIZE (1..MAX) OF AttributeTypeAndValue */
public class Controls extends SequenceOf<AttributeTypeAndValue> {
	public Controls() {
		super(AttributeTypeAndValue::new, null);
	}

	public Controls(AttributeTypeAndValue[] elements) {
		super(AttributeTypeAndValue::new, elements);
	}
}
