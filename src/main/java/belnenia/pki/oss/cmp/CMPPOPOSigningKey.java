package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKey;
import com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput;
import com.oss.asn1.AbstractData;
import com.oss.asn1.BitString;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.pkcs.EncPrivateKeyInfo;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * OSS ASN. Codec 라이브러리를 사용하는 CMP 메시지의 proof-of-possession의 signature를 포함한 부분 집합 ASN.1 타입인  
 * POPOSigningKey 타입을 표현하는 클래스이다.
 *  
 * <pre>
 * POPOSigningKey ::= SEQUENCE {
 *        poposkInput            <a href="CMPPOPOSigningKeyInput.html">CMPPOPOSigningKeyInput</a> OPTIONAL, 
 *        algorithmIdentifier    <a href="../pkix/AlgorithmIdentifier.html">AlgorithmIdentifier</a>, 
 *        signature              <a href="../pkcs/BitString.html">BitString</a>
 * }
 * </pre>
 * 
 * <pre>
 * CMPPOPOSigningKey keyProof = null;
 * byte [] keyProofBytes = [생성 된 keyProof];
 * keyProof = new CMPPOPOSigningKey(keyProofBytes);
 * </pre>
 */
public class CMPPOPOSigningKey extends ASNMessageRoot
{

	/**
	 * 빈 DER값을 적용하여  객체를 생성한다. 
	 */
	public CMPPOPOSigningKey()
	{
		// The type name given to the superclass names the same generated class that is assigned to
		// asn1_data below, so the two must stay in step.
		super("com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKey");
		asn1_data = new POPOSigningKey();
	}

	/**
	 * algorithmIdentifier와 signature값을 입력 받아 객체를 생성한다. 
	 * @param aid AlgorithmIdentifier
	 * @param signature 서명값
	 */
	public CMPPOPOSigningKey( AlgorithmIdentifier aid, byte[] signature )
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKey");
		// aid must not be null. poposkInput stays absent until setPoposkInput is called, and
		// setSignature(PrivateKey) needs it.
		asn1_data = new POPOSigningKey();
		
		setAlgorithmIdentifier( aid );
		setSignature( signature );
	}
	
	/**
	 * DER으로 인코딩된 byte 배열을 입력 받아 객체를 생성한다. 
	 * @param popoSigningKey DER으로 인코딩된 byte 배열
	 * @throws DecodeFailedException Decoding 에러 발생시
	 * @throws DecodeNotSupportedException 미제공 Decoding 기능 사용시
	 * @throws IOException 입출력 에러
	 */
	public CMPPOPOSigningKey (byte[] popoSigningKey) throws DecodeFailedException, DecodeNotSupportedException, IOException
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKey");
		// The input must be a complete POPOSigningKey encoding. If decoding fails, the constructor
		// throws and no object is built.
		asn1_data = ASN1Util.decode(POPOSigningKey.class.getName(), popoSigningKey);
	}
	
	/**
	 * <CODE>com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKey</CODE> 타입의 객체를 입력 받아 래핑하여 
	 * POPOSigningKey 객체를 생성한다. 
	 * @param abstractData POPOSigningKey의 데이터
	 */
	public CMPPOPOSigningKey(AbstractData abstractData)
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKey");
		// The given object is kept as is, not copied, so later setters also change the caller's
		// object.
		asn1_data = abstractData;
	}
	
	/**
	 * poposkInput 필드의 값을 설정한다. 
	 * @param poposkInput POPOSigningKeyInput
	 */
	public void setPoposkInput(POPOSigningKeyInput poposkInput)
	{
		((POPOSigningKey)asn1_data).setPoposkInput( poposkInput );
	}
	
	/**
	 * signature 필드의 AlgorithmIdentifier 값을 설정한다. 
	 * @param aid 알고리즘 식별자 객체
	 */
	public void setAlgorithmIdentifier( AlgorithmIdentifier aid )
	{
		((POPOSigningKey)asn1_data).setAlgorithmIdentifier( (com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier)aid.toAbstractData() );
	}
	
	/**
	 * signature 필드의 서명값을 설정한다. 
	 * @param signature 서명 값 byte 배열
	 */
	public void setSignature( byte [] signature )
	{
		((POPOSigningKey)asn1_data).setSignature( new BitString( signature ) );
	}
	
	/**
	 * PrivateKey를 입력 받아 서명값을 설정한다. 
	 * @param privateKey 개인키 
	 * @throws EncodeFailedException Encoding 에러 발생시
	 * @throws EncodeNotSupportedException 미제공 Encoding 기능 사용시
	 * @throws NoSuchAlgorithmException 알고리즘을 알 수 없을때
	 * @throws NoSuchProviderException 제 공자를 알 수 없을때
	 * @throws InvalidKeyException 서명키 정보가 올바르지 않을때
	 * @throws SignatureException 서명오류 발생시 
	 */
	public void setSignature( PrivateKey privateKey )
			throws EncodeFailedException, EncodeNotSupportedException,
			NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException,
			SignatureException
	{
		// Call setPoposkInput and setAlgorithmIdentifier first. If poposkInput is absent, pski is
		// null and encoding it fails before any signing starts.
		CMPPOPOSigningKeyInput pski = getPoposkInput();
		AlgorithmIdentifier aid = getAlgorithmIdentifier();
		
		// Only the encoding of poposkInput is signed, and verify() rebuilds the same bytes. If
		// poposkInput changes after this call, the stored signature no longer matches it.
		byte[] tbs = ASN1Util.encode(pski.toAbstractData());
		
		String algName = AlgorithmIdentifier.getAlgorithmName(aid);
		
		// The algorithm name comes from algorithmIdentifier and the provider is fixed by name. If
		// that provider is not installed, the call throws NoSuchProviderException.
		Signature sig = Signature.getInstance( algName, "JeTS" );
		sig.initSign( privateKey );
		sig.update( tbs );
		byte[] sigValue = sig.sign();
		
		((POPOSigningKey)asn1_data).setSignature( new BitString( sigValue ) );
	}
	
	/**
	 * Decrypts the encrypted private key with the password, then signs as setSignature(PrivateKey)
	 * does. password must not be null.
	 */
	public void setSignature(byte[] encPrivateKey, String password) throws NoSuchAlgorithmException, NoSuchProviderException, GeneralSecurityException, EncodeFailedException, EncodeNotSupportedException
	{
		EncPrivateKeyInfo enc = new EncPrivateKeyInfo(encPrivateKey);
		PrivateKey pk = enc.decrypt(password.toCharArray());
		setSignature(pk);
	}
	////////////////////////////////////////////////////////////////////////////////
	// get Method
	////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * poposkInput 필드의 값을 가져온다. 
	 * @return CMPPOPOSigningKeyInput 객체
	 */
	public CMPPOPOSigningKeyInput getPoposkInput()
	{
		// Returns null when poposkInput is absent. Otherwise the wrapper shares the underlying
		// object, so changes made through it change this value.
		if( ((POPOSigningKey)asn1_data).getPoposkInput() == null )
			return null;
		
		return new CMPPOPOSigningKeyInput(((POPOSigningKey)asn1_data).getPoposkInput());
	}
	
	/**
	 * algorithmIdentifier의 AlgorithmIdentifier 값을 가져온다. 
	 * @return AlgorithmIdentifier 객체
	 */
	public AlgorithmIdentifier getAlgorithmIdentifier()
	{
		if( ((POPOSigningKey)asn1_data).getAlgorithmIdentifier() == null )
			return null;
		
		return new AlgorithmIdentifier( ((POPOSigningKey)asn1_data).getAlgorithmIdentifier() );
	}
	
	/**
	 * signature 필드의 서명값을 가져온다. 
	 * @return 서명 값 byte 배열
	 */
	public byte[] getSignature()
	{
		// Both a missing signature field and a BitString with no byte array give null.
		if( ((POPOSigningKey)asn1_data).getSignature() == null || ((POPOSigningKey)asn1_data).getSignature().byteArrayValue() == null )
			return null;
		
		return ((POPOSigningKey)asn1_data).getSignature().byteArrayValue();
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// Verify 
	/////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 서명을 확인한다. 
	 * 
	 * @return true: 성공, false: 실패
	 * @throws SignatureException 서명에러가 발생할 때
	 * @throws EncodeFailedException Encoding 에러 발생시
	 * @throws EncodeNotSupportedException 미제공 Encoding 기능 사용시
	 * @throws NoSuchAlgorithmException 알고리즘을 알 수 없을때
	 * @throws NoSuchProviderException 제 공자를 알 수 없을때
	 * @throws InvalidKeyException 서명키 정보가 올바르지 않을때
	 */
	public boolean verify() throws SignatureException, EncodeFailedException,
	EncodeNotSupportedException, NoSuchAlgorithmException,
	NoSuchProviderException, InvalidKeyException 
	{
		AlgorithmIdentifier aid = getAlgorithmIdentifier();
		// The key used to check the signature is the one carried inside poposkInput, not one given
		// by the caller. poposkInput must be present or this line fails.
		PublicKey publicKey = getPoposkInput().getPublicKey();
		
		byte[] signature = getSignature();
		CMPPOPOSigningKeyInput pski = getPoposkInput();
		
		byte[] tbs = ASN1Util.encode(pski.toAbstractData());
		
		Signature sig = Signature.getInstance( 
				AlgorithmIdentifier.getAlgorithmName(aid), "JeTS");
		sig.initVerify(publicKey);
		sig.update(tbs);
		// A signature that does not match gives false, while one that cannot be parsed may raise
		// SignatureException instead.
		return sig.verify(signature);
		
	}
	
}
