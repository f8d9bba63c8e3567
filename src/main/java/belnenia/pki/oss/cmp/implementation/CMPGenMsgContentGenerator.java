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
import belnenia.pki.oss.cmp.CMPGenMsgContent;
import belnenia.pki.oss.cmp.CMPInfoTypeAndValue;
import belnenia.pki.oss.cmp.CMPPKIBody;
import belnenia.pki.oss.cmp.CMPPKIHeader;
import belnenia.pki.oss.cmp.CMPPKIMessage;
import belnenia.pki.oss.cmp.CMPPKIProtection;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.GeneralName;

/**
 * Builds a genm message. Unlike the request generator, the body is fixed in the constructor, so
 * header and body exist before any protection call.
 */
public class CMPGenMsgContentGenerator {
	
	/**
	 * private field
	 */
	private CMPPKIMessage cmpMsg;
	private CMPPKIHeader header;
	private CMPPKIBody body;
	
	
	/**
	 * CMPGenMsgContent Construct method
	 * @param GeneralName sender
	 * @param GeneralName recipient
	 * @param CMPInfoTypeAndValue[] infoType
	 * @throws ASN1ChoiceException
	 */
	public CMPGenMsgContentGenerator(GeneralName sender, GeneralName recipient, CMPInfoTypeAndValue[] infoTypeAndValues)
	throws ASN1ChoiceException{
		
		this.cmpMsg = new CMPPKIMessage();
	    this.header = new CMPPKIHeader(CMPPKIHeader.cmp1999, sender, recipient);
	    // The infoTypeAndValues passed in are the only content of the body; nothing can be added
	    // after construction.
	    CMPGenMsgContent genm = new CMPGenMsgContent(infoTypeAndValues);
	    this.body = new CMPPKIBody();
	    body.setGenm(genm);
	    
	    cmpMsg.setHeader(header);
		cmpMsg.setBody(body);
	}
	
	
	
	/**
	 * set message time
	 * @param Date msgTime
	 */
	public void setMessageTime(Date msgTime){
		header.setMessageTime(msgTime);
	}
	
	
	
	/**
	 * encode
	 * @return byte[] encode data
	 * @throws EncodeFailedException
	 * @throws EncodeNotSupportedException
	 * @throws InvalidKeyException
	 * @throws DecodeFailedException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws ASN1ChoiceException
	 */
	public byte[] encode()
	throws 
	EncodeFailedException, 
	EncodeNotSupportedException,
	InvalidKeyException,
	DecodeFailedException,
	NoSuchAlgorithmException,
	NoSuchProviderException,
	DecodeNotSupportedException,
	IOException,
	ASN1ChoiceException{
		return cmpMsg.encode();
	}
	
	
	
	/**
	 * set sender's nonce
	 * @param byte[] senderNonce
	 */
	public void setSenderNonce(byte[] senderNonce){
		header.setSenderNonce(senderNonce);
	}
	

	
	/**
	 * set sender's KID
	 * @param byte[] senderKID
	 */
	public void setSenderKID(byte[] senderKID){
		header.setSenderKID(senderKID);
	}
	
	
	
	/**
	 * set protection by sharedSecretInfo
	 * @param byte[] sharedSecretInfo
	 * @throws EncodeFailedException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws EncodeNotSupportedException
	 * @throws DecodeFailedException
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * @throws DecodeNotSupportedException
	 */
	public void setProtectionBySharedSecInfo(byte[] sharedSecretInfo)
	throws 
	InvalidKeyException, 
	EncodeFailedException, 
	DecodeFailedException, 
	NoSuchAlgorithmException, 
	NoSuchProviderException, 
	EncodeNotSupportedException, 
	DecodeNotSupportedException, 
	IOException{
       
        // set protection
        CMPPKIProtection protection = new CMPPKIProtection();
        // Protection is computed now over the current header and body. Set nonce, KID, time and
        // protectionAlg before calling.
        protection.setProtection(header, body, sharedSecretInfo);
        cmpMsg.setProtection(protection);
 	}
	
	
	
	/**
	 * set protection algorithm
	 * @param int saltLen
	 * @param AlgorithmIdentifier owf
	 * @param long iterationCount
	 * @param macAlg
	 * @throws EncodeNotSupportedException
	 * @throws EncodeFailedException 
	 */
	public void setProtectionAlg(int saltLen, AlgorithmIdentifier owf, long iterationCount, AlgorithmIdentifier macAlg)
	throws EncodeFailedException, EncodeNotSupportedException{
		// Writes the MAC parameters into the header. Call this before setProtectionBySharedSecInfo
		// so they are covered.
		header.setProtectionAlg(saltLen, owf, iterationCount, macAlg);
	}
	

	
	/**
	 * set protection
	 * @param oldSignPriv
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * @throws SignatureException
	 * @throws EncodeNotSupportedException
	 * @throws EncodeFailedException
	 * @throws InvalidKeyException
	 */
	public void setProtection(PrivateKey oldSignPriv)
	throws 
	InvalidKeyException, 
	EncodeFailedException,
    NoSuchAlgorithmException, 
    NoSuchProviderException, 
    SignatureException, 
    EncodeNotSupportedException{

		// The signature covers cmpMsg as it is now, so header changes made afterwards are not
		// covered.
		CMPPKIProtection protection = new CMPPKIProtection();
        protection.setProtection(cmpMsg, oldSignPriv);
        cmpMsg.setProtection(protection);
	}

	
	
	/**
	 * set protectionAlg
	 * @param protectionAlg
	 */
	public void setProtectionAlg(AlgorithmIdentifier protectionAlg){
		header.setProtectionAlg(protectionAlg);
	}
	
	
	
	/**
	 * get Protection TBS
	 * @return byte[] protection TBS
	 * @throws EncodeFailedException
	 * @throws EncodeNotSupportedException
	 */
	public byte[] getProtectionTBS() 
	throws 
	EncodeFailedException, 
	EncodeNotSupportedException{
		
		// Bytes to sign elsewhere. Pass the signature back through setProtection(byte[]) without
		// changing the header in between.
		CMPPKIProtection prt = new CMPPKIProtection();
		return prt.getTBS(cmpMsg);
	}
	
	
	
	/**
	 * set external protection bits
	 * @param protection
	 */
	public void setProtection(byte[] protection){
		CMPPKIProtection prt = new CMPPKIProtection();
		prt.setProtection(protection);
		cmpMsg.setProtection(prt);
	}
	

}
