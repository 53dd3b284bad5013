/*
 * Opens a fixed URL in a browser, preferring a matching app that is not a system app. It asks the
 * package manager for activities that can view the URL, removes the system ones while remembering
 * the last one removed, then targets the first remaining activity or else that remembered one,
 * starts it and exits the process.
 */
package sj.rongchang.webmoblie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class MainActivity extends Activity {
	String url = "http://mobile.portal.example";
	String pagName = "";
	String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		// Drop system browsers from the list, remembering the last one as a fallback
		int i = 0;
		// i only advances when an entry is kept, because remove shifts the next entry into slot i.
		while (i < list.size()) {
			String packageName = list.get(i).activityInfo.packageName;
			try {
				PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
				boolean isSystem = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
				if (isSystem) {
					pagName = packageName;
					name = list.get(i).activityInfo.name;
					list.remove(i);
					continue;
				}
				i++;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}

		}

		if (list.size() > 0) {
			intent.setClassName(list.get(0).activityInfo.packageName.trim(),
					list.get(0).activityInfo.name.trim());
		} else {
			intent.setClassName(pagName, name);
		}
		try {
			startActivity(intent);
			finish();
			System.exit(0);
		} catch (Exception exception) {
			// Clearing the component turns this back into an implicit intent, so the system
			// chooses any activity that can view the URL.
			startActivity(intent.setComponent(null));
			finish();
			System.exit(0);
		}
	}

}
