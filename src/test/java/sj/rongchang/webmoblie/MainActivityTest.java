/*
 * Checks under Robolectric that creating MainActivity starts the first non-system browser for the
 * portal URL and then exits the VM. A security manager turns that exit into a ThreadDeath so the
 * test survives it.
 */
package sj.rongchang.webmoblie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Registers a pkg/pkg activity that resolves VIEW intents for the portal URL, OR-ing flags
	 * into its app info.
	 */
	void addBrowser(String pkg, int flags) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = shadowOf(getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, pkg));
		info.activityInfo.applicationInfo.flags |= flags;
		shadowOf(getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.portal.example")), info);
	}

	@Test
	public void opensFirstNonSystemBrowserAndExits() {
		addBrowser("system", ApplicationInfo.FLAG_SYSTEM);
		addBrowser("user", 0);
		// The exitVM permission check comes from System.exit, so throwing there stops the exit.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
				if (perm.getName().startsWith("exitVM")) {
					throw new ThreadDeath();
				}
			}
		});
		try {
			assertThrows(ThreadDeath.class, () -> Robolectric.buildActivity(MainActivity.class).create());
		} finally {
			// Reset in finally so the override never leaks into later tests.
			System.setSecurityManager(null);
		}
		// The "system" browser is registered first but skipped, so "user" is expected.
		assertEquals(new ComponentName("user", "user"), shadowOf(getApplication()).getNextStartedActivity().getComponent());
	}
}
