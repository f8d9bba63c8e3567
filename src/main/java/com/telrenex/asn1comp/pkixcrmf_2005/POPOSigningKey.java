/*
 * A signature-based proof of possession: optional signed input at index 0 with tag [0], the
 * signing algorithm at index 1 and the signature bits at index 2. ProofOfPossession stores it
 * under its signature alternative.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.BitString;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier;

/** POPOSigningKey ::= SEQUENCE { poposkInput [0] POPOSigningKeyInput OPTIONAL, algorithmIdentifier AlgorithmIdentifier, signature BIT STRING } */
public class POPOSigningKey extends Sequence {
	public POPOSigningKey() {
		// Only the first component is tagged; the algorithm and the signature are required.
		super(new Component(0, OPTIONAL, POPOSigningKeyInput::new), new Component(-1, 0, AlgorithmIdentifier::new),
				new Component(-1, 0, BitString::new));
	}

	public POPOSigningKeyInput getPoposkInput() {
		return (POPOSigningKeyInput) get(0);
	}

	public void setPoposkInput(POPOSigningKeyInput poposkInput) {
		set(0, poposkInput);
	}

	public AlgorithmIdentifier getAlgorithmIdentifier() {
		return (AlgorithmIdentifier) get(1);
	}

	public void setAlgorithmIdentifier(AlgorithmIdentifier algorithmIdentifier) {
		set(1, algorithmIdentifier);
	}

	public BitString getSignature() {
		return (BitString) get(2);
	}

	public void setSignature(BitString signature) {
		set(2, signature);
	}
}
