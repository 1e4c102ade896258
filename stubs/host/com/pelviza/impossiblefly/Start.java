// The start on this host: MainActivity under Robolectric on the Device stand-in, at about 60 frames a
// second. It prints what the screen holds, then plays the touches of the system property "touches"
// ("tap X,Y" or "hold X,Y,FRAMES", separated by ";", in screen pixels with y from the top), each
// followed by a second of frames and a new print.
package com.pelviza.impossiblefly;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		Device device = new Device();
		print(device, "start");
		for (String touch : System.getProperty("touches", "").split(";")) {
			if (touch.isBlank()) {
				continue;
			}
			String[] words = touch.trim().split("[ ,]+");
			float x = Float.parseFloat(words[1]), y = Float.parseFloat(words[2]);
			device.hold(x, y, words[0].equals("hold") ? Integer.parseInt(words[3]) : 1);
			device.frames(60);
			print(device, touch.trim());
		}
	}

	static void print(Device device, String after) {
		ImpossibleFly game = device.game;
		System.out.println("--- after " + after + " (screen pixels, y from the top)");
		System.out.println("status: " + game.status);
		print(game.stageBG.getRoot(), game.H);
		print(game.stage.getRoot(), game.H);
		System.out.println("banner: " + (device.bannerShown() ? "shown" : "hidden"));
	}

	static void print(Group group, int h) {
		for (Actor actor : group.getChildren()) {
			int x = (int) actor.getX(), top = (int) (h - actor.getY() - actor.getHeight());
			if (actor instanceof Label) {
				System.out.println("label \"" + ((Label) actor).getText() + "\" at " + x + "," + top);
			} else if (actor instanceof Group) {
				print((Group) actor, h);
			} else if (actor.getTouchable() == Touchable.enabled && actor.getListeners().size > 0) {
				System.out.println("touchable " + (actor.getName() == null ? "" : actor.getName() + " ") + "at " + x + ","
						+ top + " size " + (int) actor.getWidth() + "x" + (int) actor.getHeight());
			}
		}
	}
}
