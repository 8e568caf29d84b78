package com.quavetia.mailqueen.pro;

import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;

/**
 * ReturnEngine. Fetches messages from the POP3 server of an specified email and processes them.
 */
public class ReturnEngine extends Observable implements Runnable {

	public static final int STATUS_FETCHING = 0;
	public static final int STATUS_STOPPED = 1;
	public static final int STATUS_ERROR = 2;
	
	private int status = STATUS_STOPPED;
	private int totalMessageCount = 0;
	private int currentMessage = 0;

	private Email email = new Email();

	// Output options
	public boolean deleteBouncedMessagesFromServer = false;
	public boolean deleteUnsubscribeMessagesFromServer = false;
	public boolean checkServerForBouncedMessages = false;
	public boolean checkServerForUnsubscribeMessages = false;
	public String bouncedMessageContents = "";
	public String unsubscribeMessageContents = "";

	/**
	 * ReturnedEngine constructor.
	 * @param m the email to fetch the returned emails from.
	 */
	public ReturnEngine(Email m) {
		email = m;
	}

	/**
	 * Start fecthing mail.
	 *
	 */
	public void start() {
		// A new thread is started only when not already fetching; run() itself sets the status to
		// fetching once that thread begins.
		if(status != STATUS_FETCHING) {
			Thread fetchThread = new Thread(this);
			fetchThread.start();
		}
	}

	/**
	 * Stop fecthing mail.
	 *
	 */
	public void stop() {
		// This only sets the flag. The loop in run() checks it before each message, so the current
		// message finishes and the folder is still closed with expunge.
		status = STATUS_STOPPED;
	}

	/**
	 * Run connects to the email's POP3 server and fecth messages one by one. Once a message is
	 * fetched, of the returned messages contents, the to address is parsed and a ReturnedMessage
	 * is constructed and passed to the Observers through the notifyObservers function.
	 *
	 * Run will continue to constantly fetch mail untill stop is called or all the mail has been
	 * fetched.
	 */
	public void run() {
		Store store = null;
		Folder folder = null;
		try {
			// These are reset so progress reads 0 of 0 until the folder's message count is known.
			totalMessageCount = 0;
			currentMessage = 0;

			status = STATUS_FETCHING;
			// Observable delivers notifications only after setChanged(), so every notify in run()
			// is paired with one.
			setChanged();
			notifyObservers();
			
			Properties props = System.getProperties();
			Session session = Session.getDefaultInstance(props,null);
			
			if(email.usePop3SSL) {
				store = session.getStore("pop3s");
			} 
			else {			
				store = session.getStore("pop3");
			}
			
			store.connect(email.pop3ServerName, 
							Integer.parseInt(email.pop3ServerPort), 
							email.pop3ServerUsername,
							 email.pop3ServerPassword);

			folder = store.getFolder("INBOX");
			folder.open(Folder.READ_WRITE);

			Message[] message = folder.getMessages();
		
			totalMessageCount = message.length;
			
			// The status check lets stop() end the loop between messages.
			for(currentMessage = 0;currentMessage < message.length && status == STATUS_FETCHING;currentMessage++) {
				setChanged();

				ReturnedMessage msg = 
					new ReturnedMessage(
						InternetAddress.toString(message[currentMessage].getFrom()),
						message[currentMessage].getSubject(),
						message[currentMessage].getSentDate() == null ? "" : message[currentMessage].getSentDate().toString());

				// A message can match both the bounce test and the unsubscribe test, and is then
				// reported with both flags set.
				if(checkServerForBouncedMessages == true &&
						msg.subject != null &&
						msg.subject.trim().equals("") == false &&
						msg.subject.indexOf(bouncedMessageContents) != -1) {

						msg.isBounced = true;

						// A failed body read is logged and the message is still reported, with
						// parsedBouncedToAddress left as "".
						try {
							msg.parsedBouncedToAddress =
								getBouncedEmailAddressFromInputStream(message[currentMessage].getInputStream());
						}
						catch(IOException e) {
							MailQueenProApp.appPrefs.logEngine.appendToLog("Exception in run: " + e.getMessage());
							e.printStackTrace();
						}

						if(deleteBouncedMessagesFromServer == true) {
							// This only marks the message; it is removed when the folder is closed
							// with expunge below.
							message[currentMessage].setFlag(Flags.Flag.DELETED,true);
						}
					
				}
				
				if(checkServerForUnsubscribeMessages == true &&
						msg.subject != null &&
						msg.subject.trim().equals("") == false &&
						msg.subject.indexOf(unsubscribeMessageContents) != -1) {


						msg.isUnsubscribed = true;
						if(deleteUnsubscribeMessagesFromServer == true) {
							message[currentMessage].setFlag(Flags.Flag.DELETED,true);
						}
					
				}

				notifyObservers(msg);
			}

			// Passing true expunges the messages flagged deleted in the loop.
			folder.close(true);

			store.close();

			status = STATUS_STOPPED;
			setChanged();
			notifyObservers();
		}
		catch(MessagingException me) {

			try {
				// Passing false drops any deletion flags. folder is still null if the failure came
				// before getFolder, and the empty catch absorbs that.
				folder.close(false); 
				store.close();
			}
			catch(Exception e) { }

			// Any status other than fetching lets start() launch a new run.
			status = STATUS_ERROR;
			setChanged();
			notifyObservers();
			MailQueenProApp.appPrefs.logEngine.appendToLog("Exception in run: " + me.getMessage());
		}

	}

	/**
	 * getStatusString returns a string with the current status.
	 *
	 * @return the current status.
	 */
	public String getStatusString() {
		switch(status) {
			case STATUS_FETCHING:
				return "Fetching mail...";

			case STATUS_STOPPED:
				return "Stopped";

			case STATUS_ERROR:
				return "Error occured while fecthing mail.";
		}
		return "Unknown Status";
	}

	/**
	 * getStatus returns the current status of the returned engine.
	 * @return the current status of the returned engine.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * getEmail return the email associated with this returned engine
	 * @return the email associated with this returned engine
	 */
	public Email getEmail() {
		return email;
	}

	/**
	 * getTotalMessageCount returns the total amount of messages in the account.
	 *
	 * @return total amount of messages in the account.
	 */
	public int getTotalMessageCount() {
		return totalMessageCount;
	}

	public int getCurrentMessage() {
		return currentMessage;
	}
	
	/**
	 * getBouncedEmailAddressFromInputStream fetches the bounced to email address
	 * from an InputStream 
	 *
	 * @param is the content stream of the returned message.
	 * @return the bounced to email address.
	 */
	private String getBouncedEmailAddressFromInputStream(InputStream is) {
		// Each byte becomes one char, so multi-byte characters come out split.
		StringBuffer bfr = new StringBuffer("");
		int ch;
		
		try {
			while((ch = is.read()) != -1) {
				bfr.append((char)ch);
			}
		}
		catch(IOException e) {
			MailQueenProApp.appPrefs.logEngine.appendToLog("Exception in getBouncedEmailAddressFromInputStream: " + e.getMessage());
			e.printStackTrace();
		}
			
		String string = bfr.toString();
		
		int index = string.toUpperCase().indexOf("TO: ");
		
		if(index == -1) return "";
		
		for(int i = index + 4; i < string.length();i++) {
			if(string.charAt(i) == '\r' ||
					string.charAt(i) == '\n') {
				return string.substring(index + 4, i);
			}
		}
		return string.substring(index + 4,string.length());
	}
}
