/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1PrintableString;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERPrintableString;

public class PrintableString extends AbstractData {
	private String value;

	public PrintableString() {
	}

	public PrintableString(String value) {
		this.value = value;
	}

	public String stringValue() {
		return value;
	}

	protected int universalTag() {
		return BERTags.PRINTABLE_STRING;
	}

	protected ASN1Primitive toAsn1() {
		return new DERPrintableString(value);
	}

	protected void fromAsn1(ASN1Primitive p) {
		value = ((ASN1PrintableString) p).getString();
	}
}
