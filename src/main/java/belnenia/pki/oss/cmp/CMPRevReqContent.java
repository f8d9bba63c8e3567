package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.RevDetails;
import com.telrenex.asn1comp.pkixcmp.RevReqContent;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * OSS ASN. Codec 라이브러리를 사용하는 CMP 메시지의 revReqContent 부분 집합 ASN.1 타입인  RevReqContent 타입을 표현하는 클래스이다.
 * 
 * 
 * <pre>
 * RevReqContent ::= SEQUENCE OF RevDetails
 * </pre>
 * 
 * <pre>
 * CMPRevReqContent revReqContent = null;
 * byte [] revReqContentBytes = [생성 된 revReqContent];
 * revReqContent = new CMPRevReqContent(revReqContentBytes);
 * </pre>
 */
public class CMPRevReqContent extends ASNMessageRoot
{
	/**
	 * DER값이 적용된 빈 <CODE>CMPRevReqContent</CODE> 객체를 생성한다.
	 */
	public CMPRevReqContent()
	{
		super("com.telrenex.asn1comp.pkixcmp.RevReqContent");
		asn1_data = new RevReqContent();
	}

	/**
	 * certDetails값을 입력 받아 객체를 생성한다. 
	 * @param certDetails CMPRevDetails
	 */
	public CMPRevReqContent(CMPRevDetails[] certDetails)
	{
		super("com.telrenex.asn1comp.pkixcmp.RevReqContent");
		asn1_data = new RevReqContent();
		// The empty value made just above is replaced by setRevDetails.
		setRevDetails(certDetails);
	}
	
	/**
	 * 인코딩된 byte 배열을  객체를  생성한다.
	 * 
	 * @param revReqContent revReqContent의 인코딩된 byte 배열
	 * @throws DecodeFailedException Decoding시 Decoding 에러 발생  
	 * @throws DecodeNotSupportedException Decoding시 미제공 Decoding 기능 사용
	 * @throws IOException Decoding시 DER 배열 조작에서 발생하는 오류
	 */
	public CMPRevReqContent(byte[] revReqContent) throws DecodeFailedException, DecodeNotSupportedException, IOException
	{
		super("com.telrenex.asn1comp.pkixcmp.RevReqContent");
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.RevReqContent", revReqContent);
	}
	
	/**
	 * <CODE>com.telrenex.asn1comp.pkixcmp.RevReqContent</CODE> 타입의 객체를 입력 받아 래핑하여 
	 * CMPRevReqContent 객체를 생성한다. 
	 * @param revReqContent RevReqContent의 데이터
	 */
	public CMPRevReqContent(AbstractData revReqContent)
	{
		super("com.telrenex.asn1comp.pkixcmp.RevReqContent");
		asn1_data = revReqContent;
	}
	
	/**
	 * 이 객체에 revDetails 필드를 설정한다.
	 * @param certDetails CMPRevDetails 배열
	 */
	public void setRevDetails(CMPRevDetails[] certDetails)
	{
		// This replaces the whole list instead of appending, so a second call keeps only the
		// second array. A null array or element throws.
		asn1_data = new RevReqContent();
		for(int i = 0; i < certDetails.length; i++)
			((RevReqContent) asn1_data).add((RevDetails)certDetails[i].toAbstractData());		
	}
	
	/**
	 * revDetails 필드들을 가져온다.  
	 * @return CMPRevDetails 객체 리스트
	 */
	public CMPRevDetails[] getRevDetails()
	{
		// An empty list gives null, not an empty array, so callers must check for null.
		int size = ((RevReqContent) asn1_data).getSize();
		if(size == 0)
			return null;
		
		CMPRevDetails[] revDetails = new CMPRevDetails[size];
		
		for(int i = 0; i < size; i++)
			revDetails[i] = new CMPRevDetails(((RevReqContent) asn1_data).get(i));
		
		return revDetails;
	}
}
