/*
 * Shows installed apps as a checklist and saves the user's picks through a background worker. apps
 * and checked are parallel lists: checked.get(i) is the tick for apps.get(i), and each method that
 * rebuilds one rebuilds the other in the same order. onCreate shows a loading dialog and starts
 * DismissDialogRunnable; a message with what 1 later makes handleMessage attach AppListAdapter.
 * The yes button passes the ticked apps, and saved entries no longer ticked, to ApplyRunnable when
 * no more than maxSelect are ticked. The window is a system alert, control keys are swallowed and
 * the status bar collapses on focus loss.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sira.getjar.DisplayUtils;
import com.evrotia.goscreenlock.theme.sira.getjar.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListMultiple extends Activity implements
        Handler.Callback, View.OnClickListener {

    List apps = null;
    /**
     * One Boolean per app, index-aligned with apps.
     */
    List checked = null;
    PackageManager packageManager = null;
    private AppListAdapter adapter = null;
    /**
     * The Handler is bound to this activity's thread, so messages sent from worker threads run
     * handleMessage there.
     */
    Handler handler = new Handler(this);
    private ListView listView = null;
    private Button yesButton = null;
    private Button noButton = null;
    /**
     * Stays 0 until setDefaultMaxSelect sets it to 7. While it is 0, only an empty selection
     * passes the limit in onClick.
     */
    int maxSelect = 0;
    AppInfoStore store = null;
    /**
     * AppInfo records saved earlier, kept so onClick can find entries the user unticked.
     */
    List selected = null;

    /**
     * Registered for screen-off in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver screenReceiver = new FinishReceiver(this);

    private void setOverlayWindow() {
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    // 加载应用列表，并标记已保存的应用为选中
    static void loadApps(AppListMultiple activity) {
        // If the query returns null, apps stays null and checked is left as it was.
        activity.apps = DisplayUtils.queryApps(activity);
        if (activity.apps != null) {
            activity.selected = activity.store.loadAppInfos();
            int appSize = activity.apps.size();
            activity.checked = new ArrayList();
            if (activity.selected != null) {
                int selectedSize = activity.selected.size();
                // An app is ticked when its activity class name equals a saved className; empty or
                // null names never match. For example, saved [com.a.Main] with apps [com.a.Main,
                // com.b.Main] gives checked [true, false].
                for (int i = 0; i < appSize; i++) {
                    String name = ((ResolveInfo) activity.apps.get(i)).activityInfo.name;
                    boolean isChecked = false;
                    for (int j = 0; j < selectedSize; j++) {
                        String className = ((AppInfo) activity.selected.get(j)).className;
                        if (className != null && name != null && !className.equals("")
                                && !name.equals("") && className.equals(name)) {
                            isChecked = true;
                            break;
                        }
                    }
                    activity.checked.add(i, Boolean.valueOf(isChecked));
                }
                return;
            }
            // Without saved records, every app starts unticked.
            for (int i = 0; i < appSize; i++) {
                activity.checked.add(Boolean.valueOf(false));
            }
        }
    }

    // Sorts apps by label; each checked flag moves with its app.
    final void sort() {
        if (this.apps != null && this.checked != null) {
            // Sorting a copy keeps the original order for indexOf, which finds each app's old
            // position so its tick moves with it. For example, apps [B, A] with checked [true,
            // false] become [A, B] with [false, true].
            List sortedApps = new ArrayList(this.apps);
            Collections.sort(sortedApps, new ResolveInfo.DisplayNameComparator(this.packageManager));
            List sortedChecked = new ArrayList();
            for (int i = 0; i < sortedApps.size(); i++) {
                sortedChecked.add(this.checked.get(this.apps.indexOf(sortedApps.get(i))));
            }
            this.apps = sortedApps;
            this.checked = sortedChecked;
        }
    }

    static void setDefaultMaxSelect(AppListMultiple activity) {
        activity.maxSelect = 7;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            // The receiver field is set at construction, so this unregisters what onCreate
            // registered.
            unregisterReceiver(screenReceiver);
        }
        if (this.apps != null) {
            this.apps.clear();
            this.apps = null;
        }
        if (this.checked != null) {
            this.checked.clear();
            this.checked = null;
        }
        if (this.selected != null) {
            this.selected.clear();
            this.selected = null;
        }
        this.packageManager = null;
        this.adapter = null;
        this.listView = null;
        this.yesButton = null;
        this.noButton = null;
        this.maxSelect = 0;
        this.store = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setOverlayWindow(); //改变窗口属性
    }

    public boolean dispatchKeyEvent(KeyEvent event) { //屏蔽控制键事件
        int keyCode = event.getKeyCode();
        // Returning true consumes these keys, on both press and release, so they never reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_CALL
                || keyCode == KeyEvent.KEYCODE_ENDCALL
                || keyCode == KeyEvent.KEYCODE_SOFT_LEFT
                || keyCode == KeyEvent.KEYCODE_SOFT_RIGHT
                || keyCode == KeyEvent.KEYCODE_CAMERA
                || keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_SEARCH
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // 失去焦点时收起状态栏
        if (!hasFocus) {
            // Looks up the status bar service by name and calls the first public method named
            // collapse with no arguments; any failure is only logged.
            Object obj = this.getSystemService("statusbar");
            if (obj != null) {
                Method[] methods = obj.getClass().getMethods();
                for (Method m : methods) {
                    if (m.getName().compareTo("collapse") == 0) {
                        try {
                            m.invoke(obj, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void onAttachedToWindow() {
        // The window type is set here and again in onStart.
        setOverlayWindow();
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v == yesButton) {
            if (apps != null && checked != null) {
                int appSize = apps.size();
                ArrayList selectedApps = new ArrayList();
                ArrayList unselectedName = new ArrayList();
                // Collects the ticked apps in list order.
                for (int i = 0; i < appSize; ++i) {
                    if ((Boolean) checked.get(i)) {
                        selectedApps.add(apps.get(i));
                    }
                }
                final int selectCount = selectedApps.size();
                // Saved entries whose className matches no ticked app are passed as unselected;
                // for example, saved [X, Y] and ticked [Y, Z] give unselectedName [X].
                if (this.selected != null) {
                	int size = this.selected.size();
                	for(int i = 0; i < size; i++) {
                		boolean unChecked = true;
            			String name = ((AppInfo)this.selected.get(i)).className;
                		for(int j = 0; j < selectCount; j++) {
                			String className = ((ResolveInfo)selectedApps.get(j)).activityInfo.name;
                			if(className != null && name != null 
                					&& name.equals(className)) {
                				unChecked = false;
                				break;
                			}
                		}
                		if(unChecked) {
                			unselectedName.add(name);
                		}
                	}
                }
                // The limit is checked against the final tick count. Over it, only a toast is
                // shown and nothing is saved.
                if (selectCount <= this.maxSelect) {
                    // An indeterminate dialog the user cannot cancel; ApplyRunnable receives it
                    // along with the two lists.
                    ProgressDialog dialog = ProgressDialog.show(this, null,
                            getString(R.string.saving_app), true, false);
                    new Thread(new ApplyRunnable(this, unselectedName, selectedApps, dialog))
                            .start();
                } else {
                    Toast.makeText(this, R.string.overflow_tip, Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else if (v == noButton) {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist_multiple);
        this.store = new AppInfoStore(this);
        this.listView = (ListView) this.findViewById(R.id.list);
        this.yesButton = (Button) this.findViewById(R.id.yes);
        this.noButton = (Button) this.findViewById(R.id.no);
        this.yesButton.setOnClickListener(this);
        this.noButton.setOnClickListener(this);
        // This field and store are assigned before the loading thread starts, since loadApps reads
        // store and sort reads packageManager.
        this.packageManager = this.getPackageManager();
        ProgressDialog dialog = ProgressDialog.show(this, null,
                getString(R.string.loading_app), true, false);
        new Thread(new DismissDialogRunnable(this, dialog)).start();
        final IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.registerReceiver(this.screenReceiver, screenFilter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 builds the adapter, so the list stays empty until then. Returning false also
        // lets the Handler's own handleMessage run.
        if (msg.what == 1) {
            this.adapter = new AppListAdapter(this);
            this.listView.setAdapter(this.adapter);
        }
        return false;
    }
}
