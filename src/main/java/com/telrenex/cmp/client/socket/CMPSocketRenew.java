/*
 * Drives a three-step CMP key update through the CMPSocket created by init: a general message
 * asking for the CA protection certificate, then a key update request, then a confirmation. Each
 * step has three calls: one builds the message and returns the bytes to be protected, one takes
 * the protection the caller computed over them, and one sends the message. State carries forward
 * between the steps. The nonce and protection algorithm made for the general message are reused
 * later, and each response's sender nonce becomes the next message's recipient nonce, so the calls
 * must follow this order.
 */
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
import com.oss.asn1.Null;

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
import belnenia.pkix.util.ASN1Util;

public class CMPSocketRenew {

	private CMPSocket client;
	
	/**
	 * Twenty random bytes made in getGenmProtectionTBS and sent as the sender nonce in the
	 * general, key update and confirmation messages alike.
	 */
	private byte[] senderNonce;
	/**
	 * Serial number bytes of the current signing certificate, sent as the sender key ID in the
	 * general message.
	 */
	private byte[] senderKID;
	/**
	 * Subject name of the current signing certificate, used as the sender of every outgoing
	 * message.
	 */
	private Name oldSignCertDn;	
	/**
	 * Checks only the general response in sendGenm; the key update response is checked against a
	 * certificate taken from that general response.
	 */
	private X509Certificate caCert;

	/**
	 * Filled by parseKUP from the first and second certificates of the key update response; on a
	 * fresh instance both stay null until sendKur succeeds, and kmCert stays null if only one
	 * certificate comes back.
	 */
	private X509Certificate signCert;
	private X509Certificate kmCert;
	private CMPCertRepMessage.CMPCaPubs caPubs;
	
	private CMPGenMsgContentGenerator genmGen;
	private CMPCertReqMessagesGenerator kurGen;
	private CMPPKIConfContentGenerator confGen;
	/**
	 * Parsed general response; its free text gives the certificate type and key size, and its
	 * sender nonce and certificate feed the key update step.
	 */
	private CMPGenRepContent genp;
	private belnenia.pki.oss.cmp.implementation.CMPCertRepMessage kup;
	
	/**
	 * Built in getGenmProtectionTBS and reused by the key update and confirmation messages, so
	 * that method must run first.
	 */
	private AlgorithmIdentifier protectionAlg;

	public void init(String host, int port,int timeOut) throws UnknownHostException, IOException {
		client = new CMPSocket(host, port,timeOut);
	}
	
	/**
	 * Must be called before any TBS method, because the sender name and key ID both come from this
	 * certificate.
	 */
	public void setSignCert(X509Certificate cert) throws DecodeFailedException, DecodeNotSupportedException, IOException{
		this.senderKID = cert.getSerialNumber().toByteArray();
		this.oldSignCertDn = new Name(((belnenia.pki.asn1.Name)cert.getSubjectDN()).getEncoded());
	}
	
	/**
	 * genp의 protection을 검증할, 호출자가 신뢰하는 CA 인증서를 설정한다.
	 * 
	 * @param caCert CA 인증서
	 */
	public void setCaCert(X509Certificate caCert){
		this.caCert = caCert;
	}
	
	public byte[] getGenmProtectionTBS() throws EncodeFailedException, EncodeNotSupportedException, ASN1ChoiceException{
		GeneralName sender = new GeneralName();
		sender.setDirectoryName(oldSignCertDn);
		GeneralName recipient = new GeneralName();
		// The recipient is a directory name with an empty RDN sequence, the same in all three
		// messages.
		recipient.setDirectoryName(new Name(new RDNSequence()));
		CMPInfoTypeAndValue[] infoTypeAndValues = new CMPInfoTypeAndValue[1];
		infoTypeAndValues[0] = new CMPInfoTypeAndValue(PKIXCMP.id_it_caProtEncCert);

		genmGen = new CMPGenMsgContentGenerator(sender, recipient,
				infoTypeAndValues);
		genmGen.setSenderKID(this.senderKID);
		// A new generator and a fresh 20-byte nonce are made on each call, so calling this again
		// after setGenmProtection discards that protection.
		SecureRandom rand = new SecureRandom();
		senderNonce = new byte[20];
		rand.nextBytes(senderNonce);
	
		genmGen.setSenderNonce(this.senderNonce);
		// SHA-1 with RSA, with an explicit ASN.1 NULL as parameters.
		this.protectionAlg = new AlgorithmIdentifier(AlgorithmIdentifier.sha1WithRSAEncryption.toAbstractData());
		this.protectionAlg.setParameters(ASN1Util.encode(new Null()));
		genmGen.setProtectionAlg(this.protectionAlg);
		
		return genmGen.getProtectionTBS();
	}
	
	
	/**
	 * The protection must be computed over exactly the bytes last returned by
	 * getGenmProtectionTBS.
	 */
	public void setGenmProtection(byte[] protection) throws InvalidKeyException, EncodeFailedException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, EncodeNotSupportedException, DecodeNotSupportedException, IOException{
		genmGen.setProtection(protection);
	}
	
	public void sendGenm() throws EncodeFailedException, InvalidKeyException,
			DecodeFailedException, NoSuchAlgorithmException,
			NoSuchProviderException, IOException, EncodeNotSupportedException,
			DecodeNotSupportedException, ASN1ChoiceException,
			CMPErrorMsgOccurredException, SignatureException,
			CertificateException, CMPPKIProtectionVerifyFailedException {
		client.send(genmGen.encode());
		byte[] genpByte = client.getResponse();
		// Server error messages are rejected before the bytes are parsed as a general response,
		// and the response is verified against caCert before its content is read.
		CMPClientUtil.errorMsgOccurredCheck(genpByte);
		genp = new CMPGenRepContent(genpByte);
		genp.verify(caCert);
		
		// Only GEN_CERT_SIGN or GEN_CERT_BOTH, ignoring case, let the renewal go on; any other
		// value throws IllegalStateException.
		String genCert = getGenCert();
		if (!genCert.equalsIgnoreCase(CMPClientConstants.GEN_CERT_SIGN) && !genCert.equalsIgnoreCase(CMPClientConstants.GEN_CERT_BOTH)) {
			throw new IllegalStateException("GEN_CER value is not valid. " + genCert);			
		}
	}
	
	public String getGenCert(){
		// Only the first free-text entry is read, so the response needs at least one; valid only
		// after sendGenm.
		String freeText = genp.getFreeText()[0];
		return CMPClientUtil.getGenCert(freeText);
	}

	public int getKeySize() {
		String freeText = genp.getFreeText()[0];
		return CMPClientUtil.getKeySize(freeText);
	}

	/**
	 * The first call builds the key update generator; returns the proof-of-possession bytes to
	 * sign for pubKey under reqId.
	 */
	public byte[] getKurPopoTBS(int reqId, PublicKey pubKey) throws DecodeFailedException, InvalidKeyException, EncodeFailedException, CertificateException,
	NoSuchAlgorithmException, NoSuchProviderException, SignatureException, DecodeNotSupportedException, IOException, CMPErrorMsgOccurredException, ASN1ChoiceException, EncodeNotSupportedException, CMPPKIProtectionVerifyFailedException{
		kurInit();
		return kurGen.getPopoTBS(reqId, pubKey);
	}
	
	private void kurInit() throws ASN1ChoiceException, EncodeFailedException, EncodeNotSupportedException{
		// Repeat calls reuse the generator from the first call, keeping its message time and
		// nonces.
		if (kurGen !=null){
			return;
		}
		GeneralName sender = new GeneralName();
		sender.setDirectoryName(oldSignCertDn);
		GeneralName recipient = new GeneralName();
		recipient.setDirectoryName(new Name(new RDNSequence()));
		
		this.kurGen = new CMPCertReqMessagesGenerator(CMPPKIBody.kur_chosen, sender, recipient);		
		Date msgTime = new Date();
		kurGen.setMessageTime(msgTime);
		kurGen.setProtectionAlg(this.protectionAlg);		
		kurGen.setSenderNonce(this.senderNonce);		
		// The general response's sender nonce is echoed as the recipient nonce, which ties this
		// request to that exchange; genp must already be set.
		kurGen.setRecipNonce(genp.getSenderNonce());
	}
	
	/**
	 * The key size comes from the general response's free text, so sendGenm must have run; the
	 * signature is the one made over getKurPopoTBS for the same reqId.
	 */
	public void setKurPopoSignature(int reqId, byte[] signature, boolean incEncVid, X509Certificate opCert, PrivateKey privKey) throws ASN1ChoiceException, EncodeFailedException, EncodeNotSupportedException, DecodeFailedException, DecodeNotSupportedException, IOException, ASN1Exception, GeneralSecurityException, PKCSException{
		kurGen.setCertReq(reqId, signature, getKeySize(), incEncVid, opCert, privKey);
	}
		
	/**
	 * Take this after the setKurPopoSignature calls, so the protection is computed over the
	 * message with its requests already added.
	 */
	public byte[] getKurProtectionTBS() throws EncodeFailedException, InvalidKeyException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, EncodeNotSupportedException, DecodeNotSupportedException, IOException, ASN1ChoiceException{
		return kurGen.getProtectionTBS();
	}
	
	public void setKurProtection(byte[] protection) throws InvalidKeyException, EncodeFailedException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, EncodeNotSupportedException, DecodeNotSupportedException, IOException{
		kurGen.setProtection(protection);
	}
	
	/**
	 * Sends the protected request and hands the reply to parseKUP, which fills signCert, kmCert
	 * and caPubs.
	 */
	public void sendKur() throws EncodeFailedException, InvalidKeyException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, IOException, EncodeNotSupportedException, DecodeNotSupportedException, ASN1ChoiceException, SignatureException, CertificateException, CMPPKIStatusNotAcceptedException, CMPErrorMsgOccurredException, CMPPKIProtectionVerifyFailedException{
		client.send(kurGen.encode());
		byte[] kupByte = client.getResponse();
		parseKUP(kupByte);
	}

	/**
	 * Valid only after sendKur: the recipient nonce comes from the key update response, while the
	 * sender nonce is still the one from the general message.
	 */
	public byte[] getConfProtectionTBS() throws DecodeFailedException, InvalidKeyException, EncodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CertificateException, CMPPKIStatusNotAcceptedException, CMPErrorMsgOccurredException, ASN1ChoiceException, DecodeNotSupportedException, IOException, CMPPKIProtectionVerifyFailedException, EncodeNotSupportedException{
		
		GeneralName sender = new GeneralName();
		sender.setDirectoryName(oldSignCertDn);
		GeneralName recipient = new GeneralName();
		recipient.setDirectoryName(new Name(new RDNSequence()));
		this.confGen = new CMPPKIConfContentGenerator(sender, recipient);
		confGen.setSenderNonce(this.senderNonce);
		confGen.setRecipNonce(kup.getSenderNonce());
		Date msgTime = new Date();
		confGen.setMessageTime(msgTime);
		confGen.setProtectionAlg(protectionAlg);
		
		return confGen.getProtectionTBS();
	}
	
	public void setConfProtection(byte[] protection) throws InvalidKeyException, EncodeFailedException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, EncodeNotSupportedException, DecodeNotSupportedException, IOException{
		confGen.setProtection(protection);
	}
	
	/**
	 * Sends the confirmation without reading any reply.
	 */
	public void sendConf() throws EncodeFailedException, InvalidKeyException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, EncodeNotSupportedException, DecodeNotSupportedException, IOException, ASN1ChoiceException{
		byte[] confGenByte = confGen.encode();
		client.send(confGenByte);
	}
	
	private void parseKUP(byte[] kupByte) throws CMPPKIStatusNotAcceptedException, CMPErrorMsgOccurredException, ASN1ChoiceException, DecodeFailedException, DecodeNotSupportedException, IOException, CMPPKIProtectionVerifyFailedException, InvalidKeyException, EncodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, EncodeNotSupportedException, CertificateException{
		// Statuses are checked before the signature. The first non-zero status throws, carrying
		// its texts each followed by a comma, so ["a","b"] gives "a,b,".
		CMPClientUtil.errorMsgOccurredCheck(kupByte);
		this.kup = new belnenia.pki.oss.cmp.implementation.CMPCertRepMessage(kupByte);
		CMPPKIStatusInfo status[] = kup.getStatus();
		for (int i = 0; i<status.length;i++){
			if (status[i].getStatus() != 0){
				String[] statusString = status[i].getStatusString();
				String statusResults = "";
				for (int j = 0; j<statusString.length; j++){
					statusResults += statusString[j] + ",";
				}
				throw new CMPPKIStatusNotAcceptedException(statusResults, status[i]);
			}
		}

		// Verified with the certificate carried in the general response, not with caCert.
		kup.verify(genp.getCertifciate());
		
		X509Certificate[] certs = kup.getCertificates();
		// Index 0 becomes signCert and index 1 becomes kmCert; any further certificates are
		// ignored.
		for (int i = 0; i<certs.length; i++){
			if (i == 0){
				this.signCert = certs[0];
			}else if(i == 1){
				this.kmCert = certs[i];
			}
		}
		this.caPubs = kup.getCaPubs();
	}

	public X509Certificate getKmCert(){
		return this.kmCert;
	}
	
	public X509Certificate getSignCert(){
		return this.signCert;
	}
	
	public CMPCertRepMessage.CMPCaPubs getCaPubs(){
		return this.caPubs;
	}
	
	public AlgorithmIdentifier getProtectionAlg() {
		return this.protectionAlg;
	}
}
