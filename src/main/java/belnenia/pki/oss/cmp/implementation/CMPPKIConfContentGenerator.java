package belnenia.pki.oss.cmp.implementation;

import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.util.Date;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.cmp.CMPPKIBody;
import belnenia.pki.oss.cmp.CMPPKIConfirmContent;
import belnenia.pki.oss.cmp.CMPPKIHeader;
import belnenia.pki.oss.cmp.CMPPKIMessage;
import belnenia.pki.oss.cmp.CMPPKIProtection;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.GeneralName;

/**
 * confirm 전송에 사용될 메세지 생성 클래스
 * 
 */
public class CMPPKIConfContentGenerator {
	/**
	 * Setters write to these header and body fields rather than fetching them back from cmpMsg, so
	 * they must remain the objects passed to cmpMsg in the constructor.
	 */
	private CMPPKIMessage cmpMsg;
	private CMPPKIHeader header;
	private CMPPKIBody body;

	public CMPPKIConfContentGenerator(GeneralName sender, GeneralName recipient)
			throws ASN1ChoiceException {
		cmpMsg = new CMPPKIMessage();
		header = new CMPPKIHeader(CMPPKIHeader.cmp1999, sender, recipient);
		// A confirm carries no content of its own, so the body is an empty pkiconf, and it is
		// fixed here once for the life of the generator.
		CMPPKIConfirmContent pkiconf = new CMPPKIConfirmContent();

		
		body = new CMPPKIBody();
		body.setPkiconf(pkiconf);
		cmpMsg.setHeader(header);
		cmpMsg.setBody(body);
	}

	/**
	 * 요청 메세지 생성 시간을 설정한다.<br>
	 * 값이 설정되지 않으면 GeneratorTime()
	 * 
	 * @param msgTime
	 *            GeneratorTime()
	 */
	public void setMessageTime(Date msgTime) {
		header.setMessageTime(msgTime);
	}

	/**
	 * 인코딩된 데이터를 반환한다.
	 * 
	 * @return 인코딩된 PKI 메세지
	 * 
	 * @exception EncodeFailedException
	 *                , EncodeNotSupportedException
	 * @exception InvalidKeyException
	 * @exception DecodeFailedException
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchProviderException
	 * @exception DecodeNotSupportedException
	 * @exception IOException
	 * @exception ASN1ChoiceException
	 */
	public byte[] encode() throws EncodeFailedException, EncodeNotSupportedException,
			InvalidKeyException, DecodeFailedException, NoSuchAlgorithmException,
			NoSuchProviderException, DecodeNotSupportedException,
			IOException, ASN1ChoiceException {
		// Encodes the header, body and protection as they are at this moment, so the protection
		// setters must already have been called.
		return cmpMsg.encode();
	}

	/**
	 * 2. 인증서 요청자가 임의로 생성한 64bit(8byte) 크기의 바이너리<br>
	 * 인증서 요청에 대한 응답 메세지를 구분하는 표시로 사용된다. 응답시 다시 복사되어 전송된다.<br>
	 * 임의로 생성된 한번 사용한 값이어야 하므로 상대방의 값을 사용하면 안된다.
	 * 
	 * @param senderNonce
	 *            64bit(8byte) 랜덤한 값
	 */
	public void setSenderNonce(byte[] senderNonce) {
		header.setSenderNonce(senderNonce);
	}
	/**
	 * 3. 전송자의 인증서를 식별할 값을 설정한다.<br>
	 * 기본적용 대상로 PKI의 인증서 저장소에서의 값을 설정한다.
	 * 
	 * @param senderKID
	 *            전송자의 인증서를 식별이 가능한 값.
	 */
	public void setSenderKID(byte[] senderKID) {
		header.setSenderKID(senderKID);
	}

	/**
	 * 이전에 수신된 PKIHeader의 senderNonce의 값이 설정된다.<br>
	 * 보안성을 높이기 위해서 사용된다.
	 * 
	 * @param recipNonce
	 *            condirm 대상 pkiMessage의 senderNonce 값
	 */
	public void setRecipNonce(byte[] recipNonce) {
		header.setRecipNonce(recipNonce);
	}

	/**
	 * protection bit string에 대한 protection 알고리즘을 설정한다.<br>
	 * Base Key Protection 알고리즘, 사용하기 전에 반드시 설정되어야 한다. 
	 * 
	 * @param saltLen
	 *            Base Key Protection Salt 길이
	 * @param owf
	 *            Base Key Protection 알고리즘 식별자
	 *            {@link belnenia.pki.oss.ASN1OIDDefine} 참조
	 * @param iterationCount
	 *            Base Key Protection 반복 횟수
	 * @param macAlg
	 *            Protection 알고리즘
	 *            {@link belnenia.pki.oss.ASN1OIDDefine} 참조
	 * @throws EncodeFailedException
	 * @throws EncodeNotSupportedException
	 */
	public void setProtectionAlg(int saltLen, AlgorithmIdentifier owf,
			long iterationCount, AlgorithmIdentifier macAlg)
			throws EncodeFailedException, EncodeNotSupportedException {
		header.setProtectionAlg(saltLen, owf, iterationCount, macAlg);
	}

	/**
	 * protection bit string를 생성한다.<br>
	 * 메세지 인증 코드를 사용하여 구한다. 초기화 시점의 사용자가 아닌 신뢰된 공유 비밀 정보가 필요하다.<br>
	 * protection 알고리즘 생성 정보에 대한것을 설정하는 setProtectionAlg() 메소드에 선행 되어야 한다.
	 * 
	 * @param sharedSecretInfo
	 *            사용자 또는 관리자에 의해서 제공된 비밀 정보
	 * @exception InvalidKeyException
	 * @exception EncodeFailedException
	 * @exception DecodeFailedException
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchProviderException
	 * @exception IOException 
	 * @exception DecodeNotSupportedException 
	 * @exception EncodeNotSupportedException 
	 */
	public void setProtectionBySharedSecInfo(byte[] sharedSecretInfo)
			throws InvalidKeyException, EncodeFailedException,
			DecodeFailedException, NoSuchAlgorithmException,
			NoSuchProviderException, EncodeNotSupportedException, DecodeNotSupportedException, IOException {
		// The MAC inputs are this header and body, so setProtectionAlg with the salt, owf,
		// iteration count and MAC parameters, the nonces and the KID must be set before this call.
		CMPPKIProtection protection = new CMPPKIProtection();
		protection.setProtection(header, body, sharedSecretInfo);
		cmpMsg.setProtection(protection);
	}
	
	/**
	 * Stores a protection value computed outside, normally over the bytes from getProtectionTBS.
	 * Changing the header afterwards makes that value stop matching the message.
	 */
	public void setProtection(byte[] protection) throws InvalidKeyException,
			EncodeFailedException, DecodeFailedException,
			NoSuchAlgorithmException, NoSuchProviderException,
			EncodeNotSupportedException, DecodeNotSupportedException, IOException {
		CMPPKIProtection prt = new CMPPKIProtection();
		prt.setProtection(protection);
		cmpMsg.setProtection(prt);
	}

	/**
	 * protection bit string에 대한 protection 알고리즘을 설정한다.<br>
	 * 기존에 생성되어있는 사용자 인증서의 개인키로 Protection을 구할때 사용한다.
	 * 
	 * @param protectionAlg
	 *            protection 생성 (서명) 알고리즘
	 *            {@link belnenia.pki.oss.ASN1OIDDefine} 참조
	 */
	public void setProtectionAlg(AlgorithmIdentifier protectionAlg) {
		header.setProtectionAlg(protectionAlg);
	}

	/**
	 * protection bit string을 생성한다.<br>
	 * 서명값으로 사용자 인증서의 개인키로 구한다.<br>
	 * protection 알고리즘 생성 정보에 대한것을 설정하는 setProtectionAlg() 메소드에 선행 되어야 한다.
	 * 
	 * @param oldSignPriv
	 *            사용자의 개인키
	 * @throws InvalidKeyException
	 * @throws EncodeFailedException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws SignatureException
	 * @throws EncodeNotSupportedException 
	 */
	public void setProtection(PrivateKey oldSignPriv)
			throws InvalidKeyException, EncodeFailedException,
			NoSuchAlgorithmException, NoSuchProviderException,
			SignatureException, EncodeNotSupportedException {
		CMPPKIProtection protection = new CMPPKIProtection();
		// Unlike the shared-secret variant, the whole message is passed and signed with the
		// private key, so the signature algorithm must already be in the header.
		protection.setProtection(cmpMsg, oldSignPriv);
		cmpMsg.setProtection(protection);
	}

	/**
	 * Protection 으로 서명할 Data를 반환한다.<br>
	 * 사용자로 부터 서명 또는 MAC 값을 받기 위해서 사용되어 진다.<br>
	 * 
	 * @return 서명에 사용될 To Be Signed data
	 * @exception EncodeFailedException, EncodeNotSupportedException 
	 */
	public byte[] getProtectionTBS() throws EncodeFailedException,
			EncodeNotSupportedException {
		// A throwaway protection object is used only to build the to-be-signed bytes. Nothing is
		// attached to the message here.
		CMPPKIProtection prt = new CMPPKIProtection();
		return prt.getTBS(cmpMsg);
	}

}
