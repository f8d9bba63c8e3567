/*
 * Builds, protects and sends a CMP revocation request for the current signing certificate and,
 * when set, the kmCert, then checks the response. getRrProtectionTBS creates the request and
 * returns the bytes to protect. The caller hands the protection back through setRrProtection, and
 * sendRr sends the request, verifies the reply against caCert and fails on any rejected status.
 * setSignCert must run before getRrProtectionTBS, and so must setKmCert if the second certificate
 * is to be included.
 */
package com.telrenex.cmp.client.socket;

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
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.Date;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.cmp.CMPPKIStatusInfo;
import belnenia.pki.oss.cmp.exception.CMPPKIProtectionVerifyFailedException;
import belnenia.pki.oss.cmp.implementation.CMPRevRepContent;
import belnenia.pki.oss.cmp.implementation.CMPRevReqContentGenerator;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.GeneralName;
import belnenia.pki.oss.pkix.Name;
import belnenia.pki.oss.pkix.RDNSequence;
import belnenia.pki.pkix.X509Certificate;
import belnenia.pkix.util.ASN1Util;

public class CMPSocketRevoke {

	private CMPSocket client;
	private byte[] senderKID;
	private byte[] senderNonce;

	private X509Certificate oldSignCert;
	private Name oldSignCertDn;
	private X509Certificate oldKmCert;
	private X509Certificate caCert;

	private CMPRevReqContentGenerator rrGen;
	private AlgorithmIdentifier protectionAlg;
	
	public void init(String host, int port,int timeOut) throws UnknownHostException, IOException {
		client = new CMPSocket(host, port,timeOut);
	}

	/**
	 * Keeps the certificate itself to name it in the request, and takes its serial number and
	 * subject for the sender key ID and sender name.
	 */
	public void setSignCert(X509Certificate cert) throws DecodeFailedException,
			DecodeNotSupportedException, IOException {
		this.senderKID = cert.getSerialNumber().toByteArray();
		this.oldSignCert = cert;
		this.oldSignCertDn = new Name(
				((belnenia.pki.asn1.Name) cert.getSubjectDN()).getEncoded());
	}

	public void setKmCert(X509Certificate cert){
		this.oldKmCert = cert;
	}

	/**
	 * rp의 protection을 검증할, 호출자가 신뢰하는 CA 인증서를 설정한다.
	 * 
	 * @param caCert CA 인증서
	 */
	public void setCaCert(X509Certificate caCert){
		this.caCert = caCert;
	}

	/**
	 * Each call builds a new generator with a fresh message time and 20-byte nonce, so any earlier
	 * protection is lost; the same reasonFlag applies to both certificates.
	 */
	public byte[] getRrProtectionTBS(int reasonFlag) throws EncodeFailedException,
			EncodeNotSupportedException, ASN1ChoiceException {
		GeneralName sender = new GeneralName();
		sender.setDirectoryName(oldSignCertDn);
		GeneralName recipient = new GeneralName();
		recipient.setDirectoryName(new Name(new RDNSequence()));

		rrGen = new CMPRevReqContentGenerator(sender, recipient);
		Date msgTime = new Date();
		rrGen.setMessageTime(msgTime);

		// SHA-1 with RSA with NULL parameters, kept so getProtectionAlg can report it to the
		// caller.
		protectionAlg = new AlgorithmIdentifier(AlgorithmIdentifier.sha1WithRSAEncryption.toAbstractData());
		protectionAlg.setParameters(ASN1Util.encode(new Null()));
		rrGen.setProtectionAlg(protectionAlg);
		rrGen.setSenderKID(senderKID);

		senderNonce = new byte[20];
		SecureRandom rand = new SecureRandom();
		rand.nextBytes(senderNonce);
		rrGen.setSenderNonce(senderNonce);
		rrGen.setCertificate(oldSignCert, reasonFlag);
		// The kmCert is added only when setKmCert was given a non-null certificate.
		if (oldKmCert != null){
			rrGen.setCertificate(oldKmCert, reasonFlag);
		}
		return rrGen.getProtectionTBS();
	}

	/**
	 * Must follow getRrProtectionTBS and be computed over exactly the bytes it returned.
	 */
	public void setRrProtection(byte[] protection) {
		rrGen.setProtection(protection);
	}

	public void sendRr() throws EncodeFailedException, InvalidKeyException,
			DecodeFailedException, NoSuchAlgorithmException,
			NoSuchProviderException, EncodeNotSupportedException,
			DecodeNotSupportedException, IOException, ASN1ChoiceException, CMPErrorMsgOccurredException, CMPPKIStatusNotAcceptedException, CMPPKIProtectionVerifyFailedException, SignatureException, CertificateException {
		byte[] rrByte = rrGen.encode();
		client.send(rrByte);
		byte[] rpByte = client.getResponse();
		
		// Server error messages are rejected first, then the reply's protection is checked against
		// caCert, and only then are statuses read. Status 0 is accepted; the first other value
		// throws with its texts joined by trailing commas.
		CMPClientUtil.errorMsgOccurredCheck(rpByte);
		CMPRevRepContent cmpRp = new CMPRevRepContent(rpByte);
		cmpRp.verify(caCert);
		CMPPKIStatusInfo status[] = cmpRp.getStatus();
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
	}
	
	public AlgorithmIdentifier getProtectionAlg() {
		return this.protectionAlg;
	}
}
