package com.quavetia.mailqueen.pro;

/**
 * ReturnedMessage holds the sender, subject and date of a fetched email.
 */
public class ReturnedMessage {	
	public String fromName;
	public String subject;
	public String date;
	/**
	 * This stays "" unless run() parsed a bounced address; isBounced and isUnsubscribed default to
	 * false.
	 */
	public String parsedBouncedToAddress = "";
	
	public boolean isBounced;
	public boolean isUnsubscribed;

	public ReturnedMessage(String fromName,String subject,String date) {
		this.fromName = fromName;
  		this.subject = subject;
  		this.date = date;
	}
	
}
