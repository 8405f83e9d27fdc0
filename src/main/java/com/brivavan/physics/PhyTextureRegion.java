/*
 * Sprite that carries an arbitrary user object and an int tag. When drawn into the engine's
 * Graphics it is shifted by that Graphics' translation, then shifted back.
 */
package com.brivavan.physics;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.j2me.lcdui.Graphics;

public class PhyTextureRegion extends Sprite {
	/**
	 * CatWorld.draw casts this to ShapeInBody for fixtures it renders.
	 */
	private Object userData;
	private int userData1;
	
	public PhyTextureRegion(TextureRegion region){
		super(region);
	}

	public void setUserData(Object userData){
		this.userData=userData;
	}
	
	public Object getUserData(){
		return userData;
	}

	public void setUserData1(int userData){
		this.userData1=userData;
	}
	
	public int getUserData1(){
		return userData1;
	}

	public void draw(SpriteBatch spriteBatch){
		if(spriteBatch instanceof Graphics){
			Graphics g=(Graphics) spriteBatch;
			
			// Adds transx and subtracts transy before drawing, then undoes both, so the sprite's
			// stored position is unchanged afterward.
			translate(g.transx,-g.transy);
			super.draw(g);
			translate(-g.transx,g.transy);
		}else
			super.draw(spriteBatch);
	}
}
