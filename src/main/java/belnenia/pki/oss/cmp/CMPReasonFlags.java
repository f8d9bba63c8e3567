package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkix1implicit88.ReasonFlags;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pki.oss.BitString;
import belnenia.pkix.util.ASN1Util;

/**
 * OSS ASN. Codec 라이브러리를 사용하는 CMP 메시지의 reason flag를 표시하는 부분 집합 ASN.1 타입인 ReasonFlags 타입을 표현하는 클래스이다.
 * 
 * <pre>
 * ReasonFlags ::= BIT STRING {
 *         unused (0),
 *         keyCompromise (1),
 *         cACompromise (2),
 *         affiliationChanged (3),
 *         superseded (4),
 *         cessationOfOperation (5),
 *         certificateHold (6),
 *         privilegeWithdrawn (7),
 *         aACompromise (8) }
 * </pre>
 */
public class CMPReasonFlags extends BitString
{
	/** unused */
	public final static int unused = 0;
	/** keyCompromise */
	public final static int keyCompromise			= 1;
	/** cACompromise */
	public final static int cACompromise			= 2;
	/** affiliationChanged */
	public final static int affiliationChanged 	= 3;
	/** superseded */
	public final static int superseded				= 4;
	/** cessationOfOperation */
	public final static int cessationOfOperation 	= 5;
	/** certificateHold */
	public final static int certificateHold 		= 6;
	/** privilegeWithdrawn */
	public final static int privilegeWithdrawn 	= 7;
	/** aACompromise */
	public final static int aACompromise			= 8;	
	
	/**
	 * DER값이 적용된 빈 <code>CMPReasonFlags</code> 객체를 생성한다.
	 */
	public CMPReasonFlags()
	{
		// The constants above are bit positions in the BIT STRING, not masks. keyCompromise is bit
		// 1, the second most significant bit of the first content octet, so bits 1 and 4 together
		// mean keyCompromise plus superseded.
		super("com.telrenex.asn1comp.pkix1implicit88.ReasonFlags");
		asn1_data = new ReasonFlags();
	}

	/**
	 * 인코딩된 byte 배열을  객체를  생성한다.
	 * @param reasonFlags reasonFlags의 인코딩된 byte 배열
	 * @throws DecodeFailedException Decoding시 Decoding 에러 발생  
	 * @throws DecodeNotSupportedException Decoding시 미제공 Decoding 기능 사용
	 * @throws IOException Decoding시 DER 배열 조작에서 발생하는 오류
	 */
	public CMPReasonFlags(byte[] reasonFlags) throws DecodeFailedException, DecodeNotSupportedException, IOException
	{
		super("com.telrenex.asn1comp.pkix1implicit88.ReasonFlags");	
		// The input must be a complete ReasonFlags encoding. If decoding fails, the constructor
		// throws.
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkix1implicit88.ReasonFlags", reasonFlags);
	}
	
	/**
	 * <code>com.telrenex.asn1comp.pkix1implicit88.ReasonFlags</code> 타입의 객체를 입력 받아 래핑하여 사용자 클래스 객체를 생성한다. 
	 * @param reasonFlags ReasonFlags의 데이터
	 */
	public CMPReasonFlags(AbstractData reasonFlags)
	{
		super("com.telrenex.asn1comp.pkix1implicit88.ReasonFlags");
		// The object is kept, not copied, so the caller's ReasonFlags and this wrapper share their
		// bits.
		asn1_data = reasonFlags;
	}
}
