package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.Sequence;
import com.oss.asn1.SequenceOf;

/** CertRepMessage ::= SEQUENCE { caPubs [1] SEQUENCE SIZE (1..MAX) OF CMPCertificate OPTIONAL, response SEQUENCE OF CertResponse } */
public class CertRepMessage extends Sequence {
	public CertRepMessage() {
		super(new Component(1, EXPLICIT | OPTIONAL, CaPubs::new), new Component(-1, 0, Response::new));
	}

	public CaPubs getCaPubs() {
		return (CaPubs) get(0);
	}

	public void setCaPubs(CaPubs caPubs) {
		set(0, caPubs);
	}

	public Response getResponse() {
		return (Response) get(1);
	}

	public void setResponse(Response response) {
		set(1, response);
	}

	/** CaPubs ::= SEQUENCE SIZE (1..MAX) OF CMPCertificate */
	public static class CaPubs extends SequenceOf<CMPCertificate> {
		public CaPubs() {
			super(CMPCertificate::new, null);
		}

		public CaPubs(CMPCertificate[] elements) {
			super(CMPCertificate::new, elements);
		}
	}

	/** Response ::= SEQUENCE OF CertResponse */
	public static class Response extends SequenceOf<CertResponse> {
		public Response() {
			super(CertResponse::new, null);
		}

		public Response(CertResponse[] elements) {
			super(CertResponse::new, elements);
		}
	}
}
