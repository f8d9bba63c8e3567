/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.util.ASN1Dump;

/**
 * Base of every ASN.1 value. A value writes itself as its untagged DER form and reads itself back;
 * the tagging of components is done here, once, for SEQUENCE and CHOICE.
 */
public abstract class AbstractData {

	/** the untagged DER form of this value */
	protected abstract ASN1Primitive toAsn1();

	/** reads this value; throws on a value of another type */
	protected abstract void fromAsn1(ASN1Primitive p) throws Exception;

	/** universal tag of the type, or -1 for a CHOICE or an open type (always tagged explicitly) */
	protected int universalTag() {
		return BERTags.SEQUENCE;
	}

	static ASN1Primitive tag(AbstractData value, int tag, boolean explicit) {
		ASN1Primitive p = value.toAsn1();
		if (tag < 0)
			return p;
		return new DERTaggedObject(explicit || value.universalTag() < 0, tag, p);
	}

	/** reads p into value under the given tag; false when p is not such a value */
	static boolean untag(AbstractData value, ASN1Primitive p, int tag, boolean explicit) {
		try {
			if (tag >= 0) {
				ASN1TaggedObject t = (ASN1TaggedObject) p;
				if (t.getTagClass() != BERTags.CONTEXT_SPECIFIC || t.getTagNo() != tag)
					return false;
				p = explicit || value.universalTag() < 0 ? t.getExplicitBaseObject().toASN1Primitive()
						: t.getBaseUniversal(false, value.universalTag());
			}
			value.fromAsn1(p);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String toString() {
		try {
			return ASN1Dump.dumpAsString(toAsn1(), true);
		} catch (RuntimeException e) {
			return getClass().getName() + " (" + e.getMessage() + ")";
		}
	}
}
