/*
 * An encrypted value: an optional [2]-tagged bit string for the encrypted symmetric key, and a
 * required bit string holding the encrypted data.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.BitString;
import com.oss.asn1.Sequence;

/** EncryptedValue ::= SEQUENCE { ..., encSymmKey [2] BIT STRING OPTIONAL, ..., encValue BIT STRING } */
public class EncryptedValue extends Sequence {
	public EncryptedValue() {
		// The [2] component is not flagged EXPLICIT, unlike the tagged slots in PKIHeader.
		super(new Component(2, OPTIONAL, BitString::new), new Component(-1, 0, BitString::new));
	}

	public BitString getEncSymmKey() {
		return (BitString) get(0);
	}

	public void setEncSymmKey(BitString encSymmKey) {
		set(0, encSymmKey);
	}

	public BitString getEncValue() {
		return (BitString) get(1);
	}

	public void setEncValue(BitString encValue) {
		set(1, encValue);
	}
}
