/*
 * Wraps a CMP GenMsgContent, a sequence of InfoTypeAndValue entries, and converts between it and
 * arrays of CMPInfoTypeAndValue wrappers. The array constructor and setInfoTypeAndValue build a
 * fresh GenMsgContent from the wrappers' underlying objects. getInfoTypeAndValue walks the
 * sequence by index and wraps each element.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.GenMsgContent;
import com.telrenex.asn1comp.pkixcmp.InfoTypeAndValue;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPGenMsgContent extends ASNMessageRoot
{
	public CMPGenMsgContent()
	{
		super("com.telrenex.asn1comp.pkixcmp.GenMsgContent");
		asn1_data = new GenMsgContent();
	}

	public CMPGenMsgContent(byte[] genMsgContent) throws DecodeFailedException, DecodeNotSupportedException, IOException  	
	{
		super("com.telrenex.asn1comp.pkixcmp.GenMsgContent");
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.GenMsgContent", genMsgContent);
	}

	public CMPGenMsgContent(AbstractData genMsgContent) 
	{
		super("com.telrenex.asn1comp.pkixcmp.GenMsgContent");
		asn1_data = genMsgContent;
	}
	
	public CMPGenMsgContent(CMPInfoTypeAndValue[] infoTypeAndValues)
	{
		super("com.telrenex.asn1comp.pkixcmp.GenMsgContent");
		asn1_data = new GenMsgContent();
		setInfoTypeAndValue(infoTypeAndValues);
	}
	
	/**
	 * Replaces asn1_data outright, so any object wrapped or decoded earlier is dropped. The
	 * elements are the wrappers' own objects. A null array, or a null entry in it, throws
	 * NullPointerException.
	 */
	public void setInfoTypeAndValue(CMPInfoTypeAndValue[] infoTypeAndValues)
	{
		InfoTypeAndValue[] itv = new InfoTypeAndValue[infoTypeAndValues.length];
		
		for(int i = 0; i < itv.length; i++)
		{
			itv[i] = (InfoTypeAndValue)infoTypeAndValues[i].toAbstractData();
		}
		asn1_data = new GenMsgContent(itv);		
	}

	public CMPInfoTypeAndValue[] getInfoTypeAndValue()
	{
		CMPInfoTypeAndValue[] infoTypeAndValues;
		InfoTypeAndValue itv;
		
		int size = ((GenMsgContent)asn1_data).getSize();
		
		// An empty sequence returns null, not a zero-length array. Setting an empty array and
		// reading it back therefore gives null.
		if(size == 0)
		{
			infoTypeAndValues = null;
		}
		else
		{
			infoTypeAndValues = new CMPInfoTypeAndValue[size];
			
			for(int i = 0; i < size; i++)
			{
				itv = ((GenMsgContent)asn1_data).get(i);
				infoTypeAndValues[i] = new CMPInfoTypeAndValue(itv);
			}
		}
		
		return infoTypeAndValues;
	}
}
