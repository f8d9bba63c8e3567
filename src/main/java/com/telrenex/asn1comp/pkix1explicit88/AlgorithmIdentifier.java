/*
 * Generated SEQUENCE of an OID and an OPTIONAL open-type parameters field. The one-argument
 * constructor sets only the OID, leaving parameters unset until setParameters, and the getters
 * cast each stored component to its declared type.
 */
package com.telrenex.asn1comp.pkix1explicit88;

import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OpenType;
import com.oss.asn1.Sequence;

/** AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY DEFINED BY algorithm OPTIONAL } */
public class AlgorithmIdentifier extends Sequence {
	public AlgorithmIdentifier() {
		super(new Component(-1, 0, ObjectIdentifier::new), new Component(-1, OPTIONAL, OpenType::new));
	}

	public AlgorithmIdentifier(ObjectIdentifier algorithm) {
		this();
		set(0, algorithm);
	}

	public ObjectIdentifier getAlgorithm() {
		return (ObjectIdentifier) get(0);
	}


	public OpenType getParameters() {
		return (OpenType) get(1);
	}

	public void setParameters(OpenType parameters) {
		set(1, parameters);
	}
}
