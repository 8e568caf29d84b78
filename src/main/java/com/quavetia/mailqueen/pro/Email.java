/*
 * Holds one mass mailing's settings as public fields, writes them to and reads them from a Java
 * properties file, and streams the delimited mailing list they are merged with. save and load map
 * every field to its own property key, and each list is stored as a count plus numbered keys.
 * Sending needs a fixed order of calls: loadExclusionListHash fills the exclusion set,
 * openMailingList opens the list and takes its header record as the merge field names, repeated
 * getNextPreparedEmail calls each read, filter, validate and merge one record until null, and
 * closeMailingList drops the reader. Records are split by the configured line ending, separator
 * and optional delimiter, not by Java line reading. The validate and test methods return an empty
 * string when every check passes, otherwise newline-ended messages.
 */
package com.quavetia.mailqueen.pro;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;

/**
 * An Email is a mass mailing: the sender, the server settings, the
 * subject and bodies with their merge fields, and the mailing list they
 * are merged with. It is saved to and loaded from a .qml file.
 */
public class Email {

	/************************************************
	 * THESE FIELDS DEFINE AN EMAIL
	 ************************************************/
	public String emailFilePath = "";
	/**
	 * True until save or load succeeds; both of them then set it false together with
	 * emailFilePath.
	 */
	public boolean isNew = true;

	public String fromName = "";
	public String fromAddress = "";
	public String replyToAddress = "";
	public String subject = "";
	public String plainTextBody = "";
	public String htmlSourceBody = "";
	/**
	 * These two flags decide which bodies validateAllEmailSendingData requires to be non-blank,
	 * and at least one must be true for it to pass.
	 */
	public boolean sendPlainTextBody = true;
	public boolean sendHTMLSourceBody = true;

	/**
	 * When true, validation skips the SMTP name and port checks and testSMTPServerSettings returns
	 * "" without connecting.
	 */
	public boolean smtpUseInternalServer = false;
	public String smtpServerName = "";
	/**
	 * Ports stay as text and are trimmed and parsed with Integer.parseInt only when validating or
	 * connecting.
	 */
	public String smtpServerPort = "";
	public String smtpServerUsername = "";
	public String smtpServerPassword = "";
	public boolean useSmtpAuth = false;
	public boolean useSmtpStartTLS = false;
	public boolean useSmtpSSL = false;

	public String pop3ServerName = "";
	public String pop3ServerPort = "";
	public String pop3ServerUsername = "";
	public String pop3ServerPassword = "";
	public boolean usePop3SSL = false;

	public String mailingListFilePath = "";
	/**
	 * Text between fields of a record; parseRecord searches for it with indexOf.
	 */
	public String mailingListFieldSeparator = ",";
	/**
	 * Optional text wrapping a field value so it may contain the separator; an empty value turns
	 * delimiter handling off.
	 */
	public String mailingListFieldDelimiter = "";
	/**
	 * Exact sequence that ends a record; readRecord reads its last character, so it must not be
	 * empty.
	 */
	public String mailingListLineEnding = "\r\n";
	/**
	 * Zero-based index of the recipient address within each parsed record.
	 */
	public int mailingListEmailFieldNumber = 0;
	/**
	 * Field names from the list's header record, in order; name i labels value i of every record
	 * and forms the merge token for it.
	 */
	public ArrayList mailingListFieldList = new ArrayList();

	/**
	 * Paths of files listing one address per line to skip when reading records.
	 */
	public ArrayList exclusionList = new ArrayList();
	public ArrayList attachmentList = new ArrayList();
	/**
	 * Each entry's text after its last '*' is a file path, as testAllFilePaths reads it.
	 */
	public ArrayList embeddedImageList = new ArrayList();

	/**
	 * Trimmed, lowercased addresses from the exclusion files; getNextRecord checks against it, so
	 * it must be filled before records are read or nothing is excluded.
	 */
	private HashSet exclusionListHash = new HashSet();
	/**
	 * Reader held between openMailingList and closeMailingList; null means no list is open, and
	 * getNextRecord then returns null.
	 */
	private BufferedReader mailingListReader = null;

	public Email() {}

	/**
	 * Copies the default sender and server settings from prefs; subject, bodies and all lists keep
	 * their empty defaults.
	 */
	public Email(AppPreferences prefs) {
		fromName = prefs.defaultFromName;
		fromAddress = prefs.defaultFromAddress;
		replyToAddress = prefs.defaultReplyToAddress;
		smtpUseInternalServer = prefs.defaultUseInternalSMTPServer;
		smtpServerName = prefs.defaultSmtpServerName;
		smtpServerPort = prefs.defaultSmtpServerPort;
		smtpServerUsername = prefs.defaultSmtpServerUsername;
		smtpServerPassword = prefs.defaultSmtpServerPassword;
		useSmtpAuth = prefs.defaultUseSmtpAuth;
		useSmtpStartTLS = prefs.defaultUseSmtpStartTLS;
		useSmtpSSL = prefs.defaultUseSmtpSSL;
		pop3ServerName = prefs.defaultPop3ServerName;
		pop3ServerPort = prefs.defaultPop3ServerPort;
		pop3ServerUsername = prefs.defaultPop3ServerUsername;
		pop3ServerPassword = prefs.defaultPop3ServerPassword;
		usePop3SSL = prefs.defaultUsePop3SSL;
	}

	public String getEmailFileBaseName() {
		return AppPreferences.getFileBaseName(emailFilePath);
	}

	/************************************************
	 * SAVING AND LOADING
	 ************************************************/
	// Returns "" once the email is saved, else why it could not be.
	public String save(String path) {
		// Every value is stored as a string; booleans become "true" or "false", which load
		// compares against exactly.
		Properties props = new Properties();

		props.setProperty("fromName", fromName);
		props.setProperty("fromAddress", fromAddress);
		props.setProperty("replyToAddress", replyToAddress);
		props.setProperty("subject", subject);
		props.setProperty("plainTextBody", plainTextBody);
		props.setProperty("htmlSourceBody", htmlSourceBody);
		props.setProperty("sendPlainTextBody", String.valueOf(sendPlainTextBody));
		props.setProperty("sendHTMLSourceBody", String.valueOf(sendHTMLSourceBody));
		props.setProperty("smtpUseInternalServer", String.valueOf(smtpUseInternalServer));
		props.setProperty("smtpServerName", smtpServerName);
		props.setProperty("smtpServerPort", smtpServerPort);
		props.setProperty("smtpServerUsername", smtpServerUsername);
		// Passwords go through AppPreferences.encryptString here and through
		// AppPreferences.decryptString in load.
		props.setProperty("smtpServerPassword", AppPreferences.encryptString(smtpServerPassword));
		props.setProperty("useSmtpAuth", String.valueOf(useSmtpAuth));
		props.setProperty("useSmtpStartTLS", String.valueOf(useSmtpStartTLS));
		props.setProperty("useSmtpSSL", String.valueOf(useSmtpSSL));
		props.setProperty("pop3ServerName", pop3ServerName);
		props.setProperty("pop3ServerPort", pop3ServerPort);
		props.setProperty("pop3ServerUsername", pop3ServerUsername);
		props.setProperty("pop3ServerPassword", AppPreferences.encryptString(pop3ServerPassword));
		props.setProperty("usePop3SSL", String.valueOf(usePop3SSL));
		props.setProperty("mailingListFilePath", mailingListFilePath);
		props.setProperty("mailingListFieldSeparator", mailingListFieldSeparator);
		props.setProperty("mailingListFieldDelimiter", mailingListFieldDelimiter);
		props.setProperty("mailingListLineEnding", mailingListLineEnding);
		props.setProperty("mailingListEmailFieldNumber", String.valueOf(mailingListEmailFieldNumber));
		// The field names are kept under the prefix "mailingListField", which load must use too.
		saveList(props, "mailingListField", mailingListFieldList);
		saveList(props, "exclusionList", exclusionList);
		saveList(props, "attachmentList", attachmentList);
		saveList(props, "embeddedImageList", embeddedImageList);

		try {
			// Properties.store escapes line breaks and special characters, so multi-line bodies
			// come back intact through Properties.load.
			FileOutputStream fos = new FileOutputStream(path);
			props.store(fos, "MailQueen Pro 4.0.0 Email File");
			fos.close();
			// Path and isNew change only after the file is written and closed; on failure the
			// email keeps its earlier path.
			emailFilePath = path;
			isNew = false;
		} catch (IOException e) {
			e.printStackTrace();
			return "Could not save the email to " + path + ".\n" + e.getMessage();
		}
		return "";
	}

	/**
	 * On an unreadable file this returns with every field unchanged; otherwise each field is
	 * replaced, a missing key taking the default given here, which matches the field's initial
	 * value.
	 */
	public void load(String path) {
		Properties props = new Properties();
		try {
			FileInputStream fis = new FileInputStream(path);
			props.load(fis);
			fis.close();
		} catch (IOException e) {
			// The file can't be read (it may have been deleted): keep the email as it is.
			return;
		}

		fromName = props.getProperty("fromName", "");
		fromAddress = props.getProperty("fromAddress", "");
		replyToAddress = props.getProperty("replyToAddress", "");
		subject = props.getProperty("subject", "");
		plainTextBody = props.getProperty("plainTextBody", "");
		htmlSourceBody = props.getProperty("htmlSourceBody", "");
		// Any text other than exactly "true" reads as false, so "TRUE" gives false.
		sendPlainTextBody = props.getProperty("sendPlainTextBody", "true").equals("true");
		sendHTMLSourceBody = props.getProperty("sendHTMLSourceBody", "true").equals("true");
		smtpUseInternalServer = props.getProperty("smtpUseInternalServer", "false").equals("true");
		smtpServerName = props.getProperty("smtpServerName", "");
		smtpServerPort = props.getProperty("smtpServerPort", "");
		smtpServerUsername = props.getProperty("smtpServerUsername", "");
		smtpServerPassword = AppPreferences.decryptString(props.getProperty("smtpServerPassword", ""));
		useSmtpAuth = props.getProperty("useSmtpAuth", "false").equals("true");
		useSmtpStartTLS = props.getProperty("useSmtpStartTLS", "false").equals("true");
		useSmtpSSL = props.getProperty("useSmtpSSL", "false").equals("true");
		pop3ServerName = props.getProperty("pop3ServerName", "");
		pop3ServerPort = props.getProperty("pop3ServerPort", "");
		pop3ServerUsername = props.getProperty("pop3ServerUsername", "");
		pop3ServerPassword = AppPreferences.decryptString(props.getProperty("pop3ServerPassword", ""));
		usePop3SSL = props.getProperty("usePop3SSL", "false").equals("true");
		mailingListFilePath = props.getProperty("mailingListFilePath", "");
		mailingListFieldSeparator = props.getProperty("mailingListFieldSeparator", ",");
		mailingListFieldDelimiter = props.getProperty("mailingListFieldDelimiter", "");
		mailingListLineEnding = props.getProperty("mailingListLineEnding", "\r\n");
		// A non-numeric stored value makes parseInt throw NumberFormatException to the caller.
		mailingListEmailFieldNumber = Integer.parseInt(props.getProperty("mailingListEmailFieldNumber", "0"));
		// loadList clears each list first, so no entries remain from the email as it was before.
		loadList(props, "mailingListField", mailingListFieldList);
		loadList(props, "exclusionList", exclusionList);
		loadList(props, "attachmentList", attachmentList);
		loadList(props, "embeddedImageList", embeddedImageList);

		emailFilePath = path;
		isNew = false;
	}

	/**
	 * Writes name+"Count" and then name0 to name(n-1); two attachments give attachmentListCount=2,
	 * attachmentList0 and attachmentList1. Entries must be Strings for the cast.
	 */
	private static void saveList(Properties props, String name, ArrayList list) {
		props.setProperty(name + "Count", String.valueOf(list.size()));
		for (int i = 0; i < list.size(); i++) {
			props.setProperty(name + String.valueOf(i), (String)list.get(i));
		}
	}

	/**
	 * Clears the list, reads the count (0 when absent) and adds that many entries; a missing
	 * numbered key adds "", so the list size always equals the count.
	 */
	private static void loadList(Properties props, String name, ArrayList list) {
		list.clear();
		int count = Integer.parseInt(props.getProperty(name + "Count", "0"));
		for (int i = 0; i < count; i++) {
			list.add(props.getProperty(name + String.valueOf(i), ""));
		}
	}

	/************************************************
	 * MAILING LIST
	 ************************************************/
	public void loadMailingListFieldList() {
		// Reads only the header record to refresh mailingListFieldList; if the file cannot be
		// opened or read, the field list is emptied.
		try {
			BufferedReader reader = new BufferedReader(new FileReader(mailingListFilePath));
			readFieldList(reader);
			reader.close();
		} catch (IOException e) {
			mailingListFieldList.clear();
		}
	}

	public void openMailingList() {
		// Closing first means at most one reader is held. The header is consumed here, so the
		// first getNextRecord returns the first data record.
		closeMailingList();
		try {
			mailingListReader = new BufferedReader(new FileReader(mailingListFilePath));
			readFieldList(mailingListReader);
		} catch (IOException e) {
			// After a failure the field list is empty and the reader is null, so getNextRecord
			// returns null.
			mailingListFieldList.clear();
			closeMailingList();
		}
	}

	private void readFieldList(BufferedReader reader) throws IOException {
		// The header is the first non-blank record; an empty file leaves the field list empty.
		mailingListFieldList.clear();
		String header = readRecord(reader);
		if (header != null) mailingListFieldList.addAll(parseRecord(header));
	}

	public void closeMailingList() {
		// Does nothing when no list is open; an error from close is ignored and the reader is
		// dropped either way.
		if (mailingListReader == null) return;
		try {
			mailingListReader.close();
		} catch (IOException e) {
		}
		mailingListReader = null;
	}

	public ArrayList getNextRecord() {
		// Exclusions are checked by default.
		return getNextRecord(true);
	}

	public ArrayList getNextRecord(boolean checkExclusions) {
		// Returns the next record not excluded, or null at the end of the file, when no list is
		// open, or after an I/O error.
		if (mailingListReader == null) return null;
		try {
			String line;
			while ((line = readRecord(mailingListReader)) != null) {
				ArrayList record = parseRecord(line);
				if (checkExclusions && record.size() > mailingListEmailFieldNumber &&
						exclusionListHash.contains(((String)record.get(mailingListEmailFieldNumber)).trim().toLowerCase()))
					continue;
				return record;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// Reads up to the next line ending, skipping empty records; null at the end of the file.
	private String readRecord(BufferedReader reader) throws IOException {
		StringBuffer bfr = new StringBuffer("");
		// The tail is compared with the line ending only when the character just read equals its
		// last character, so most characters need no substring.
		char last = mailingListLineEnding.charAt(mailingListLineEnding.length() - 1);
		int ch;
		while ((ch = reader.read()) != -1) {
			bfr.append((char)ch);
			int end = bfr.length() - mailingListLineEnding.length();
			// With ending "\r\n" and input "ab\r\n", after the fourth character end = 4-2 = 2, the
			// tail matches, and the buffer is cut to "ab". A lone "\n" does not match and stays
			// inside the record.
			if (ch == last && end >= 0 && bfr.substring(end).equals(mailingListLineEnding)) {
				bfr.setLength(end);
				if (bfr.toString().trim().length() > 0) return bfr.toString();
				// A whitespace-only record is dropped and reading goes on, so blank lines never
				// come back as records.
				bfr.setLength(0);
			}
		}
		// Text after the last line ending is returned as the final record; if it is empty or
		// blank, null marks the end of the file.
		return bfr.toString().trim().length() > 0 ? bfr.toString() : null;
	}

	private ArrayList parseRecord(String line) {
		ArrayList record = new ArrayList();
		String sep = mailingListFieldSeparator;
		String delim = mailingListFieldDelimiter;
		int pos = 0;
		while (true) {
			int end;
			// A value counts as wrapped only when the delimiter starts exactly at the field;
			// otherwise the raw text up to the next separator is taken, delimiters included.
			if (delim.length() > 0 && line.startsWith(delim, pos)) {
				// a wrapped value runs to the closing delimiter before a separator
				pos += delim.length();
				end = line.indexOf(delim + sep, pos);
				if (end == -1) {
					// For the last wrapped field the closing delimiter is dropped if the line ends
					// with one at or after pos, else the value runs to the end of the line;
					// "\"x\"" gives end = 3-1 = 2 and the value "x".
					end = line.endsWith(delim) && line.length() - delim.length() >= pos ? line.length() - delim.length() : line.length();
					record.add(line.substring(pos, end));
					return record;
				}
				record.add(line.substring(pos, end));
				pos = end + delim.length() + sep.length();
			} else {
				end = line.indexOf(sep, pos);
				if (end == -1) {
					// A trailing separator yields a final empty field: "a,b," gives "a", "b" and
					// "".
					record.add(line.substring(pos));
					return record;
				}
				record.add(line.substring(pos, end));
				pos = end + sep.length();
			}
		}
	}

	/**
	 * Rebuilds the set from every exclusion file, one address per line, trimmed and lowercased,
	 * skipping blank lines; duplicates collapse. An unreadable file is skipped after printing its
	 * stack trace, and the other files still load.
	 */
	public void loadExclusionListHash() {
		exclusionListHash.clear();
		for (int i = 0; i < exclusionList.size(); i++) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader((String)exclusionList.get(i)));
				String line;
				while ((line = reader.readLine()) != null) {
					if (!line.trim().equals("")) exclusionListHash.add(line.trim().toLowerCase());
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean validateRecord(ArrayList record) {
		// False for null, for a record too short to hold the address field, or for an address that
		// fails the shape check.
		if (record == null || record.size() <= mailingListEmailFieldNumber) return false;
		return isAddressValid((String)record.get(mailingListEmailFieldNumber));
	}

	private static boolean isAddressValid(String address) {
		address = address.trim();
		int at = address.indexOf('@');
		int dot = address.lastIndexOf('.');
		return at > 0 && at == address.lastIndexOf('@') && dot > at + 1 && dot < address.length() - 1
				&& address.indexOf(' ') == -1 && address.indexOf('\t') == -1;
	}

	public String encodeMailMergeFieldName(String name) {
		// "First Name" becomes "[[First Name]]", the text prepareEmailFromRecord looks for in
		// subject and bodies.
		return "[[" + name + "]]";
	}

	public PreparedEmail prepareEmailFromRecord(ArrayList record) {
		String mergedSubject = subject;
		String mergedPlainTextBody = plainTextBody;
		String mergedHtmlSourceBody = htmlSourceBody;
		for (int i = 0; i < mailingListFieldList.size(); i++) {
			String token = encodeMailMergeFieldName((String)mailingListFieldList.get(i));
			String value = i < record.size() ? (String)record.get(i) : "";
			mergedSubject = mergedSubject.replace(token, value);
			mergedPlainTextBody = mergedPlainTextBody.replace(token, value);
			mergedHtmlSourceBody = mergedHtmlSourceBody.replace(token, value);
		}
		// The recipient is the trimmed address field, or "" when the record lacks it.
		String toAddress = record.size() > mailingListEmailFieldNumber ? ((String)record.get(mailingListEmailFieldNumber)).trim() : "";
		return new PreparedEmail(fromName, fromAddress, replyToAddress, toAddress,
				mergedSubject, mergedPlainTextBody, mergedHtmlSourceBody, attachmentList);
	}

	public PreparedEmail getNextPreparedEmail() {
		ArrayList record;
		// Excluded records are skipped inside getNextRecord and invalid ones here; null means the
		// list is exhausted or was never opened.
		while ((record = getNextRecord()) != null) {
			if (validateRecord(record)) return prepareEmailFromRecord(record);
		}
		return null;
	}

	/************************************************
	 * CHECKS BEFORE SENDING
	 ************************************************/
	public String validateAllEmailSendingData() {
		// Checks sender, list path, subject, bodies and server fields without touching files or
		// network, and collects every failing check rather than stopping at the first.
		StringBuffer errors = new StringBuffer("");
		if (!isAddressValid(fromAddress))
			errors.append("The from address is not a valid e-mail address.\n");
		if (mailingListFilePath.trim().equals(""))
			errors.append("No mailing list file has been selected.\n");
		if (subject.trim().equals(""))
			errors.append("The subject is empty.\n");
		if (!sendPlainTextBody && !sendHTMLSourceBody)
			errors.append("Neither the plain text nor the HTML body is selected for sending.\n");
		if (sendPlainTextBody && plainTextBody.trim().equals(""))
			errors.append("The plain text body is empty.\n");
		if (sendHTMLSourceBody && htmlSourceBody.trim().equals(""))
			errors.append("The HTML body is empty.\n");
		// Name and port are checked only for an external server; " 25 " passes because it is
		// trimmed, while "" fails the parse.
		if (!smtpUseInternalServer) {
			if (smtpServerName.trim().equals(""))
				errors.append("No SMTP server name has been entered.\n");
			try {
				Integer.parseInt(smtpServerPort.trim());
			} catch (NumberFormatException e) {
				errors.append("The SMTP server port is not a number.\n");
			}
		}
		return errors.toString();
	}

	public String testAllFilePaths() {
		// Reports each referenced path that is not an existing regular file, so directories are
		// reported too.
		StringBuffer errors = new StringBuffer("");
		testFilePath(errors, "Mailing list", mailingListFilePath);
		for (int i = 0; i < exclusionList.size(); i++)
			testFilePath(errors, "Exclusion list", (String)exclusionList.get(i));
		for (int i = 0; i < attachmentList.size(); i++)
			testFilePath(errors, "Attachment", (String)attachmentList.get(i));
		for (int i = 0; i < embeddedImageList.size(); i++) {
			// An entry without '*' yields a one-element array, so the whole entry is taken as the
			// path.
			String[] embeddedImage = ((String)embeddedImageList.get(i)).split("\\*");
			testFilePath(errors, "Embedded image", embeddedImage[embeddedImage.length - 1]);
		}
		return errors.toString();
	}

	private static void testFilePath(StringBuffer errors, String kind, String path) {
		// Adds one line per missing file, naming its kind and path.
		if (!new File(path).isFile())
			errors.append(kind + " file not found: " + path + "\n");
	}

	public String testSMTPServerSettings() {
		// With the internal server nothing is tested. Otherwise a JavaMail transport is opened
		// with the configured settings and closed; any exception, including an unparsable port,
		// becomes the returned message.
		if (smtpUseInternalServer) return "";
		try {
			Properties props = new Properties();
			// Auth is set under both the smtp and smtps prefixes because JavaMail reads
			// mail.<protocol>.* for whichever protocol is chosen below.
			props.setProperty("mail.smtp.auth", String.valueOf(useSmtpAuth));
			props.setProperty("mail.smtps.auth", String.valueOf(useSmtpAuth));
			props.setProperty("mail.smtp.starttls.enable", String.valueOf(useSmtpStartTLS));
			// useSmtpSSL chooses "smtps", a connection that uses SSL from the start; otherwise
			// "smtp", with STARTTLS only if enabled.
			Transport transport = Session.getInstance(props).getTransport(useSmtpSSL ? "smtps" : "smtp");
			transport.connect(smtpServerName, Integer.parseInt(smtpServerPort.trim()),
					useSmtpAuth ? smtpServerUsername : null, useSmtpAuth ? smtpServerPassword : null);
			transport.close();
		} catch (Exception e) {
			return "Could not connect to the SMTP server " + smtpServerName + ":" + smtpServerPort + ".\n" + e.getMessage();
		}
		return "";
	}

	public String testPOP3ServerSettings() {
		try {
			// Always tries to connect, even with blank settings, using "pop3s" when usePop3SSL is
			// set and JavaMail defaults for everything else; any exception becomes the returned
			// message.
			Store store = Session.getInstance(new Properties()).getStore(usePop3SSL ? "pop3s" : "pop3");
			store.connect(pop3ServerName, Integer.parseInt(pop3ServerPort.trim()), pop3ServerUsername, pop3ServerPassword);
			store.close();
		} catch (Exception e) {
			return "Could not connect to the POP3 server " + pop3ServerName + ":" + pop3ServerPort + ".\n" + e.getMessage();
		}
		return "";
	}
}
