/*
 * A CHOICE for proof of possession with two registered alternatives: a signature [1] and key
 * encipherment [2].
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.Choice;

/** ProofOfPossession ::= CHOICE { raVerified [0] NULL, signature [1] POPOSigningKey, keyEncipherment [2] POPOPrivKey, keyAgreement [3] POPOPrivKey } */
public class ProofOfPossession extends Choice {
	/**
	 * Each id is the tag plus one: signature [1] has id 2 and keyEncipherment [2] has id 3.
	 */
	public static final int signature_chosen = 2;
	public static final int keyEncipherment_chosen = 3;

	public ProofOfPossession() {
		super(new Alternative(signature_chosen, 1, false, POPOSigningKey::new),
				new Alternative(keyEncipherment_chosen, 2, false, POPOPrivKey::new));
	}

	public void setSignature(POPOSigningKey signature) {
		setChosenValue(signature_chosen, signature);
	}

	public void setKeyEncipherment(POPOPrivKey keyEncipherment) {
		setChosenValue(keyEncipherment_chosen, keyEncipherment);
	}
}
