/*
 * The header of a CMP message: protocol version, sender and recipient names, then nine optional
 * explicitly tagged fields, [0] to [8]. Each accessor reads or writes a component by its position
 * in the constructor's list, so for the optional fields the index is the tag plus three. Pvno
 * supplies named constants for the two version numbers.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.GeneralizedTime;
import com.oss.asn1.INTEGER;
import com.oss.asn1.OctetString;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier;
import com.telrenex.asn1comp.pkix1implicit88.GeneralName;
import com.telrenex.asn1comp.pkix1implicit88.KeyIdentifier;

/** PKIHeader ::= SEQUENCE { pvno INTEGER { cmp1999(1), cmp2000(2) }, sender GeneralName, recipient GeneralName, messageTime [0] ..., generalInfo [8] ... } */
public class PKIHeader extends Sequence {
	public PKIHeader() {
		// Positions: 0 pvno, 1 sender, 2 recipient, then 3 to 11 for the tagged fields [0] to [8].
		// Index 7, the [4] octet string, has no accessor in this class.
		super(new Component(-1, 0, Pvno::new), new Component(-1, 0, GeneralName::new),
				new Component(-1, 0, GeneralName::new), new Component(0, EXPLICIT | OPTIONAL, GeneralizedTime::new),
				new Component(1, EXPLICIT | OPTIONAL, AlgorithmIdentifier::new),
				new Component(2, EXPLICIT | OPTIONAL, KeyIdentifier::new),
				new Component(3, EXPLICIT | OPTIONAL, KeyIdentifier::new),
				new Component(4, EXPLICIT | OPTIONAL, OctetString::new),
				new Component(5, EXPLICIT | OPTIONAL, OctetString::new),
				new Component(6, EXPLICIT | OPTIONAL, OctetString::new),
				new Component(7, EXPLICIT | OPTIONAL, PKIFreeText::new),
				new Component(8, EXPLICIT | OPTIONAL, InfoTypeAndValues::new));
	}

	public Pvno getPvno() {
		return (Pvno) get(0);
	}

	public void setPvno(Pvno pvno) {
		set(0, pvno);
	}

	public GeneralName getSender() {
		return (GeneralName) get(1);
	}

	public void setSender(GeneralName sender) {
		set(1, sender);
	}

	public GeneralName getRecipient() {
		return (GeneralName) get(2);
	}

	public void setRecipient(GeneralName recipient) {
		set(2, recipient);
	}

	public GeneralizedTime getMessageTime() {
		return (GeneralizedTime) get(3);
	}

	public void setMessageTime(GeneralizedTime messageTime) {
		set(3, messageTime);
	}

	public AlgorithmIdentifier getProtectionAlg() {
		return (AlgorithmIdentifier) get(4);
	}

	public void setProtectionAlg(AlgorithmIdentifier protectionAlg) {
		set(4, protectionAlg);
	}

	public KeyIdentifier getSenderKID() {
		// senderKID and recipKID share the KeyIdentifier type at indices 5 and 6, with tags [2]
		// and [3], so only the index separates them.
		return (KeyIdentifier) get(5);
	}

	public void setSenderKID(KeyIdentifier senderKID) {
		set(5, senderKID);
	}

	public KeyIdentifier getRecipKID() {
		return (KeyIdentifier) get(6);
	}

	public void setRecipKID(KeyIdentifier recipKID) {
		set(6, recipKID);
	}

	public OctetString getSenderNonce() {
		// senderNonce is at index 8, the component tagged [5]. Index 7 sits between them, and the
		// three OctetString slots can be told apart only by position.
		return (OctetString) get(8);
	}

	public void setSenderNonce(OctetString senderNonce) {
		set(8, senderNonce);
	}

	public OctetString getRecipNonce() {
		return (OctetString) get(9);
	}

	public void setRecipNonce(OctetString recipNonce) {
		set(9, recipNonce);
	}

	public PKIFreeText getFreeText() {
		return (PKIFreeText) get(10);
	}

	public void setFreeText(PKIFreeText freeText) {
		set(10, freeText);
	}

	public InfoTypeAndValues getGeneralInfo() {
		return (InfoTypeAndValues) get(11);
	}

	public void setGeneralInfo(InfoTypeAndValues generalInfo) {
		set(11, generalInfo);
	}

	/** pvno INTEGER { cmp1999(1), cmp2000(2) } */
	public static class Pvno extends INTEGER {
		/**
		 * Shared constants for versions 1 and 2, as named in the definition.
		 */
		public static final Pvno cmp1999 = new Pvno(1);
		public static final Pvno cmp2000 = new Pvno(2);

		public Pvno() {
		}

		public Pvno(long value) {
			super(value);
		}
	}
}
