/*
 * Wraps a CMP ErrorMsgContent ASN.1 object so callers can set and read its status info, error code
 * and free-text details through project wrapper types and plain Java values. Each accessor casts
 * asn1_data to ErrorMsgContent, so a wrapped object of another type fails with ClassCastException
 * on first use. Status info is converted with toAbstractData on the way in and wrapped in a new
 * CMPPKIStatusInfo on the way out.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.ErrorMsgContent;
import com.telrenex.asn1comp.pkixcmp.PKIFreeText;
import com.telrenex.asn1comp.pkixcmp.PKIStatusInfo;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.UTF8String16;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPErrorMsgContent extends ASNMessageRoot
{
	public CMPErrorMsgContent()
	{
		super("com.telrenex.asn1comp.pkixcmp.ErrorMsgContent");
		asn1_data = new ErrorMsgContent();
	}

	public CMPErrorMsgContent(byte[] errorMsgContent) throws DecodeFailedException, DecodeNotSupportedException, IOException  	
	{
		super("com.telrenex.asn1comp.pkixcmp.ErrorMsgContent");
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.ErrorMsgContent", errorMsgContent);
	}

	public CMPErrorMsgContent(AbstractData errorMsgContent) 
	{
		super("com.telrenex.asn1comp.pkixcmp.ErrorMsgContent");
		asn1_data = errorMsgContent;
	}
	
	public void setPKIStatusInfo(CMPPKIStatusInfo pkiStatusInfo)
	{
		((ErrorMsgContent)asn1_data).setPKIStatusInfo((PKIStatusInfo)pkiStatusInfo.toAbstractData());
	}
	
	public void setErrorCode(int errorCode)
	{
		((ErrorMsgContent)asn1_data).setErrorCode(errorCode);
	}
	
	/**
	 * Each string becomes one UTF8String16 in a new PKIFreeText that replaces any earlier details.
	 * A null array throws NullPointerException.
	 */
	public void setErrorDetails(String[] errorDetails)
	{
		UTF8String16[] utf8String = new UTF8String16[errorDetails.length];
		for(int i = 0; i < errorDetails.length; i++) utf8String[i] = new UTF8String16(errorDetails[i]);
		((ErrorMsgContent)asn1_data).setErrorDetails(new PKIFreeText(utf8String));
	}

	/**
	 * The returned wrapper shares the stored PKIStatusInfo, so changes through it reach this
	 * message.
	 */
	public CMPPKIStatusInfo getPKIStatusInfo()
	{
		if(((ErrorMsgContent)asn1_data).getPKIStatusInfo() != null)
		{
			return new CMPPKIStatusInfo(((ErrorMsgContent)asn1_data).getPKIStatusInfo());
		}
		else
		{
			return null;
		}
	}	
	
	/**
	 * Widened to long, although setErrorCode accepts only an int.
	 */
	public long getErrorCode()
	{
		return ((ErrorMsgContent)asn1_data).getErrorCode();	
	}
	
	public String[] getErrorDetails()
	{
		String[] errorDetailsString;
		if(((ErrorMsgContent)asn1_data).getErrorDetails() != null)
		{
			int size = ((ErrorMsgContent)asn1_data).getErrorDetails().size();
			// An empty list and an absent field both give null, so callers cannot tell them apart.
			if(size == 0)
			{
				return null;
			}
			else
			{
				errorDetailsString = new String[size];
				for(int i = 0; i < size; i++)
				{
					errorDetailsString[i] = ((ErrorMsgContent)asn1_data).getErrorDetails().get(i).stringValue();		
				}			
				
				return errorDetailsString;
			}				
		}
		else
		{
			return null;
		}
	}
}
