package com.quavetia.mailqueen.pro;

import java.util.ArrayList;

/**
 * A PreparedEmail is basically a collection of strings that
 * represent the sender, recipient, subject and bodies of an e-mail.
 * It is what it says it is: an e-mail that is ready to send.
 */
public class PreparedEmail {
	
	/************************************************
	 * THESE FIELDS DEFINE AN EMAIL
	 ************************************************/
	public String fromName = "";
	public String fromAddress = "";
	public String replyToAddress = "";
	
	public String toAddress = "";
	
	public String subject = "";
	
	public String plainTextBody = "";
	public String htmlSourceBody = "";
	
	public ArrayList attachmentList = new ArrayList();	
	
	public PreparedEmail(){}
	
	public PreparedEmail(String fromName, String fromAddress, String replyToAddress, String toAddress, String subject, String plainTextBody, String htmlSourceBody, ArrayList attachmentList)
	{
		this.fromName = fromName;
		this.fromAddress = fromAddress;
		this.replyToAddress = replyToAddress;
		this.toAddress = toAddress;
		this.subject = subject;
		this.plainTextBody = plainTextBody;
		this.htmlSourceBody = htmlSourceBody;
		this.attachmentList = attachmentList;
	}
}
