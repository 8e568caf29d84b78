/*
 * Stand-in for org.masukomi.aspirin.core.MailWatcher of the old Aspirin
 * embeddable SMTP sender, whose API no package registry serves. MailQue
 * calls these once per recipient after each delivery attempt.
 */
package org.masukomi.aspirin.core;

import javax.mail.internet.MimeMessage;

import org.apache.mailet.MailAddress;

public interface MailWatcher {

	public void deliverySuccess(MimeMessage message, MailAddress recipient);

	public void deliveryFailure(MimeMessage message, MailAddress recipient);
}
