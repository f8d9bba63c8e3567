/*
 * Wraps an ASN.1 CRMF EncryptedValue object, held in the inherited asn1_data field, so callers can
 * read and write its encrypted symmetric key and encrypted value as plain byte arrays. It can
 * start empty, decode DER bytes, or wrap an existing object, and each accessor casts asn1_data to
 * EncryptedValue.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcrmf_2005.EncryptedValue;
import com.oss.asn1.AbstractData;
import com.oss.asn1.BitString;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPEncryptedValue extends ASNMessageRoot
{
	public CMPEncryptedValue()
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.EncryptedValue");
		asn1_data = new EncryptedValue();
	}

	/**
	 * Decodes the bytes by naming the generated class to ASN1Util.decode, and passes on its decode
	 * and IO exceptions unchanged.
	 */
	public CMPEncryptedValue(byte[] encryptedValue) throws DecodeFailedException, DecodeNotSupportedException, IOException  	
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.EncryptedValue");
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcrmf_2005.EncryptedValue", encryptedValue);
	}

	/**
	 * Keeps the given reference, so later setters change the caller's object too.
	 */
	public CMPEncryptedValue(AbstractData encryptedValue) 
	{
		super("com.telrenex.asn1comp.pkixcrmf_2005.EncryptedValue");
		asn1_data = encryptedValue;
	}
	
	public void setEncSymmKey(byte[] encSymmKey)
	{
		((EncryptedValue)asn1_data).setEncSymmKey(new BitString(encSymmKey));
	}
	
	public void setEncValue(byte[] encValue)
	{
		((EncryptedValue)asn1_data).setEncValue(new BitString(encValue));
	}

	public byte[] getEncSymmKey()
	{
		// An absent field yields null rather than an empty array.
		if(((EncryptedValue)asn1_data).getEncSymmKey() == null) return null;
		return ((EncryptedValue)asn1_data).getEncSymmKey().byteArrayValue();
	}

	public byte[] getEncValue()
	{
		if(((EncryptedValue)asn1_data).getEncValue() == null) return null;
		return ((EncryptedValue)asn1_data).getEncValue().byteArrayValue();
	}	
	
}
