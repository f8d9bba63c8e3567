package belnenia.pki.oss.cmp.implementation;

import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;

import belnenia.crypto.provider.rsa.RSAPrivateKey;
import belnenia.pki.asn1.ASN1Exception;
import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.cmp.CMPCertReqMessages;
import belnenia.pki.oss.cmp.CMPCertReqMsg;
import belnenia.pki.oss.cmp.CMPPKIBody;
import belnenia.pki.oss.cmp.CMPPKIHeader;
import belnenia.pki.oss.cmp.CMPPKIMessage;
import belnenia.pki.oss.cmp.CMPPKIProtection;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.GeneralName;
import belnenia.pki.pkcs.PKCSException;
import belnenia.pki.pkcs.PrivateKeyInfo;
import belnenia.pki.pkix.X509Certificate;

/**
 * Builds an ir or kur request. Requests collect in certReqMsgs and are copied into the body the
 * first time setBody runs. Requests added after that are not in the encoded message.
 */
public class CMPCertReqMessagesGenerator {
	
	private CMPPKIMessage cmpMsg;
	private CMPPKIHeader header;
	private  ArrayList<CMPCertReqMsg> certReqMsgs;
	private int type;
	/**
	 * Length in bytes of the random value attached to each generated private key.
	 * generateCertReqMsg later reads the same value back for regInfo.
	 */
	private int randLength = 20;
	
	/**
	 * CMPCertReqMessagesGenerator Construct method
	 * @param int type (1: ir, 8: kur)
	 * @param GeneralName sender
	 * @param GeneralName recipient
	 * @throws ASN1ChoiceException
	 */
	public CMPCertReqMessagesGenerator(int type, GeneralName sender, GeneralName recipient) 
	throws ASN1ChoiceException{
		
		// setBody acts only on CMPPKIBody.ir_chosen and CMPPKIBody.kur_chosen.
		this.type = type;
		this.cmpMsg = new CMPPKIMessage();
        this.header = new CMPPKIHeader(CMPPKIHeader.cmp1999, sender, recipient);
        this.certReqMsgs = new ArrayList<CMPCertReqMsg>();
        cmpMsg.setHeader(header);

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

		// Builds the body only if no protection or TBS call has built it yet, so the body that was
		// protected is the body that gets encoded.
		setBody();

		return cmpMsg.encode();
	}
	
	
	/**
	 * Runs at most once per message. After the body exists, later setCertReq or getPopoTBS calls
	 * grow the list but do not reach the body. Add all requests before any protection, TBS or
	 * encode call.
	 */
	private void setBody(){

		if(cmpMsg.getBody() == null){
			CMPCertReqMessages certReq = new CMPCertReqMessages();
			// Copies the list as it is now, keeping the order in which the requests were added.
			certReq.setCertReqMsg(certReqMsgs.toArray(new CMPCertReqMsg[certReqMsgs.size()]));
			CMPPKIBody body = new CMPPKIBody();
			
			if(this.type == CMPPKIBody.ir_chosen){ // ir
				body.setIr(certReq);
			}else if(this.type == CMPPKIBody.kur_chosen){ // kur
				body.setKur(certReq);
			}
			
			cmpMsg.setBody(body);
		}
	}
	
	
	/**
	 * set senderNonce
	 * @param byte[] senderNonce
	 */
	public void setSenderNonce(byte[] senderNonce){
		header.setSenderNonce(senderNonce);
	}
	
	

	/**
	 * set senderKID
	 * @param byte[] senderKID
	 */
	public void setSenderKID(byte[] senderKID){
		header.setSenderKID(senderKID);
	}
	
	 

	/**
	 * set protection by sharedSecretInfo
	 * @param byte[] sharedSecretInfo
	 * @throws InvalidKeyException
	 * @throws EncodeFailedException
	 * @throws DecodeFailedException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws EncodeNotSupportedException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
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
       
		// The body must exist before the MAC is computed over header and body. The MAC is computed
		// now, so set nonce, KID, time and protectionAlg first.
		setBody();
		
        CMPPKIProtection protection = new CMPPKIProtection();
        protection.setProtection(header, cmpMsg.getBody(), sharedSecretInfo);
        
        cmpMsg.setProtection(protection);
 	}
	
	
    /**
     * setProtectionAlg
     * @param int saltLen
     * @param AlgorithmIdentifier owf
     * @param long iterationCount
     * @param AlgorithmIdentifier macAlg
     * @throws EncodeFailedException
     * @throws EncodeNotSupportedException
     */
	public void setProtectionAlg(int saltLen, AlgorithmIdentifier owf, long iterationCount, AlgorithmIdentifier macAlg)
	throws EncodeFailedException, EncodeNotSupportedException{
		// Writes the password-based MAC parameters into the header. Call this before
		// setProtectionBySharedSecInfo so they are inside the protected header.
		header.setProtectionAlg(saltLen, owf, iterationCount, macAlg);
	}
	
	
	/**
	 * setRecipNonce
	 * @param byte[] recipNonce
	 */
	public void setRecipNonce(byte[] recipNonce){
		header.setRecipNonce(recipNonce);
	}


	/**
	 * set CertReq
	 * @param int reqId
	 * @param X509Certificate opCert
	 * @param int keySize
	 * @param boolean incEncVid
	 * @return KeyPair
	 * @throws DecodeFailedException
	 * @throws EncodeFailedException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws EncodeNotSupportedException
	 * @throws ASN1Exception
	 * @throws GeneralSecurityException
	 * @throws PKCSException
	 */
	public KeyPair setCertReq(int reqId, X509Certificate opCert, int keySize, boolean incEncVid)
	throws 
	DecodeFailedException, 
	EncodeFailedException, 
	DecodeNotSupportedException, 
	IOException,
	EncodeNotSupportedException,
	ASN1Exception,
	GeneralSecurityException,
	PKCSException{
		
		// The returned key already carries its random value, which generateCertReqMsg may place in
		// regInfo.
		KeyPair keyPair = generateKeyPair(keySize);
		
		CMPCertReqMsg certReqMsg = generateCertReqMsg(reqId, opCert, keyPair, keySize, incEncVid);
		// The request must be added before the first encode, protection or TBS call, or it is left
		// out of the body.
		certReqMsgs.add(certReqMsg);
		
		return keyPair;
	}
	
	
	/**
	 * set PrivateKey with random data
	 * @param PrivateKey privateKey
	 * @param int randLength
	 */
	private static void setPrivateKeyRandomNumber(PrivateKey privateKey, int randLength){
		// A new SecureRandom is used on each call. The cast below needs privateKey to be a
		// PrivateKeyInfo, otherwise it throws ClassCastException.
		byte[] randomNumber = new byte[randLength];
		SecureRandom secure = new SecureRandom();
		secure.nextBytes(randomNumber);
		
		((PrivateKeyInfo)privateKey).setRandom(randomNumber);
	}
	
	

    /**
     * generate RSA KeyPair
     * @param int keySize
     * @return KeyPair
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     */
	private KeyPair generateKeyPair(int keySize)
	throws
	NoSuchAlgorithmException,
	NoSuchProviderException{

		// generate RSA KeyPair
		KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA", "JeTS");
		// keySize also decides the algorithms in generateCertReqMsg: 1024 gives SHA-1 and 2048
		// gives SHA-256.
		keyGen.initialize(keySize);
		KeyPair keyPair = keyGen.generateKeyPair();

		////////////////////////////
		// Add Random Number 
		PrivateKey signPriv = keyPair.getPrivate();
		// Must run before generateCertReqMsg, which reads this value back through
		// RSAPrivateKey.getRandom.
		setPrivateKeyRandomNumber(signPriv, randLength);
		// Add Random Number
		////////////////////////////

		return keyPair;
	}
	
	
	
	/**
	 * generate CMPCertReqMsg
	 * @param reqId
	 * @param opCert
	 * @param keyPair
	 * @param keySize
	 * @param incRegInfo
	 * @return CMPCertReqMsg
	 * @throws DecodeFailedException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws EncodeFailedException
	 * @throws EncodeNotSupportedException
	 * @throws ASN1Exception
	 * @throws GeneralSecurityException
	 * @throws PKCSException
	 */
	private CMPCertReqMsg generateCertReqMsg(int reqId, X509Certificate opCert, KeyPair keyPair, int keySize, boolean incRegInfo)
	throws
	DecodeFailedException, 
	DecodeNotSupportedException, 
	IOException,
	EncodeFailedException,
	EncodeNotSupportedException,
	ASN1Exception,
	GeneralSecurityException,
	PKCSException{

		PublicKey pubKey  = keyPair.getPublic();
		PrivateKey privKey = keyPair.getPrivate();
		CMPCertReqMsg certReqMsg = new CMPCertReqMsg(reqId, pubKey);

		
		
		// Proof of Possession(POPO)
		// * Unless otherwise tagged as lightweightCMP, the client MUST prove possession of the private key
		// this means the client MUST fill another field - ProofOfPossession in CertReqMsg field to prove the possession.
        // ^^^^
    	//   POPO 정보이므로 반드시 존재해야 하는 필드임
		AlgorithmIdentifier sigAlg = null;
		// Only 1024 and 2048 select a signature algorithm. For example, 1024 gives
		// sha1WithRSAEncryption and 2048 gives sha256WithRSAEncryption.
		if(keySize == 1024){
			sigAlg = AlgorithmIdentifier.sha1WithRSAEncryption;
		}
		if(keySize == 2048){
			sigAlg = AlgorithmIdentifier.sha256WithRSAEncryption;
		}
		// The POP signature is made here with the new private key, so it must belong to the same
		// pair as pubKey above.
		certReqMsg.setPopo(sigAlg, privKey);
		
		
		
		// The regInfo hash follows the same key-size rule as the POP signature.
		if(incRegInfo){
			AlgorithmIdentifier vidHashAlg = null;
			if(keySize == 1024){
				vidHashAlg = AlgorithmIdentifier.id_sha1;
			}
			if(keySize == 2048){
				vidHashAlg = AlgorithmIdentifier.id_sha256;
			}
			AlgorithmIdentifier vidEncAlg = AlgorithmIdentifier.rsaEncryption;
			// Reads the random value attached in generateKeyPair. The cast needs privKey to be an
			// RSAPrivateKey.
			byte[] randomNumber = ((RSAPrivateKey)privKey).getRandom();
			certReqMsg.setRegInfo(vidHashAlg, vidEncAlg, opCert, randomNumber);
		}

		return certReqMsg;
	}
	
	
	
	/**
	 * set CertReq
	 * @param reqId
	 * @param signature
	 * @param keySize
	 * @param incEncVid
	 * @param opCert
	 * @param privKey
	 * @throws DecodeFailedException
	 * @throws EncodeFailedException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws EncodeNotSupportedException
	 * @throws ASN1Exception
	 * @throws GeneralSecurityException
	 * @throws PKCSException
	 */
	public void setCertReq(int reqId, byte[] signature, int keySize, boolean incEncVid, X509Certificate opCert, PrivateKey privKey)
	throws
	DecodeFailedException, 
	EncodeFailedException, 
	DecodeNotSupportedException, 
	IOException,
	EncodeNotSupportedException,
	ASN1Exception,
	GeneralSecurityException,
	PKCSException{
		
		// Second step of external signing. It finds the request that getPopoTBS added under reqId,
		// and the signature must be over the bytes that call returned.
		CMPCertReqMsg certReqMsg = getCertReq(reqId);
		
		// Proof of Possession(POPO)
		// * Unless otherwise tagged as lightweightCMP, the client MUST prove possession of the private key
		// this means the client MUST fill another field - ProofOfPossession in CertReqMsg field to prove the possession.
        // ^^^^
    	//   POPO 정보이므로 반드시 존재해야 하는 필드임
		AlgorithmIdentifier sigAlg = null;
		if(keySize == 1024){
			sigAlg = AlgorithmIdentifier.sha1WithRSAEncryption;
		}
		if(keySize == 2048){
			sigAlg = AlgorithmIdentifier.sha256WithRSAEncryption;
		}
		// The signature is attached as given and is not checked against the request here.
		certReqMsg.setPopo(sigAlg, signature);
		
		
		
		if(incEncVid){
			AlgorithmIdentifier vidHashAlg = null;
			if(keySize == 1024){
				vidHashAlg = AlgorithmIdentifier.id_sha1;
			}
			if(keySize == 2048){
				vidHashAlg = AlgorithmIdentifier.id_sha256;
			}
			AlgorithmIdentifier vidEncAlg = AlgorithmIdentifier.rsaEncryption;
			// privKey is used here only for its attached random value, not for signing.
			byte[] randomNumber = ((RSAPrivateKey)privKey).getRandom();
			certReqMsg.setRegInfo(vidHashAlg, vidEncAlg, opCert, randomNumber);
		}
		
	}
	
	
	/**
	 * get CertReq by certReqId
	 * @param certReqId
	 * @return CMPCertReqMsg
	 */
	private CMPCertReqMsg getCertReq(int certReqId){
		
		// Returns the first request whose certReqId matches; a later duplicate is never found.
		for(int i=0;i<certReqMsgs.size();i++){
			
			CMPCertReqMsg m = certReqMsgs.get(i);
			if(certReqId == m.getCertReq().getCertReqId()){
				return m;
			}
			
		}
		
		return null;
	}
	
	
	/**
	 * get TBS
	 * @param reqId
	 * @param pubKey
	 * @return byte[]
	 * @throws EncodeFailedException
	 * @throws EncodeNotSupportedException
	 * @throws DecodeFailedException
	 * @throws CertificateException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 */
	public byte[] getPopoTBS(int reqId, PublicKey pubKey)
	throws 
	EncodeFailedException, 
	EncodeNotSupportedException, 
	DecodeFailedException, 
	CertificateException, 
	DecodeNotSupportedException, 
	IOException{
		
		// Adds a new entry on every call, even if a request with this reqId already exists.
		CMPCertReqMsg certReqMsg = new CMPCertReqMsg(reqId, pubKey);
		certReqMsgs.add(certReqMsg);
		
		return certReqMsg.getTBS();
	}
	
	
	
	/**
	 * set protection algorithm
	 * @param protectionAlg
	 */
	public void setProtectionAlg(AlgorithmIdentifier protectionAlg){
		header.setProtectionAlg(protectionAlg);
	}
	
	
	
	/**
	 * set protection by signature
	 * @param oldSignPriv
	 * @throws InvalidKeyException
	 * @throws EncodeFailedException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws SignatureException
	 * @throws EncodeNotSupportedException
	 */
	public void setProtection(PrivateKey oldSignPriv)
	throws 
	InvalidKeyException, 
	EncodeFailedException,
    NoSuchAlgorithmException, 
    NoSuchProviderException, 
    SignatureException, 
    EncodeNotSupportedException{

		// The body must exist before signing, because the signature covers header and body in
		// cmpMsg.
		setBody();
		
		CMPPKIProtection prot = new CMPPKIProtection();
		prot.setProtection(cmpMsg, oldSignPriv);
		cmpMsg.setProtection(prot);
	}
	

	
	/**
	 * set external protection(signature)
	 * @param protection
	 */
	public void setProtection(byte[] protection){
		// Builds the body even though nothing is signed here, so the message matches what
		// getProtectionTBS returned.
		setBody();
		
		CMPPKIProtection prot = new CMPPKIProtection();
		prot.setProtection(protection);
		
		cmpMsg.setProtection(prot);
	}
	
	
	
	/**
	 * get TBS
	 * @return byte[]
	 * @throws EncodeFailedException
	 * @throws EncodeNotSupportedException
	 */
	public byte[] getProtectionTBS() throws EncodeFailedException, EncodeNotSupportedException{
		// First step of external message signing: sign these bytes elsewhere and pass the result
		// to setProtection(byte[]). Header and requests must not change in between.
		setBody();
		
		CMPPKIProtection prt = new CMPPKIProtection();
		return prt.getTBS(cmpMsg);
	}
	
	
}
