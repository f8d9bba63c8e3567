/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DEROctetString;

public class OctetString extends AbstractData {
	private byte[] value;

	public OctetString() {
	}

	public OctetString(byte[] value) {
		this.value = value;
	}

	public byte[] byteArrayValue() {
		return value;
	}

	protected int universalTag() {
		return BERTags.OCTET_STRING;
	}

	protected ASN1Primitive toAsn1() {
		return new DEROctetString(value);
	}

	protected void fromAsn1(ASN1Primitive p) {
		value = ((ASN1OctetString) p).getOctets();
	}
}
