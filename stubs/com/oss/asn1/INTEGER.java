/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;

public class INTEGER extends AbstractData {
	private BigInteger value;

	public INTEGER() {
	}

	public INTEGER(long value) {
		this.value = BigInteger.valueOf(value);
	}

	public INTEGER(BigInteger value) {
		this.value = value;
	}

	public long longValue() {
		return value.longValue();
	}

	public int intValue() {
		return value.intValue();
	}

	public BigInteger bigIntegerValue() {
		return value;
	}

	protected int universalTag() {
		return BERTags.INTEGER;
	}

	protected ASN1Primitive toAsn1() {
		return new ASN1Integer(value);
	}

	protected void fromAsn1(ASN1Primitive p) {
		value = ((ASN1Integer) p).getValue();
	}
}
