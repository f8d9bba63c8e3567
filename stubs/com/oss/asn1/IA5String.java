/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1IA5String;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERIA5String;

public class IA5String extends AbstractData {
	private String value;

	public IA5String() {
	}

	public IA5String(String value) {
		this.value = value;
	}

	public String stringValue() {
		return value;
	}

	protected int universalTag() {
		return BERTags.IA5_STRING;
	}

	protected ASN1Primitive toAsn1() {
		return new DERIA5String(value);
	}

	protected void fromAsn1(ASN1Primitive p) {
		value = ((ASN1IA5String) p).getString();
	}
}
