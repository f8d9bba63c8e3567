/*
 * Checked exception that can carry the decoded CMP error message content alongside its text.
 */
package com.telrenex.cmp.client.exception;

import belnenia.pki.oss.cmp.CMPErrorMsgContent;

public class CMPErrorMsgOccurredException extends Exception {
	private static final long serialVersionUID = 1L;
	private CMPErrorMsgContent errorMsgCont;
	
	public CMPErrorMsgOccurredException() {
	}
	
	public CMPErrorMsgOccurredException(String msg) {
		super(msg);
	}
	
	public CMPErrorMsgOccurredException(String msg, CMPErrorMsgContent errorMsgCont) {
		super(msg);
		this.errorMsgCont = errorMsgCont;
	}
	
	/**
	 * Returns null unless the two-argument constructor supplied the content.
	 */
	public CMPErrorMsgContent getErrorMsgContent() {
		return this.errorMsgCont;
	}
}
