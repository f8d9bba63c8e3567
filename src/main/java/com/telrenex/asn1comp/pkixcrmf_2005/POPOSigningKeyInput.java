/*
 * The input signed for proof of possession: how the requester is authenticated, then its public
 * key. AuthInfo is a nested CHOICE between a [0]-tagged sender name and an untagged PKMACValue,
 * and its two setters select between them.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.Choice;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.SubjectPublicKeyInfo;
import com.telrenex.asn1comp.pkix1implicit88.GeneralName;

/** POPOSigningKeyInput ::= SEQUENCE { authInfo CHOICE { sender [0] GeneralName, publicKeyMAC PKMACValue }, publicKey SubjectPublicKeyInfo } */
public class POPOSigningKeyInput extends Sequence {
	public POPOSigningKeyInput() {
		// Both components are required and untagged.
		super(new Component(-1, 0, AuthInfo::new), new Component(-1, 0, SubjectPublicKeyInfo::new));
	}

	public AuthInfo getAuthInfo() {
		return (AuthInfo) get(0);
	}

	public void setAuthInfo(AuthInfo authInfo) {
		set(0, authInfo);
	}

	public SubjectPublicKeyInfo getPublicKey() {
		return (SubjectPublicKeyInfo) get(1);
	}

	public void setPublicKey(SubjectPublicKeyInfo publicKey) {
		set(1, publicKey);
	}

	/** AuthInfo ::= CHOICE { sender [0] GeneralName, publicKeyMAC PKMACValue } */
	public static class AuthInfo extends Choice {
		/**
		 * The ids do not follow the constructor's order: sender is registered first but has id 2,
		 * and publicKeyMAC is registered second with id 1. Pass these constants rather than
		 * positions.
		 */
		public static final int publicKeyMAC_chosen = 1;
		public static final int sender_chosen = 2;

		public AuthInfo() {
			super(new Alternative(sender_chosen, 0, false, GeneralName::new),
					new Alternative(publicKeyMAC_chosen, -1, false, PKMACValue::new));
		}

		public void setSender(GeneralName sender) {
			setChosenValue(sender_chosen, sender);
		}

		public void setPublicKeyMAC(PKMACValue publicKeyMAC) {
			setChosenValue(publicKeyMAC_chosen, publicKeyMAC);
		}
	}
}
