/*
 * Base class for the screen tests, each run under Robolectric and skipped unless the native gdx
 * library loads. A test calls launch(), or play(), to build a Device holding MainActivity and its
 * ImpossibleFly game. It then taps actors in screen pixels and reads back labels, image regions
 * and the app's SharedPreferences.
 */
package com.pelviza.impossiblefly;

import static org.junit.Assume.assumeTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SharedLibraryLoader;

/**
 * Shared setup: MainActivity launched on the Device stand-in, and what a test reads of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTest {
	Device device;
	ImpossibleFly game;

	@Before
	public void nativesLoad() {
		// Throwable is caught because a failed native load can surface as an Error rather than an
		// Exception; assumeTrue then marks the test skipped instead of failed.
		boolean loaded;
		try {
			new SharedLibraryLoader().load("gdx");
			loaded = true;
		} catch (Throwable e) {
			loaded = false;
		}
		assumeTrue("libGDX 0.9.9 ships desktop natives for x86 only; they do not load on this machine", loaded);
	}

	void launch() {
		device = new Device();
		game = device.game;
	}

	/** Launches and taps PLAY. */
	void play() {
		launch();
		tap(menuItem(0));
	}

	Actor menuItem(int i) {
		// Menu entries are found by the name "menu" plus an index; the tests use 0 for PLAY, 1
		// SCORES, 2 HELP, 3 CREDITS and 4 EXIT.
		return game.stage.getRoot().findActor("menu" + i);
	}

	void tap(Actor actor) {
		// Takes the actor's centre in stage coordinates, whose y grows upward, and flips it with
		// Device.HEIGHT because Device.tap measures y from the top. For example, a centre at stage
		// y 400 is tapped at screen y 80. The flip treats stage units as pixels of the 800 by 480
		// screen.
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		device.tap(centre.x, Device.HEIGHT - centre.y);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ImpossibleFly", Context.MODE_PRIVATE);
	}

	/** The part of its texture that an image shows. */
	static TextureRegion region(Actor image) {
		// Throws ClassCastException unless the actor is an Image drawn with a
		// TextureRegionDrawable.
		return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
	}

	List<String> labels() {
		return labels(game.stage.getRoot());
	}

	/**
	 * Walks depth-first in child order, so the texts follow the order of the children lists, not
	 * screen positions. A nested group's labels appear in place of the group.
	 */
	static List<String> labels(Group group) {
		List<String> texts = new ArrayList<String>();
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label) {
				texts.add(((Label) actor).getText().toString());
			} else if (actor instanceof Group) {
				texts.addAll(labels((Group) actor));
			}
		}
		return texts;
	}
}
