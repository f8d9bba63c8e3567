package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcrmf_2005.POPOPrivKey;
import com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKey;
import com.telrenex.asn1comp.pkixcrmf_2005.ProofOfPossession;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * OSS ASN. Codec 라이브러리를 사용하는 CMP 메시지의 certResMsg 부분 집합 ASN.1 타입인 
 * ProofOfPossession 타입을 표현하는 클래스이다.
 *  
 * <pre>
 * ProofOfPossession ::= CHOICE {
 *        raVerified[0] <a href="../pki/asn1/ASN1Null.html">ASN1Null</a>, -- used if the RA has already verified that the requester is in possession -- of the private key corresponding to the requested -- certificate
 *      -- Parameter specifies which general GeneralName -- used on the PKMACValue to encode the name -- of the subject of the certificate being requested
 *    signature[1] <a href="CMPPOPOSigningKey.html">CMPPOPOSigningKey</a>, 
 *    keyEncipherment [2] <a href="CMPPOPOPrivKey.html">CMPPOPOPrivKey</a>,
 *    keyAgreement [3] <a href="CMPPOPOPrivKey.html">CMPPOPOPrivKey</a>
 * }
 * </pre>
 */
public class CMPProofOfPossession extends ASNMessageRoot
{
	/** 선택값 : raVerified */
	public final static int raVerified_chosen = 1;
	
	/** 선택값 : Signature */
	public final static int signature_chosen = 2;
	
	/** 선택값 : keyEncipherment */
	public final static int keyEncipherment_chosen = 3;
	
	/** 선택값 : keyAgreement */
	public final static int keyAgreement_chosen = 4;
	
	/**
	 * 빈 DER값을 적용하여 객체를 생성한다. 
	 */
	public CMPProofOfPossession()
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.ProofOfPossession");
		asn1_data = new ProofOfPossession();
	}
	
	/**
	 * DER으로 인코딩된 byte 배열을 입력 받아 객체를 생성한다. 
	 * @param pop DER으로 인코딩된 byte 배열
	 * @throws DecodeFailedException Decoding 에러 발생시
	 * @throws DecodeNotSupportedException 미제공 Decoding 기능 사용시
	 * @throws IOException 입출력 에러
	 */
	public CMPProofOfPossession(byte[] pop) throws DecodeFailedException, DecodeNotSupportedException, IOException
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.ProofOfPossession");
		// The input must be a complete ProofOfPossession encoding. If decoding fails, the
		// constructor throws.
		asn1_data = ASN1Util.decode(ProofOfPossession.class.getName(), pop);
	}
	
	/**
	 * <CODE>com.telrenex.asn1comp.pkixcrmf_2005.ProofOfPossession</CODE> 타입의 객체를 입력 받아 
	 * 래핑하여 사용자 클래스 객체를 생성한다.  
	 * @param pop CMPProofOfPossession의 데이터
	 */
	public CMPProofOfPossession(AbstractData pop)
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.ProofOfPossession");
		// The object is kept, not copied, so setters act on the caller's object.
		asn1_data = pop;
	}

	/**
	 * signature 필드의 값을 설정한다. 
	 * @param signature Signature 값
	 */
	public void setSignature( CMPPOPOSigningKey signature )
	{
		((ProofOfPossession)asn1_data).setSignature( (POPOSigningKey)signature.toAbstractData() );
	}
	
	/**
	 * keyEncipherment 필드의 값을 설정한다. 
	 * @param keyEncipherment CMPPOPOPrivKey 값
	 */
	public void setKeyEncipherment( CMPPOPOPrivKey keyEncipherment )
	{
		((ProofOfPossession)asn1_data).setKeyEncipherment( (POPOPrivKey)keyEncipherment.toAbstractData() );
	}
	
	/**
	 * proofOfPossession의 선택 필드를 가져온다. 
	 * @return 선택된 필드의 플래그 값
	 */
	public int getChosenFlag()
	{
		// Flag values are one above the schema's context tags: raVerified [0] is 1, signature [1]
		// is 2, keyEncipherment [2] is 3 and keyAgreement [3] is 4.
		return ((ProofOfPossession)asn1_data).getChosenFlag();
	}
	
	/**
	 * signature 필드의 값을 가져온다. 
	 * @return CMPPOPOSigningKey 객체
	 * @throws ASN1ChoiceException 사용자가 Signature 값이 아닐 경우 사용 시
	 */
	public CMPPOPOSigningKey getSignature() throws ASN1ChoiceException
	{
		// Any other choice, raVerified included, throws rather than returning null.
		if(getChosenFlag() != signature_chosen)
			throw new ASN1ChoiceException( "ProofOfPossession 는 signature 이어야 합니다.");
		
		// The returned CMPPOPOSigningKey wraps the chosen value directly, so setting its signature
		// also changes this ProofOfPossession.
		return new CMPPOPOSigningKey( ((ProofOfPossession)asn1_data).getChosenValue());
	}
	
	/**
	 *  keyEncipherment 필드의 값을 가져온다. 
	 * @return KeyEncipherment 값
	 * @throws ASN1ChoiceException 사용자가 KeyEncipherment 값이 아닐 경우 사용 시
	 */
	public CMPPOPOPrivKey getKeyEncipherment() throws ASN1ChoiceException
	{
		// keyAgreement uses the same CMPPOPOPrivKey type but has its own flag, 4, so it is
		// rejected here.
		if(getChosenFlag() != keyEncipherment_chosen)
			throw new ASN1ChoiceException( "ProofOfPossession 는 keyEncipherment 이어야 합니다.");
		
		return new CMPPOPOPrivKey(((ProofOfPossession)asn1_data).getChosenValue());
	}
	
}
