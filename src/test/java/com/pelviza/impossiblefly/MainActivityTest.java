/*
 * Checks the window and layout after launch: no title bar, full screen, and the game view filling
 * a RelativeLayout, with the ad banner over it, centred at the bottom and visible. The game opens
 * on the menu. Also checks that openURL hands an address to a VIEW intent.
 */
package com.pelviza.impossiblefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class MainActivityTest extends DeviceTest {

	@Test
	public void launchOpensFullScreenWithTheGameUnderTheBannerAndTheMenu() {
		launch();
		MainActivity activity = device.activity;
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		RelativeLayout layout = activity.layout;
		// In the child order, the banner at index 1 is drawn over the game view at index 0.
		assertSame(device.gameView, layout.getChildAt(0));
		assertSame(activity.adMob, layout.getChildAt(1));
		assertTrue(layout.getWidth() > 0);
		// A width above 0 shows that setup gave the layout a size, so equal sizes mean the game
		// view fills it.
		assertEquals(layout.getWidth(), device.gameView.getWidth());
		assertEquals(layout.getHeight(), device.gameView.getHeight());
		int[] rules = ((RelativeLayout.LayoutParams) activity.adMob.getLayoutParams()).getRules();
		// getRules is indexed by verb, and TRUE marks the rule as set.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertTrue(device.bannerShown());

		assertEquals("menu", game.status);
		// The menu background is the first actor of stageBG, and the title image is the first
		// child of grpGame.
		assertSame(game.imgBGMenu, region(game.stageBG.getActors().get(0)).getTexture());
		assertSame(game.imgTitle, region(game.grpGame.getChildren().get(0)).getTexture());
		assertEquals(Arrays.asList("PLAY", "SCORES", "HELP", "CREDITS", "EXIT"), labels());
	}

	@Test
	public void openUrlStartsAViewIntentForTheAddress() {
		launch();
		device.activity.openURL("http://www.studio.example");
		// Robolectric records the intent that was started instead of opening it, so its action and
		// address can be read back.
		Intent intent = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.studio.example"), intent.getData());
	}
}
