package com.quavetia.mailqueen.pro;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.mailet.MailAddress;
import org.masukomi.aspirin.core.MailQue;
import org.masukomi.aspirin.core.MailWatcher;

/**
 * Sends one Email to its mailing list on one or more threads started by startAt, which all share
 * the list under a lock on the Email. Observers are notified when sending starts, after each
 * recipient and when a thread ends.
 */
public class DeliveryEngine extends Observable implements Runnable {
	public static final int STATUS_READY = 0;
	public static final int STATUS_SCHEDULED = 1;
	public static final int STATUS_SENDING = 2;
	public static final int STATUS_PAUSED = 3;
	public static final int STATUS_FINISHED = 4;
	
	private int status = STATUS_READY;
	private Date startDate = new Date();
	private int startAtPosition = 0;
	private int sentPosition = 0;
	private int failedCount = 0;
	private Email email = new Email();
	private Hashtable threadPE = new Hashtable();
	private boolean isMailingListOpen = false;
	private String regText = "\n\n"+
	"******* NOTICE - UNREGISTERED SOFTWARE ******** "+"\n"+
	"This e-mail has been sent using an unregistered "+"\n"+
	"copy of Sample Vendor's MailQueen Pro mass "+"\n"+
	"mailing application. To remove this notice, please "+"\n"+
	"register your application.";
	
	private boolean isRegistered = false;
	private LogEngine logEngine = null;
	
	// used by internal smtp server to detect if email has been sent
	private String[] internalSMTPSendingArray = null;

	public void setLogEngine(LogEngine logEngine) {
		this.logEngine = logEngine;
	}

	public LogEngine getLogEngine() {
		return logEngine;
	}

	
	public DeliveryEngine(Email email, Date startDate, boolean isRegistered) {
		if (isRegistered) {
			this.regText = "";
			this.isRegistered = true;
		}
		setEmail(email, startDate);
	}
	
	/**
	 * Restores a saved run; the counters are set after setEmail because setEmail calls reset,
	 * which zeroes them.
	 */
	public DeliveryEngine(Email email, Date startDate,int status, 
			int sentPosition, int failedCount, boolean isRegistered) {
		// reg text check
		if (isRegistered) {
			this.regText = "";
			this.isRegistered = true;
		}
		
		setEmail(email, startDate);
		this.status = status;
		this.sentPosition = sentPosition;
		this.failedCount = failedCount;
	}
	
	public void startAt(int position, int threadCount) {
		// Calls in any other state are ignored, so a running or finished engine is never started
		// twice.
		if (status == STATUS_READY || status == STATUS_PAUSED) {
			// make sure list of excluded e-mails are loaded
			email.loadExclusionListHash();
			startAtPosition = position;
			status = STATUS_SCHEDULED;
			// Cleared so the first thread of this run reopens the list and skips to the new
			// position.
			isMailingListOpen = false;
			
			// initialize array for use with internal SMTP server
			internalSMTPSendingArray = new String[threadCount];
			for (int i = 0; i < internalSMTPSendingArray.length; i++) {
				internalSMTPSendingArray[i] = null;
			}
			for (int i = 0; i < threadCount; i++) {
				// The name "mqpst" plus an index is parsed in sendPreparedEmail to find this
				// thread's slot in internalSMTPSendingArray, so the five-character prefix must
				// stay.
				Thread sendThread = new Thread(this,new StringBuffer("mqpst").append(Integer.toString(i)).toString());
				sendThread.start();
			}
		}
			
	}
	
	public void pause() {
		// Send loops only run while the status is SENDING, so each thread stops after its current
		// recipient.
		if (status == STATUS_SENDING || status == STATUS_SCHEDULED) 
			status = STATUS_PAUSED;
	}
	
	public int getSentPosition() {
		return sentPosition;
	}
	
	public int getFailedCount() {
		return failedCount;
	}
	
	public void reset() {
		try {
			// Leaving SENDING makes running threads exit their send loops at their next check.
			pause();
			status = STATUS_READY;
			startAtPosition = 0;
			sentPosition = 0;
			failedCount = 0;
		}
		catch(Exception e) {
		}
	}
	
	public void setEmail(Email email, Date startDate) {
		this.startDate = startDate;
		this.email = email;
		reset();
	}
	
	public void run() {
		// wait until it's our turn to send
		synchronized (email) {
			// The first thread to see the start date passed sets SENDING; threads entering later
			// skip this loop.
			while (status == STATUS_SCHEDULED) {
				if (startDate.before(new Date())) {
					// time to start!
					status = STATUS_SENDING;
					setChanged();
					notifyObservers();
					break;
				}
				else {
					try {
						// Wait five seconds before we check start date again
						Thread.sleep(5000);
					}
					catch(Exception e) {
						e.printStackTrace();
						return;
					}
				}
			}
			// open mailing list
			if (! isMailingListOpen) {
				email.openMailingList();
				isMailingListOpen = true;
				// on resume, pass over the recipients already handled
				for (int i = 0; i < startAtPosition; i++) {
					email.getNextPreparedEmail();
				}
			}
		}
		
		// finally, we have a chance to send these things
		while (status == STATUS_SENDING) {
			try {
				synchronized (email) {
					PreparedEmail pe = null;
					pe = email.getNextPreparedEmail();
					if (pe != null) {
						// single sending check
						// can only send to 30 people via single sender using unregistered email
						if (isRegistered || (sentPosition <= 30)) {
							// Keyed by thread name so each thread keeps its own recipient after
							// leaving the lock; removed again after it is counted.
							threadPE.put(Thread.currentThread().getName(),pe);
						}
						else {
							// unregistered users cannot send more than 30 e-mails
							break;
						}
					}
					else {
						// no more emails so leave loop
						break;
					}
				}
				// we now should have an email so send it.
				boolean sent = sendPreparedEmail(email, (PreparedEmail)threadPE.get(Thread.currentThread().getName()));
				// if we were unable to sucessfully send the e-mail then add it 
				// to our failed list
				if (! sent) {
					incrementFailedCount();
					try {
						// synchronized so only one thread writes the file at a time
						synchronized (email) {
							// Failed addresses are appended, one per line, to the mailing's file
							// path plus ".failed", keeping lines from earlier runs.
							FileWriter fw = new FileWriter(new StringBuffer(String.valueOf(email.emailFilePath)).append(".failed").toString(), true);
							fw.write(new StringBuffer(String.valueOf(((PreparedEmail)threadPE.get(Thread.currentThread().getName())).toAddress)).append("\r\n").toString());
							fw.close();
						}
					}
					catch(IOException e) {
					}
				}

				// Advances for failed recipients too, so it is a position in the list, not a
				// success count.
				incrementSentPosition();
				setChanged();
				notifyObservers();
				threadPE.remove(Thread.currentThread().getName());
			}
			catch(Exception e) {
				// This thread ends without setting FINISHED; other threads keep sending.
				e.printStackTrace();
				email.closeMailingList();
				return;
			}
		}
		
		synchronized (email) {
			email.closeMailingList();	
		}	
		// Only an unpaused run becomes FINISHED, and only when no thread still holds a recipient.
		if (threadPE.isEmpty() && status == STATUS_SENDING) { 
			status = STATUS_FINISHED;
		}
		setChanged();
		notifyObservers();
	}
	
	public String getStatusString() {
		switch(status) {
			case STATUS_READY:
				return "Ready";
			case STATUS_SCHEDULED:
				return "Scheduled";
			case STATUS_SENDING:
				return "Sending";
			case STATUS_PAUSED:
				return "Paused";
			case STATUS_FINISHED:
				return "Finished";
			default:
				return "Unknown";
		}
	}
	
	public int getStatus() {
		return status;
	}
	
	public Email getEmail() {
		return email;
	}
	
	public Date getStartDate() {
		return startDate;
	}
	
	public boolean sendTestPreparedEmail(final Email email, final PreparedEmail preparedEmail) {
		final Hashtable result = new Hashtable();
		result.put("result", "unknown");
		
		// single slot for the one test sending thread
		internalSMTPSendingArray = new String[1];
		Thread sendThread = new Thread(new Runnable() {
			public void run() {
				result.put("result",sendPreparedEmail(email,preparedEmail)?"sent":"fail");
			}
		},"mqptt0");
		sendThread.start();
		
		try {
			sendThread.join();
		}
		catch(InterruptedException e) {
			e.printStackTrace();
		}
		
		// If the join is interrupted the result may still be "unknown", which counts as not sent.
		return result.get("result").equals("sent");
	}
	
	private boolean sendPreparedEmail(Email email, PreparedEmail preparedEmail) {
		try {
			// Set the host smtp and authentication information
			Properties props = System.getProperties();
			// set from this mailing every time: the System properties outlive it
			boolean auth = email.useSmtpAuth || email.useSmtpStartTLS;
			props.put("mail.smtp.auth",String.valueOf(auth));
			props.put("mail.smtps.auth",String.valueOf(auth));
			props.put("mail.smtp.starttls.enable",String.valueOf(email.useSmtpStartTLS));
			
			if (email.useSmtpSSL) {
				props.put("mail.transport.protocol","smtps");
			}
			else {
				props.put("mail.transport.protocol","smtp");
			}
			
			Session session = Session.getDefaultInstance(props,null);
			
		    // Define message
		    MimeMessage message = new MimeMessage(session);
		    message.setFrom(new InternetAddress(preparedEmail.fromAddress,preparedEmail.fromName));
		    if (! preparedEmail.replyToAddress.trim().equals("")) {
		    	message.setReplyTo(new InternetAddress[] { new InternetAddress(preparedEmail.replyToAddress,preparedEmail.fromName) });
		    }
		    message.addRecipient(Message.RecipientType.TO,
		                         new InternetAddress(preparedEmail.toAddress));
		    message.setSubject(preparedEmail.subject);
		    message.setSentDate(new Date());
		    
		    // A "related" multipart holds an "alternative" part (plain text and HTML), then
		    // embedded images, then attachments.
		    MimeMultipart relatedMP = new MimeMultipart("related");
		    MimeMultipart alternativeMP = new MimeMultipart("alternative");
		    
		    MimeBodyPart alternativeBP = new MimeBodyPart();
		    alternativeBP.setContent(alternativeMP);
		    relatedMP.addBodyPart(alternativeBP);
		    // add a text body if there is one -- and we were told to send it
		    
		    if (email.sendPlainTextBody && !preparedEmail.plainTextBody.trim().equals("")) {
		    	
		    	BodyPart part = new MimeBodyPart();
		    	
		        part.setContent(new StringBuffer(String.valueOf(preparedEmail.plainTextBody)).append(regText).toString(), "text/plain");
		        alternativeMP.addBodyPart(part);
		    }
		    
		    if (email.sendHTMLSourceBody) {
		    	ArrayList partList = new ArrayList();
		        
	
		        // now add an HTML version of the message
		        String htmlContent = preparedEmail.htmlSourceBody;
		        if (htmlContent != null && !htmlContent.trim().equals("")) {
		        	// if we have some embedded images to include lets do so
			        Iterator listIt = email.embeddedImageList.iterator();
			        while(listIt.hasNext()) {
			        	String entry = (String)listIt.next();
			        	// Entries are "placeholder*cid:name*filePath"; anything that does not
			        	// split into exactly three parts is ignored.
			        	String[] embeddedImage = entry.split("\\*");
			        	
			        	if (embeddedImage.length == 3) {
			        		// three units means that this is an entry we should
			        		// place in the embedded image placeholder list
			        		
			        		// search and destroy any image placeholders such
			        		// as "attachments:my.gif" and replace them with 
			        		//  "cid:embeddedlogo.gif"
			        		htmlContent = htmlContent.replace(embeddedImage[0],embeddedImage[1]);
			        		
			        		BodyPart part = new MimeBodyPart();
			    		    
			    		    DataSource imageSource = new FileDataSource(embeddedImage[2]);
			    		    part.setDataHandler(new DataHandler(imageSource));
			    		    //should match "cid:embeddedlogo.gif" minus cid
			    		    part.setHeader("Content-ID",new StringBuffer("<").append(embeddedImage[1].replaceAll("cid:","")).append(">").toString());
			    		    part.setHeader("Content-Description",embeddedImage[0]);
			    		    partList.add(part);
			        	}
			        }
		        	
		        	BodyPart part = new MimeBodyPart();

		        	// regText is empty for registered copies, so the notice only goes into
		        	// unregistered mail.
		        	part.setContent(new StringBuffer(String.valueOf(htmlContent)).append(regText).toString(), "text/html");
		            alternativeMP.addBodyPart(part);
		            
		            
		            
		            // image parts go after the alternative part
		            Iterator partIt = partList.iterator();
		            while(partIt.hasNext()) {
		            	relatedMP.addBodyPart((BodyPart)partIt.next());
		            }
		            
		        }
		    }
		    
		    // add attachment if we were told to do so
	        for (int i = 0; i < email.attachmentList.size(); i++) {
	        	String attachmentPath = (String)email.attachmentList.get(i);
	        	BodyPart part = new MimeBodyPart();
	        	DataSource source = new FileDataSource(attachmentPath);
	        	part.setDataHandler(new DataHandler(source));

	        	part.setFileName(AppPreferences.getFileBaseName(attachmentPath));
	        	relatedMP.addBodyPart(part);
	        }
		    
		    message.setContent(relatedMP );
		    
		    if (email.smtpUseInternalServer) {
		    	// record this thread's recipient so the watcher can mark the
		    	// sending attempt as sent or failed
		    	int threadNumber = Integer.parseInt(Thread.currentThread().getName().substring(5));
		    	internalSMTPSendingArray[threadNumber] = preparedEmail.toAddress;
		    	
		    	MailWatcher watcher = new MailWatcher() {
					public void deliverySuccess(MimeMessage message, Collection recipients) {
					}

					public void deliveryFailure(MimeMessage message, Collection recipients) {
					}

					// Every slot holding this address is marked, so threads sending to the same
					// address share one result.
					public void deliverySuccess(MimeMessage message, MailAddress addr) {
						for (int i = 0; i < internalSMTPSendingArray.length; i++) {
							if (addr.toString().equals(internalSMTPSendingArray[i])) {
								internalSMTPSendingArray[i] = "sent";
							}
							
						}
					}
					public void deliveryFailure(MimeMessage message, MailAddress addr) {
						for (int i = 0; i < internalSMTPSendingArray.length; i++) {
							if (addr.toString().equals(internalSMTPSendingArray[i])) {
								internalSMTPSendingArray[i] = "fail";
							}
							
						}
						
					}
					
				};
				MailQue.addWatcher(watcher);
				
				synchronized (email) {
					MailQue.queMail(message);
				}
				// wait for our watcher to tell us if the e-mail sent or failed
				while (!internalSMTPSendingArray[threadNumber].equals("sent") & !internalSMTPSendingArray[threadNumber].equals("fail")) {
					Thread.sleep(500);
				}
				
				MailQue.removeWatcher(watcher);
				
				if (internalSMTPSendingArray[threadNumber].equals("fail") && logEngine != null) {
					logEngine.appendToLog(new StringBuffer("Error sending e-mail via internal SMTP (DeliveryEngine): ").append(preparedEmail.toAddress).toString());
				}
				
				return internalSMTPSendingArray[threadNumber].equals("sent");

		    }
		    else {
			    // external SMTP sending code
				// Get a transport, connect and send email
		    	Transport transport = null;
			    if (email.useSmtpSSL) {
			    	transport = session.getTransport("smtps");
			    }
			    else {
			    	transport = session.getTransport("smtp");
			    }
				// JavaMail tries AUTH whenever it has a user and password: give them only when AUTH is on, as set above
				transport.connect(email.smtpServerName, Integer.parseInt(email.smtpServerPort), auth ? email.smtpServerUsername : null, auth ? email.smtpServerPassword : null); 
				transport.sendMessage(message, message.getAllRecipients()); 
				transport.close();
				
				return true;
		    }
		}
		catch(Exception ex) {
			ex.printStackTrace();
			if (logEngine != null) {
				logEngine.appendToLog(new StringBuffer("Error sending e-mail (DeliveryEngine): ").append(ex.toString()).toString());
			}
		}
		return false;
	}
	
	/**
	 * Synchronized on the engine, since threads call these outside the lock on the Email.
	 */
	synchronized void incrementFailedCount() {
		failedCount++;
	}
	
	synchronized void incrementSentPosition() {
		sentPosition++;
	}
}
