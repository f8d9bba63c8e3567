/*
 * Exception signalling that a CMP message's protection is missing or failed verification.
 */
package belnenia.pki.oss.cmp.exception;

public class CMPPKIProtectionVerifyFailedException extends Exception{
	
	private static final long serialVersionUID = 1L;

	public CMPPKIProtectionVerifyFailedException(){};
	
	public CMPPKIProtectionVerifyFailedException(String msg){
		super(msg);
	}

}
