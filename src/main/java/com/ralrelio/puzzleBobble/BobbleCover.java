/*
 * Runs the game's front-end screens and keeps the per-level progress record on disk. The screens
 * are a timed logo splash, a main menu and two scrolling level lists, one per mode. paint and the
 * HUD pointer callbacks switch on state; a press stores the touched button in pushButId so it
 * draws highlighted, and the action runs on release. Both lists draw rows from the shared
 * bestShoot, star and isOpen arrays through the inner adapters, so setOpenMission keeps each
 * adapter's unlock flag in step with isOpen. SaveGame and LoadGame must keep the same field order.
 */
package com.ralrelio.puzzleBobble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Global;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.AniFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.ui.PromotionSystem;
import com.ralrelio.other.DMusic;
import com.ralrelio.other.DSound;
import com.ralrelio.ui.FairyListAdapter;
import com.ralrelio.ui.FairyListCustor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BobbleCover implements SubSys {
	
	/**
	 * Set by the constructor, so it refers to the most recently built cover.
	 */
	public static BobbleCover instance;
	/**
	 * A mode value is the first index into the 2-by-100 progress arrays: 0 for normal, 1 for
	 * challenge.
	 */
	public static final int MODE_NORMAL = 0;
	public static final int MODE_CHALLAGE = 1;
	public static final int STATE_LOGO = 0;
	public static final int STATE_MAINMENU = 1;
	public static final int STATE_HELP = 2;
	public static final int STATE_ABOUT = 3;
	public static final int STATE_SHOP = 4;
	public static final int STATE_RECORDSELECT = 5;
	public static final int STATE_LEVELSELECT = 6;
	public static final int STATE_LEVELSELECT2 = 7;
	
	public int mode = MODE_NORMAL;
	public int state;
	public Playerr cover;
	/**
	 * Index of the button currently held down, or -1 for none; every release resets it to -1.
	 */
	private int pushButId = -1;
	private Playerr logo;
	/**
	 * Counts logo frames painted: steps 0-49 fade in, 50-150 hold, 151-199 fade to black, and at
	 * 200 the menu takes over.
	 */
	private int logoStep=0;
	private Playerr select;
	private CollisionArea []coverRect;
	public Playerr ui_01;
	public CollisionArea []ui01Rect1;
	public CollisionArea []ui01Rect10;
	public CollisionArea []ui01Rect11;
	public CollisionArea []ui01Rect12;
	private Playerr select2;
	private Playerr NumPlayer1;
	private Playerr NumPlayer2;
	public AniFont aniFont1;
	public AniFont aniFont2;
	private FairyListCustor missionList;
	private FairyListCustor missionList2;
	private ListAdapter [] adapter;
	private ListAdapter2 [] adapter2;
	public BobbleGame game;
	
	private final String path = "/ralrelio/bearbobble/";
	private final String fileName = "rocard.dat";
	/**
	 * Progress arrays are indexed [mode][level index], where the level index is the shown level
	 * number minus one, giving 100 levels per mode.
	 */
	public int[][]bestShoot = new int[2][100];
	public int[][]star = new int[2][100];
	public boolean[][]isOpen = new boolean[2][100];
	public int[][]hiScore = new int[2][100];
	/**
	 * -1 means no session to continue; any value other than 0 or 1 keeps the continue button on
	 * frame 6 and makes it ignore taps.
	 */
	public int ContinueMode=-1;
	public int ContinueLv=-1;
	/**
	 * The literal "null" marks that the rate prompt was never shown; otherwise it holds a
	 * "yyyy-MM-dd HH:mm:ss" timestamp.
	 */
	private String LastRateTime = "null";
	public BobbleCover(BobbleGame game){
		this.game = game;
		instance = this;
		
		setState(STATE_LOGO);
		// The logo must exist before initResource runs, because initResource sets its texture
		// filter when Beyond800 is true.
		logo = new Playerr(Sys.spriteRoot+"UI_Logo");
		logo.setAction(0, 1);
		initResource();
	}
	@Override
	public void logic() {
		switch(state){
			case STATE_LOGO:
				case_state_logo();
				break;
			
			case STATE_MAINMENU:
				break;
			
			case STATE_HELP:
				break;
				
			case STATE_ABOUT:
				break;
				
			case STATE_SHOP:
				break;
				
			case STATE_RECORDSELECT:
				break;
		}
	}
	
	private void case_state_logo() {
	}
	
	@Override
	public void paint(Graphics g, float gameX, float gameY) {
		
		switch(state){
			case STATE_LOGO:
				drawLogo(g);
				break;
				
			case STATE_MAINMENU:
				draw_state_mainmenu(g);
				break;
				
			case STATE_HELP:
				draw_state_help(g);
				break;
				
			case STATE_ABOUT:
				draw_state_about(g);
				break;
				
			case STATE_SHOP:
				draw_state_shop(g);
				break;
				
			case STATE_RECORDSELECT:
				draw_state_recordselect(g);
				break;
			case STATE_LEVELSELECT:
				draw_state_levelselect(g);
				break;
			case STATE_LEVELSELECT2:
				draw_state_levelselect2(g);
				break;
		}
	}
	private void draw_state_levelselect2(Graphics g) {
		// Challenge list screen: background frame 25, the list, header frame 27, footer frame 26
		// at 70 pixels above the bottom, then the back button, pressed (32) or normal (31).
		ui_01.getFrame(25).paintFrame(g);
		missionList2.Paint(g, 3);
		ui_01.getFrame(27).paintFrame(g,0,0);
		ui_01.getFrame(26).paintFrame(g,0,Global.scrHeight-70);		
		if(pushButId == 1)ui_01.getFrame(32).paintFrame(g,ui01Rect1[1].centerX(),ui01Rect1[1].centerY());
		else ui_01.getFrame(31).paintFrame(g,ui01Rect1[1].centerX(),ui01Rect1[1].centerY());
	}
	
	@Override
	public void paintHUD(Graphics g) {
		
	}
	
	
	/**
	 * Alpha is derived from logoStep: at step 25 the logo is at 0.5 while fading in; at step 175
	 * the logo is at 1-(175-150)/50 = 0.5 and the black overlay at 1-(200-175)/50 = 0.5, so at 200
	 * the screen is fully black.
	 */
	private void drawLogo(Graphics g) {
		// White backdrop covering the whole drawing area, painted before the logo each frame.
		g.setColor2D(0xffffffff);
		g.fillRect(-160, 0, 1280, 1440);
		if (logoStep > 150) {
			// fade the logo out while fading to black
			float color = 1.0f-(float)(logoStep-150)/50;
			g.setColor(1,1,1, color);
			logo.getFrame(0).paintFrame(g);
			logo.getFrame(1).paintFrame(g);
			g.setColor(1, 1, 1, 1);
			g.setColor2D(0x00000000);
			color = 1.0f-(float)(200-logoStep)/50;
			g.setColor(0, 0, 0, color);
			g.fillRect(-160, 0, 1280, 1440);
		}else if (logoStep < 50) {
			float color = (float)logoStep/50;
			g.setColor(1,1,1, color);
			logo.getFrame(0).paintFrame(g);
			logo.getFrame(1).paintFrame(g);
			g.setColor(1, 1, 1, 1);
		}else {
			logo.getFrame(0).paintFrame(g);
			logo.getFrame(1).paintFrame(g);
		}
		g.setColor(1,1,1,1);
		if(logoStep<200){
			logoStep++;
			// logoStep only rises, so laterInit runs exactly once, on the fifth logo frame.
			if(logoStep==5)BobbleMain.instance.handler.laterInit();
		}else{
			// The logo is released here, so drawLogo and initResource must not run again
			// afterwards.
			logo.clear();
			logo=null;
			setState(STATE_MAINMENU);
			DMusic.PlayMusic(0);
			PromotionSystem.showFeature();
			// The interstitial is requested only when the promotion system is not in its feature
			// state after showFeature.
			if(PromotionSystem.getInstance().state!=PromotionSystem.FEATURE)BobbleMain.instance.handler.showInterstitialAd();
			// The reward handler ignores the coins it is given.
			PromotionSystem.getReward(new IPromoSystemRewardHandler(){

				@Override
				public void rewardCoins(int coins) {
				}});
		}
	}
	
	public void setState(int state){
		this.state = state;
	}
	
	private void draw_state_mainmenu(Graphics g) {
		// Rebuilds the cover sprite and its hit areas if they were cleared.
		if(cover == null){
			cover = new Playerr(Sys.spriteRoot+"UI_Cover");
			coverRect = cover.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		}
		cover.getFrame(0).paint(g);
		// Buttons 0 and 1 use frame i*2+1 when idle and i*2+2 when held, so button 0 uses frames
		// 1/2 and button 1 uses frames 3/4.
		for(int i=0;i<=1;i++){
			if(pushButId == i)cover.getFrame(i*2+2).paintFrame(g,coverRect[i].centerX(),coverRect[i].centerY());
			else cover.getFrame(i*2+1).paintFrame(g,coverRect[i].centerX(),coverRect[i].centerY());
		}
		if(ContinueMode==0||ContinueMode==1){
			if(pushButId == 2)cover.getFrame(6).paintFrame(g,coverRect[2].centerX(),coverRect[2].centerY());
			else cover.getFrame(5).paintFrame(g,coverRect[2].centerX(),coverRect[2].centerY());
		}else{
			cover.getFrame(6).paintFrame(g,coverRect[2].centerX(),coverRect[2].centerY());
		}
		// The music and sound buttons show the current on/off flag rather than a pressed look.
		if(DMusic.MusicFlag)cover.getFrame(7).paintFrame(g,coverRect[3].centerX(),coverRect[3].centerY());
		else cover.getFrame(8).paintFrame(g,coverRect[3].centerX(),coverRect[3].centerY());
		if(DSound.SoundFlag)cover.getFrame(9).paintFrame(g,coverRect[4].centerX(),coverRect[4].centerY());
		else cover.getFrame(10).paintFrame(g,coverRect[4].centerX(),coverRect[4].centerY());
		if(pushButId == 5)cover.getFrame(12).paintFrame(g,coverRect[5].centerX(),coverRect[5].centerY());
		else cover.getFrame(11).paintFrame(g,coverRect[5].centerX(),coverRect[5].centerY());
	}
	
	private void draw_state_help(Graphics g) {
		
		
	}
	
	private void draw_state_about(Graphics g) {
		
		
	}
	
	private void draw_state_shop(Graphics g) {
		
		
	}
	
	private void draw_state_recordselect(Graphics g) {
	}
	
	private void draw_state_levelselect(Graphics g) {
		// Normal-mode list screen: same layout as the challenge screen, with frames 0, 9, 8 and
		// back-button frames 2/1.
		ui_01.getFrame(0).paintFrame(g);
		missionList.Paint(g, 3);
		ui_01.getFrame(9).paintFrame(g,0,0);
		ui_01.getFrame(8).paintFrame(g,0,Global.scrHeight-70);		
		if(pushButId == 1)ui_01.getFrame(2).paintFrame(g,ui01Rect1[1].centerX(),ui01Rect1[1].centerY());
		else ui_01.getFrame(1).paintFrame(g,ui01Rect1[1].centerX(),ui01Rect1[1].centerY());
	}
	
	@Override
	public void init() {
		
		
	}
	public void initResource(){
		// load shared sprite resources up front
		new Playerr(Sys.spriteRoot+"Boll",true,true);
		new Playerr(Sys.spriteRoot+"Scene",true,true);
		new Playerr(Sys.spriteRoot+"Bear");
		// Progress is loaded before the adapters are built, so each row's unlock flag comes from
		// the saved isOpen.
		LoadGame();
		
		
		// The first level of each mode is unlocked even if the save file says otherwise.
		isOpen[0][0] = true;
		isOpen[1][0] = true;
		NumPlayer1 = new Playerr(Sys.spriteRoot+"Number1");
		NumPlayer2 = new Playerr(Sys.spriteRoot+"Number2");
		aniFont1 = new AniFont(NumPlayer1,new char[] {'0','1','2','3','4','5','6','7','8','9',' ',},45, 42);
		aniFont2 = new AniFont(NumPlayer2,new char[] {'0','1','2','3','4','5','6','7','8','9',' ',},45, 42);
		cover = new Playerr(Sys.spriteRoot+"UI_Cover");
		coverRect = cover.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		ui_01 = new Playerr(Sys.spriteRoot+"UI_01");
		// Hit areas are offset by the half-screen size; in ui01Rect1, entry 0 is the list area and
		// entry 1 is the back button.
		ui01Rect1 = ui_01.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		ui01Rect10 = ui_01.getFrame(10).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		ui01Rect11 = ui_01.getFrame(11).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		ui01Rect12 = ui_01.getFrame(12).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		missionList = new FairyListCustor(ui_01);
		adapter = new ListAdapter[100];
		// Each row gets its 1-based level number in arg1 and shares the single ui_01 sprite for
		// drawing.
		for(int i=0;i<adapter.length;i++) {
			adapter[i] = new ListAdapter();
			adapter[i].arg1 = i+1;
			adapter[i].bool = isOpen[0][i];
			adapter[i].player = new Playerr[1];
			adapter[i].player[0] = ui_01;
		}
		missionList.setListAdapter(adapter, ui01Rect1[0], 90);
		missionList2 = new FairyListCustor(ui_01);
		adapter2 = new ListAdapter2[100];
		for(int i=0;i<adapter2.length;i++) {
			adapter2[i] = new ListAdapter2();
			adapter2[i].arg1 = i+1;
			adapter2[i].bool = isOpen[1][i];
			adapter2[i].player = new Playerr[1];
			adapter2[i].player[0] = ui_01;
		}
		missionList2.setListAdapter(adapter2, ui01Rect1[0], 90);
		// Linear texture filtering is applied only when BobbleGame.Beyond800 is set.
		if(BobbleGame.Beyond800){
			logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			NumPlayer1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			NumPlayer2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			cover.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			ui_01.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}
	
	@Override
	public void clear() {
		
	}
	
	@Override
	public void save(DataBase db) {
		
	}
	
	@Override
	public void load(DataInputStream dis) throws IOException {
		
	}
	
	@Override
	public void pointerPressed(float gx, float gy, int pointer) {
		
	}
	
	@Override
	public void pointerReleased(float gx, float gy, int pointer) {
	}
	
	@Override
	public void pointerDragged(float gx, float gy, int pointer) {
	}
	
	@Override
	public void HUDPointerPressed(float gameX, float gameY, int pointer) {
		// The press position is kept so a release can check where the touch began.
		PressX = gameX;
		PressY = gameY;
		switch(state) {
			case STATE_MAINMENU:
				if(coverRect == null){
					cover = new Playerr(Sys.spriteRoot+"UI_Cover");
					coverRect = cover.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
				}
				// Only areas 0 to 4 are tested, in order, and the first hit becomes the held
				// button.
				for(int i=0;i<5;i++){
					if(coverRect[i].contains(gameX, gameY)){
						pushButId = i;
						break;
					}
				}
				break;
				
			case STATE_HELP:
				break;
				
			case STATE_ABOUT:
				break;
				
			case STATE_SHOP:
				break;
				
			case STATE_LEVELSELECT:
				if(ui01Rect1[1].contains(gameX, gameY)){
					pushButId = 1;
				}
				missionList.PressDown((int)gameX, (int)gameY);
				break;
			case STATE_LEVELSELECT2:
				if(ui01Rect1[1].contains(gameX, gameY)){
					pushButId = 1;
				}
				missionList2.PressDown((int)gameX, (int)gameY);
				break;
		}
	}
	
	private float PressX,PressY;
	@Override
	public void HUDPointerReleased(float gameX, float gameY, int pointer) {
		// Clears the highlight before acting, so no button stays drawn as pressed after a release.
		pushButId = -1;
		switch(state) {
			case STATE_MAINMENU:
				if(coverRect[0].contains(gameX,gameY)){
					mode = MODE_NORMAL;
					setState(STATE_LEVELSELECT);
				}else if(coverRect[1].contains(gameX,gameY)){
					mode = MODE_CHALLAGE;
					setState(STATE_LEVELSELECT2);
				}else if(coverRect[2].contains(gameX,gameY)){
					// Continues in the saved mode. With ContinueMode 0 and ContinueLv 4, index 5
					// loads if isOpen[0][5] is true, otherwise index 4 is replayed. When
					// ContinueLv is 99, ContinueLv+1 is 100, which fails the bound check, so
					// nothing happens.
					if((ContinueMode==0||ContinueMode==1) && ContinueLv+1<isOpen[0].length){
						mode = ContinueMode;
						if(isOpen[ContinueMode][ContinueLv+1]){
							game.setCurrSys(game.game, -1, true, true,false);
							game.game.loadLevel(ContinueLv+1);
						}else{
							game.setCurrSys(game.game, -1, true, true,false);
							game.game.loadLevel(ContinueLv);
						}
					}
				}else if(coverRect[3].contains(gameX,gameY)){
					DMusic.MusicFlag = !DMusic.MusicFlag;
					if(DMusic.MusicFlag)DMusic.PlayMusic(0);
					else DMusic.StopMusicAll();
					// Audio toggles are written to disk at once.
					SaveGame();
				}else if(coverRect[4].contains(gameX,gameY)){
					DSound.SoundFlag = !DSound.SoundFlag;
					SaveGame();
				}else if(coverRect[5].contains(gameX,gameY)){
					PromotionSystem.showMoreGame(false);
				}else if(coverRect[6].contains(gameX,gameY)){
				}
				break;
				
			case STATE_HELP:
				break;
				
			case STATE_ABOUT:
				break;
				
			case STATE_SHOP:
				break;
				
			case STATE_LEVELSELECT:
				// Back fires only if both the press and the release fell on the back button, so a
				// drag that ends there does not leave the list.
				if(ui01Rect1[1].contains(gameX, gameY) && ui01Rect1[1].contains(PressX,PressY)){
					setState(STATE_MAINMENU);
					break;
				}
				// PressUp yields a level index, or a negative value when no row was tapped; a
				// level loads only if it is unlocked in the current mode.
				int level = missionList.PressUp((int)gameX, (int)gameY);
				if(level>=0&&isOpen[mode][level]){
					game.setCurrSys(game.game, -1, true, true,false);
					game.game.loadLevel(level);
				}
				break;
			case STATE_LEVELSELECT2:
				// Unlike the normal list, only the release position is tested for the back button
				// here.
				if(ui01Rect1[1].contains(gameX, gameY)){
					setState(STATE_MAINMENU);
					break;
				}
				level = missionList2.PressUp((int)gameX, (int)gameY);
				if(level>=0&&isOpen[mode][level]){
					game.setCurrSys(game.game, -1, true, true,false);
					game.game.loadLevel(level);
				}
				break;
		}
	}
	
	@Override
	public void HUDPointerDragged(float gameX, float gameY, int pointer) {
		
		switch(state) {
			
			case STATE_MAINMENU:
				break;
				
			case STATE_HELP:
				break;
				
			case STATE_ABOUT:
				break;
				
			case STATE_SHOP:
				break;
				
			case STATE_LEVELSELECT:
				// Dragging scrolls the list for the current screen.
				missionList.DragList((int)gameX, (int)gameY);
				break;
			case STATE_LEVELSELECT2:
				missionList2.DragList((int)gameX, (int)gameY);
				break;
		}
	}
	
	@Override
	public void keyDown(int keyCode) {
		
	}
	
	@Override
	public void keyTyped(char character) {
		
	}

	@Override
	public void keyUp(int keyCode) {
		// Back returns to the main menu from any other screen. On the menu it opens the exit
		// dialog, or hides the promotion screen if one is showing.
		if (keyCode == Keys.BACK) {
			if(this.state != STATE_MAINMENU){
				setState(STATE_MAINMENU);
			}else{
				if(PromotionSystem.getInstance().state == PromotionSystem.NO_STATE){
					PromotionSystem.showExitDialog();
				}else{
					PromotionSystem.getInstance().hideScreen();
				}
			}
        }
	}
	
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
	
	/**
	 * Draws normal-mode rows: background frames 4, 3 and 5 for the three row states, then the
	 * level number, the best shot and, for unlocked rows, three star slots.
	 */
	class ListAdapter extends FairyListAdapter{
		@Override
		public void DrawBgState1(Graphics g,int x,int y){
			player[0].getFrame(4).paintFrame(g, x, y);
		}
		@Override
		public void DrawBgState2(Graphics g,int x,int y){
			player[0].getFrame(3).paintFrame(g, x, y);
		}
		@Override
		public void DrawBgState3(Graphics g,int x,int y){
			player[0].getFrame(5).paintFrame(g, x, y);
		}
		@Override
		public void DrawAdapter(Graphics g,int x,int y){
			g.setColor2D(-1);
			g.setFont(Global.fontFree.setTrueTypeSize(45));
			g.drawString(arg1+"", x+80, y+5, 3);
			g.setFont(Global.fontFree.setTrueTypeSize(26));
			g.drawString("Best Shoot", x+123, y, 20);
			// arg1-1 turns the 1-based row number back into an array index.
			g.drawString(bestShoot[0][arg1-1]+"", x+170, y+33, 3);
			if(bool){
				for(int i=0;i<3;i++){
					// A star count of 2 paints two filled stars (frame 33) and one empty star
					// (frame 34); counts above 3 still show three filled.
					if(i<star[0][arg1-1])player[0].getFrame(33).paintFrame(g, x+270+i*40, y+40, 0, true, 0.5f, 0.5f);
					else player[0].getFrame(34).paintFrame(g, x+270+i*40, y+40, 0, true, 0.5f, 0.5f);
				}
			}
		}
	};
	/**
	 * Challenge-mode rows use the same layout as ListAdapter but read row [1] of the arrays, use
	 * background frames 28-30 and a tinted text colour.
	 */
	class ListAdapter2 extends FairyListAdapter{
		@Override
		public void DrawBgState1(Graphics g,int x,int y){
			player[0].getFrame(28).paintFrame(g, x, y);
		}
		@Override
		public void DrawBgState2(Graphics g,int x,int y){
			player[0].getFrame(29).paintFrame(g, x, y);
		}
		@Override
		public void DrawBgState3(Graphics g,int x,int y){
			player[0].getFrame(30).paintFrame(g, x, y);
		}
		@Override
		public void DrawAdapter(Graphics g,int x,int y){
			g.setColor(0xff94D0EA);
			g.setFont(Global.fontFree.setTrueTypeSize(45));
			g.drawString(arg1+"", x+80, y+5, 3);
			g.setFont(Global.fontFree.setTrueTypeSize(26));
			g.drawString("Best Shoot", x+123, y, 20);
			g.drawString(bestShoot[1][arg1-1]+"", x+170, y+33, 3);
			if(bool){
				for(int i=0;i<3;i++){
					if(i<star[1][arg1-1])player[0].getFrame(33).paintFrame(g, x+270+i*40, y+40, 0, true, 0.5f, 0.5f);
					else player[0].getFrame(34).paintFrame(g, x+270+i*40, y+40, 0, true, 0.5f, 0.5f);
				}
			}
			// Resets the colour so later drawing is not tinted.
			g.setColor(-1);
		}
	}

	/**
	 * Changes only memory; the new flag reaches disk on the next SaveGame.
	 */
	public void setOpenMission(int mode,int i, boolean flag) {
		isOpen[mode][i]=flag;
		if(mode==0)adapter[i].bool=flag;
		else if(mode==1)adapter2[i].bool=flag;
			
	}
	
	/**
	 * Writes, in order: 200 ints of bestShoot, 200 ints of star, 200 booleans of isOpen, 200 ints
	 * of hiScore, the music and sound flags, ContinueMode, ContinueLv and LastRateTime.
	 * write(false) replaces the file instead of appending, and errors are printed and swallowed.
	 */
	public void SaveGame(){
		try{
			if(!Gdx.files.external(path).exists()) Gdx.files.external(path).mkdirs();
			DataOutputStream dos = new DataOutputStream(Gdx.files.external(path+fileName).write(false));
			for(int i=0;i< bestShoot.length;i++){
				for(int j=0;j<bestShoot[0].length;j++){
					dos.writeInt(bestShoot[i][j]);
				}
			}//1
			for(int i=0;i< star.length;i++){
				for(int j=0;j<star[0].length;j++){
					dos.writeInt(star[i][j]);
				}
			}//2
			for(int i=0;i< isOpen.length;i++){
				for(int j=0;j<isOpen[0].length;j++){
					dos.writeBoolean(isOpen[i][j]);
				}
			}//3
			for(int i=0;i< hiScore.length;i++){
				for(int j=0;j<hiScore[0].length;j++){
					dos.writeInt(hiScore[i][j]);
				}
			}//4
			dos.writeBoolean(DMusic.MusicFlag);//5
			dos.writeBoolean(DSound.SoundFlag);//6
			dos.writeInt(ContinueMode);//7
			dos.writeInt(ContinueLv);//8
			dos.writeUTF(LastRateTime);//9
			dos.close();
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Reads fields in exactly SaveGame's order. Only the directory's existence is checked; if
	 * reading fails partway, fields read so far keep their new values and the rest keep their
	 * defaults.
	 */
	public void LoadGame(){
		try{
			if(Gdx.files.external(path).exists()){
				DataInputStream din =new DataInputStream(Gdx.files.external(path+fileName).read());
				for(int i=0;i< bestShoot.length;i++){
					for(int j=0;j<bestShoot[0].length;j++){
						bestShoot[i][j] = din.readInt();
					}
				}
				for(int i=0;i< star.length;i++){
					for(int j=0;j<star[0].length;j++){
						star[i][j] = din.readInt();
					}
				}
				for(int i=0;i< isOpen.length;i++){
					for(int j=0;j<isOpen[0].length;j++){
						isOpen[i][j] = din.readBoolean();
					}
				}
				for(int i=0;i< hiScore.length;i++){
					for(int j=0;j<hiScore[0].length;j++){
						hiScore[i][j] = din.readInt();
					}
				}
				DMusic.MusicFlag = din.readBoolean();
				DSound.SoundFlag = din.readBoolean();
				ContinueMode = din.readInt();
				ContinueLv = din.readInt();
				LastRateTime = din.readUTF();
				din.close();
			}
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * The first call stamps the time and shows the prompt. Later calls show it again only after at
	 * least 7 whole days, so a gap of 6 days 23 hours counts as 6 and shows nothing. An
	 * unparseable stamp is replaced with the current time without showing the prompt, and every
	 * call saves.
	 */
	public void showRateStar(){
		if(LastRateTime.equals("null")){
			LastRateTime = getCurrentTime();
			PromotionSystem.showRate();
		}else{
			try{
				// The pattern must match the one used by getCurrentTime, or parsing fails.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date d1 = df.parse(LastRateTime);
				Date d2 = new Date();
				long diff = d2.getTime() - d1.getTime();
				// Integer division truncates to whole days.
				long days = diff / (24 * 60 * 60 * 1000L);
				if (days >= 7){
					LastRateTime = getCurrentTime();
					PromotionSystem.showRate();
				}
			}catch(ParseException ex){
				ex.printStackTrace();
				LastRateTime = getCurrentTime();
			}
		}
		SaveGame();
	}
	/**
	 * Formats the current time in the default time zone with the same pattern showRateStar parses.
	 */
	private String getCurrentTime(){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dd = new Date();
		return df.format(dd);
	}

}
