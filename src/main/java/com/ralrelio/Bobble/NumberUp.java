/*
 * Shows up to 128 fading score numbers and keeps the sum of every number added. addNumUp takes a
 * free slot and adds the number to the total. logic lifts each number one pixel per tick and
 * lowers its alpha by 0.025, freeing the slot after about 40 ticks.
 */
package com.ralrelio.Bobble;

import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

public class NumberUp {
	private final int maxLength = 128;
	// per slot: active, number, x, y, alpha
	private float[][] Data = new float[maxLength][5];
	private float rateChange = (float) 0.025;
	private int Score = 0;
	public NumberUp(){
	}
	public void paint(Graphics g){
		g.setFont(Global.fontItalicFree.setTrueTypeSize(18));
		for(int i = 0;i<maxLength;i++){
			if(Data[i][0]==1){
				g.setColor(1f, 1f, 1f, Data[i][4]);
				g.drawString((int)Data[i][1]+"", Data[i][2], Data[i][3], 3);
				g.setColor(1f, 1f, 1f, 1f);
			}
		}
	}
	public void logic(){
		for(int i = 0;i<maxLength;i++){
			if(Data[i][0]==1){
				if(Data[i][4]-rateChange>0.00f){
					Data[i][3]-=1;
					Data[i][4]-=rateChange;	
				}else{
					Data[i][0] = 0;
				}
				
			}
		}
	}
	/**
	 * When all 128 slots are active, the number is neither shown nor counted.
	 */
	public  void addNumUp(int num,int x,int y){
		for(int i = 0;i<maxLength;i++){
			if(Data[i][0]==0){
				Data[i][0] = 1;
				Data[i][1] = num;
				Data[i][2] = x;
				Data[i][3] = y;
				Data[i][4] = 1;
				Score+=num;
				break;
			}
		}
	}
	public int getScore(){
		return Score;
	}
	/**
	 * Resets both the displayed numbers and the score total.
	 */
	public void Clear(){
		Data = new float[maxLength][5];
		Score = 0;
	}
}
