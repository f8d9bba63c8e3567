/*
 * The non-empty generalInfo list kept in PKIHeader slot 11. It has the same element type and
 * constructors as GenMsgContent.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.SequenceOf;

/** SEQUENCE SIZE (1..MAX) OF InfoTypeAndValue (PKIHeader generalInfo) */
public class InfoTypeAndValues extends SequenceOf<InfoTypeAndValue> {
	public InfoTypeAndValues() {
		super(InfoTypeAndValue::new, null);
	}

	public InfoTypeAndValues(InfoTypeAndValue[] elements) {
		super(InfoTypeAndValue::new, elements);
	}
}
