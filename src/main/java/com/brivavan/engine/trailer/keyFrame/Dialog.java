/*
 * Key frame that opens a message box with its stored icon, face and text when executed.
 */
package com.brivavan.engine.trailer.keyFrame;

import com.brivavan.engine.script.ScFuncLib;

import java.io.DataInputStream;
import java.io.IOException;

public class Dialog extends SpecialFrame
{
	public String text;
	public int face;
	public int icon;
	
	public Dialog()
	{
		type = DIALOG;
	}
	public Dialog(int icon,int face,String text)
	{
		type = DIALOG;
		this.text = text;
		this.face = face;
		this.icon = icon;
	}
	
	public void read(DataInputStream din) throws IOException {
		super.read(din);
		// After the frame number come icon and face as signed bytes, then the text in readUTF's
		// length-prefixed form.
		icon = din.readByte();
		 face = din.readByte();
		 text = din.readUTF();
	}
	
	public void execute()
	{
		ScFuncLib.showMsgBox(null, icon, face,"D"+text);
	}
	
}
