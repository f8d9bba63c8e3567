/*
 * A BIT STRING type for the protection value of a PKIMessage.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.BitString;

/** PKIProtection ::= BIT STRING */
public class PKIProtection extends BitString {
	public PKIProtection() {
	}
}
