/*
 * Checked exception carrying only a message, with no cause or other state.
 */
package belnenia.pki.asn1;

public class ASN1Exception extends Exception {
	private static final long serialVersionUID = 1L;

	public ASN1Exception(String msg) {
		super(msg);
	}
}
