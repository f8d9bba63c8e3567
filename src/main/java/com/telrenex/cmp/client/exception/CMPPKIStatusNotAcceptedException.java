/*
 * Checked exception that can carry the PKI status info the server did not accept, alongside its
 * text.
 */
package com.telrenex.cmp.client.exception;

import belnenia.pki.oss.cmp.CMPPKIStatusInfo;

public class CMPPKIStatusNotAcceptedException extends Exception {
	private static final long serialVersionUID = 1L;
	private CMPPKIStatusInfo cmpPKIStatusInfo;
	
	public CMPPKIStatusNotAcceptedException(String msg) {
		super(msg);
	}
	
	public CMPPKIStatusNotAcceptedException(String msg, CMPPKIStatusInfo cmpPKIStatusInfo) {
		super(msg);
		this.cmpPKIStatusInfo = cmpPKIStatusInfo;
	}
	
	/**
	 * Null when the exception was built from the message alone.
	 */
	public CMPPKIStatusInfo getPKIStatusInfo() {
		return this.cmpPKIStatusInfo;
	}
}
