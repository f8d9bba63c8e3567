/*
 * An OCTET STRING type that PKIHeader uses for its two key identifier slots, senderKID and
 * recipKID.
 */
package com.telrenex.asn1comp.pkix1implicit88;

import com.oss.asn1.OctetString;

/** KeyIdentifier ::= OCTET STRING */
public class KeyIdentifier extends OctetString {
	public KeyIdentifier() {
	}

	public KeyIdentifier(byte[] value) {
		super(value);
	}
}
