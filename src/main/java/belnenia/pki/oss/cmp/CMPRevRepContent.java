package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.PKIStatusInfo;
import com.telrenex.asn1comp.pkixcmp.RevRepContent;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * OSS ASN. Codec 라이브러리를 사용하는 CMP 메시지의 revRepContent 부분 집합 ASN.1 타입인 RevRepContent 타입을 표현하는 클래스이다.
 * 
 * <pre>
 * RevRepContent ::= SEQUENCE {
 *        status           SEQUENCE SIZE (1..MAX) OF <a href="CMPPKIStatusInfo.html">CMPPKIStatusInfo</a>, -- in same order as was sent in RevReqContent
 *        revCerts [0]     EXPLICIT SEQUENCE SIZE (1..MAX) OF <a href="../pkcs/CertId.html">CertId</a> OPTIONAL, -- IDs for which revocation was requested -- (same order as status)
 *        crls [1]         EXPLICIT SEQUENCE SIZE (1..MAX) OF <a href="../pki/asn1/DerCertificateList.html">DerCertificateList</a> OPTIONAL -- the resulting CRLs (there may be more than -- one)
 * }
 * </pre>
 * 
 * CMPRevRepContent revRepContent = null;
 * byte [] revRepContentBytes = [생성 된 revRepContent];
 * revRepContent = new CMPRevRepContent(revRepContentBytes);
 * </pre>
 */
public class CMPRevRepContent extends ASNMessageRoot

{
	/**
	 * DER값이 적용된 빈 <CODE>CMPRevRepContent</CODE> 객체를 생성한다.
	 */
	public CMPRevRepContent()
	{
		super("com.telrenex.asn1comp.pkixcmp.RevRepContent");
		asn1_data = new RevRepContent();
	}

	/**
	 * status값을 입력 받아 객체를 생성한다. 
	 * @param status CMPStatusInfo
	 */
	public CMPRevRepContent(CMPPKIStatusInfo[] status)
	{
		super("com.telrenex.asn1comp.pkixcmp.RevRepContent");
		asn1_data = new RevRepContent();
		// status is the only mandatory field. revCerts and crls stay absent.
		setStatus(status);
	}

	/**
	 * 인코딩된 byte 배열을  객체를  생성한다.
	 * 
	 * @param revRepContent CMPRevRepContent로부터 DER인코딩된 byte 배열
	 * @throws DecodeFailedException Decoding시 Decoding 에러 발생 
	 * @throws DecodeNotSupportedException Decoding시 미제공 Decoding 기능 사용
	 * @throws IOException Decoding시 DER 배열 조작에서 발생하는 오류
	 */
	public CMPRevRepContent(byte[] revRepContent) throws DecodeFailedException, DecodeNotSupportedException, IOException
	{
		super("com.telrenex.asn1comp.pkixcmp.RevRepContent");
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.RevRepContent", revRepContent);
	}
	
	/**
	 * <CODE>com.telrenex.asn1comp.pkixcmp.RevRepContent</CODE> 타입의 객체를 입력 받아 래핑하여 
	 * CMPRevRepContent 객체를 생성한다. 
	 * @param revRepContent CMPRevRepContent의 데이터
	 */
	public CMPRevRepContent(AbstractData revRepContent)
	{
		super("com.telrenex.asn1comp.pkixcmp.RevRepContent");
		asn1_data = revRepContent;
	}
	
	/**
	 * status 필드의 값을 설정한다. 
	 * @param status CMPPKIStatusInfo값
	 */
	public void setStatus(CMPPKIStatusInfo[] status)
	{
		
		// Neither status nor any element may be null. Array order is kept, and the schema wants it
		// to match the order of the requests in RevReqContent, with at least one entry.
		PKIStatusInfo[] pkiStatusInfo = new PKIStatusInfo[status.length];
		for(int i = 0; i < pkiStatusInfo.length; i++)
		{
			pkiStatusInfo[i] = (PKIStatusInfo) status[i].toAbstractData();
			
		}
		((RevRepContent) asn1_data).setStatus(new com.telrenex.asn1comp.pkixcmp.RevRepContent.Status(pkiStatusInfo));
	}
	
	/**
	 * status 필드의 값을 가져온다. 
	 * @return CMPPKIStatusInfo 객체
	 */
	public CMPPKIStatusInfo[] getStatus()
	{
		// Returns null only when status is absent. A present status gives an array of the same
		// length and order.
		RevRepContent.Status pkiStatusInfo = ((RevRepContent) asn1_data).getStatus();
		
		if(pkiStatusInfo == null)
			return null;
		

		CMPPKIStatusInfo[] status = new CMPPKIStatusInfo[pkiStatusInfo.getSize()];

		for(int i = 0; i < status.length; i++)
		{
			status[i] = new CMPPKIStatusInfo(pkiStatusInfo.get(i));
			
		}
		
		
		return status;
	}
	
	
	
}
