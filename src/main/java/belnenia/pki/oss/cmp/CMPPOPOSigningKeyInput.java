package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkix1explicit88.SubjectPublicKeyInfo;
import com.telrenex.asn1comp.pkixcrmf_2005.PKMACValue;
import com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.PublicKey;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.pkix.GeneralName;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * OSS ASN.1 Codec 라이브러리를 사용하는 CMP 메시지의 proof-of-possession의 signature를 포함한 부분 집합 ASN.1 타입인  
 * POPOSigningKeyInput 타입을 표현하는 클래스이다.
 *  
 * <pre>
 * POPOSigningKeyInput ::= SEQUENCE {
 *        authInfo        CHOICE {
 *                          sender                  [0] <a href="../pkix/GeneralName.html">GeneralName</a>, 
 *                          publicKeyMAC            [1] <a href="CMPPKMACValue.html">CMPPKMACValue</a> }, 
 *        publicKey       <a href="../pkix/SubjectPublicKeyInfo.html">SubjectPublicKeyInfo</a> -- from CertTemplate
 * }
 * </pre>
 * 
 * <pre>
 * CMPPOPOSigningKeyInput popoInput = null;
 * byte [] popoInputBytes = [생성 된 popoInput];
 * popoInput = new CMPPOPOSigningKeyInput(popoInputBytes);
 * </pre>
 */
public class CMPPOPOSigningKeyInput extends ASNMessageRoot
{
	/**
	 * 빈 DER값을 적용하여 객체를 생성한다. 
	 */
	public CMPPOPOSigningKeyInput()
	{
		// As in the other wrappers, this type name must match the class assigned to asn1_data.
		super("com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput");
		asn1_data = new POPOSigningKeyInput();
	}
	
	/**
	 * DER으로 인코딩된 byte 배열을 입력 받아 객체를 생성한다. 
	 * @param popoSigningKeyInput DER으로 인코딩된 byte 배열
	 * @throws DecodeFailedException Decoding 에러 발생시
	 * @throws DecodeNotSupportedException 미제공 Decoding 기능 사용시
	 * @throws IOException 입출력 에러
	 */
	public CMPPOPOSigningKeyInput(byte[] popoSigningKeyInput) throws  DecodeFailedException, 
																	  DecodeNotSupportedException, IOException
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput");
		// The input must be a complete POPOSigningKeyInput encoding. If decoding fails, the
		// constructor throws.
		asn1_data = ASN1Util.decode(POPOSigningKeyInput.class.getName(), popoSigningKeyInput);
	}
	/**
	 * <CODE>com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput</CODE> 타입의 객체를 입력 받아 래핑하여 
	 * POPOSigningKeyInput 객체를 생성한다.  
	 * @param abstractData POPOSigningKeyInput의 데이터
	 */
	public CMPPOPOSigningKeyInput(AbstractData abstractData)
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput");
		// The object is kept, not copied, so CMPPOPOSigningKey.getPoposkInput hands out a wrapper
		// whose setters change the enclosing POPOSigningKey.
		asn1_data = abstractData;
	}
	
	/**
	 * authInfo 필드의 값을 설정한다. 
	 * @param authInfo CMPAuthInfo
	 */
	public void setAuthInfo(CMPAuthInfo authInfo)
	{
		((POPOSigningKeyInput)asn1_data).setAuthInfo((POPOSigningKeyInput.AuthInfo)authInfo.toAbstractData() );
	}
	
	/**
	 * publicKey 필드의 값을 설정한다. 
	 * @param publicKey 키값 객체
	 * @throws DecodeFailedException Decoding 에러 발생시
	 * @throws DecodeNotSupportedException 미제공 Decoding 기능 사용시
	 * @throws IOException 입출력 에러
	 */
	public void setPublicKey(PublicKey publicKey) throws DecodeFailedException, DecodeNotSupportedException, IOException
	{
		// getEncoded() must return the X.509 SubjectPublicKeyInfo encoding, as JCA public keys of
		// format "X.509" do. A key whose encoding is null cannot be stored. This field is what
		// CMPPOPOSigningKey signs and verifies against.
		SubjectPublicKeyInfo subPubKey = (SubjectPublicKeyInfo) ASN1Util.decode("com.telrenex.asn1comp.pkix1explicit88.SubjectPublicKeyInfo", publicKey.getEncoded());
		((POPOSigningKeyInput )asn1_data).setPublicKey( subPubKey );
	}

	/**
	 * authInfo 필드의 값을 가져온다. 
	 * @return CMPAuthInfo 객체
	 */
	public CMPAuthInfo getAuthInfo()
	{
		// authInfo is mandatory in the schema, but a value built empty has none yet, so null is
		// returned.
		if( ((POPOSigningKeyInput)asn1_data).getAuthInfo() == null )
			return null;
			
		return new CMPAuthInfo( ((POPOSigningKeyInput)asn1_data).getAuthInfo() );
	}

	/**
	 * publicKey 필드의 값을 가져온다. 
	 * @return 키값 객체
	 * @throws InvalidKeyException 키의 정보가 올바르지 않을때
	 * @throws EncodeFailedException Encoding 에러 발생시
	 * @throws EncodeNotSupportedException 미제공 Encoding 기능 사용시
	 */
	public PublicKey getPublicKey() throws InvalidKeyException, EncodeFailedException, EncodeNotSupportedException
	{
		// An absent publicKey gives null. CMPPOPOSigningKey.verify() hands this result straight to
		// initVerify.
		SubjectPublicKeyInfo publicKey = ((POPOSigningKeyInput)asn1_data).getPublicKey();
		if( publicKey==null )
			return null;
		
		// A new JCA key is built on every call. If the key cannot be built, InvalidKeyException is
		// raised.
		return ASN1Util.toJcaPublicKey(publicKey);
	}
	
	/**
	 * <pre>
	 * AuthInfo ::= CHOICE {
	 *         sender             [0] GeneralName,
	 *         -- used only if an authenticated identity has been
	 *         -- established for the sender (e.g., a DN from a
	 *         -- previously-issued and currently-valid certificate
	 *         publicKeyMAC       <a href="CMPPKMACValue.html">CMPPKMACValue</a>
	 *         -- used if no authenticated GeneralName currently exists for
	 *         -- the sender; publicKeyMAC contains a password-based MAC
	 *         -- on the sender’s public key (protects against
	 *         -- certificate flooding attack)
	 * }
	 * </pre>
	 */
	public static class CMPAuthInfo extends ASNMessageRoot
	{
		
		/** 선택값 : sender   */
		public static final int sender_chosen = 2;
		
		/** 선택값 : public key MAC   */
		public static final int publicKeyMAC_chosen = 1;
		
		/**
		 * 빈 DER값을 적용하여 객체를 생성한다. 
		 */
		public CMPAuthInfo()
		{
			// AuthInfo is a CHOICE, so only one of sender and publicKeyMAC is encoded. Which one
			// is present is read through getChosenFlag.
			super("com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput.AuthInfo");
			asn1_data = new POPOSigningKeyInput.AuthInfo();
		}
		
		/**
		 * DER으로 인코딩된 byte 배열을 입력 받아 객체를 생성한다. 
		 * @param authInfo DER으로 인코딩된 byte 배열
		 * @throws DecodeFailedException Decoding 에러 발생시
		 * @throws DecodeNotSupportedException 미제공 Decoding 기능 사용시
		 * @throws IOException 입출력 에러
		 */
		public CMPAuthInfo(byte[] authInfo) throws  DecodeFailedException, 
															DecodeNotSupportedException, IOException
		{
			super("com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput.AuthInfo");
			asn1_data = ASN1Util.decode(POPOSigningKeyInput.AuthInfo.class.getName(), authInfo);
		}
		
		/**
		 * <CODE>com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput.AuthInfo</CODE> 타입의 객체를 입력 받아 
		 * 래핑하여 AuthInfo 객체를 생성한다.  
		 * @param authInfo AuthInfo의 데이터
		 */
		public CMPAuthInfo(AbstractData authInfo)
		{
			super("com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput.AuthInfo");
			asn1_data = authInfo;
		}

		/**
		 * sender 필드의 값을 설정한다. 
		 * @param sender  GeneralName 객체
		 */
		public void setSender(GeneralName sender)
		{
			((POPOSigningKeyInput.AuthInfo)asn1_data).setSender( (com.telrenex.asn1comp.pkix1implicit88.GeneralName)sender.toAbstractData() );
		}
		
		/**
		 *  publicKeyMAC 필드의 값을 설정한다. 
		 * @param publicKeyMAC CMPPKMACValue 값
		 */
		public void setPublicKeyMAC(CMPPKMACValue publicKeyMAC)
		{
			((POPOSigningKeyInput.AuthInfo)asn1_data).setPublicKeyMAC( (PKMACValue)publicKeyMAC.toAbstractData() );
		}
		
		/**
		 * AuthInfo의 선택 필드를 가져온다. 
		 * @return 선택된 필드의 플래그 값
		 */
		public int getChosenFlag()
		{
			// The codec's flag is returned unchanged, and the getters below compare it with
			// sender_chosen and publicKeyMAC_chosen.
			return ((POPOSigningKeyInput.AuthInfo)asn1_data).getChosenFlag();
		}
		
		/**
		 *  sender 필드의 값을 가져온다. 
		 * @return sender 필드의 값
		 * @throws ASN1ChoiceException SenderChoice가 아닐때
		 */
		public GeneralName getSender() throws ASN1ChoiceException
		{
			// Reading the alternative that was not chosen throws ASN1ChoiceException instead of
			// returning null, so check getChosenFlag first.
			if(getChosenFlag()!=CMPAuthInfo.sender_chosen)
				throw new ASN1ChoiceException("AuthInfo는 sender이어야 합니다.");

			return new GeneralName( ((POPOSigningKeyInput.AuthInfo)asn1_data).getChosenValue());
			
		}
		
		/**
		 * publicKeyMAC 필드의 값을 가져온다. 
		 * @return CMPPKMACValue 객체 
		 * @throws ASN1ChoiceException PublicKeyMACChoice가 아닐때
		 */
		public CMPPKMACValue getPublicKeyMAC() throws ASN1ChoiceException
		{
			// Same rule as getSender: only the publicKeyMAC alternative can be read here.
			if(getChosenFlag()!=CMPAuthInfo.publicKeyMAC_chosen)
				throw new ASN1ChoiceException("AuthInfo는 publicKeyMAC_chosen이어야 합니다.");
			
			return new CMPPKMACValue(((POPOSigningKeyInput.AuthInfo)asn1_data).getChosenValue());
		}
	
	}
	
}
