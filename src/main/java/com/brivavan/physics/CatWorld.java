/*
 * Wraps a Box2D World and keeps its own list of created bodies for drawing and a list of
 * back-and-forth bodies moved after each step. Create and destroy bodies through this class so
 * both lists stay in step with the world. step() applies an optional rate and time-step cap,
 * optionally splits the step into sub-steps, and then moves the back-and-forth bodies. draw()
 * places each fixture's PhyTextureRegion or Playerr at its body's pose.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.util.Vector;

public class CatWorld {
	public static final int VELOCITY_ITERATIONS_DEFAULT = 8;
	public static final int POSITION_ITERATIONS_DEFAULT = 8;

	/**
	 * Gravity vector with Tool.GRAVITY_EARTH on the y axis.
	 */
	public static final Vector2 gEarth=new Vector2(0,Tool.GRAVITY_EARTH);
	public World world;

	/**
	 * Each entry's move() runs once at the end of every step().
	 */
	protected Vector<BackForwordBody> forwordBodies=new Vector<BackForwordBody>();
	
	/**
	 * Number of sub-steps per step(), used only when dt is at least slowDuration.
	 */
	protected int stepsInSteps=1;
	private float slowDuration;
	
	protected int velocityIterations=VELOCITY_ITERATIONS_DEFAULT;
	protected int positionIterations=POSITION_ITERATIONS_DEFAULT;
	
	/**
	 * Only bodies made through createBody or passed to setBodies are drawn.
	 */
	public Vector<Body> bodies=new Vector<Body>();
	                                               
	protected boolean enableRate,enableMaxTimeStep;
	protected float maxTimeStep,rate;

	protected Vector2 gravity;
	protected boolean doSleep;
	
	public CatWorld(Vector2 gravity,boolean doSleep){
		this.gravity=gravity;
		this.doSleep=doSleep;
		
		init();
	}
	
	/**
	 * Builds a fresh World from the stored gravity and sleep flag. It runs from the constructor
	 * and is needed again after clear(), which leaves world null.
	 */
	public void init(){
		world=new World(gravity, doSleep);
		
		world.setWarmStarting(true); 
		world.setAutoClearForces(true);
	}
	
	public void draw(Graphics g){
		// Fixture user data decides how each fixture is drawn; other types are skipped. The
		// drawable's own user data must be a ShapeInBody, or the cast fails.
		for(Body body:bodies){
			body.getTransform();
			int len=body.getFixtureList().size;
			Array<Fixture> fixtures=body.getFixtureList();
			for(int i=0;i<len;i++){
				Fixture fixture=fixtures.get(i);
				Object obj=fixture.getUserData();
				if(obj instanceof PhyTextureRegion){
					PhyTextureRegion region=(PhyTextureRegion) obj;
					ShapeInBody sib=(ShapeInBody) region.getUserData();
					// Body angle in radians is turned into degrees and negated to match the
					// flipped screen y.
					region.setRotation(-body.getAngle()* 57.295776f);
					region.setScale(sib.zoomX, sib.zoomY);
					Vector2 pos=body.getPosition().scl(Tool.P2M);
					// The sprite's top-left corner is set so the sprite is centered on the body,
					// with y flipped against the screen height.
					region.setPosition(pos.x-region.getRegionWidth()/2, Global.scrHeight-pos.y-region.getRegionHeight()/2);
					region.draw(g);
				}else 
				if(obj instanceof Playerr){
					Playerr region=(Playerr) obj;
					// Advances the animation on each draw call.
					region.playAction();
					ShapeInBody sib=(ShapeInBody) region.getUserData();
					region.setScale(sib.zoomX, sib.zoomY);
					region.setRotate(-body.getAngle()* 57.295776f);
					Vector2 pos=body.getPosition().scl(Tool.P2M);
					region.paint(g, pos.x, pos.y);
				}
			}
		}
	}
	
	public void addMoveKinematicBody(BackForwordBody bb){
		forwordBodies.add(bb);
	}
	
	public Vector<BackForwordBody> getMoveKinematicBodies(){
		return forwordBodies;
	}
	
	/**
	 * 推进物理世界dt时间：可按rate缩放、按maxTimeStep限制，
	 * 并在设置了stepsInSteps时拆分为多个子步。
	 * @param dt
	 */
	public void step(float dt){
		// Example: dt 0.032, rate 0.5 and cap 0.016 give dt 0.016 after both lines.
		if(enableRate) dt*=rate;
		if(enableMaxTimeStep&&dt>maxTimeStep) dt=maxTimeStep;
		
		// Short frames skip splitting. With stepsInSteps 4 and slowDuration 0.005, dt 0.016 runs
		// four steps of 0.004, and dt 0.004 runs one step.
		if(stepsInSteps==1||dt<slowDuration){
			world.step(dt, velocityIterations, positionIterations);
		}else
		if(stepsInSteps>1){
			dt=dt/stepsInSteps;
			for(int i=0;i<stepsInSteps;i++){
				world.step(dt, velocityIterations, positionIterations);
			}
		}
		
		for(int i=0;i<forwordBodies.size();i++){
			forwordBodies.get(i).move();
		}
	}
	
	public void setStepsInStep(int stepInSteps,float slowDuration){
		this.stepsInSteps=stepInSteps;
		this.slowDuration=slowDuration;
	}
	
	public void setVelocityIterations(int velocityIterations){
		this.velocityIterations=velocityIterations;
	}
	
	public void setPositionIterations(int positionIterations){
		this.positionIterations=positionIterations;
	}
	
	/**
	 * Setting a cap also turns it on.
	 */
	public void setTimeMaxStep(float dt){
		maxTimeStep=dt;
		enableMaxTimeStep=true;
	}
	
	public void setEnableMaxTimeStep(boolean enableMax){
		enableMaxTimeStep=enableMax;
	}
	
	/**
	 * Setting a rate also turns it on.
	 */
	public void setWorldRate(float rate){
		this.rate=rate;
		enableRate=true;
	}
	
	public void setEnableWorldRate(boolean enableRate){
		this.enableRate=enableRate;
	}
	
	/**
	 * Registers the body so draw() renders it.
	 */
	public Body createBody(BodyDef bodyDef){
		Body body= world.createBody(bodyDef);
		bodies.add(body);
		return body;
	}
	
	/**
	 * Removes the first matching entry from bodies, and every matching entry from forwordBodies.
	 */
	public void destroyBodySafely(Body body){
		world.destroyBody(body);
		for(int i=0;i<bodies.size();i++){
			if(bodies.get(i)==body){
				bodies.removeElementAt(i);
				break;
			}
		}
		// Iterates backward so removals do not shift entries that are still to be checked.
		for(int i=forwordBodies.size()-1;i>=0;i--){
			if(forwordBodies.get(i).body==body) forwordBodies.removeElementAt(i);
		}
	}
	
	/**
	 * Joints are not tracked by this class.
	 */
	public Joint createJoint(JointDef joint){
		return world.createJoint(joint);
	}
	
	/**
	 * delete the joint, need not delete the bodies
	 * 
	 * @param joint
	 */
	public void destroyJointSafely(Joint joint){
		world.destroyJoint(joint);
	}
	
	/**
	 * After this the instance is unusable until init() is called.
	 */
	public void clear(){
		bodies.clear();
		forwordBodies.clear();
		world.dispose();
		world=null;
	}
	
	/**
	 * Replaces the drawn list by reference; createBody then adds to the caller's Vector.
	 */
	public void setBodies(Vector<Body> bodies) {
		this.bodies = bodies;
	}
}
