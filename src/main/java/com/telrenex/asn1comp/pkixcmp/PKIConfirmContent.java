/*
 * A content-free NULL type, registered as PKIBody's pkiconf alternative.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.Null;

/** PKIConfirmContent ::= NULL */
public class PKIConfirmContent extends Null {
	public PKIConfirmContent() {
	}
}
