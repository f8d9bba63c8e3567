package belnenia.pkix.util;

import com.oss.asn1.AbstractData;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

/**
 * OSS ASN.1 타입(asn1_data)을 감싸는 모든 래퍼 클래스의 상위 클래스이다.
 */
public class ASNMessageRoot {
	protected AbstractData asn1_data;
	private final String asn1TypeName;

	/**
	 * @param asn1TypeName 감싸는 ASN.1 타입의 클래스 이름
	 */
	public ASNMessageRoot(String asn1TypeName) {
		this.asn1TypeName = asn1TypeName;
	}

	/**
	 * @return 감싸고 있는 ASN.1 타입의 값
	 */
	public AbstractData toAbstractData() {
		return asn1_data;
	}

	/**
	 * @return DER로 인코딩된 값
	 * @throws EncodeFailedException 인코딩 실패
	 * @throws EncodeNotSupportedException 지원되지 않는 인코딩
	 */
	public byte[] encode() throws EncodeFailedException, EncodeNotSupportedException {
		return ASN1Util.encode(asn1_data);
	}

	public String toString() {
		return asn1TypeName + "\n" + asn1_data;
	}
}
