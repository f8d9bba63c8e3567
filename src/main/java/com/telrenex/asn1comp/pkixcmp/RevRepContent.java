package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.OpenType;
import com.oss.asn1.Sequence;
import com.oss.asn1.SequenceOf;

/** RevRepContent ::= SEQUENCE { status SEQUENCE SIZE (1..MAX) OF PKIStatusInfo, revCerts [0] ... OPTIONAL, crls [1] ... OPTIONAL } */
public class RevRepContent extends Sequence {
	public RevRepContent() {
		super(new Component(-1, 0, Status::new), new Component(0, EXPLICIT | OPTIONAL, OpenType::new),
				new Component(1, EXPLICIT | OPTIONAL, OpenType::new));
	}

	public Status getStatus() {
		return (Status) get(0);
	}

	public void setStatus(Status status) {
		set(0, status);
	}

	/** Status ::= SEQUENCE SIZE (1..MAX) OF PKIStatusInfo */
	public static class Status extends SequenceOf<PKIStatusInfo> {
		public Status() {
			super(PKIStatusInfo::new, null);
		}

		public Status(PKIStatusInfo[] elements) {
			super(PKIStatusInfo::new, elements);
		}
	}
}
