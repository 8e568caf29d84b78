/*
 * Stand-in for com.tiff.common.ui.datepicker.DatePickerCombo, a date picker
 * widget that no package registry serves. It is a Composite holding an SWT
 * DateTime drop-down; only the members MailQueen Pro calls are here.
 */
package com.tiff.common.ui.datepicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

public class DatePickerCombo extends Composite {
	private final DateTime dateTime;

	public DatePickerCombo(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		dateTime = new DateTime(this, SWT.DATE | SWT.DROP_DOWN);
	}

	public Date getDate() {
		Calendar cal = GregorianCalendar.getInstance();
		cal.clear();
		cal.set(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
		return cal.getTime();
	}

	public void setDate(Date date) {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(date);
		dateTime.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}
}
