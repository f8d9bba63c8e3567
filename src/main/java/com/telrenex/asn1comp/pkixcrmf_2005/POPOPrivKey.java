/*
 * A CHOICE for private key proof of possession. Only the [1] subsequentMessage alternative is
 * registered.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.Choice;

/** POPOPrivKey ::= CHOICE { thisMessage [0] BIT STRING, subsequentMessage [1] SubsequentMessage, ... } */
public class POPOPrivKey extends Choice {
	/**
	 * Id 2 is the tag [1] plus one.
	 */
	public static final int subsequentMessage_chosen = 2;

	public POPOPrivKey() {
		super(new Alternative(subsequentMessage_chosen, 1, false, SubsequentMessage::new));
	}

	public void setSubsequentMessage(SubsequentMessage subsequentMessage) {
		setChosenValue(subsequentMessage_chosen, subsequentMessage);
	}
}
