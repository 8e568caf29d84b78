/*
 * Stand-in for org.masukomi.aspirin.core.MailQue of the old Aspirin
 * embeddable SMTP sender, whose API no package registry serves: a small
 * send-only mail queue. queMail returns at once; a thread of its own
 * delivers the message to each recipient's mail exchangers (DNS MX lookup
 * through JNDI, lowest preference first, the domain itself when there is
 * none) or, when the message's session sets mail.smtp.host, to that host,
 * on mail.smtp.port (25 by default). Every registered MailWatcher then
 * hears of each recipient's success or failure.
 */
package org.masukomi.aspirin.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import javax.mail.Address;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;

import org.apache.mailet.MailAddress;

public class MailQue {

	private static final List watchers = Collections.synchronizedList(new ArrayList());

	public static void addWatcher(MailWatcher watcher) {
		watchers.add(watcher);
	}

	public static void removeWatcher(MailWatcher watcher) {
		watchers.remove(watcher);
	}

	public static void queMail(final MimeMessage message) {
		Thread deliveryThread = new Thread(new Runnable() {
			public void run() {
				deliver(message);
			}
		}, "aspirin-delivery");
		deliveryThread.start();
	}

	private static void deliver(MimeMessage message) {
		try {
			Address[] recipients = message.getAllRecipients();
			Properties props = message.getSession().getProperties();
			for (int i = 0; recipients != null && i < recipients.length; i++) {
				InternetAddress recipient = (InternetAddress) recipients[i];
				boolean sent = send(message, recipient, props);
				notifyWatchers(message, new MailAddress(recipient), sent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean send(MimeMessage message, InternetAddress recipient, Properties props) {
		String address = recipient.getAddress();
		String domain = address.substring(address.lastIndexOf('@') + 1);
		String host = props.getProperty("mail.smtp.host");
		List hosts = (host != null && !host.trim().equals("")) ? Collections.singletonList(host) : lookupMailExchangers(domain);
		int port = Integer.parseInt(props.getProperty("mail.smtp.port", "25"));
		Session session = Session.getInstance(new Properties());
		for (Iterator it = hosts.iterator(); it.hasNext();) {
			String exchanger = (String) it.next();
			try {
				Transport transport = session.getTransport("smtp");
				transport.connect(exchanger, port, null, null);
				try {
					transport.sendMessage(message, new Address[] { recipient });
				} finally {
					transport.close();
				}
				return true;
			} catch (Exception e) {
				System.err.println("MailQue: delivery to " + address + " through " + exchanger + " failed: " + e);
			}
		}
		return false;
	}

	private static List lookupMailExchangers(String domain) {
		TreeMap byPreference = new TreeMap();
		try {
			Properties env = new Properties();
			env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
			Attribute mx = new InitialDirContext(env).getAttributes(domain, new String[] { "MX" }).get("MX");
			for (NamingEnumeration records = mx == null ? null : mx.getAll(); records != null && records.hasMore();) {
				String[] record = ((String) records.next()).trim().split("\\s+");
				String exchanger = record[1].endsWith(".") ? record[1].substring(0, record[1].length() - 1) : record[1];
				Integer preference = Integer.valueOf(record[0]);
				if (!byPreference.containsKey(preference)) {
					byPreference.put(preference, new ArrayList());
				}
				((List) byPreference.get(preference)).add(exchanger);
			}
		} catch (Exception e) {
			// no MX record to be had: the domain itself is tried below
		}
		List hosts = new ArrayList();
		for (Iterator it = byPreference.values().iterator(); it.hasNext();) {
			hosts.addAll((List) it.next());
		}
		if (hosts.isEmpty()) {
			hosts.add(domain);
		}
		return hosts;
	}

	private static void notifyWatchers(MimeMessage message, MailAddress recipient, boolean sent) {
		Object[] current = watchers.toArray();
		for (int i = 0; i < current.length; i++) {
			if (sent) {
				((MailWatcher) current[i]).deliverySuccess(message, recipient);
			} else {
				((MailWatcher) current[i]).deliveryFailure(message, recipient);
			}
		}
	}
}
