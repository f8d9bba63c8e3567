package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkix1implicit88.ReasonFlags;
import com.telrenex.asn1comp.pkixcmp.RevDetails;
import com.telrenex.asn1comp.pkixcrmf_2005.CertTemplate;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;
import java.util.Date;

import belnenia.pki.oss.pkix.Extensions;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * OSS ASN. Codec 라이브러리를 사용하는 CMP 메시지의 revReqContent 부분 집합 ASN.1 타입인 
 * RevDetails 타입을 표현하는 클래스이다.
 *  
 * 
 * <pre>
 * RevDetails ::= SEQUENCE {
 *        certDetails        <a href="CMPCertTemplate.html">CMPCertTemplate</a>, -- allows requester to specify as much as they can about -- the cert. for which revocation is requested -- (e.g., for cases in which serialNumber is not 
 * 	available)
 *        revocationReason   <a href="CMPReasonFlags.html">CMPReasonFlags</a> OPTIONAL, -- the reason that the certificate is being revoked
 *        badSinceDate       <a href="../pki/asn1/ASN1GeneralizedTime.html">ASN1GeneralizedTime</a> OPTIONAL, -- indicates best knowledge of sender
 *        crlEntryDetails    <a href="../pkix/Extensions.html">Extensions</a> OPTIONAL -- requested crlEntryExtensions
 * }
 * </pre>
 * 
 * <pre>
 * CMPRevDetails revDetails = null;
 * byte [] revDetailsBytes = [생성 된 revDetails];
 * revDetails = new CMPRevDetails(revDetailsBytes);
 * </pre>
 */
public class CMPRevDetails extends ASNMessageRoot

{
	/**
	 * DER값이 적용된 빈 <CODE>CMPRevDetails</CODE> 객체를 생성한다.
	 */
	public CMPRevDetails()
	{
		super("com.telrenex.asn1comp.pkixcmp.RevDetails");
		asn1_data = new RevDetails();
	}

	/**
	 * certDetails값을 입력 받아 객체를 생성한다. 
	 * @param certDetails certDetailsValue
	 */
	public CMPRevDetails(CMPCertTemplate certDetails)
	{
		super("com.telrenex.asn1comp.pkixcmp.RevDetails");
		asn1_data = new RevDetails();
		// certDetails is the only mandatory field and must not be null. revocationReason,
		// badSinceDate and crlEntryDetails stay absent until their setters run.
		setCertDetails(certDetails);
	}
	
	/**
	 * DER으로 인코딩된 byte 배열을 입력 받아 객체를 생성한다. 
	 * @param revDetails DER으로 인코딩된 byte 배열
	 * @throws DecodeFailedException Decoding 에러 발생시
	 * @throws DecodeNotSupportedException 미제공 Decoding 기능 사용시
	 * @throws IOException 입출력 에러
	 */
	public CMPRevDetails(byte[] revDetails) throws DecodeFailedException, DecodeNotSupportedException, IOException
	{
		super("com.telrenex.asn1comp.pkixcmp.RevDetails");
		// The input must be a complete RevDetails encoding. If decoding fails, the constructor
		// throws.
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.RevDetails", revDetails);
	}
	
	/**
	 * <CODE>com.telrenex.asn1comp.pkixcmp.RevDetails</CODE> 타입의 객체를 입력 받아 래핑하여 
	 * CMPRevDetails 객체를 생성한다. 
	 * @param revDetails RevDetails의 데이터
	 */
	public CMPRevDetails(AbstractData revDetails)
	{
		super("com.telrenex.asn1comp.pkixcmp.RevDetails");	
		// The object is kept, not copied, so CMPRevReqContent.getRevDetails returns entries whose
		// setters change the list itself.
		asn1_data = revDetails;
	}
	
	/**
	 * certDetails 필드의 값을 설정한다. 
	 * @param certDetails CMPCertTemplate 객체
	 */
	public void setCertDetails(CMPCertTemplate certDetails)
	{
		((RevDetails) asn1_data).setCertDetails((CertTemplate)certDetails.toAbstractData() );
	}
	
	/**
	 * revocationReason 필드의 값을 설정한다. 
	 * @param revocationReason reason that the certificate is being revoked
	 */
	public void setRevocationReason(CMPReasonFlags revocationReason)
	{
		((RevDetails) asn1_data).setRevocationReason((ReasonFlags)revocationReason.toAbstractData());
	}
		
	/**
	 * badSinceDate 필드의 값을 설정한다. 
	 * @param date 날짜값
	 * @param includeMiliSecond 하부초 값 포함 여부
	 */
	public void setBadSinceDate(Date date, boolean includeMiliSecond)
	{
		((RevDetails) asn1_data).setBadSinceDate(ASN1Util.toOssGeneralizedTime(date, true, includeMiliSecond));	
	}
		
	/**
	 * crlEntryDetails 필드의 값을 설정한다. 
	 * @param crlEntryDetails CRL 엔트리에 대한 정보
	 */
	public void setCrlEntryDetails(Extensions crlEntryDetails)
	{
		((RevDetails) asn1_data).setCrlEntryDetails((com.telrenex.asn1comp.pkix1explicit88.Extensions)crlEntryDetails.toAbstractData());
	}

	/**
	 * certDetails 필드의 값을 가져온다. 
	 * @return CMPCertTemplate 객체
	 */
	public CMPCertTemplate getCertDetails()
	{
		// Null here only happens for a value built empty or wrapped before certDetails was set.
		if(((RevDetails) asn1_data).getCertDetails() == null)
			return null;
		
		return new CMPCertTemplate(((RevDetails) asn1_data).getCertDetails());
	}
	
	/**
	 *  revocationReason 필드의 값을 가져온다. 
	 * @return 이 인증서가 해지된 사유
	 */
	public CMPReasonFlags getRevocationReason()
	{
		// revocationReason is OPTIONAL, and null means no reason was given.
		if(((RevDetails) asn1_data).getRevocationReason() == null)
			return null;
		
		return new CMPReasonFlags(((RevDetails) asn1_data).getRevocationReason());
	}

	/**
	 * badSinceDate 필드의 값을 가져온다. 
	 * @param includeMiliSecond 하부초 값 포함 여부
	 * @return 날짜값 
	 */
	public Date getBadSinceDate(boolean includeMiliSecond)
	{	
		// An absent badSinceDate is passed to ASN1Util.toDate as null, and what happens then is up
		// to that method. includeMiliSecond decides whether fractional seconds survive the
		// conversion.
		return ASN1Util.toDate(((RevDetails) asn1_data).getBadSinceDate(), includeMiliSecond);		
	}
	
	
	/**
	 * crlEntryDetails 필드의 값을 가져온다. 
	 * @return CRL Extension 객체
	 */
	public Extensions getCrlEntryDetails()
	{
		// crlEntryDetails is OPTIONAL, and null means no CRL entry extensions were requested.
		if(((RevDetails) asn1_data).getCrlEntryDetails() == null)
			return null;

		return new Extensions(((RevDetails) asn1_data).getCrlEntryDetails());
	}
	
}
