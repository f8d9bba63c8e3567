/*
 * Checked exception carrying only a message, with no cause or other state.
 */
package belnenia.pki.pkcs;

public class PKCSException extends Exception {
	private static final long serialVersionUID = 1L;

	public PKCSException(String msg) {
		super(msg);
	}
}
