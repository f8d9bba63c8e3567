/*
 * The non-empty list of certificate request messages carried by PKIBody's ir and kur alternatives.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.SequenceOf;

/** CertReqMessages ::= SEQUENCE SIZE (1..MAX) OF CertReqMsg */
public class CertReqMessages extends SequenceOf<CertReqMsg> {
	public CertReqMessages() {
		super(CertReqMsg::new, null);
	}

	public CertReqMessages(CertReqMsg[] elements) {
		super(CertReqMsg::new, elements);
	}
}
