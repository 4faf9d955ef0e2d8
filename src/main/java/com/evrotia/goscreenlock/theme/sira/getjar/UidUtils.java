/*
 * Reads an identifier string from a raw resource, and turns off an app component through the
 * package manager.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;

public final class UidUtils {
	public static String readUid(Context context) {
		InputStream in = null;  
	    byte[] buf = new byte[64];  
	    String uid = null;

	    in = context.getResources().openRawResource(R.raw.uid);   
	    try {   
	        // Only this one read of up to 64 bytes is used. The bytes become a String in the
	        // platform charset and are trimmed, and a read failure yields "200".
	        int len = in.read(buf);   
	        byte[] uidBytes = new byte[len];   
	        for(int i=0; i < len; i++)   
	            uidBytes[i] = buf[i];   
	        uid = new String(uidBytes);   
	        uid = uid.trim();
	    } catch (IOException e) {   
	        e.printStackTrace();   
	        uid = "200";  
	    } finally{   
	        try {   
	            in.close();  
	        } catch (IOException e) {   
	            e.printStackTrace();   
	        }   
	    }
	    return uid;
	}
	
    /**
     * Despite its name it always sets the component to the disabled state; DONT_KILL_APP leaves
     * the app process running.
     */
    public static void setComponentEnabled(Context context, String packageName, String className) {  
        ComponentName componentName = new ComponentName(packageName, className);  
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);  
    }
   
}
