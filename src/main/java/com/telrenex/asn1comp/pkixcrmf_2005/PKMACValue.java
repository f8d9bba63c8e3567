/*
 * A MAC result with the algorithm at index 0 and the MAC bits at index 1, both required. It serves
 * as the publicKeyMAC alternative of AuthInfo in POPOSigningKeyInput.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.BitString;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier;

/** PKMACValue ::= SEQUENCE { algId AlgorithmIdentifier, value BIT STRING } */
public class PKMACValue extends Sequence {
	public PKMACValue() {
		super(new Component(-1, 0, AlgorithmIdentifier::new), new Component(-1, 0, BitString::new));
	}

	public AlgorithmIdentifier getAlgId() {
		return (AlgorithmIdentifier) get(0);
	}

	public void setAlgId(AlgorithmIdentifier algId) {
		set(0, algId);
	}

	public BitString getValue() {
		return (BitString) get(1);
	}

	public void setValue(BitString value) {
		set(1, value);
	}
}
