/*
 * Reads and writes app entries through the content provider's URIs, turning stored PNG blobs into
 * bitmaps and bitmaps back into PNG bytes. loadAppInfos reads every row, drops entries whose
 * package is no longer installed, and hands their class names to RemoveStaleRunnable, which
 * deletes them on a new thread. insertResolveInfos first removes from its input any activity
 * already stored, then inserts the rest with a rendered icon. The default app is a single row
 * addressed by DatabaseHelper.DEFAULT_APP_PRI; updateDefaultApp overwrites it and loadDefaultApp
 * reads it back.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides access to the application simple info stored in the
 * internal database
 *
 */
public final class AppInfoStore {

    /**
     * Left package-visible because RemoveStaleRunnable reads it to decide whether to run its
     * deletes.
     */
    Context context = null;
    /**
     * Taken once from the context; used both for install checks and for loading activity icons.
     */
    private PackageManager packageManager = null;

    public AppInfoStore(final Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Returns false for a null or empty name, and when getPackageInfo throws
     * NameNotFoundException; flags 0 asks for no extra package detail, only whether the package
     * exists.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        if (packageName != null && !packageName.equals("")) {
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (pkgInfo != null) {
                installed = true;
            }
        }
        return installed;
    }

    /**
     * Deletes through appInfoOneUri every row whose className equals the argument, passed as a
     * selection argument rather than concatenated; a null or empty name skips the query and
     * returns 0.
     */
    public final int deleteByClassName(String className) {
        int delete = 0;
        if (className != null && !className.equals("")) {
            delete = context.getContentResolver().delete(DatabaseContentProvider.appInfoOneUri,
                    "className=?", new String[]{className});
        }
        return delete;
    }

    /**
     * Returns null when the query yields no cursor or no rows; otherwise returns the rows whose
     * package is still installed, which may be an empty list if every row was stale.
     */
    public final List loadAppInfos() {
        List appInfos = null;
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {"className", "packageName", "icon",};
        Cursor cursor = resolver.query(DatabaseContentProvider.appInfoUri, projection, null, null,
                null);
        if (cursor != null) {
            appInfos = new ArrayList();
            while (cursor.moveToNext()) {
                AppInfo appInfo = new AppInfo();
                appInfo.className = cursor.getString(cursor.getColumnIndex("className"));
                appInfo.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                byte[] iconBytes = cursor.getBlob(cursor.getColumnIndex("icon"));
                // A missing or zero-length blob leaves icon null instead of decoding, so callers
                // must handle an icon-less entry.
                if (iconBytes != null && iconBytes.length > 0) {
                    appInfo.icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                }
                appInfos.add(appInfo);
            }
            cursor.close();
        }
        List staleClassNames = new ArrayList();
        if (appInfos != null && appInfos.size() != 0) {
            Iterator iterator = appInfos.iterator();
            while (iterator.hasNext()) {
                AppInfo appInfo = (AppInfo) iterator.next();
                // For example, with three stored rows of which one package was uninstalled, the
                // returned list holds two entries and one class name goes to the delete thread.
                if (!isPackageInstalled(appInfo.packageName)) {
                    iterator.remove();
                    staleClassNames.add(appInfo.className);
                }
            }
            // Deletes run off the calling thread, so the caller gets the filtered list without
            // waiting; the thread is started even when nothing is stale, and rows may still exist
            // briefly after this returns.
            new Thread(new RemoveStaleRunnable(this, staleClassNames)).start();
        } else {
            appInfos = null;
        }
        return appInfos;
    }

    /**
     * A null or empty className is stored as the DEFAULT_APP marker; a null icon means the icon
     * column is not in the update, so the previously stored icon is kept.
     */
    public final void updateDefaultApp(AppInfo appInfo) {
        if (appInfo != null) {
            String className = appInfo.className;
            String packageName = appInfo.packageName;
            Bitmap icon = appInfo.icon;
            if (className == null || className.equals("")) {
                className = DatabaseHelper.DEFAULT_APP;
            }
            ByteArrayOutputStream baos = null;
            if (icon != null) {
                baos = new ByteArrayOutputStream();
                icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("className", className);
            values.put("packageName", packageName);
            if (baos != null) {
                values.put("icon", baos.toByteArray());
            }
            // Targets the seeded row whose _id is DEFAULT_APP_PRI; if that row is absent, nothing
            // is updated.
            resolver.update(DatabaseContentProvider.defaultAppZeroUri, values, "_id=?",
                    new String[]{String.valueOf(DatabaseHelper.DEFAULT_APP_PRI)});
        }
    }

    /**
     * Mutates the caller's list: entries whose activity name matches any stored className are
     * removed, so the same activity is not inserted twice. Matching is by class name only, not
     * package, and costs stored rows times list size.
     */
    public final void insertResolveInfos(List resolveInfos) {
        if (resolveInfos != null && resolveInfos.size() != 0) {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = {"className",};
            Cursor cursor = resolver.query(DatabaseContentProvider.appInfoUri, projection, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String className = cursor.getString(cursor.getColumnIndex("className"));
                    Iterator resolveIt = resolveInfos.iterator();
                    while (resolveIt.hasNext()) {
                        String rClassName = ((ResolveInfo) resolveIt.next()).activityInfo.name;
                        if (rClassName != null && rClassName.equals(className)) {
                            resolveIt.remove();
                        }
                    }
                }
                cursor.close();
            }
            Iterator resolveIt = resolveInfos.iterator();
            // Ends only through the return when the iterator is exhausted; every remaining entry
            // is inserted first.
            while (true) {
                String className;
                String packageName;
                ByteArrayOutputStream baos;
                if (!resolveIt.hasNext()) {
                    return;
                }
                ResolveInfo resolveInfo = (ResolveInfo) resolveIt.next();
                className = resolveInfo.activityInfo.name;
                packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                // Any other icon, such as an adaptive or vector one, is drawn into a bitmap.
                Drawable draw = resolveInfo.loadIcon(packageManager);
                Bitmap bitmap;
                if (draw instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) draw).getBitmap();
                } else {
                    // The drawable is drawn at its intrinsic size onto an ARGB_8888 bitmap, so the
                    // stored icon keeps its transparency.
                    bitmap = Bitmap.createBitmap(draw.getIntrinsicWidth(),
                            draw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    draw.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    draw.draw(new Canvas(bitmap));
                }
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                ContentValues values = new ContentValues();
                values.put("className", className);
                values.put("packageName", packageName);
                values.put("icon", baos.toByteArray());
                // Each entry is a separate insert; there is no batch, so a failure partway leaves
                // earlier entries stored.
                resolver.insert(DatabaseContentProvider.appInfoZeroUri, values);
            }
        }
    }

    /**
     * Deletes each name with its own call and sums the counts; for example, two names matching one
     * row each return 2, and a null or empty list returns 0.
     */
    public final int deleteByClassNames(List classNames) {
        int delete = 0;
        if (classNames != null && classNames.size() > 0) {
            Iterator cnIt = classNames.iterator();
            while (cnIt.hasNext()) {
                String className = (String) cnIt.next();
                delete += context.getContentResolver().delete(DatabaseContentProvider.appInfoOneUri,
                        "className=?", new String[]{className});
            }
        }
        return delete;
    }

    /**
     * Reads only the first row of the default-app URI with all columns; returns null when there is
     * no cursor or no row, and the icon stays null when its blob is empty.
     */
    public final AppInfo loadDefaultApp() {
        AppInfo appInfo = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(DatabaseContentProvider.defaultAppUri, null, null, null,
                null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                appInfo = new AppInfo();
                appInfo.className = cursor.getString(cursor.getColumnIndex("className"));
                appInfo.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                byte[] iconBytes = cursor.getBlob(cursor.getColumnIndex("icon"));
                if (iconBytes != null && iconBytes.length > 0) {
                    appInfo.icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                }
            }
            cursor.close();
        }
        return appInfo;
    }

}
