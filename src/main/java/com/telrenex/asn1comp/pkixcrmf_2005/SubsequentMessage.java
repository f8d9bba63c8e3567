/*
 * An INTEGER type used as POPOPrivKey's subsequentMessage alternative. The int constructor stores
 * the given number.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.INTEGER;

/** SubsequentMessage ::= INTEGER { encrCert(0), challengeResp(1) } */
public class SubsequentMessage extends INTEGER {
	public SubsequentMessage() {
	}

	public SubsequentMessage(int value) {
		super(value);
	}
}
