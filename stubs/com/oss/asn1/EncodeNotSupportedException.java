/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

public class EncodeNotSupportedException extends Exception {
	private static final long serialVersionUID = 1L;

	public EncodeNotSupportedException(String msg) {
		super(msg);
	}
}
