/*
 * Wraps a CMP InfoTypeAndValue pair: an object identifier naming the info type and an open-type
 * value carried as encoded bytes. Constructors can decode bytes, wrap an existing object, or build
 * a new pair from a type and an optional value. The setters write straight into the cast
 * InfoTypeAndValue.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.InfoTypeAndValue;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OpenType;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPInfoTypeAndValue extends ASNMessageRoot
{
	public CMPInfoTypeAndValue()
	{
		super("com.telrenex.asn1comp.pkixcmp.InfoTypeAndValue");
		asn1_data = new InfoTypeAndValue();
	}

	public CMPInfoTypeAndValue(byte[] itv) throws DecodeFailedException, DecodeNotSupportedException, IOException  	
	{
		super("com.telrenex.asn1comp.pkixcmp.InfoTypeAndValue");
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.InfoTypeAndValue", itv);
	}

	public CMPInfoTypeAndValue(AbstractData itv) 
	{
		super("com.telrenex.asn1comp.pkixcmp.InfoTypeAndValue");
		asn1_data = itv;
	}
	
	/**
	 * Leaves the value unset, so getInfoValue returns null until setInfoValue is called.
	 */
	public CMPInfoTypeAndValue(ObjectIdentifier infoType)
	{
		super("com.telrenex.asn1comp.pkixcmp.InfoTypeAndValue");
		asn1_data = new InfoTypeAndValue();
		setInfoType(infoType);		
	}
	
	public CMPInfoTypeAndValue(ObjectIdentifier infoType, byte[] infoValue)
	{
		super("com.telrenex.asn1comp.pkixcmp.InfoTypeAndValue");
		asn1_data = new InfoTypeAndValue();
		setInfoType(infoType);
		setInfoValue(infoValue);
	}
	
	public void setInfoType(ObjectIdentifier infoType)
	{
		((InfoTypeAndValue)asn1_data).setInfoType(infoType);
	}

	/**
	 * The bytes are stored as an OpenType, and getInfoValue returns them through getEncodedValue.
	 * A round trip hands back the bytes given here.
	 */
	public void setInfoValue(byte[] value)
	{
		((InfoTypeAndValue)asn1_data).setInfoValue(new OpenType(value));
	}
	
	public ObjectIdentifier getInfoType()
	{
		// An unset type gives null.
		if(((InfoTypeAndValue)asn1_data).getInfoType() == null) return null;	
		return ((InfoTypeAndValue)asn1_data).getInfoType();
	}

	public byte[] getInfoValue()
	{
		if(((InfoTypeAndValue)asn1_data).getInfoValue() == null) return null;
		return ((InfoTypeAndValue)asn1_data).getInfoValue().getEncodedValue();
	}
}
