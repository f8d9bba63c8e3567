/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;

/** The DER coder. */
public final class DERCoder {

	private DERCoder() {
	}

	public static byte[] encode(AbstractData data) throws EncodeFailedException {
		try {
			return data.toAsn1().getEncoded(ASN1Encoding.DER);
		} catch (Exception e) {
			throw new EncodeFailedException(data.getClass().getName() + ": " + e.getMessage());
		}
	}

	public static AbstractData decode(InputStream in, AbstractData into) throws DecodeFailedException, IOException {
		ASN1Primitive p = new ASN1InputStream(in).readObject();
		if (p == null)
			throw new DecodeFailedException("no data to decode");
		try {
			into.fromAsn1(p);
		} catch (Exception e) {
			throw new DecodeFailedException(into.getClass().getName() + ": " + e);
		}
		return into;
	}
}
