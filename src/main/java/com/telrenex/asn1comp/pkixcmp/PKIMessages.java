/*
 * A SEQUENCE OF PKIMessage; each constructor passes a PKIMessage factory for decoding and either
 * the initial elements or null.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.SequenceOf;

/** PKIMessages ::= SEQUENCE SIZE (1..MAX) OF PKIMessage */
public class PKIMessages extends SequenceOf<PKIMessage> {
	public PKIMessages() {
		super(PKIMessage::new, null);
	}

	public PKIMessages(PKIMessage[] elements) {
		super(PKIMessage::new, elements);
	}
}
