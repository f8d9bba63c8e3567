/*
 * Decodes a CMP response message from bytes and keeps its body content as either the ip or the kup
 * form, chosen from the body's flag. Two verify methods check the message protection, one with a
 * shared secret over header and body and one with a CA certificate's public key. Both report a
 * missing or failed protection as CMPPKIProtectionVerifyFailedException. The accessors read the
 * sender nonce from the header, and read statuses, certificates and CA pubs from the selected
 * content, which the constructor sets once.
 */
package belnenia.pki.oss.cmp.implementation;

import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.cmp.CMPCertResponse;
import belnenia.pki.oss.cmp.CMPPKIBody;
import belnenia.pki.oss.cmp.CMPPKIMessage;
import belnenia.pki.oss.cmp.CMPPKIStatusInfo;
import belnenia.pki.oss.cmp.exception.CMPPKIProtectionVerifyFailedException;
import belnenia.pki.pkix.X509Certificate;

public class CMPCertRepMessage {
	
	
	/**
	 * private field
	 */
	private CMPPKIMessage cmpMsg;
	/**
	 * Holds the body's chosen flag; only ip_chosen is tested, so every other value takes the kup
	 * branch.
	 */
	private int type;
	/**
	 * Content selected in the constructor and shared by getResponse, getCaPubs, getStatus and
	 * getCertificates.
	 */
	private belnenia.pki.oss.cmp.CMPCertRepMessage certRepMsg;
	
	
    
	/**
	 * CMPCertRepMessage Construct method
	 * @param byte[] rep
	 */
	public CMPCertRepMessage(byte[] rep) throws ASN1ChoiceException, DecodeFailedException, DecodeNotSupportedException, IOException{
		this.cmpMsg = new CMPPKIMessage(rep);
		this.type = cmpMsg.getBody().getChosenFlag();
		
		if(type == CMPPKIBody.ip_chosen){ // IP type
			this.certRepMsg = cmpMsg.getBody().getIp();
		}else{ // KUP type (다른 type이면 ASN1ChoiceException)
			this.certRepMsg = cmpMsg.getBody().getKup();
		}
	}
	
	
	/**
	 * verify protection by sharedSecretInfo
	 * @param byte[] sharedSecretInfo
	 * @throws CMPPKIProtectionVerifyFailedException 
	 */
	public void verify(byte[] sharedSecretInfo) throws CMPPKIProtectionVerifyFailedException{

		boolean verified = false;

		if(cmpMsg.getProtection()!=null){
			// Any exception from the MAC check is rethrown as the same failure exception, so
			// callers handle one type whether the check errored or returned false.
			try {
				verified = cmpMsg.getProtection().verify(cmpMsg.getHeader(), cmpMsg.getBody(), sharedSecretInfo);
			} catch (Exception e) {
				throw new CMPPKIProtectionVerifyFailedException("ip Protection 검증 실패");
			}

			// ip protection 검증 실패
			if(!verified){
				throw new CMPPKIProtectionVerifyFailedException("ip Protection 검증 실패");
			}
		}else{
			// An absent protection also counts as failure, and the message text includes the
			// decoded message.
			throw new CMPPKIProtectionVerifyFailedException("Protection이 설정되어 있지 않습니다. \n "+cmpMsg);
		}
	}
	
	public byte[] getSenderNonce(){
		return cmpMsg.getHeader().getSenderNonce();
	}
	
	/**
	 * Verify protection with the given CA Certificate's public key.
	 * 
	 * @param X509Certificate caCertFromGenp
	 * @throws ASN1ChoiceException
	 */
	public void verify(X509Certificate caCertFromGenp)
	throws
	CMPPKIProtectionVerifyFailedException,
	InvalidKeyException,
	EncodeFailedException,
	NoSuchAlgorithmException,
	NoSuchProviderException,
	SignatureException,
	EncodeNotSupportedException,
	CertificateException,
	ASN1ChoiceException{
        
		if(cmpMsg.getProtection()!=null){
			// Passes the whole message and the certificate's public key rather than header and
			// body; a false result becomes the checked exception, while key, signature and
			// encoding errors propagate unwrapped.
			boolean isVerified = cmpMsg.getProtection().verify(cmpMsg, caCertFromGenp.getPublicKey());
			if(!isVerified){
				throw new CMPPKIProtectionVerifyFailedException("Protection Verify Failed");
			}
		}else{
			throw new CMPPKIProtectionVerifyFailedException("Protection이 설정되어 있지 않습니다. \n"+cmpMsg);
		}

	}
	
	
	public CMPCertResponse[] getResponse() throws ASN1ChoiceException{
		return certRepMsg.getResponse();
	}
	
	public belnenia.pki.oss.cmp.CMPCertRepMessage.CMPCaPubs getCaPubs()
	throws 
	DecodeFailedException, 
	DecodeNotSupportedException, 
	IOException, 
	ASN1ChoiceException{
		return certRepMsg.getCaPubs();
	}
	
	public CMPPKIStatusInfo[] getStatus() throws ASN1ChoiceException{
		CMPCertResponse[] response = getResponse();
		// Yields one status per response at the same index; e.g. two responses give status[0] and
		// status[1], and no responses give an empty array.
		CMPPKIStatusInfo[] status = new CMPPKIStatusInfo[response.length];
		for(int i=0;i<response.length;i++){
			status[i] = response[i].getStatus(); 
		}
		return status;
	}
	
	
	public X509Certificate[] getCertificates()
	throws 
	EncodeFailedException, 
	CertificateException, 
	ASN1ChoiceException, 
	EncodeNotSupportedException{
		CMPCertResponse[] response = getResponse();
		X509Certificate[] certs = new X509Certificate[response.length];
		for(int i=0;i<response.length;i++){
			// Reads the certificate through the certified key pair's cert-or-encrypted-cert
			// choice; the index matches the response array.
			certs[i] = response[i].getCertifiedKeyPair().getCertOrEncCert().getCertificate();
		}
		return certs;
	}

}
