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
import java.util.ArrayList;
import java.util.Date;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.BitString;
import belnenia.pki.oss.cmp.CMPCertTemplate;
import belnenia.pki.oss.cmp.CMPPKIBody;
import belnenia.pki.oss.cmp.CMPPKIHeader;
import belnenia.pki.oss.cmp.CMPPKIMessage;
import belnenia.pki.oss.cmp.CMPPKIProtection;
import belnenia.pki.oss.cmp.CMPReasonFlags;
import belnenia.pki.oss.cmp.CMPRevDetails;
import belnenia.pki.oss.cmp.CMPRevReqContent;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.GeneralName;
import belnenia.pki.pkix.X509Certificate;

/**
 * 폐지 요청(rr) 메세지 생성 객체
 * 
 */
public class CMPRevReqContentGenerator {
	/**
	 * 전체 pki 메세지 구조를 가지고 있는 객체
	 */
	private CMPPKIMessage cmpMsg;
	/**
	 * pki 메세지 헤더 정보를 가지고있는 객체
	 */
	private CMPPKIHeader header;
	/**
	 * 폐지 요청 상세 정보(CMPRevDetails) 목록
	 */
	private ArrayList<CMPRevDetails> revDetails;
	/**
	 * 폐지 요청 메세지 생성기
	 * 
	 * @param sender
	 *            송신자 정보 설정
	 * @param recipient
	 *            수신자 정보 설정
	 * @throws ASN1ChoiceException
	 */
	public CMPRevReqContentGenerator(GeneralName sender,
			GeneralName recipient) throws ASN1ChoiceException {
		cmpMsg = new CMPPKIMessage();
		header = new CMPPKIHeader(CMPPKIHeader.cmp1999, sender,
				recipient);
		cmpMsg.setHeader(header);
		// Entries gathered by setCertificate are turned into the body only when setBody runs. An
		// empty list yields an rr with no entries.
		revDetails = new ArrayList<CMPRevDetails>();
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
	 * 폐지 요청 바디를 생성하여 인코딩된 데이터를 반환한다.
	 * 
	 * @return 인코딩된 Revocation Request
	 * 
	 * @exception EncodeFailedException, EncodeNotSupportedException
	 * @exception InvalidKeyException
	 * @exception DecodeFailedException
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchProviderException
	 * @exception DecodeNotSupportedException
	 * @exception IOException
	 * @exception ASN1ChoiceException
	 */
	public byte[] encode() throws EncodeFailedException,
			EncodeNotSupportedException, InvalidKeyException,
			DecodeFailedException, NoSuchAlgorithmException,
			NoSuchProviderException, DecodeNotSupportedException, IOException,
			ASN1ChoiceException {
		// Builds the body if none exists yet. If the body was already built for the TBS data or
		// the signature, it is reused unchanged.
		setBody();
		return cmpMsg.encode();
	}
	
	/**
	 * Builds the body only once. After the first call from encode, getProtectionTBS or
	 * setProtection(PrivateKey), later setCertificate calls no longer reach the message, so add
	 * every certificate first.
	 */
	private void setBody(){
		if (cmpMsg.getBody() == null) {
			CMPPKIBody body = new CMPPKIBody();
			CMPRevDetails[] certDetails = revDetails.toArray(
					new CMPRevDetails[revDetails.size()]);
			CMPRevReqContent rr = new CMPRevReqContent(certDetails);
			body.setRr(rr);
			cmpMsg.setBody(body);
		}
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
	 * protection bit string에 대한 protection 알고리즘을 설정한다.<br>
	 * 공유 비밀 정보를 이용한 Base Key Protection을 구할때 사용한다.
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
	 * Takes the senderNonce of the last message received from the peer.
	 */
	public void setRecipNonce(byte[] recipNonce) {
		header.setRecipNonce(recipNonce);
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
	 * Protection 으로 서명할 Data를 반환한다.<br>
	 * 사용자로 부터 서명 또는 MAC 값을 받기 위해서 사용되어 진다.<br>
	 * 
	 * @return 서명에 사용될 To Be Signed data
	 * @exception EncodeNotSupportedException
	 */
	public byte[] getProtectionTBS() throws EncodeFailedException, EncodeNotSupportedException {
		// Freezes the body, so the returned bytes cover exactly the certificates added so far. Add
		// no more certificates and change no header fields afterwards, or a value computed over
		// these bytes will not match.
		setBody();
		CMPPKIProtection protection = new CMPPKIProtection();
		return protection.getTBS(cmpMsg);
	}

	/**
	 * 사용자 인증서의 개인키로 계산한 Protection 값을 설정한다.<br>
	 * 이전에 getProtectionTBS() 메소드에 수신된 Toke Be Signed 데이터를 이용하여 서명한 결과.
	 * 
	 * @param protection
	 *            tobe signed 데이터를 서명 하여 생성되는 데이터.
	 */
	public void setProtection(byte[] protection) {
		// setBody is not called here, so the value must come from getProtectionTBS, which has
		// already fixed the body that encode will reuse.
		CMPPKIProtection pr = new CMPPKIProtection();
		pr.setProtection(protection);
		cmpMsg.setProtection(pr);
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
		// The body must exist before signing, otherwise the signature would not cover the
		// revocation details.
		setBody();
		CMPPKIProtection protection = new CMPPKIProtection();
		protection.setProtection(cmpMsg, oldSignPriv);
		cmpMsg.setProtection(protection);
	}

	/**
	 * 폐지할 인증서의 일련번호와 폐지 사유로 폐지 요청 상세 정보를 추가한다.
	 * 
	 * @param oldSignCert
	 *            폐지할 인증서
	 * @param reasonFlag
	 *            폐지 사유 비트 위치
	 */
	public void setCertificate(X509Certificate oldSignCert, int reasonFlag) {
			// reasonFlag is a bit position in the reason-flags bit string, so each call carries
			// exactly one reason.
			BitString rf = new BitString();
			rf.setBit(reasonFlag);
			CMPReasonFlags rfs = new CMPReasonFlags();
			rfs.setValue(rf.getValue());
			CMPRevDetails revDetail = new CMPRevDetails();
			CMPCertTemplate certDetails = new CMPCertTemplate();
			// Only the serial number is copied into the template. No other certificate field
			// identifies the target.
			certDetails.setSerialNumber(oldSignCert.getSerialNumber());
			revDetail.setCertDetails(certDetails);
			revDetail.setRevocationReason(rfs);
			// Each call appends a new entry, and a repeated certificate is added again without any
			// check.
			revDetails.add(revDetail);
	}
}
