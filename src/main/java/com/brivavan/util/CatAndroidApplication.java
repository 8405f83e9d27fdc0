/*
 * Abstract libGDX Android application that implements the promotion device-handler interface with
 * package-manager queries, device-ID lookup, store or browser links and process exit. onCreate
 * posts a check to the UI thread that compares the user-installed package names against a fixed
 * list. On a match it shows a dialog whose OK button opens the system uninstall screen for that
 * package and then kills the app's own process. exit and exitGame both end the process at once.
 */
package com.brivavan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

import java.util.List;
import java.util.Vector;

public abstract class CatAndroidApplication extends AndroidApplication implements IPromoSystemDeviceHandler {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	String[] pkg = {"cc.cz.madkite.freedom"};
            	String[] installed = getInstalledPackages();
            	
            	boolean contains = false;
            	Vector<String> containsPackage = new Vector<String>();
            	
            	containsTag:for(int i=0;i<installed.length;i++){
            		for(int j=0;j<pkg.length;j++){
                		// The test is listed-entry.contains(installed-name), so an installed name
                		// that is a substring of a listed entry also counts as a match.
                		if(pkg[j].contains(installed[i])){
                			contains = true;
                			containsPackage.add(pkg[j]);
                			// The labeled break stops at the first hit, so containsPackage holds
                			// at most one name.
                			break containsTag;
                		}
                	}
            	}
            	
            	
            	if(contains){
            		// Runs at most once because of the break below, and always uses element 0.
            		finishTag:for(int i=0;i<containsPackage.size();i++){
            			final String temp = containsPackage.get(0);
            			AlertDialog dlg = new AlertDialog.Builder(CatAndroidApplication.this).create();
                		dlg.setMessage("Please delete this 'game-killer' app!");
                		// The process is killed right after the uninstall activity is started, so
                		// the game does not resume behind the dialog.
                		OnClickListener lis = new OnClickListener() {
    	          			 public void onClick(DialogInterface dialog, int which) {
    	               		dialog.cancel();
    	               		startUninstall(temp);
    	               		exit();
    	          			 }
    	      			};
    	      			dlg.setButton("OK", lis);
    					dlg.show();
    					break finishTag;
            		}
            	}
            	
            	
            }
        });
	}
	/**
	 * ACTION_DELETE with a "package:" URI opens the system uninstall screen for packName.
	 */
	private void startUninstall(String packName){
        Uri packageURI = Uri.parse("package:"+packName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivity(uninstallIntent);
	}
 
 @Override
 public void exit(){
	 // Killing its own pid ends the app without running further lifecycle callbacks.
	 android.os.Process.killProcess(android.os.Process.myPid()) ;
 }
 
 /**
  * Scans launcher activities; a match on either the package name or the activity class name alone
  * returns true.
  */
 public boolean checkPackage(String packageName, String activityName){
	 PackageManager manager = getPackageManager();
     Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
     mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
     
     List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
     boolean flag = false;
     for(ResolveInfo app : apps){
    	 String pkg = app.activityInfo.packageName;
    	 String cls = app.activityInfo.name;
         if(pkg.equals(packageName) || cls.equals(activityName)){
        	 flag =true;
        	 break;
         }
     }
	 return flag;
 }
 
 /**
  * Exact-name search over all installed packages, system ones included.
  */
 public boolean checkInstalledPackage(String packageName){
	 PackageManager manager = getPackageManager();
	 List<PackageInfo> apps = manager.getInstalledPackages(0);
     boolean flag = false;
     for(PackageInfo app : apps){
    	 String pkg = app.packageName;
         if(pkg.equals(packageName)){
        	 flag =true;
        	 break;
         }
     }
	 return flag;
 }
 
 /**
  * Returns 0 when packageName is not installed.
  */
 public int getVersionCode(String packageName){
	 PackageManager manager = getPackageManager();
	 List<PackageInfo> apps = manager.getInstalledPackages(0);
	 int code = 0;
     for(PackageInfo app : apps){
    	 String pkg = app.packageName;
         if(pkg.equals(packageName)){
        	 code = app.versionCode;
        	 break;
         }
     }
	 return code;
 }

	@Override
	public void exitGame() {
		exit();
	}
 
 @Override
 public String getIMEI(){
	 // Placeholder kept only if the telephony lookup throws; otherwise getDeviceId's result is
	 // returned as is.
	 String DeviceId = "000000000000000";
	 try {
		 TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		 DeviceId = tm.getDeviceId();
	 } catch (Exception e) {
		e.printStackTrace();
	 }
	 return DeviceId;
 }

	@Override
	public String[] getInstalledPackages() {
		Vector<String> appStr = new Vector<String>();
		PackageManager pm  = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for(int i =0;i < packages.size();i++) { 
            PackageInfo packageInfo = packages.get(i); 
            // Packages flagged FLAG_SYSTEM are left out, so the list feeding the onCreate check
            // holds non-system apps only.
            if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) { 
            	appStr.add(packageInfo.packageName);
            }
        }
        String[] appStr_array = new String[appStr.size()];
        appStr.copyInto(appStr_array);
		return appStr_array;
	}

	@Override
	public void showDetails(String pkgName) {
		if(pkgName.contains("http")){
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(pkgName)); 
			if(checkInstalledPackage("com.android.browser")){
				it.setClassName("com.android.browser", "com.android.browser.BrowserActivity"); 
			}
			startActivity(it); 
		}else{
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("market://details?id=" + pkgName);
				intent.setData(content_url);
				if(checkInstalledPackage("com.android.vending")){
					intent.setClassName("com.android.vending","com.android.vending.AssetBrowserActivity");
				}
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
