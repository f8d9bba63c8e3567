/*
 * Wraps a CMP GenRepContent, the reply counterpart holding InfoTypeAndValue entries, converting it
 * to and from arrays of CMPInfoTypeAndValue. Building from an array makes a new GenRepContent of
 * the wrappers' underlying objects. Reading creates one new wrapper per element, in sequence
 * order.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.GenRepContent;
import com.telrenex.asn1comp.pkixcmp.InfoTypeAndValue;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPGenRepContent extends ASNMessageRoot
{
	public CMPGenRepContent()
	{
		super("com.telrenex.asn1comp.pkixcmp.GenRepContent");
		asn1_data = new GenRepContent();
	}

	public CMPGenRepContent(byte[] genRepContent) throws DecodeFailedException, DecodeNotSupportedException, IOException  	
	{
		super("com.telrenex.asn1comp.pkixcmp.GenRepContent");
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.GenRepContent", genRepContent);
	}

	public CMPGenRepContent(AbstractData genRepContent) 
	{
		super("com.telrenex.asn1comp.pkixcmp.GenRepContent");
		asn1_data = genRepContent;
	}
	
	public CMPGenRepContent(CMPInfoTypeAndValue[] infoTypeAndValues)
	{
		super("com.telrenex.asn1comp.pkixcmp.GenRepContent");
		asn1_data = new GenRepContent();
		setInfoTypeAndValue(infoTypeAndValues);
	}
	
	/**
	 * Discards the current asn1_data and builds a new GenRepContent, so this fully replaces the
	 * contents instead of appending. For example, two wrappers in give a two-element sequence
	 * sharing their objects.
	 */
	public void setInfoTypeAndValue(CMPInfoTypeAndValue[] infoTypeAndValues)
	{
		InfoTypeAndValue[] itv = new InfoTypeAndValue[infoTypeAndValues.length];
		
		for(int i = 0; i < itv.length; i++)
		{
			itv[i] = (InfoTypeAndValue)infoTypeAndValues[i].toAbstractData();
		}
		asn1_data = new GenRepContent(itv);		
	}

	public CMPInfoTypeAndValue[] getInfoTypeAndValue()
	{
		CMPInfoTypeAndValue[] infoTypeAndValues;
		InfoTypeAndValue itv;
		
		int size = ((GenRepContent)asn1_data).getSize();
		
		// With no elements the result is null, so callers must check before iterating.
		if(size == 0)
		{
			infoTypeAndValues = null;
		}
		else
		{
			infoTypeAndValues = new CMPInfoTypeAndValue[size];
			
			for(int i = 0; i < size; i++)
			{
				itv = ((GenRepContent)asn1_data).get(i);
				infoTypeAndValues[i] = new CMPInfoTypeAndValue(itv);
			}
		}
		
		return infoTypeAndValues;
	}
	
}
