/*
 * Key frame that, when executed, starts a two-colour screen splash, a shake, or both, by writing
 * timers and colours into static SimpleGame fields.
 */
package com.brivavan.engine.trailer.keyFrame;

import com.brivavan.engine.SimpleGame;

import java.io.DataInputStream;
import java.io.IOException;

public class Effect extends SpecialFrame {
	public boolean splush;
	public int color;
	public int color2;
	public int splushTime;
	public boolean shock;
	public int shockTime;
	
	public Effect(boolean splush,int color,int color2,
			int splushTime,boolean shock,int shockTime)
	{
		this.splush = splush;
		this.color = color;
		this.color2 = color2;
		this.splushTime = splushTime;
		this.shock = shock;
		this.shockTime = shockTime;
		type = EFFECT;
	}
	
	public Effect()
	{
		type = EFFECT;
	}
	
	public void read(DataInputStream din) throws IOException {
		super.read(din);
		 // The stream order differs from the constructor's: both colours, splash time, the two
		 // flags, then shock time.
		 color = din.readInt();
		 color2 = din.readInt();
		 splushTime = din.readInt();
		 splush = din.readBoolean();
		 shock = din.readBoolean();
		 shockTime = din.readInt();
	}
	
	public void execute()
	{
		if(splush)
		{
			
			SimpleGame.splashRemain = splushTime;
			SimpleGame.splashColor = color;
			SimpleGame.splashColor2 = color2;
		}
		if(shock)
		{
			// The shake type is always the vertical one, whatever the frame holds.
			SimpleGame.shockRemain = shockTime;
			SimpleGame.shockType = SimpleGame.shockType_V;
		}
	}

}
