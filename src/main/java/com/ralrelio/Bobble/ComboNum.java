/*
 * Shows up to four fading "Combo N" labels and keeps a running combo score of 400 points per combo
 * level. addNumUp takes a free slot and adds to the score. logic lifts each label one pixel per
 * tick and lowers its alpha by 0.015 until the next step would reach zero, then frees the slot.
 */
package com.ralrelio.Bobble;

import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

public class ComboNum {
	private final int maxLength = 4;
	// per slot: active, combo, x, y, alpha
	private float[][] Data = new float[maxLength][5];
	private float rateChange = (float) 0.015;
	private int Score = 0;
	private int ComboBaseScore = 400;
	public ComboNum(){
	}
	public void paint(Graphics g){
		g.setColor(-1);
		g.setFont(Global.fontFree.setTrueTypeSize(33));
		for(int i = 0;i<maxLength;i++){
			if(Data[i][0]==1){
				g.setAlpha(Data[i][4]);
				g.drawString("Combo "+(int)Data[i][1], Data[i][2], Data[i][3]-25, 3);
				// Shows the points for this combo, for example combo 3 shows 1200.
				g.drawString((((int)Data[i][1])*ComboBaseScore)+"", Data[i][2], Data[i][3], 3);
				g.setAlpha(1f);
			}
		}
		g.setColor(-1);
	}
	public void logic(){
		for(int i = 0;i<maxLength;i++){
			if(Data[i][0]==1){
				// Starting from alpha 1, a label lasts about 66 ticks before its slot is freed.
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
	 * When all four slots are active, the combo is neither shown nor added to the score.
	 */
	public  void addNumUp(int Combo,int x,int y){
		for(int i = 0;i<maxLength;i++){
			if(Data[i][0]==0){
				Data[i][0] = 1;
				Data[i][1] = Combo;
				Data[i][2] = x;
				Data[i][3] = y;
				Data[i][4] = 1;
				Score+=ComboBaseScore*Combo;
				break;
			}
		}
	}
	public int getScore(){
		return Score;
	}
	public void Clear(){
		Data = new float[maxLength][5];
		Score = 0;
	}
}
