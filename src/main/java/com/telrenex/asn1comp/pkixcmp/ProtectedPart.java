package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.Sequence;

/** ProtectedPart ::= SEQUENCE { header PKIHeader, body PKIBody } */
public class ProtectedPart extends Sequence {
	public ProtectedPart() {
		super(new Component(-1, 0, PKIHeader::new), new Component(-1, 0, PKIBody::new));
	}

	public ProtectedPart(PKIHeader header, PKIBody body) {
		this();
		setHeader(header);
		setBody(body);
	}

	public PKIHeader getHeader() {
		return (PKIHeader) get(0);
	}

	public void setHeader(PKIHeader header) {
		set(0, header);
	}

	public PKIBody getBody() {
		return (PKIBody) get(1);
	}

	public void setBody(PKIBody body) {
		set(1, body);
	}
}
