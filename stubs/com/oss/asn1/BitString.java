/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import java.util.Arrays;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERBitString;

/** BIT STRING; a named BIT STRING (isNamed) drops its trailing zero bits in DER. */
public class BitString extends AbstractData {
	private byte[] value = new byte[0];
	private int padBits;

	public BitString() {
	}

	public BitString(byte[] value) {
		setValue(value);
	}

	public byte[] byteArrayValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
		this.padBits = 0;
	}

	/** sets bit number bit (bit 0 first) */
	public void setBit(int bit) {
		if (value.length <= bit / 8)
			value = Arrays.copyOf(value, bit / 8 + 1);
		value[bit / 8] |= (byte) (0x80 >> (bit % 8));
	}

	protected boolean isNamed() {
		return false;
	}

	protected int universalTag() {
		return BERTags.BIT_STRING;
	}

	protected ASN1Primitive toAsn1() {
		if (!isNamed())
			return new DERBitString(value, padBits);
		int n = value.length;
		while (n > 0 && value[n - 1] == 0)
			n--;
		return new DERBitString(Arrays.copyOf(value, n), n == 0 ? 0 : Integer.numberOfTrailingZeros(value[n - 1]));
	}

	protected void fromAsn1(ASN1Primitive p) {
		value = ((ASN1BitString) p).getBytes();
		padBits = ((ASN1BitString) p).getPadBits();
	}
}
