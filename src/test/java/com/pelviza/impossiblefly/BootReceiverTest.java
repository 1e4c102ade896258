/*
 * Checks through Robolectric's package manager that the manifest routes the boot-completed
 * broadcast to BootReceiver and requests the permission to receive it, then delivers that
 * broadcast by hand and checks it starts nothing.
 */
package com.pelviza.impossiblefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void isDeclaredForTheBootBroadcastAndTakesNoAction() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// The query reads the app's manifest, so a size of exactly one means no other receiver in
		// the app listens for boot.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
		assertEquals(1, receivers.size());
		assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertTrue(Arrays.asList(permissions).contains("android.permission.RECEIVE_BOOT_COMPLETED"));

		// Called directly rather than broadcast, so the shadow's queues below hold only an
		// activity or service that onReceive itself started.
		new BootReceiver().onReceive(app, boot);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
