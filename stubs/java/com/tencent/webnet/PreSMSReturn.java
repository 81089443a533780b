/*
 * Stand-in for the Tencent WebNet SDK's PreSMSReturn: what WebNetInterface.PreSMSBillingPoint tells
 * about a billing point before it is billed.
 */
package com.tencent.webnet;

public class PreSMSReturn {
	/** The text to show the player about the billing point. */
	public String m_contents;

	public PreSMSReturn(String contents) {
		m_contents = contents;
	}
}
