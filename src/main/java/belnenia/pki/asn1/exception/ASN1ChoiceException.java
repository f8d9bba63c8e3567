/*
 * Subtype of ASN1Exception adding no state, so ASN1Exception handlers also catch it.
 */
package belnenia.pki.asn1.exception;

import belnenia.pki.asn1.ASN1Exception;

public class ASN1ChoiceException extends ASN1Exception {
	private static final long serialVersionUID = 1L;

	public ASN1ChoiceException(String msg) {
		super(msg);
	}
}
