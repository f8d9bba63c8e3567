/*
 * Accepted values for the certificate type to generate: signing only, or both.
 */
package com.telrenex.cmp.client;

public class CMPClientConstants {
	public static final String GEN_CERT_SIGN = "sign";
	public static final String GEN_CERT_BOTH = "both";
}
