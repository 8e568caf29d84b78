/*
 * Stand-in for com.cloudgarden.resource.SWTResourceManager, the resource
 * cache of the Jigloo GUI builder, which no package registry serves.
 * MailQueen Pro only registers its form as a user; nothing is cached
 * through it, so there is nothing to release.
 */
package com.cloudgarden.resource;

import org.eclipse.swt.widgets.Widget;

public class SWTResourceManager {

	public static void registerResourceUser(Widget widget) {
	}
}
