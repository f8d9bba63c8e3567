package belnenia.pki.oss.pkix;

import com.oss.asn1.AbstractData;
import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OpenType;

import belnenia.pkix.util.ASNMessageRoot;

/**
 * AttributeTypeAndValue ::= SEQUENCE { type OBJECT IDENTIFIER, value ANY DEFINED BY type }
 */
public class AttributeTypeAndValue extends ASNMessageRoot {
	private static final String TYPE = "com.telrenex.asn1comp.pkix1explicit88.AttributeTypeAndValue";

	/**
	 * @param type 속성 타입
	 * @param value DER로 인코딩된 속성 값
	 */
	public AttributeTypeAndValue(ObjectIdentifier type, byte[] value) {
		super(TYPE);
		asn1_data = new com.telrenex.asn1comp.pkix1explicit88.AttributeTypeAndValue(type, new OpenType(value));
	}

	public AttributeTypeAndValue(AbstractData attributeTypeAndValue) {
		super(TYPE);
		asn1_data = attributeTypeAndValue;
	}
}
