/*
 * Keeps a Box2D body moving back and forth along the segment between (x, y) and (tox, toy). The
 * constructor sets the forward velocity, and move(), called periodically, reverses the velocity
 * after the body passes either end.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.engine.util.Tool;

public class BackForwordBody {
	public Body body;
	public float x,y;
	public float tox,toy;
	/**
	 * Segment length in the same units as x, y, tox and toy; used as the turnaround test.
	 */
	private double distance;
	
	private boolean forword=true;
	
	public float time;
	
	private Vector2 speedForword;
	private Vector2 speedBack;
	
	public BackForwordBody(Body body,float x,float y,float tox,float toy,float time){
		this.body=body;
		this.x=x;
		this.y=y;
		this.tox=tox;
		this.toy=toy;
		distance=Math.sqrt((tox-x)*(tox-x)+(toy-y)*(toy-y));
		this.time=time;
	
		// Velocity covers the segment in `time`, then is scaled by Tool.M2P into the body's units;
		// the back speed is its exact negation.
		speedForword=new Vector2((tox-x)/time,(toy-y)/time).scl(Tool.M2P);
		speedBack=new Vector2(-speedForword.x,-speedForword.y);
		
		body.setLinearVelocity(speedForword);
	}
	
	public void move(){
		// Body position is scaled by Tool.P2M into the same units as x and y before distances are
		// compared.
		Vector2 loc=body.getPosition().scl(Tool.P2M);
		double currDis=0;
		if(forword){
			currDis=Math.sqrt((loc.x-x)*(loc.x-x)+(loc.y-y)*(loc.y-y));
			// Reversal happens only once the body is farther than the segment length from the
			// start, so it slightly overshoots each end.
			if(currDis>distance){
				body.setLinearVelocity(speedBack);
				forword=false;
			}
		}else{
			currDis=Math.sqrt((loc.x-tox)*(loc.x-tox)+(loc.y-toy)*(loc.y-toy));
			if(currDis>distance){
				body.setLinearVelocity(speedForword);
				forword=true;
			}
		}
	}
	
	
}
