/*
 * Wraps a CMP PBMParameter, holding the salt, one-way-function algorithm, iteration count and MAC
 * algorithm for password-based MAC protection. One constructor builds a complete parameter set
 * with a freshly generated random salt. The others create an empty object, decode DER bytes, or
 * wrap an existing object. Algorithm identifiers cross between the project wrapper and the
 * generated pkix1explicit88 type through toAbstractData and the wrapper constructor.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.PBMParameter;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.OctetString;

import java.io.IOException;
import java.security.SecureRandom;

import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPPBMParameter extends ASNMessageRoot
{
	public CMPPBMParameter()
	{
		super("com.telrenex.asn1comp.pkixcmp.PBMParameter");
		asn1_data = new PBMParameter();
	}

	/**
	 * Each call draws a new salt of saltLen bytes from SecureRandom, so two objects built with
	 * equal arguments differ. For example, saltLen 16 gives 16 random bytes. A negative length
	 * throws NegativeArraySizeException, and zero gives an empty salt.
	 */
	public CMPPBMParameter(int saltLen, AlgorithmIdentifier owf, long iterationCount, AlgorithmIdentifier mac)
	{
		super("com.telrenex.asn1comp.pkixcmp.PBMParameter");
		asn1_data = new PBMParameter();
		// salt = random bytes
		SecureRandom rand = new SecureRandom();
		byte[] salt = new byte[saltLen];
		rand.nextBytes(salt);
		setSalt(salt);
		setOwf(owf);
		setIterationCount(iterationCount);
		setMac(mac);
	}

	public CMPPBMParameter(byte[] pbmParameter) throws DecodeFailedException, DecodeNotSupportedException, IOException 	
	{
		super("com.telrenex.asn1comp.pkixcmp.PBMParameter");
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.PBMParameter", pbmParameter);
	}

	public CMPPBMParameter(AbstractData pbmParameter) 
	{
		super("com.telrenex.asn1comp.pkixcmp.PBMParameter");
		asn1_data = pbmParameter;
	}	
	
	public void setIterationCount(long iterationCount)
	{
		((PBMParameter)asn1_data).setIterationCount(iterationCount);
	}

	/**
	 * The wrapper's data is cast to the generated pkix1explicit88 AlgorithmIdentifier, and a null
	 * argument throws NullPointerException.
	 */
	public void setMac(AlgorithmIdentifier mac)
	{
		((PBMParameter)asn1_data).setMac((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier)(mac.toAbstractData()));
	}	
	
	public void setOwf(AlgorithmIdentifier owf)
	{
		((PBMParameter)asn1_data).setOwf((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier)(owf.toAbstractData()));
	}
	
	public void setSalt(byte[] salt)
	{
		((PBMParameter)asn1_data).setSalt(new OctetString(salt));	
	}
	
	public long getIterationCount()
	{
		return ((PBMParameter)asn1_data).getIterationCount();
	}
	
	/**
	 * Returns a new wrapper around the stored identifier, or null when the field is unset.
	 */
	public AlgorithmIdentifier getMac()
	{
		if(((PBMParameter)asn1_data).getMac() == null)
		{
			return null;
		}	
		else
		{
			return new AlgorithmIdentifier(((PBMParameter)asn1_data).getMac());
		}
	}
	
	public AlgorithmIdentifier getOwf()
	{
		if(((PBMParameter)asn1_data).getOwf() == null)
		{
			return null;
		}	
		else
		{
			return new AlgorithmIdentifier(((PBMParameter)asn1_data).getOwf());
		}
	}
	
	public byte[] getSalt()
	{
		if(((PBMParameter)asn1_data).getSalt() == null)
		{
			return null;
		}	
		else
		{
			return ((PBMParameter)asn1_data).getSalt().byteArrayValue();
		}
	}	
}
