/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import java.util.function.Supplier;

import org.bouncycastle.asn1.ASN1Primitive;

/** CHOICE: a subclass names its alternatives with OSS's chosen flags. */
public abstract class Choice extends AbstractData {

	/** an alternative: its chosen flag, its context tag (-1 untagged), explicit or not, and its type */
	protected record Alternative(int flag, int tag, boolean explicit, Supplier<? extends AbstractData> type) {
		public Alternative {
		}
	}

	private final Alternative[] alternatives;
	private int chosenFlag;
	private AbstractData chosenValue;

	protected Choice(Alternative... alternatives) {
		this.alternatives = alternatives;
	}

	public int getChosenFlag() {
		return chosenFlag;
	}

	public AbstractData getChosenValue() {
		return chosenValue;
	}

	protected void setChosenValue(int flag, AbstractData value) {
		chosenFlag = flag;
		chosenValue = value;
	}

	protected int universalTag() {
		return -1;
	}

	protected ASN1Primitive toAsn1() {
		for (Alternative a : alternatives)
			if (a.flag == chosenFlag && chosenValue != null)
				return tag(chosenValue, a.tag, a.explicit);
		throw new IllegalStateException(getClass().getSimpleName() + ": no alternative is chosen");
	}

	protected void fromAsn1(ASN1Primitive p) throws Exception {
		for (Alternative a : alternatives) {
			AbstractData value = a.type.get();
			if (untag(value, p, a.tag, a.explicit)) {
				setChosenValue(a.flag, value);
				return;
			}
		}
		throw new DecodeFailedException(getClass().getSimpleName() + ": no alternative matches");
	}
}
