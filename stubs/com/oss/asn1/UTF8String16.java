/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERUTF8String;

public class UTF8String16 extends AbstractData {
	private String value;

	public UTF8String16() {
	}

	public UTF8String16(String value) {
		this.value = value;
	}

	public String stringValue() {
		return value;
	}

	protected int universalTag() {
		return BERTags.UTF8_STRING;
	}

	protected ASN1Primitive toAsn1() {
		return new DERUTF8String(value);
	}

	protected void fromAsn1(ASN1Primitive p) {
		value = ((ASN1UTF8String) p).getString();
	}
}
