/*
 * Generated SEQUENCE of an attribute type OID and an open-type value holding already encoded DER,
 * neither flagged OPTIONAL; the two-argument constructor fills both.
 */
package com.telrenex.asn1comp.pkix1explicit88;

import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OpenType;
import com.oss.asn1.Sequence;

/** AttributeTypeAndValue ::= SEQUENCE { type AttributeType, value AttributeValue } */
public class AttributeTypeAndValue extends Sequence {
	public AttributeTypeAndValue() {
		super(new Component(-1, 0, ObjectIdentifier::new), new Component(-1, 0, OpenType::new));
	}

	public AttributeTypeAndValue(ObjectIdentifier type, OpenType value) {
		this();
		set(0, type);
		set(1, value);
	}
}
