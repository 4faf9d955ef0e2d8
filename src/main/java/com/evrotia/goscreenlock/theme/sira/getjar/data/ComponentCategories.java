/*
 * Static lookup table from a component name written as "package/class" to a short category label,
 * filled once by the static initializer when the class loads. getCategory is an exact string
 * lookup with no normalisation, so each device variant of an app needs its own key.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import java.util.HashMap;

/**
 * component name (package/class) and concerning category
 * 
 *
 */
public final class ComponentCategories {

	/**
	 * Keys and values are all Strings; it is written only in the static block and read afterwards
	 * through getCategory.
	 */
	private static HashMap categories = new HashMap();

	static {
		// Key format is the package name, a slash, then the fully qualified activity class name,
		// exactly as the component reports them.
		categories.put("com.android.browser/com.android.browser.BrowserActivity",
				"browser");
		categories.put("com.android.calculator2/com.android.calculator2.Calculator",
				"calculator");
		categories.put("com.sec.android.app.calculator/com.sec.android.app.calculator.Calculator",
				"calculator");
		// Several keys can share one label; the three calendar entries here all yield "calendar",
		// so a lookup tells the category but not which variant matched.
		categories.put("com.android.calendar/com.android.calendar.LaunchActivity",
				"calendar");
		categories.put("com.htc.calendar/com.htc.calendar.LaunchActivity",
				"calendar");
		categories.put("com.google.android.calendar/com.android.calendar.LaunchActivity",
				"calendar");
		// Lookups are case-sensitive, so package and class spellings must match the installed
		// component character for character.
		categories.put("com.motorola.Camera/com.motorola.Camera.Camera",
				"camera");
		categories.put("com.android.camera/com.android.camera.CameraEntry",
				"camera");
		categories.put("com.sec.android.app.camera/com.sec.android.app.camera.Camera",
				"camera");
		categories.put("com.google.android.camera/com.android.camera.Camera",
				"camera");
		categories.put("com.android.camera/com.android.camera.Camera",
				"camera");
		categories.put("com.sonyericsson.android.camera/com.sonyericsson.android.camera.CameraActivity",
				"camera");
		categories.put("com.android.alarmclock/com.android.alarmclock.AlarmClock",
				"clock");
		categories.put("com.htc.android.worldclock/com.htc.android.worldclock.WorldClockTabControl",
				"clock");
		categories.put("com.sec.android.app.clockpackage/com.sec.android.app.clockpackage.ClockPackage",
				"clock");
		categories.put("com.google.android.deskclock/com.android.deskclock.DeskClock",
				"clock");
		categories.put("com.android.deskclock/com.android.deskclock.DeskClock",
				"clock");
		categories.put("com.android.contacts/com.android.contacts.DialtactsContactsEntryActivity",
				"contacts");
		categories.put("com.android.htccontacts/com.android.htccontacts.ContactsTabActivity",
				"contacts");
		// Here the activity class lives under a different package prefix than the app package,
		// which is why the key carries both parts in full rather than deriving one from the other.
		categories.put("com.android.contacts/com.sec.android.app.contacts.PhoneBookTopMenuActivity",
				"contacts");
		categories.put("com.sonyericsson.android.socialphonebook/com.sonyericsson.android.socialphonebook.SocialPhonebookActivity",
				"contacts");
		categories.put("com.dropbox.android/com.dropbox.android.activity.DropboxBrowser",
				"dropbox");
		categories.put("com.android.email/com.android.email.activity.Welcome",
				"email");
		categories.put("com.htc.android.mail/com.htc.android.mail.MailListTab",
				"email");
		categories.put("com.google.android.email/com.android.email.activity.Welcome",
				"email");
		categories.put("com.facebook.katana/com.facebook.katana.LoginActivity",
				"facebook");
		categories.put("com.cooliris.media/com.cooliris.media.Gallery",
				"gallery");
		categories.put("com.htc.album/com.htc.album.AlbumTabSwitchActivity",
				"gallery");
		// The class part can also come from a wholly different package than the app package, as in
		// this gallery entry; only the combined string matters.
		categories.put("com.google.android.gallery3d/com.cooliris.media.Gallery",
				"gallery");
		categories.put("com.google.android.gm/com.google.android.gm.ConversationListActivityGmail",
				"gmail");
		categories.put("com.gau.go.launcherex/com.evrotia.ggheart.apps.desks.diy.GoLauncher",
				"golauncherex");
		categories.put("com.evrotia.goscreenlock/com.evrotia.goscreenlock.theme.mythemes.MyThemes",
				"golocker");
		categories.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.ConversationListActivity",
				"google_conversation");
		categories.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity",
				"google_plus");
		categories.put("com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity",
				"gosmspro");
		categories.put("com.mediawoz.goweather/com.mediawoz.goweather.WeatherApp",
				"goweather");
		categories.put("com.google.android.talk/com.google.android.talk.SigningInActivity",
				"gtalk");
		categories.put("com.google.android.apps.maps/com.google.android.maps.MapsActivity",
				"maps");
		categories.put("com.android.vending/com.android.vending.AssetBrowserActivity",
				"market");
		categories.put("com.android.music/com.android.music.MusicBrowserActivity",
				"music");
		categories.put("com.htc.music/com.htc.music.HtcMusic",
				"music");
		categories.put("com.sec.android.app.music/com.sec.android.app.music.list.activity.MpMainTabActivity",
				"music");
		// This key and value repeat an earlier line; put replaces the existing value, so the map
		// keeps one entry for it and lookups are unchanged.
		categories.put("com.android.music/com.android.music.MusicBrowserActivity",
				"music");
		categories.put("com.android.music/com.android.music.list.activity.MpMainTabActivity",
				"music");
		categories.put("com.android.settings/com.android.settings.Settings",
				"settings");
		categories.put("com.android.settings/com.android.settings.framework.activity.HtcSettings",
				"settings");
		categories.put("com.htc.htctwitter/com.htc.htctwitter.TwidroidSplash",
				"twitter");
		categories.put("com.twitter.android/com.twitter.android.LoginActivity",
				"twitter");
		categories.put("com.twitter.android/com.twitter.android.StartActivity",
				"twitter");
		categories.put("com.world.newspapers/com.world.newspapers.Main",
				"worldnewspapers");
		categories.put("com.google.android.youtube/com.google.android.youtube.app.froyo.phone.HomeActivity",
				"youtube");
		categories.put("com.google.android.youtube/com.google.android.youtube.HomeActivity",
				"youtube");
		categories.put("net.zedge.android/net.zedge.android.Main",
				"zedge");
		categories.put("com.halfbrick.fruitninja/com.halfbrick.fruitninja.FruitNinjaActivity",
				"fruitninja");
		// Adding a category means adding one put per component variant here; nothing else maps
		// labels.
		categories.put("com.evernote/com.evernote.ui.HomeActivity",
				"note");
	}

	/**
	 * get category info
	 * @param key component name in the form package/class
	 */
	public static String getCategory(String key) {
		// Returns null for any key not listed, including a null key, since no null key is ever
		// stored; the cast holds because only Strings are put.
		return (String) categories.get(key);
	}
}
