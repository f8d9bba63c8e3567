/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;

/** An open type (ANY): a value kept whole as its DER. */
public class OpenType extends AbstractData {
	private byte[] encodedValue;

	public OpenType() {
	}

	public OpenType(byte[] encodedValue) {
		this.encodedValue = encodedValue;
	}

	public byte[] getEncodedValue() {
		return encodedValue;
	}

	protected int universalTag() {
		return -1;
	}

	protected ASN1Primitive toAsn1() {
		try {
			return ASN1Primitive.fromByteArray(encodedValue);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void fromAsn1(ASN1Primitive p) throws IOException {
		encodedValue = p.getEncoded(ASN1Encoding.DER);
	}
}
