package belnenia.pki.oss;

import belnenia.pkix.util.ASNMessageRoot;

/**
 * BIT STRING 타입을 표현하는 클래스로, 이름 있는 비트 타입(CMPReasonFlags, CMPPKIFailureInfo)의 상위 클래스이다.
 */
public class BitString extends ASNMessageRoot {

	public BitString() {
		super("com.oss.asn1.BitString");
		asn1_data = new com.oss.asn1.BitString();
	}

	protected BitString(String asn1TypeName) {
		super(asn1TypeName);
	}

	/**
	 * @param bit 설정할 비트 위치 (0부터)
	 */
	public void setBit(int bit) {
		((com.oss.asn1.BitString) asn1_data).setBit(bit);
	}

	public byte[] getValue() {
		return ((com.oss.asn1.BitString) asn1_data).byteArrayValue();
	}

	public void setValue(byte[] value) {
		((com.oss.asn1.BitString) asn1_data).setValue(value);
	}
}
