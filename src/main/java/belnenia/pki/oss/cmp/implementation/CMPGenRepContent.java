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
import belnenia.pki.oss.cmp.CMPPKIMessage;
import belnenia.pki.oss.cmp.exception.CMPPKIProtectionVerifyFailedException;
import belnenia.pki.pkix.X509Certificate;

/**
 * Decoded genp response. The CA certificate is read from the first InfoTypeAndValue, so the
 * response must carry at least one.
 */
public class CMPGenRepContent {
	
	
	/**
	 * private field
	 */
	private CMPPKIMessage cmpMsg;
	
	
	/**
	 * CMPGenRepContent Construct method
	 * @param byte[] genp
	 */
	public CMPGenRepContent(byte[] genp) throws DecodeFailedException, DecodeNotSupportedException, IOException{
		this.cmpMsg = new CMPPKIMessage(genp);
	}
	
	
	/**
	 * verify
	 * @param byte[] sharedSecretInfo
	 * @throws CMPPKIProtectionVerifyFailedException 
	 */
	public void verify(byte[] sharedSecretInfo)
	throws CMPPKIProtectionVerifyFailedException{

		boolean verified = false;

		if(cmpMsg.getProtection()!=null){
			// Any exception from the MAC check becomes the same failure as a false result. The
			// original exception is not attached.
			try {
				verified = cmpMsg.getProtection().verify(cmpMsg.getHeader(), cmpMsg.getBody(), sharedSecretInfo);
			} catch (Exception e) {
				throw new CMPPKIProtectionVerifyFailedException("genp Protection 검증 실패");
			}

			// genp protection 검증 실패
			if(!verified){
				throw new CMPPKIProtectionVerifyFailedException("genp Protection 검증 실패");
			}
		}else{
			// A genp without protection is always rejected.
			throw new CMPPKIProtectionVerifyFailedException("Protection이 설정되어 있지 않습니다. \n "+cmpMsg);
		}
	}
	
	
	/**
	 * get senderNonce
	 * @return byte[] senderNonce
	 */
	public byte[] getSenderNonce(){
		return cmpMsg.getHeader().getSenderNonce();
	}
	
	
	/**
	 * verify by the given CA Certificate, which the caller trusts
	 * @param X509Certificate caCert
	 * @throws CMPPKIProtectionVerifyFailedException
	 * @throws InvalidKeyException
	 * @throws EncodeFailedException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws SignatureException
	 * @throws EncodeNotSupportedException
	 * @throws CertificateException
	 * @throws ASN1ChoiceException
	 */
	public void verify(X509Certificate caCert)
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
			// Exceptions from the signature check reach the caller as declared. Only a false
			// result becomes the verify-failed exception.
			boolean isVerified = cmpMsg.getProtection().verify(cmpMsg, caCert.getPublicKey());
			if(!isVerified){
				throw new CMPPKIProtectionVerifyFailedException("Protection Verify Failed");
			}
		}else{
			throw new CMPPKIProtectionVerifyFailedException("Protection이 설정되어 있지 않습니다. \n"+cmpMsg);
		}

	}
	
	
	/**
	 * get CA Certificate from genp
	 * @return X509Certificate CAcert
	 * @throws CertificateException
	 * @throws ASN1ChoiceException
	 */
	public X509Certificate getCertifciate() 
	throws
	CertificateException, 
	ASN1ChoiceException{
		
		// Only the first entry is read and any others are ignored. An empty sequence throws
		// ArrayIndexOutOfBoundsException.
		return new X509Certificate(cmpMsg.getBody().getGenp().getInfoTypeAndValue()[0].getInfoValue());
	}
	
	
	/**
	 * get free text
	 * @return String[] freeText
	 */
	public String[] getFreeText(){
		return cmpMsg.getHeader().getFreeText();
	}
	
	
}
