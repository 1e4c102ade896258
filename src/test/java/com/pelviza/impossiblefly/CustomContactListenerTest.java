/*
 * Drops a dynamic box onto a static one in a Box2D world with a CustomContactListener attached,
 * and checks that the listener kept both fixtures of the contact. It then checks that each trace
 * overload logs its value as text under an empty tag, in call order.
 */
package com.pelviza.impossiblefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class CustomContactListenerTest extends DeviceTest {

	/**
	 * Builds a 2 by 2 box, since setAsBox takes half-widths, at x 0 and the given height with
	 * density 1. The body is tagged with the GameObject so the test can tell the fixtures apart by
	 * their user data.
	 */
	Body box(World world, BodyDef.BodyType type, float y, GameObject data) {
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(0, y);
		Body body = world.createBody(def);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(1, 1);
		body.createFixture(shape, 1);
		shape.dispose();
		body.setUserData(data);
		return body;
	}

	@Test
	public void recordsEachContactsFixturesAndTracesThroughTheApplication() {
		launch();
		CustomContactListener listener = new CustomContactListener();
		World world = new World(new Vector2(0, -10), true);
		world.setContactListener(listener);
		GameObject ground = new GameObject(), crate = new GameObject();
		box(world, BodyDef.BodyType.StaticBody, 0, ground);
		// At height 2.5 the crate's bottom sits 0.5 above the ground's top. Under gravity -10 it
		// falls that far in about 0.32 s, about 19 steps, well inside the 60 steps of one
		// simulated second.
		box(world, BodyDef.BodyType.DynamicBody, 2.5f, crate);
		for (int i = 0; i < 60; i++) {
			world.step(1 / 60f, 8, 3);
		}
		assertNotNull(listener.fixtureA);
		// Compared as sets because which body ends up as A and which as B is left to Box2D.
		assertEquals(new HashSet<Object>(Arrays.asList(ground, crate)), new HashSet<Object>(
				Arrays.asList(listener.fixtureA.getBody().getUserData(), listener.fixtureB.getBody().getUserData())));
		world.dispose();

		listener.trace("text");
		listener.trace(7);
		listener.trace(1.5f);
		listener.trace(true);
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
			messages.add(item.msg);
		}
		// Each value comes out as its string form: 7 as "7", 1.5f as "1.5", true as "true".
		assertEquals(List.of("text", "7", "1.5", "true"), messages);
	}
}
