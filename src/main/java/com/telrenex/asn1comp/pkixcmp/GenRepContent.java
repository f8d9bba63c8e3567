/*
 * A reply-side list of InfoTypeAndValue entries. Its constructors mirror GenMsgContent's, passing
 * null or the given array.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.SequenceOf;

/** GenRepContent ::= SEQUENCE OF InfoTypeAndValue */
public class GenRepContent extends SequenceOf<InfoTypeAndValue> {
	public GenRepContent() {
		super(InfoTypeAndValue::new, null);
	}

	public GenRepContent(InfoTypeAndValue[] elements) {
		super(InfoTypeAndValue::new, elements);
	}
}
