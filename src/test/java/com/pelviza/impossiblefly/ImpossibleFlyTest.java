/*
 * Drives ImpossibleFly through the Device screen: the menu's five entries, and a run with its
 * camera, road segments, distance, score and clock. It also covers steering and falling off the
 * road, pause with the music and sound toggles, and the splash after a run. The score table is
 * checked in the "ImpossibleFly" preferences as run, scores and time keys numbered 1 to 10. Most
 * tests start with launch() or play() and move time on with device.frames at about 16 ms a frame.
 */
package com.pelviza.impossiblefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.content.SharedPreferences;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ImpossibleFlyTest extends DeviceTest {

	Actor menuButton() {
		// The HUD's menu button is taken to be the last child of grpCtrl.
		return game.grpCtrl.getChildren().peek();
	}

	/** The meshes that libGDX still holds for the game. */
	@SuppressWarnings("unchecked")
	static Array<Mesh> meshes() throws ReflectiveOperationException {
		// Reads by reflection libGDX's static map of managed meshes per application, so a test can
		// see whether a mesh is still held. The result is null if Gdx.app has no entry.
		Field meshes = Mesh.class.getDeclaredField("meshes");
		meshes.setAccessible(true);
		return ((Map<Application, Array<Mesh>>) meshes.get(null)).get(Gdx.app);
	}

	@Test
	public void playStartsARunWithItsLabelsButtonsAndMusicAndHidesTheBanner() {
		launch();
		device.frames(70);
		tap(menuItem(0));
		assertEquals("game", game.status);
		assertTrue(game.instances.contains(game.sky, true));
		assertTrue(game.instances.contains(game.objShip.inst, true));
		assertTrue(game.masInstPathB.size > 0);
		List<String> labels = labels();
		// The four HUD labels, in order: distance as "N m", score, the clock starting at 00:00:00,
		// and a bare number.
		assertEquals(4, labels.size());
		assertTrue(labels.get(0).matches("\\d+ m"));
		assertTrue(labels.get(1).matches("Score: \\d+"));
		assertEquals("00:00:00", labels.get(2));
		assertTrue(labels.get(3).matches("\\d+"));
		assertSame(game.grpCtrl, game.imgBtnPause.getParent());
		assertSame(game.grpCtrl, game.imgBtnMusic.getParent());
		assertSame(game.grpCtrl, game.imgBtnSound.getParent());
		assertSame(game.imgBMenu, region(menuButton()).getTexture());
		assertTrue(game.music.isPlaying());
		assertFalse(device.bannerShown());
	}

	@Test
	public void flyingFollowsTheRoadAndCountsDistanceScoreAndClock() throws ReflectiveOperationException {
		play();
		float camZ = game.cam.position.z, firstSegment = game.masCoordB.first().z1, way = game.way;
		int points = game.masCoordPath.size, path = game.countPath;
		Mesh firstMesh = game.masCoordB.first().model.meshes.first();
		long start = System.nanoTime();
		device.frames(70);
		float seconds = (System.nanoTime() - start) / 1e9f;
		assertTrue(game.cam.position.z > camZ);
		// masCoordPath gains exactly one point for each step that countPath rose.
		assertEquals(points + game.countPath - path, game.masCoordPath.size);
		// The first segment's z1 moves forward, so segments left behind are dropped, and the old
		// first segment's mesh no longer appears among libGDX's meshes. The last segment stays
		// ahead of the camera.
		assertTrue(game.masCoordB.first().z1 > firstSegment);
		assertTrue(game.masCoordB.peek().z1 > game.cam.position.z);
		assertFalse(meshes().contains(firstMesh, true));
		// The ship's transform maps the +z direction onto -z.
		assertEquals(-1, new Vector3(0, 0, 1).rot(game.objShip.inst.transform).z, 0.001f);
		// Distance rises 5 units per second of real time, with one second of slack. For example,
		// 70 frames of at least 16 ms take over 1.1 s, so way grows by about 5.6.
		assertEquals(5 * seconds, game.way - way, seconds);
		// Score is distance times 8, truncated: a way of 12.5 gives 100.
		assertEquals((int) (game.way * 8), game.score);
		assertTrue(game.countSec >= 1 && game.countSec <= seconds + 1);
		assertEquals(String.format("00:00:%02d", game.countSec), game.lblTime.getText().toString());
		assertEquals((int) game.way + " m", game.lblRun.getText().toString());
		assertEquals("Score: " + game.score, game.lblScore.getText().toString());
	}

	@Test
	public void steeringLeftHalfMovesOneWayRightHalfTheOther() {
		play();
		// x 100 lies in the left half of the 800-pixel screen and moves camPosX positive; x 700
		// moves it negative. Ten frames on the right undo the five on the left and go as far
		// again, from 1.5 to -1.5.
		device.hold(100, 240, 5);
		assertEquals(1.5f, game.camPosX, 0.001f);
		device.hold(700, 240, 10);
		assertEquals(-1.5f, game.camPosX, 0.001f);
	}

	@Test
	public void holdingOffTheRoadFallsToTheSplashAndRecordsTheRun() {
		play();
		// Forty frames on the left carry the ship well past the road edge that the last test finds
		// at 6.
		device.hold(100, 240, 40);
		device.frames(70);
		assertTrue(game.objShip.drop);
		assertTrue(game.paused);
		assertTrue(game.way > 0);
		// Splash labels in order: the CLOSE control, then distance, clock and score of the run.
		assertEquals(Arrays.asList("CLOSE", (int) game.way + " meters", "Time: " + game.GameTime, "Score: " + game.score),
				labels(game.grpSplash));
		// A single finished run lands in row 1 of the table.
		assertEquals((int) game.way, prefs().getInt("run1", -1));
		assertEquals(game.score, prefs().getInt("scores1", -1));
		assertEquals(game.GameTime, prefs().getString("time1", null));
		assertTrue(device.bannerShown());
	}

	@Test
	public void closeOnTheSplashStartsAFreshRunAndHidesTheBanner() {
		play();
		device.frames(30);
		game.ShowSplash();
		// The splash is shown directly, with no fall, and its child at index 1 is tapped as the
		// CLOSE control.
		tap(game.grpSplash.getChildren().get(1));
		assertFalse(game.paused);
		assertEquals(0, game.grpSplash.getChildren().size);
		assertEquals("game", game.status);
		// countPath back at 1 shows the road was rebuilt from its start.
		assertEquals(1, game.countPath);
		assertTrue(game.music.isPlaying());
		assertFalse(device.bannerShown());
	}

	@Test
	public void pauseStopsSceneClockAndMusicAndPressedAgainAllGoOn() {
		play();
		tap(game.imgBtnPause);
		assertTrue(game.paused);
		assertFalse(game.music.isPlaying());
		// Button images show one half of a two-state strip: region x 0 or half the texture width.
		// For pause, x 0 is shown while paused and the half while running.
		assertEquals(0, region(game.imgBtnPause).getRegionX());
		float way = game.way, camZ = game.cam.position.z;
		int seconds = game.countSec;
		device.frames(70);
		assertEquals(way, game.way, 0f);
		assertEquals(camZ, game.cam.position.z, 0f);
		assertEquals(seconds, game.countSec);
		tap(game.imgBtnPause);
		assertFalse(game.paused);
		assertTrue(game.music.isPlaying());
		assertEquals(game.imgBPause.getWidth() / 2, region(game.imgBtnPause).getRegionX());
		device.frames(5);
		assertTrue(game.way > way);
		assertTrue(game.cam.position.z > camZ);

		// With the splash up, tapping pause leaves the game paused.
		game.ShowSplash();
		tap(game.imgBtnPause);
		assertTrue(game.paused);
	}

	@Test
	public void musicAndSoundButtonsToggleAndShowTheStateButNotWhilePaused() {
		play();
		int half = game.imgBMusic.getWidth() / 2;
		assertEquals(0, region(game.imgBtnMusic).getRegionX());
		assertEquals(0, region(game.imgBtnSound).getRegionX());
		tap(game.imgBtnMusic);
		tap(game.imgBtnSound);
		assertFalse(game.musicPlay);
		assertFalse(game.music.isPlaying());
		assertFalse(game.soundPlay);
		assertEquals(half, region(game.imgBtnMusic).getRegionX());
		assertEquals(half, region(game.imgBtnSound).getRegionX());

		// While paused, the music and sound taps change nothing: both flags stay false, and
		// resuming does not start the music.
		tap(game.imgBtnPause);
		tap(game.imgBtnMusic);
		tap(game.imgBtnSound);
		assertFalse(game.musicPlay);
		assertFalse(game.soundPlay);
		tap(game.imgBtnPause);
		assertFalse(game.music.isPlaying());

		// Back in play, the same taps turn both on again and return their regions to x 0.
		tap(game.imgBtnMusic);
		tap(game.imgBtnSound);
		assertTrue(game.musicPlay);
		assertTrue(game.music.isPlaying());
		assertTrue(game.soundPlay);
		assertEquals(0, region(game.imgBtnMusic).getRegionX());
		assertEquals(0, region(game.imgBtnSound).getRegionX());
	}

	@Test
	public void menuButtonLeavesTheRunRecordedStopsMusicAndShowsTheBanner() {
		play();
		device.frames(30);
		// Leaving a run through the menu button saves it as a fall does, stops the music and shows
		// the banner.
		tap(menuButton());
		assertEquals("menu", game.status);
		assertTrue(game.way > 0);
		assertEquals((int) game.way, prefs().getInt("run1", -1));
		assertFalse(game.music.isPlaying());
		assertTrue(device.bannerShown());
		assertEquals(Arrays.asList("PLAY", "SCORES", "HELP", "CREDITS", "EXIT"), labels());

		tap(menuItem(0));
		device.frames(30);
		game.ShowSplash();
		tap(menuButton());
		// The second run, left from the splash, is saved too. Row 3 reads 0 rather than the -1
		// default, so rows past the runs played are written back as zeros.
		assertTrue(prefs().getInt("run2", -1) > 0);
		assertEquals(0, prefs().getInt("run3", -1));
	}

	@Test
	public void scoresShowsTheTenRowsFromThePreferences() {
		// Only rows 1 and 2 are seeded, and row 2 has no time key.
		prefs().edit().putInt("run1", 120).putInt("scores1", 960).putString("time1", "00:00:24").putInt("run2", 40)
				.putInt("scores2", 320).commit();
		launch();
		tap(menuItem(1));
		assertEquals("scores", game.status);
		List<String> labels = labels();
		// 51 labels: the title, then ten rows of five (rank, name, distance, score, time). Missing
		// entries show 0 and "00:00:00".
		assertEquals(51, labels.size());
		assertEquals("SCORES", labels.get(0));
		assertEquals(Arrays.asList("1.", "Player", "120", "960", "00:00:24"), labels.subList(1, 6));
		assertEquals(Arrays.asList("2.", "Player", "40", "320", "00:00:00"), labels.subList(6, 11));
		assertEquals(Arrays.asList("10.", "Player", "0", "0", "00:00:00"), labels.subList(46, 51));
	}

	@Test
	public void helpShowsItsTitleAndLinesAndTheMenuButtonGoesBack() {
		launch();
		tap(menuItem(2));
		assertEquals(Arrays.asList("HELP", "Prepare for the impossible flight.", "Control your new spaceship.",
				"Move your ship to keep flying."), labels());
		tap(menuButton());
		assertEquals("menu", game.status);
		// Leaving HELP by the menu button saves nothing: time1 stays unset.
		assertNull(prefs().getString("time1", null));
		assertTrue(device.bannerShown());
	}

	@Test
	public void creditsShowsItsTitleTheAuthorAndTheSite() {
		launch();
		tap(menuItem(3));
		assertEquals(Arrays.asList("CREDITS", "Pavel Sokolov (c) 2014", "www.studio.example"), labels());
	}

	@Test
	public void exitEndsTheProcessWithStatusZero() {
		launch();
		// This security manager allows everything except exit, which it turns into a
		// SecurityException carrying the status, so the test JVM keeps running. It is removed in
		// finally whatever happens.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tap(menuItem(4));
			fail("EXIT did not end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The status is already "exit" when System.exit is called.
		assertEquals("exit", game.status);
	}

	@Test
	public void scoreTableRanksTiesAheadKeepsTenAndWritesAllBack() {
		SharedPreferences.Editor editor = prefs().edit();
		// Seeds a full table: distances 100 down to 10 in steps of 10, each score 8 times its
		// distance.
		for (int i = 1; i <= 10; i++) {
			editor.putInt("run" + i, 110 - 10 * i).putInt("scores" + i, 8 * (110 - 10 * i));
		}
		editor.commit();
		launch();
		// Runs of 0 and 5 fall below the tenth row's 10, so every distance stays put. Each row's
		// time is still written back, as "00:00:00", since the seed had none.
		game.way = 0;
		game.SaveScores();
		game.way = 5;
		game.SaveScores();
		for (int i = 1; i <= 10; i++) {
			assertEquals(110 - 10 * i, prefs().getInt("run" + i, -1));
			assertEquals("00:00:00", prefs().getString("time" + i, null));
		}

		// A run of 90 ties the seeded 90 and ranks ahead of it in row 2, and the old 90 moves to
		// row 3. The old tenth row of 10 drops out, so row 10 becomes 20 and the table keeps ten
		// entries.
		game.way = 90;
		game.score = 720;
		game.GameTime = "00:00:18";
		game.SaveScores();
		assertEquals(10, game.masScores.size);
		assertEquals(100, prefs().getInt("run1", -1));
		assertEquals(90, prefs().getInt("run2", -1));
		assertEquals(720, prefs().getInt("scores2", -1));
		assertEquals("00:00:18", prefs().getString("time2", null));
		assertEquals(90, prefs().getInt("run3", -1));
		assertEquals("00:00:00", prefs().getString("time3", null));
		assertEquals(20, prefs().getInt("run10", -1));
	}

	@Test
	public void clockTicksOnWholeSecondsAndRollsSecondsIntoMinutesIntoHours() {
		launch();
		// With dt 0.5 the distance rises by 5 × 0.5 = 2.5, from 10 to 12.5, and the score becomes
		// 12.5 × 8 = 100. A curFrame of 0.9 leaves the clock alone.
		game.dt = 0.5f;
		game.way = 10;
		game.curFrame = 0.9f;
		game.GameTime = "00:00:08";
		game.countSec = 8;
		game.CountTime();
		assertEquals(12.5f, game.way, 0f);
		assertEquals(100, game.score);
		assertEquals("00:00:08", game.GameTime);

		// A curFrame of at least 1 on entry ticks one second and resets curFrame to 0, so 08
		// becomes 09.
		game.curFrame = 1.2f;
		game.CountTime();
		assertEquals(0f, game.curFrame, 0f);
		assertEquals("00:00:09", game.GameTime);

		game.curFrame = 1;
		// One second on from 09:59:59 carries through seconds, minutes and hours to 10:00:00, each
		// field kept at two digits.
		game.countSec = 59;
		game.countMin = 59;
		game.countHour = 9;
		game.CountTime();
		assertEquals("10:00:00", game.GameTime);
	}

	@Test
	public void shipFallsOnlyWhenItsWholeWidthLeavesTheRoad() {
		play();
		// The ship stays up at camPosX 6 and -6 and falls at -6.1, so the fall begins only past 6
		// units from the centre.
		game.camPosX = 6;
		device.frames(12);
		assertFalse(game.objShip.drop);
		game.camPosX = -6;
		device.frames(12);
		assertFalse(game.objShip.drop);
		game.camPosX = -6.1f;
		device.frames(12);
		assertTrue(game.objShip.drop);
	}
}
