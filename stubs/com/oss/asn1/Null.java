/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1Null;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERNull;

public class Null extends AbstractData {

	protected int universalTag() {
		return BERTags.NULL;
	}

	protected ASN1Primitive toAsn1() {
		return DERNull.INSTANCE;
	}

	protected void fromAsn1(ASN1Primitive p) {
		ASN1Null.getInstance(p);
	}
}
