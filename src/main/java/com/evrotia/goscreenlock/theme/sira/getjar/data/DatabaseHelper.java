/*
 * Creates sira.db with two tables: an app-info table with an autoincrement id, and a default-app
 * table seeded with one row whose _id is DEFAULT_APP_PRI and className DEFAULT_APP. On creation it
 * also stores the first phone and first SMS activity found among the queried apps, each with a
 * bundled icon instead of the app's own. Upgrading drops both tables and recreates them, so all
 * stored rows are lost.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrotia.goscreenlock.theme.sira.getjar.R;
import com.evrotia.goscreenlock.theme.sira.getjar.DisplayUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class is introduced when there is a database to be created or updated.
 * This class is used to give prior Data to the application
 * 
 *
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes onUpgrade drop and rebuild both tables on existing installs.
	 */
	public static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "sira.db";
	public static final String AP_TABLE = "tb_app_info";
	public static final String DA_TABLE = "tb_default_app";
	/**
	 * Marker className of the seeded default row; AppInfoStore also writes it when asked to store
	 * an empty class name.
	 */
	public static final String DEFAULT_APP = "default_app";
	/**
	 * Id of the single seeded default row; AppInfoStore updates that row by matching this value.
	 */
	public static final int DEFAULT_APP_PRI = 1;
	private Context context = null;

	/**
	 * init database
	 * 
	 * @param context
	 */
	public DatabaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * create database
	 */
	public final void onCreate(SQLiteDatabase database) {
		// A SQLException from any statement is only logged, so tables created before the failure
		// remain and later steps are skipped.
		try {
			/** create application necessary data table */
			database.execSQL("CREATE TABLE IF NOT EXISTS " + AP_TABLE
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "className" + " TEXT,"
					+ "packageName" + " TEXT,"
					+ "icon" + " BLOB " + ");");
			/** create default application store table */
			database.execSQL("CREATE TABLE IF NOT EXISTS " + DA_TABLE
					+ "(_id INTEGER," + "className"
					+ " TEXT," + "packageName" + " TEXT,"
					+ "icon" + " BLOB " + ");");
			// The seed sets only _id and className; packageName and icon start null until
			// updateDefaultApp writes them.
			String str = "INSERT INTO " + DA_TABLE + "(_id,"
					+ "className" + ") VALUES("
					+ DEFAULT_APP_PRI + ",'" + DEFAULT_APP + "');";
			database.execSQL(str);
			// Without a context the helper cannot query apps, so creation stops after the tables
			// and default row exist.
			if (context == null || database == null) {
				return;
			}
			// try to init phone dialer and messaging application info
			List resolveInfos = DisplayUtils.queryApps(context);
			if (resolveInfos == null) {
				return;
			}
			try {
				/** get installed phone and sms application */
				HashMap data = new HashMap();
				Iterator iterator = resolveInfos.iterator();
				boolean containPhoneApp = false;
				boolean containSmsApp = false;
				while (iterator.hasNext()) {
					// Stops scanning once one phone and one SMS activity are found; later matches
					// are never considered.
					if (containPhoneApp && containSmsApp) {
						break;
					}
					ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
					String className = resolveInfo.activityInfo.name;
					String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
					// A component that passes the phone test while no phone app is chosen is never
					// tested as SMS, even when it is then excluded.
					if (DisplayUtils.isPhoneApp(context, packageName, className) && !containPhoneApp) {
						if (!DisplayUtils.isExcludedPhoneApp(packageName, className)) {
							data.put("phone", resolveInfo);
							containPhoneApp = true;
						}
					} else if (DisplayUtils.isSmsApp(context, packageName, className)
							&& !containSmsApp) {
						if (!DisplayUtils.isExcludedSmsApp(packageName, className)) {
							data.put("sms", resolveInfo);
							containSmsApp = true;
						}
					}
				}
				ResolveInfo phoneInfo = (ResolveInfo) data.get("phone");
				ResolveInfo smsInfo = (ResolveInfo) data.get("sms");
				// insert phone app data
				if (phoneInfo != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// If the bundled image fails to decode, the stream stays empty and an empty
					// blob is stored, which AppInfoStore reads back as no icon.
					Bitmap bmpPhone = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.phone);
					if (bmpPhone != null) {
						bmpPhone.compress(Bitmap.CompressFormat.PNG, 100, baos);
					}
					String className = phoneInfo.activityInfo.name;
					String packageName = phoneInfo.activityInfo.applicationInfo.packageName;
					ContentValues values = new ContentValues();
					values.put("className", className);
					values.put("packageName", packageName);
					values.put("icon", baos.toByteArray());
					database.insert(AP_TABLE, null, values);
				}
				// insert sms app data
				if (smsInfo != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Bitmap bmpMessaging = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.messaging);
					if (bmpMessaging != null) {
						bmpMessaging.compress(Bitmap.CompressFormat.PNG, 100, baos);
					}
					String className = smsInfo.activityInfo.name;
					String packageName = smsInfo.activityInfo.applicationInfo.packageName;
					ContentValues values = new ContentValues();
					values.put("className", className);
					values.put("packageName", packageName);
					values.put("icon", baos.toByteArray());
					database.insert(AP_TABLE, null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * update database
	 */
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Drop Tables
		database.execSQL("DROP TABLE IF EXISTS " + AP_TABLE);
		// Both tables go, including the user's default choice, before onCreate rebuilds and
		// reseeds them.
		database.execSQL("DROP TABLE IF EXISTS " + DA_TABLE);
		onCreate(database);
	}

}
