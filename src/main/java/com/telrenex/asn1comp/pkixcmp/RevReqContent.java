/*
 * A list of RevDetails, one per certificate to revoke, used as PKIBody's rr alternative.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.SequenceOf;

/** RevReqContent ::= SEQUENCE OF RevDetails */
public class RevReqContent extends SequenceOf<RevDetails> {
	public RevReqContent() {
		super(RevDetails::new, null);
	}

	public RevReqContent(RevDetails[] elements) {
		super(RevDetails::new, elements);
	}
}
