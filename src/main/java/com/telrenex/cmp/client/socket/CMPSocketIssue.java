package com.telrenex.cmp.client.socket;

import com.telrenex.asn1comp.pkixcmp.PKIXCMP;
import com.telrenex.cmp.client.CMPClientConstants;
import com.telrenex.cmp.client.exception.CMPErrorMsgOccurredException;
import com.telrenex.cmp.client.exception.CMPPKIStatusNotAcceptedException;
import com.telrenex.cmp.client.util.CMPClientUtil;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.Date;

import belnenia.pki.asn1.ASN1Exception;
import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.cmp.CMPCertRepMessage;
import belnenia.pki.oss.cmp.CMPInfoTypeAndValue;
import belnenia.pki.oss.cmp.CMPPKIBody;
import belnenia.pki.oss.cmp.CMPPKIStatusInfo;
import belnenia.pki.oss.cmp.exception.CMPPKIProtectionVerifyFailedException;
import belnenia.pki.oss.cmp.implementation.CMPCertReqMessagesGenerator;
import belnenia.pki.oss.cmp.implementation.CMPGenMsgContentGenerator;
import belnenia.pki.oss.cmp.implementation.CMPGenRepContent;
import belnenia.pki.oss.cmp.implementation.CMPPKIConfContentGenerator;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.GeneralName;
import belnenia.pki.oss.pkix.Name;
import belnenia.pki.oss.pkix.RDNSequence;
import belnenia.pki.pkcs.PKCSException;
import belnenia.pki.pkix.X509Certificate;

/**
 * 인증서 발급 시 클라이언트 - 서버간의 CMP 메시지를 송수신하기 위한 클래스
 */
public class CMPSocketIssue {
	private CMPSocket client;
	
	private byte[] senderNonce;
	private byte[] senderKID;
	private byte[] sharedSecretInfo;
	
	private X509Certificate signCert;
	private X509Certificate kmCert;
	private CMPCertRepMessage.CMPCaPubs caPubs;
	
	private CMPGenMsgContentGenerator genmGen;
	private CMPCertReqMessagesGenerator irGen;
	private CMPPKIConfContentGenerator confGen;
	
	private CMPGenRepContent genp;
	private belnenia.pki.oss.cmp.implementation.CMPCertRepMessage ip;
	
	/**
	 * CMPSocketIssue 객체를 초기화 시킨다.
	 *
	 * @param host CMP 서버의 IP
	 * @param port CMP 서버의 PORT
	 * @param timeOut 소켓 타임 아웃
	 * @throws UnknownHostException 호스트를 찾을 수 없는 경우
	 * @throws IOException 입출력 오류
	 */
	public void init(String host, int port, int timeOut) throws UnknownHostException, IOException {
		this.client = new CMPSocket(host, port, timeOut);
	}
	
	/**
	 * 참조번호를 설정하고 이를 기반으로 SenderKID 값을 생성한다.
	 * 
	 * @param refNumber 참조번호
	 */
	public void setReferenceNumber(String refNumber) {
		// Sent as the senderKID of every message. Uses the platform default charset. Must be set
		// before sendGenm.
		this.senderKID = refNumber.getBytes();
	}
	
	/**
	 * 인증 코드를 설정하고 이를 기반으로 SharedSecInfo 값을 생성한다.
	 * 
	 * @param authCode 인증 코드
	 */
	public void setAuthCode(String authCode) {
		// Key for every message's MAC and for verifying the server's responses. Uses the platform
		// default charset. Must be set before sendGenm.
		this.sharedSecretInfo = authCode.getBytes();
	}
	
	/**
	 * Builds the genm that asks for id_it_caProtEncCert. irInit and sendConf repeat the same
	 * protection parameters: SHA-1 one-way function, 1024 iterations, HMAC-SHA1, 10-byte salt.
	 */
	private void setGenm() throws EncodeFailedException, EncodeNotSupportedException, ASN1ChoiceException, InvalidKeyException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, DecodeNotSupportedException, IOException {
		AlgorithmIdentifier owf = AlgorithmIdentifier.id_sha1;
		long iterationCount = 1024;
		AlgorithmIdentifier macAlg = AlgorithmIdentifier.id_hmacWithSHA1;
		int saltLen = 10;
		
		GeneralName sender = new GeneralName();
		// Sender and recipient carry no identity. irInit and sendConf set the same values.
		sender.setRfc822Name(" ");
		GeneralName recipient = new GeneralName();
		recipient.setDirectoryName(new Name(new RDNSequence()));
		
		CMPInfoTypeAndValue[] infoTypeAndValues = new CMPInfoTypeAndValue[1];
		infoTypeAndValues[0] = new CMPInfoTypeAndValue(PKIXCMP.id_it_caProtEncCert);
		
		this.genmGen = new CMPGenMsgContentGenerator(sender, recipient, infoTypeAndValues);		
		
		genmGen.setSenderKID(senderKID);
		
		SecureRandom rand = new SecureRandom();
		// A fresh 20-byte nonce on every call. irInit and sendConf reuse this field, so sendGenm
		// must run before them.
		this.senderNonce = new byte[20];
		rand.nextBytes(this.senderNonce);
		genmGen.setSenderNonce(this.senderNonce);
		
		genmGen.setProtectionAlg(saltLen, owf, iterationCount, macAlg);
		genmGen.setProtectionBySharedSecInfo(this.sharedSecretInfo);
	}
	
	/**
	 * CMP 서버에 Generic Message를 전송하기 위한 메서드   
	 * 
	 * @throws EncodeFailedException 인코딩 실패
	 * @throws InvalidKeyException 잘못된 키
	 * @throws DecodeFailedException 디코딩 실패
	 * @throws NoSuchAlgorithmException 지원되지 않는 알고리즘
	 * @throws NoSuchProviderException 설정된 보안 제공자 없음
	 * @throws IOException 입출력 오류
	 * @throws EncodeNotSupportedException 지원되지 않는 인코딩
	 * @throws DecodeNotSupportedException 지원되지 않는 디코딩
	 * @throws ASN1ChoiceException ASN1 CHOICE 실패
	 * @throws CMPErrorMsgOccurredException CMPErrorMsg 발생
	 * @throws SignatureException 서명 관련 Exception
	 * @throws CertificateException 인증서 파싱 관련 Exception
	 * @throws CMPPKIProtectionVerifyFailedException CMP PKIProtection 검증 실패
	 */
	public void sendGenm() throws EncodeFailedException, InvalidKeyException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, IOException, EncodeNotSupportedException, DecodeNotSupportedException, ASN1ChoiceException, CMPErrorMsgOccurredException, SignatureException, CertificateException, CMPPKIProtectionVerifyFailedException {
		// Sequence: build, send, read one framed reply, check it for an error message, decode,
		// verify the MAC, then validate the certificate type.
		setGenm();
		byte[] genmByte = genmGen.encode();
		client.send(genmByte);
		
		byte[] genpByte = client.getResponse();
        // Runs before decoding, so a server error surfaces as CMPErrorMsgOccurredException and not
        // as a genp decode failure.
        CMPClientUtil.errorMsgOccurredCheck(genpByte);
        genp = new CMPGenRepContent(genpByte);
        // Checked against the same shared secret that protected the request.
        genp.verify(this.sharedSecretInfo);
		
        String genCert = this.getGenCert();
        // Anything other than "sign" or "both" ends the exchange. genp stays set even when this
        // throws.
        if (!(genCert.equalsIgnoreCase(CMPClientConstants.GEN_CERT_SIGN) || genCert.equalsIgnoreCase(CMPClientConstants.GEN_CERT_BOTH))) {
        	throw new IllegalStateException("GEN_CER value is not valid. " + genCert);
        }
	}
	
	/**
	 * 발급할 인증서 유형 정보를 얻기 위한 메서드
	 * 
	 * @return 발급할 인증서 유형 (sign or both)
	 */
	public String getGenCert() {
		// Requires a successful sendGenm; genp is null before it. Only the first free-text entry
		// is read.
		String freeText = genp.getFreeText()[0];
		return CMPClientUtil.getGenCert(freeText);
	}
	
	/**
	 * 키 사이즈를 가져오는 메서드
	 * 
	 * @return 키 사이즈
	 */
	public int getKeySize() {
		// Same source as getGenCert: the first free-text entry of genp.
		String freeText = genp.getFreeText()[0];
		return CMPClientUtil.getKeySize(freeText);
	}
	
	/**
	 * POPO를 위한 ProofOfPossession 필드 생성을 위한 메서드
	 * 
	 * @param reqId 요청 ID
	 * @param pubKey 공개키
	 * @return POPO 서명 대상 데이터
	 * @throws DecodeFailedException 디코딩 실패
	 * @throws InvalidKeyException 잘못된 키
	 * @throws EncodeFailedException 인코딩 실패
	 * @throws CertificateException 인증서 파싱 관련 Exception
	 * @throws NoSuchAlgorithmException 지원되지 않는 알고리즘
	 * @throws NoSuchProviderException 설정된 보안 제공자 없음
	 * @throws SignatureException 서명 관련 Exception
	 * @throws DecodeNotSupportedException 지원되지 않는 디코딩
	 * @throws IOException 입출력 오류
	 * @throws CMPErrorMsgOccurredException CMPErrorMsg 발생
	 * @throws ASN1ChoiceException ASN1 CHOICE 실패
	 * @throws EncodeNotSupportedException 지원되지 않는 인코딩
	 * @throws CMPPKIProtectionVerifyFailedException CMP PKIProtection 검증 실패
	 */
	public byte[] getIrPopoTBS(int reqId, PublicKey pubKey) throws DecodeFailedException, InvalidKeyException, EncodeFailedException, CertificateException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, DecodeNotSupportedException, IOException, CMPErrorMsgOccurredException, ASN1ChoiceException, EncodeNotSupportedException, CMPPKIProtectionVerifyFailedException {
		// Because irInit builds irGen only once, later calls on this instance reuse the first
		// message time and nonces.
		irInit();
		return irGen.getPopoTBS(reqId, pubKey);
	}
	
	private void irInit() throws ASN1ChoiceException, EncodeFailedException, EncodeNotSupportedException {
		// Built lazily once; every later call returns here.
		if (this.irGen != null)
			return;
		GeneralName sender = new GeneralName();
		sender.setRfc822Name(" ");
		GeneralName recipient = new GeneralName();
		recipient.setDirectoryName(new Name(new RDNSequence()));
		
		irGen = new CMPCertReqMessagesGenerator(CMPPKIBody.ir_chosen, sender, recipient);
		Date msgTime = new Date();
		this.irGen.setMessageTime(msgTime);
		AlgorithmIdentifier owf = AlgorithmIdentifier.id_sha1;
		long ic = 1024;
		AlgorithmIdentifier macAlg = AlgorithmIdentifier.id_hmacWithSHA1;
		int saltLen = 10;
		irGen.setProtectionAlg(saltLen, owf, ic, macAlg);
		irGen.setSenderNonce(this.senderNonce);
		irGen.setSenderKID(this.senderKID);
		// Echoes the genp sender nonce, tying this ir to the preceding genm/genp exchange; genp
		// must be set.
		irGen.setRecipNonce(this.genp.getSenderNonce());
	}
	
	/**
	 * POPO를 위한 ProofOfPossession 필드 세팅을 위한 메서드
	 * 
	 * @param reqId 요청 ID
	 * @param signature 전자서명
	 * @param incEncVid encryptedVid 사용 여부
	 * @param opCert 인증서
	 * @param privKey 개인키
	 * @throws ASN1ChoiceException ASN1 CHOICE 실패
	 * @throws EncodeFailedException 인코딩 실패
	 * @throws EncodeNotSupportedException 지원되지 않는 인코딩
	 * @throws DecodeFailedException 디코딩 실패
	 * @throws DecodeNotSupportedException 지원되지 않는 디코딩
	 * @throws IOException 입출력 오류
	 * @throws ASN1Exception ASN1 Exception
	 * @throws GeneralSecurityException General Security Exception
	 * @throws PKCSException PKCS Exception
	 */
	public void setIrPopoSignature(int reqId, byte[] signature, boolean incEncVid, X509Certificate opCert, PrivateKey privKey) throws ASN1ChoiceException, EncodeFailedException, EncodeNotSupportedException, DecodeFailedException, DecodeNotSupportedException, IOException, ASN1Exception, GeneralSecurityException, PKCSException {
		// irGen exists only after getIrPopoTBS. The key size comes from the genp free text.
		irGen.setCertReq(reqId, signature, getKeySize(), incEncVid, opCert, privKey);
	}
	
	/**
	 * CMP 서버에 Mac 기반의 Initialization Request Message를 전송하기 위한 메서드
	 * 
	 * @throws EncodeFailedException 인코딩 실패
	 * @throws InvalidKeyException 잘못된 키
	 * @throws DecodeFailedException 디코딩 실패
	 * @throws NoSuchAlgorithmException 지원되지 않는 알고리즘
	 * @throws NoSuchProviderException 설정된 보안 제공자 없음
	 * @throws IOException 입출력 오류
	 * @throws EncodeNotSupportedException 지원되지 않는 인코딩
	 * @throws DecodeNotSupportedException 지원되지 않는 디코딩
	 * @throws ASN1ChoiceException ASN1 CHOICE 실패
	 * @throws SignatureException 서명 관련 Exception
	 * @throws CertificateException 인증서 파싱 관련 Exception
	 * @throws CMPPKIStatusNotAcceptedException CMPPKIStatus 정보 실패
	 * @throws CMPErrorMsgOccurredException CMPErrorMsg 발생
	 * @throws CMPPKIProtectionVerifyFailedException CMP PKIProtection 검증 실패
	 */
	public void sendIr() throws EncodeFailedException, InvalidKeyException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, IOException, EncodeNotSupportedException, DecodeNotSupportedException, ASN1ChoiceException, SignatureException, CertificateException, CMPPKIStatusNotAcceptedException, CMPErrorMsgOccurredException, CMPPKIProtectionVerifyFailedException {
		// MAC protection is applied just before encoding, after setIrPopoSignature has filled the
		// request.
		irGen.setProtectionBySharedSecInfo(this.sharedSecretInfo);
		client.send(irGen.encode());
		byte[] ipByte = client.getResponse();
		parseIp(ipByte);
	}
	
	/**
	 * CMP 서버에 Confirm Message를 전송하기 위한 메서드
	 * 
	 * @throws ASN1ChoiceException ASN1 CHOICE 실패
	 * @throws EncodeFailedException 인코딩 실패
	 * @throws EncodeNotSupportedException 지원되지 않는 인코딩
	 * @throws InvalidKeyException 잘못된 키
	 * @throws DecodeFailedException 디코딩 실패
	 * @throws NoSuchAlgorithmException 지원되지 않는 알고리즘
	 * @throws NoSuchProviderException 설정된 보안 제공자 없음
	 * @throws DecodeNotSupportedException 지원되지 않는 디코딩
	 * @throws IOException 입출력 오류
	 */
	public void sendConf() throws ASN1ChoiceException, EncodeFailedException, EncodeNotSupportedException, InvalidKeyException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, DecodeNotSupportedException, IOException {
		GeneralName sender = new GeneralName();
		sender.setRfc822Name(" ");
		GeneralName recipient = new GeneralName();
		recipient.setDirectoryName(new Name(new RDNSequence()));
		
		this.confGen = new CMPPKIConfContentGenerator(sender, recipient);
		confGen.setSenderKID(this.senderKID);
		confGen.setSenderNonce(this.senderNonce);
		// Echoes the ip sender nonce; sendIr must have succeeded first or ip is null.
		confGen.setRecipNonce(this.ip.getSenderNonce());
		
		Date msgTime = new Date();
		this.confGen.setMessageTime(msgTime);
		AlgorithmIdentifier owf = AlgorithmIdentifier.id_sha1;
		long ic = 1024;
		AlgorithmIdentifier macAlg = AlgorithmIdentifier.id_hmacWithSHA1;
		int saltLen = 10;
		confGen.setProtectionAlg(saltLen, owf, ic, macAlg);
		confGen.setProtectionBySharedSecInfo(this.sharedSecretInfo);
		
		byte[] confGenByte = this.confGen.encode();
		// No reply is read after the confirmation.
		this.client.send(confGenByte);
	}
	
	private void parseIp(byte[] ipByte) throws CMPPKIStatusNotAcceptedException, CMPErrorMsgOccurredException, ASN1ChoiceException, DecodeFailedException, DecodeNotSupportedException, IOException, CMPPKIProtectionVerifyFailedException, InvalidKeyException, EncodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, EncodeNotSupportedException, CertificateException {
        // Order matters. An error message is caught before decoding, and a non-accepted status
        // throws before the MAC is verified.
        CMPClientUtil.errorMsgOccurredCheck(ipByte);
        ip = new belnenia.pki.oss.cmp.implementation.CMPCertRepMessage(ipByte);
        CMPPKIStatusInfo[] status = ip.getStatus();
        for (int i = 0; i < status.length; i++) {
        	// PKIStatus 0 means granted; any other value, including grantedWithMods, is rejected.
        	if (status[i].getStatus() != 0) {
        		String[] statusString = status[i].getStatusString();
        		// Joins entries with a trailing comma: ["a","b"] gives "a,b,". An empty list gives
        		// "".
        		String statusResults = "";
        		for (int j = 0; j < statusString.length; j++) {
        			statusResults += statusString[j] + ",";
        		}
        		throw new CMPPKIStatusNotAcceptedException(statusResults, status[i]);
        	}
        }
        ip.verify(this.sharedSecretInfo);
        // Certificates are stored only after the MAC check passes.
        X509Certificate[] certs = ip.getCertificates();
        // The first certificate is taken as the signing one and the second as the key-management
        // one; further entries are ignored. With one certificate kmCert keeps its earlier value,
        // null on a fresh instance.
        for (int i = 0; i < certs.length; i++) {
        	if (i == 0) {
        		this.signCert = certs[i];
        	} else if (i == 1) {
        		this.kmCert = certs[i];
        	}
        }
        this.caPubs = ip.getCaPubs();
	}
	
	/**
	 * 암호화용 인증서를 반환하기 위한 메서드
	 * 
	 * @return 암호화용 인증서
	 */
	public X509Certificate getKmCert() {
		// Null until sendIr succeeds. It also stays null when the reply holds only one
		// certificate.
		return kmCert;
	}
	
	/**
	 * 전자서명용 인증서를 반환하기 위한 메서드
	 * 
	 * @return 전자서명용 인증서
	 */
	public X509Certificate getSignCert() {
		// Null until sendIr succeeds.
		return signCert;
	}
	
	/**
	 * CA가 최신의 CA 인증서를 제공해주기 위한 CAPubs 를 반환하기 위한 메서드
	 * 
	 * @return CA Certs
	 */
	public CMPCertRepMessage.CMPCaPubs getCaPubs() {
		// Null until sendIr succeeds.
		return caPubs;
	}
}
