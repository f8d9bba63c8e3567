/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERGeneralizedTime;

/** GeneralizedTime, kept as its text ("20261210234734Z"). */
public class GeneralizedTime extends AbstractData {
	private String text;

	public GeneralizedTime() {
	}

	public GeneralizedTime(String text) {
		this.text = text;
	}

	public Date toDate() {
		try {
			return new ASN1GeneralizedTime(text).getDate();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	protected int universalTag() {
		return BERTags.GENERALIZED_TIME;
	}

	protected ASN1Primitive toAsn1() {
		return new DERGeneralizedTime(text);
	}

	protected void fromAsn1(ASN1Primitive p) {
		text = ((ASN1GeneralizedTime) p).getTimeString();
	}
}
