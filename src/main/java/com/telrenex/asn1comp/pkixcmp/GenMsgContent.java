/*
 * A list of InfoTypeAndValue entries. The array constructor seeds it with the given elements, and
 * the empty one passes null.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.SequenceOf;

/** GenMsgContent ::= SEQUENCE OF InfoTypeAndValue */
public class GenMsgContent extends SequenceOf<InfoTypeAndValue> {
	public GenMsgContent() {
		super(InfoTypeAndValue::new, null);
	}

	public GenMsgContent(InfoTypeAndValue[] elements) {
		super(InfoTypeAndValue::new, elements);
	}
}
