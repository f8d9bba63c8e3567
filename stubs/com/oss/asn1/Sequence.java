/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import java.util.function.Supplier;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/** SEQUENCE: a subclass names its components in order and gives their getters and setters. */
public abstract class Sequence extends AbstractData {
	protected static final int OPTIONAL = 1;
	protected static final int EXPLICIT = 2;

	/** a component: its context tag (-1 untagged), OPTIONAL and/or EXPLICIT, and its type */
	protected record Component(int tag, int flags, Supplier<? extends AbstractData> type) {
		public Component {
		}
	}

	private final Component[] components;
	private final AbstractData[] values;

	protected Sequence(Component... components) {
		this.components = components;
		this.values = new AbstractData[components.length];
	}

	protected AbstractData get(int i) {
		return values[i];
	}

	protected void set(int i, AbstractData value) {
		values[i] = value;
	}

	protected ASN1Primitive toAsn1() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (int i = 0; i < values.length; i++) {
			Component c = components[i];
			if (values[i] != null)
				v.add(tag(values[i], c.tag, (c.flags & EXPLICIT) != 0));
			else if ((c.flags & OPTIONAL) == 0)
				throw new IllegalStateException(getClass().getSimpleName() + ": component " + i + " is not set");
		}
		return new DERSequence(v);
	}

	protected void fromAsn1(ASN1Primitive p) throws Exception {
		ASN1Sequence seq = (ASN1Sequence) p;
		int next = 0;
		for (int i = 0; i < components.length; i++) {
			Component c = components[i];
			AbstractData value = c.type.get();
			if (next < seq.size() && untag(value, seq.getObjectAt(next).toASN1Primitive(), c.tag, (c.flags & EXPLICIT) != 0)) {
				values[i] = value;
				next++;
			} else if ((c.flags & OPTIONAL) == 0)
				throw new DecodeFailedException(getClass().getSimpleName() + ": component " + i + " is missing or wrong");
		}
		if (next != seq.size())
			throw new DecodeFailedException(getClass().getSimpleName() + ": unexpected component " + next);
	}
}
