/*
 * Binds the activity to a device service found by an intent action and hands the connected service
 * to subclasses. On each resume it resolves the action to one concrete service, binds with that
 * explicit intent, and records whether the bind succeeded. When the connection arrives, the binder
 * is wrapped as an AidlDeviceService and passed to onDeviceConnected. The unbind in onDestroy
 * depends on that recorded flag.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import com.velrorio.cloudpos.aidl.AidlDeviceService;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLakalPrinterActivity extends Activity {
	public static final String LKL_SERVICE_ACTION = "lkl_cloudpos_mid_service";
	/**
	 * Set only by a bind attempt that reached bindService; a resume where no single service
	 * matched leaves the earlier value, and it starts false.
	 */
	private boolean bound;
	private ServiceConnection conn = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
			// A null binder is dropped, so subclasses only ever receive a non-null service
			// manager.
			if(serviceBinder!=null){
				AidlDeviceService serviceManager = AidlDeviceService.Stub.asInterface(serviceBinder);
				onDeviceConnected(serviceManager);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * Binding is attempted on every resume, not only at creation.
	 */
	protected void onResume() {
	    super.onResume();
	    bindService();
	}
	public void bindService(){
		Intent intent = new Intent();
		intent.setAction(LKL_SERVICE_ACTION);
        // getExplicitIntent returns null unless exactly one service matches the action; then
        // nothing is bound.
        Intent explicitIntent = getExplicitIntent(this, intent);
        if (explicitIntent == null) {
            return;
        }
        Intent eintent = new Intent(explicitIntent);
		//绑定服务
		bound = bindService(eintent, conn, Context.BIND_AUTO_CREATE);
	}
	protected void onDestroy() {
		super.onDestroy();

		// Unbinding only after a successful bind avoids unbinding a connection that was never
		// registered.
		if (bound) {
			unbindService(conn);
		}
	}

	/**
	 * Subclass hook that receives the service once the connection is up.
	 */
	public abstract void onDeviceConnected(AidlDeviceService serviceManager);

	List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();
	public Intent getExplicitIntent(Context context, Intent implicitIntent) {
		PackageManager pm = context.getPackageManager();
		resolveInfos = pm.queryIntentServices(implicitIntent, 0);
		Intent explicitIntent = null;
		// Zero matches or two or more matches both leave explicitIntent null.
		if (resolveInfos != null && resolveInfos.size() == 1) {
			ResolveInfo serviceInfo = resolveInfos.get(0);
			Log.d("PackageName", resolveInfos.size() + "");
			String packageName = serviceInfo.serviceInfo.packageName;
			String className = serviceInfo.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);
			// The copy keeps the action and extras of the implicit intent and pins it to the
			// resolved package and class, since service binding needs an explicit component.
			explicitIntent = new Intent(implicitIntent);
			explicitIntent.setComponent(component);
		}
		return explicitIntent;
	}
}
