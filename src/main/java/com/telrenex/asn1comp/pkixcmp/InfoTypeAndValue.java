/*
 * Pairs an object identifier with an optional value whose meaning depends on that identifier.
 * Index 0 holds the type and index 1 the value.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OpenType;
import com.oss.asn1.Sequence;

/** InfoTypeAndValue ::= SEQUENCE { infoType OBJECT IDENTIFIER, infoValue ANY DEFINED BY infoType OPTIONAL } */
public class InfoTypeAndValue extends Sequence {
	public InfoTypeAndValue() {
		// The value slot is an OpenType, matching the ANY DEFINED BY in the definition.
		super(new Component(-1, 0, ObjectIdentifier::new), new Component(-1, OPTIONAL, OpenType::new));
	}

	public ObjectIdentifier getInfoType() {
		return (ObjectIdentifier) get(0);
	}

	public void setInfoType(ObjectIdentifier infoType) {
		set(0, infoType);
	}

	public OpenType getInfoValue() {
		return (OpenType) get(1);
	}

	public void setInfoValue(OpenType infoValue) {
		set(1, infoValue);
	}
}
