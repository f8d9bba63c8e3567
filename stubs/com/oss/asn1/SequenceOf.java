/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/** SEQUENCE OF: a subclass names the type of its elements. */
public abstract class SequenceOf<T extends AbstractData> extends AbstractData {
	private final Supplier<T> type;
	private final List<T> elements = new ArrayList<>();

	protected SequenceOf(Supplier<T> type, T[] elements) {
		this.type = type;
		if (elements != null)
			for (T e : elements)
				add(e);
	}

	public void add(T element) {
		elements.add(element);
	}

	public T get(int index) {
		return elements.get(index);
	}

	public int getSize() {
		return elements.size();
	}

	public int size() {
		return elements.size();
	}

	protected ASN1Primitive toAsn1() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (T e : elements)
			v.add(e.toAsn1());
		return new DERSequence(v);
	}

	protected void fromAsn1(ASN1Primitive p) throws Exception {
		elements.clear();
		for (ASN1Encodable e : (ASN1Sequence) p) {
			T element = type.get();
			element.fromAsn1(e.toASN1Primitive());
			elements.add(element);
		}
	}
}
