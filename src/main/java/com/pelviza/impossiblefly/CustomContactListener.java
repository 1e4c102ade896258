/*
 * Receives the contacts that Box2D reports and stores the two fixtures of each one in shared
 * fields. beginContact, endContact and postSolve each overwrite those fields. postSolve also casts
 * each body's user data to GameObject and reads the contact's normal impulses. The trace overloads
 * write values to the libGDX log.
 */
package com.pelviza.impossiblefly;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

public class CustomContactListener implements ContactListener {
	
	/**
	 * Every callback overwrites these, so they only hold the fixtures of the latest contact that
	 * was reported.
	 */
	Fixture fixtureA, fixtureB;
	
	public void beginContact(Contact contact) {
		
		// получаем данные контакта
	    fixtureA = contact.getFixtureA(); 
	    fixtureB = contact.getFixtureB();

	    // если по какой-то причине один из объектов null
	    if (fixtureA == null || fixtureB == null)
	        return; 
	    
	}

	public void endContact(Contact contact) {
		
		// получаем данные контакта
	    fixtureA = contact.getFixtureA(); 
	    fixtureB = contact.getFixtureB();
	    
	}

	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	public void postSolve(Contact contact, ContactImpulse impulse) {
		
		fixtureA = contact.getFixtureA(); 
	    fixtureB = contact.getFixtureB();
	    
	    // если по какой-то причине один из объектов null
	    if (fixtureA == null || fixtureB == null)
	        return; 
	    
	    
	    // The cast assumes every body's user data is a GameObject. Any other type throws
	    // ClassCastException, and a null user data gives null.
	    GameObject GameObjectA = (GameObject) fixtureA.getBody().getUserData();
	    GameObject GameObjectB = (GameObject) fixtureB.getBody().getUserData();
	    
	    float impulseA = impulse.getNormalImpulses()[0];
	    float impulseB = impulse.getNormalImpulses()[1];
	    
	}
	
	public void trace(String value)
    {
      // Logs with an empty tag. The int, float and boolean overloads below turn the value into
      // text and then log it the same way.
      Gdx.app.log("", value);
    }
    
    public void trace(int value)
    {
      Gdx.app.log("", Integer.toString(value));
    }
    
    public void trace(float value)
    {
      Gdx.app.log("", Float.toString(value));
    }
    
    public void trace(boolean value)
    {
      Gdx.app.log("", Boolean.toString(value));
    }

}
