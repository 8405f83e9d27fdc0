/*
 * Drives an in-game promotion overlay: a more-games list, an exit dialog with suggested games, a
 * full-screen feature image, force-update and rate dialogs, and a draggable icon that opens the
 * list. The constructor registers the newest object as a static singleton, picks the language
 * strings, loads the sprite and its touch areas, reads cached promotion data, builds the font, and
 * refreshes the data on a background thread. The host forwards paint and pointer events to
 * paintHUD and the HUDPointer methods, and the int state decides what they draw and hit-test. Each
 * show method loads images, builds a List of items, sets the state and reports the view through
 * convertFeedback on its own thread.
 */
package com.brivavan.promotion.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FreeFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.IPromotionSystemStateListener;
import com.brivavan.promotion.bean.PromoConfig;
import com.brivavan.promotion.bean.PromoProtocal;
import com.brivavan.promotion.bean.PromoteData;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.data.GameReward;
import com.brivavan.promotion.lan.CN_ZH;
import com.brivavan.promotion.lan.EN;
import com.brivavan.promotion.lan.Lan;

import java.util.Vector;

public class PromotionSystem {
	/**
	 * Set by every constructor. The static show methods and convertFeedback read it, so a
	 * constructor must run before any of them is called.
	 */
	private static PromotionSystem instance ;
	/**
	 * Holds one of the state constants below. NO_STATE (-1) means no dialog is open; paintHUD then
	 * draws only the icon, and only when it is enabled.
	 */
	public int state = -1 ;
	/**
	 * Static, so it applies to every instance. It is read when drawing reward labels and when
	 * queuing rewards in showEnterUrl.
	 */
	public static boolean enableReward = true ;
	public PromoteData promoteData ;
	public PromoProtocal promoProtrol ;
	/**
	 * Rebuilt by initList each time the more-games or exit dialog opens. Its items index into the
	 * matching promoteData vector by position.
	 */
	private List gameList ; 
	public static final int NO_STATE = -1 ;
	public static final int MOREGAME = 0 ;
	public static final int EXIT = 1 ;
	public static final int FEATURE = 2 ;	
	public static final int FORCE_UPDATE = 3 ;	
	public static final int RATE = 4 ;	
	private int lastState ;
	public static final int CAT_UP = 0 ;
	public static final int CAT_DOWN = 1 ;
	public static final int CAT_LEFT = 2 ;
	public static final int CAT_RIGHT = 3 ;
	
	public static final int ICON_WIDTH = 72 ;
	public static final int ICON_HEIGHT = 72 ;
	
	private static boolean enableCatIcon = false ;
	private static int catDirect = CAT_LEFT ;
	private static Vector2 catPos = new Vector2();
	/**
	 * Maps a CAT_* direction to the animation action played while the icon rests on that edge. A
	 * direction outside 0 to 3 throws when used as an index.
	 */
	private int[] catDirRefAction = {0,1,2,3};
	
	/**
	 * Touch areas are read from sprite frames in loadResource. Dialog areas are offset by the half
	 * screen size, so they are in screen coordinates. Item areas use (0, 0), so they are relative
	 * to each list row.
	 */
	private CollisionArea[] area_list ;
	private CollisionArea[] area_exit ;
	private CollisionArea[] area_upgrade ;
	private CollisionArea[] area_short_item ;
	private CollisionArea[] area_long_item ;
	private CollisionArea[] area_exit_item ;
	private CollisionArea featureCloseArea;
	
	private float catX, catY;
	/**
	 * Index into promoteData.featureGames of the feature on show; _showFeature chooses it.
	 */
	private int showId = 0 ;
	
	public static boolean isLandscape  = false ;

	public BitmapFont font ;
	
	private Playerr ani ;
	
	/**
	 * Set when no real image could be read and cleared at the start of each loadImage call, so it
	 * only describes the most recent load.
	 */
	private boolean cantLoadRightImage ;
	
	/**
	 * Each flag is set by a press on a dialog button and cleared by every release that reaches the
	 * state switch. paintHUD uses them to draw the pressed highlight.
	 */
	public boolean yesPressed=false ,morePressed = false, noPressed = false ;
	
	
	/**
	 * Set by _showForceUpdate. It is true when the dialog opens only because the installed version
	 * is below the lowest allowed, and false when the force flag triggered it. It selects the
	 * dialog text and the target in forceUpdata.
	 */
	private boolean versionExpired;
	/**
	 * Text passed to FreeFont.createBitmapFont together with the font file; it grows with each
	 * setFontStr call.
	 */
	private String fontCacheStr;

	/**
	 * The default listener does nothing, so setState can call it without a null check until
	 * setStateListener replaces it.
	 */
	private IPromotionSystemStateListener stateListener = new IPromotionSystemStateListener() {
		
		@Override
		public void stateChanged(int lastState, int currentState) {
			
		}
	};
	
	public IPromoSystemDeviceHandler handler ;
	
	/**
	 * Builds the system with the given font file, or the device font when fontName is "system"
	 * (see setFontStr). Language code 0 selects English, 1 and 2 select Chinese, and any other
	 * code falls back to English. The language tables are set up before init loads resources and
	 * data.
	 */
	public PromotionSystem(IPromoSystemDeviceHandler handler , String fontName , boolean enableReward ) {
		this.handler = handler;
		// instance is assigned first because the language checks below go through getInstance().
		instance = this ;

		PromotionSystem.setEnableReward(enableReward);
		
		if (getInstance().handler.getSystemLanguage() == 0) {
			EN.init();
		} else if (getInstance().handler.getSystemLanguage() == 1) {
			CN_ZH.init();
		} else if (getInstance().handler.getSystemLanguage() == 2){
			CN_ZH.init();
		}else{
			EN.init();
		}
		init(fontName);
	}
	
	
	
	/**
	 * Same setup as the other constructor, with the default font file name.
	 */
	public PromotionSystem(IPromoSystemDeviceHandler handler , boolean enableReward ) {
		this.handler = handler;
		instance = this ;

		PromotionSystem.setEnableReward(enableReward);
		
		if (getInstance().handler.getSystemLanguage() == 0) {
			EN.init();
		} else if (getInstance().handler.getSystemLanguage() == 1) {
			CN_ZH.init();
		} else if (getInstance().handler.getSystemLanguage() == 2){
			CN_ZH.init();
		}else{
			EN.init();
		}
		init("PromotionSysFont.jpg");
	}
	
	public static PromotionSystem getInstance() {
		return instance;
	}
	
	/**
	 * Order matters here. isLandscape must be set before loadResource, because loadResource picks
	 * the portrait or landscape frames from it. The local record is read before the font is built,
	 * so cached promotion text has glyphs from the first frame.
	 */
	public void init(String fontName){
		
		// Creates the external cache folder that loadImage reads images from.
		if(!Gdx.files.external(PromoConfig.cardPromoteRoot2).exists()){
			Gdx.files.external(PromoConfig.cardPromoteRoot2).mkdirs();
		}
		
		int w = Gdx.app.getGraphics().getWidth();
		int h = Gdx.app.getGraphics().getHeight();
		// Width greater than height counts as landscape; a square screen counts as portrait.
		if(w>h){
			isLandscape = true ;
		}else{
			isLandscape = false ;
		}
		loadResource();
		promoteData = new PromoteData() ;
		promoProtrol = new PromoProtocal(promoteData) ;

		System.out.println("尝试加载本地数据...");
		promoteData.readLocalRecord();
		
		fontCacheStr = promoteData.getPromoteData();
		setFontStr(fontName , fontCacheStr);
		
		initPromotionSystem(fontName);
	}
	
	/**
	 * Returns at once. A background thread resolves the server, requests the promotion list, then
	 * posts a task that rebuilds the font with the new text. The rebuild is posted through
	 * Gdx.app.postRunnable because libGDX textures must be created on the GL thread.
	 */
	public void initPromotionSystem(final String fontName){
		String macId = handler.getIMEI() + "";
		handler.getInstalledPackages();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				promoProtrol.initServerIP();
				System.out.println("开始获取网络数据...");
				promoProtrol.sendRequestPromoList();
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						fontCacheStr = promoteData.getPromoteData();
						setFontStr(fontName , fontCacheStr);
					}
				});
			}
		}).start();
		
	}

	/**
	 * Runs once per instance. Later calls, such as the one from _showCatPromote, keep the frames
	 * chosen for the orientation seen on the first call.
	 */
	private void loadResource(){
		if(ani==null){
			ani = new com.brivavan.engine.animation.normal.Playerr(Sys.spriteRoot+"Promote");
			area_list = ani.getFrame(isLandscape?0:1).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			area_exit = ani.getFrame(2).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			area_upgrade = ani.getFrame(7).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			area_short_item = ani.getFrame(3).getReformedCollisionAreas(0, 0);
			area_long_item = ani.getFrame(4).getReformedCollisionAreas(0, 0);
			area_exit_item = ani.getFrame(10).getReformedCollisionAreas(0, 0);
			featureCloseArea = ani.getFrame(isLandscape?5:6).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH)[0];
		}
	}

	/**
	 * Loads the textures the chosen view needs. MOREGAME and EXIT icons are stored on each
	 * GamePromote and loaded only while still null, so reopening a dialog reuses them. For
	 * FEATURE, an empty image name or a failed load clears featureGames, and _showFeature checks
	 * that afterwards to decide not to open. Other types load nothing.
	 */
	public void loadGameResource(int promotionType) {
		switch (promotionType) {
		case MOREGAME:
			for (int i = 0; i < promoteData.moreGames.size(); i++) {
				String imgName = GameList.getGameBean(promoteData.moreGames.get(i).promote_onshow_id).game_icon;

				if (promoteData.moreGames.get(i).iconImage == null) {
					promoteData.moreGames.get(i).iconImage = loadImage(imgName, true);
				}
			}
			break;
		case EXIT:
			for (int i = 0; i < promoteData.exitGames.size(); i++) {
				String imgName = GameList.getGameBean(promoteData.exitGames.get(i).promote_onshow_id).game_icon;

				if (promoteData.exitGames.get(i).iconImage == null) {
					promoteData.exitGames.get(i).iconImage = loadImage(imgName, true);
				}
			}
			break;
		case FEATURE:

			String imgName;
			if(promoteData.featureGames.size() > 0) {
				if(isLandscape){
					imgName = GameList.getGameBean(promoteData.featureGames.get(showId).promote_onshow_id).game_feature_landscape;
				}else{
					imgName = GameList.getGameBean(promoteData.featureGames.get(showId).promote_onshow_id).game_feature_portrait;
				}
				
				// A missing image for this orientation clears every feature, not just this one, so
				// nothing is shown.
				if(imgName==null || imgName.equals("")){
					promoteData.featureGames.clear();
					System.out.println("没有可以显示的弹窗");
					break;
				}

				// isLoadFromJar is false, so only the external cache is tried and a missing file
				// yields null instead of a placeholder.
				promoteData.featureGames.get(showId).featureImage = loadImage(imgName, false);
				if(cantLoadRightImage || promoteData.featureGames.get(showId).featureImage==null){
					promoteData.featureGames.clear();
					System.out.println("没有可以显示的弹窗");
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the font for the given text. The old font is disposed first, then FreeFont builds a
	 * new one at size 24. "system" loads the Android fallback font from an absolute path; any
	 * other name goes to FreeFont as given.
	 */
	private void setFontStr(String fontName , String moreStr){
		// The new text is appended to the existing string, so characters accumulate across calls.
		this.fontCacheStr = fontCacheStr + moreStr;

		if(font!=null){
			font.dispose();
			font = null ;
		}
		if(fontName.equals("system")){
			font = FreeFont.createBitmapFont(Gdx.files.absolute("/system/fonts/DroidSansFallback.ttf"), this.fontCacheStr, 24, 1.0f);
		}else{
			font = FreeFont.createBitmapFont(fontName, this.fontCacheStr, 24, 1.0f);
		}
	}
	
	/**
	 * Looks first in the external cache under PromoConfig.cardPromoteRoot2. With isLoadFromJar, it
	 * then tries the internal data folder and finally the placeholder null.jpg. Without it, a miss
	 * returns null. A Texture error is printed and treated as a miss.
	 */
	private Texture loadImage(String imgName , boolean isLoadFromJar) {
		// Callers must read this flag straight after the load they care about, because the next
		// call resets it.
		cantLoadRightImage = false ;
		
		String path = PromoConfig.cardPromoteRoot2 + imgName;
		System.out.println("======loading image: " + path);
		FileHandle handle = Gdx.files.external(path);
		
		if(handle.exists()){
			try {
				return new Texture(handle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			System.err.println("内存卡上不存在【"+path+"】");
		}
		if(isLoadFromJar){
			path = PromoConfig.dataPromoteRoot+imgName;
			handle = Gdx.files.internal(path);
			
			if(handle.exists()){
				try {
					return new Texture(handle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				System.err.println("游戏内文件夹不存在【"+path+"】");
			}
			// Neither real image loaded, so the flag stays true even though a placeholder is
			// returned.
			cantLoadRightImage = true ;
			try {
				return new Texture(Gdx.files.internal(PromoConfig.dataPromoteRoot+"null.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			cantLoadRightImage = true ;
		}
		return null ;
	}
	
	public void clear(){
		
	}
	
	/**
	 * Called once per frame. Each sliding dialog moves menuOffsetIndex one step per call, so a
	 * slide lasts a fixed number of frames.
	 */
	public void paintHUD(Graphics g) {
		if (state < 0 && !enableCatIcon){
			return ;
		}
		
		// While any dialog is open, a translucent black layer covers the screen.
		if(state >= 0){
			g.setColor2D(0x88000000);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		}
		
		switch (state) {
		// RATE and FORCE_UPDATE share frame 7 and the area_upgrade layout. Index [4] holds the
		// title, [0] the body wrapped to its width, [2] the confirm line, and [3] and [5] the yes
		// and no buttons.
		case RATE:
			// Opening walks menuOffset forward to its last entry, and closing walks it back.
			// Reaching index 0 while closing ends the dialog through release, and the return skips
			// drawing that frame.
			if(menuIn && menuOffsetIndex<menuOffset.length-1){
				menuOffsetIndex ++ ;
			}else if(!menuIn && menuOffsetIndex>0){
				menuOffsetIndex -- ;
			}
			if(!menuIn && menuOffsetIndex==0){
				release();
				return ;
			}
			
			// The offset is added to y, so this panel slides vertically.
			ani.getFrame(7).paintFrame(g, Global.halfScrW , Global.halfScrH+menuOffset[menuOffsetIndex]);
			
			font.getData().setScale(1.0f);
			drawString(g, Lan.feedbackTitle, area_upgrade[4].x, area_upgrade[4].centerY()+menuOffset[menuOffsetIndex], 6, 0x44000000, 0xFFFFFF);
			
			font.getData().setScale(0.8f);
			drawString0Multi(g , Lan.feedbackContent , area_upgrade[0].x, area_upgrade[0].y+menuOffset[menuOffsetIndex], 20, 0xBB000000, area_upgrade[0].width);
			
			drawString(g , Lan.feedbackConfirm , area_upgrade[2].x, area_upgrade[2].centerY()+menuOffset[menuOffsetIndex], 6, 0x44000000, 0xFF0000);

			// Filtering is on only while the highlight frame is drawn over the pressed button.
			g.setFilter(true);
			if(yesPressed)
				ani.getFrame(8).paintFrame(g, area_upgrade[3],0,menuOffset[menuOffsetIndex]);
			else if(noPressed)
				ani.getFrame(8).paintFrame(g, area_upgrade[5],0,menuOffset[menuOffsetIndex]);
			g.setFilter(false);
			font.getData().setScale(1.0f);
			drawString(g, Lan.yes, area_upgrade[3].centerX(), area_upgrade[3].centerY()+menuOffset[menuOffsetIndex], 3, 0x000000, 0xFFFFFF);
			drawString(g , Lan.no , area_upgrade[5].centerX(), area_upgrade[5].centerY()+menuOffset[menuOffsetIndex], 3, 0x000000, 0xFFFFFF);
			break;
		case FORCE_UPDATE:
			if(menuIn && menuOffsetIndex<menuOffset.length-1){
				menuOffsetIndex ++ ;
			}else if(!menuIn && menuOffsetIndex>0){
				menuOffsetIndex -- ;
			}
			if(!menuIn && menuOffsetIndex==0){
				release();
				return ;
			}
			
			ani.getFrame(7).paintFrame(g, Global.halfScrW , Global.halfScrH+menuOffset[menuOffsetIndex]);
			
			font.getData().setScale(1.0f);
			drawString(g, Lan.expiredTitle, area_upgrade[4].x, area_upgrade[4].centerY()+menuOffset[menuOffsetIndex], 6, 0x44000000, 0xFFFFFF);
			
			
			font.getData().setScale(0.8f);
			if(versionExpired){
				drawString0Multi(g , Lan.expiredContent2 , area_upgrade[0].x, area_upgrade[0].y+menuOffset[menuOffsetIndex], 20, 0xBB000000, area_upgrade[0].width);
			}else{
				drawString0Multi(g , Lan.expiredContent , area_upgrade[0].x, area_upgrade[0].y+menuOffset[menuOffsetIndex], 20, 0xBB000000, area_upgrade[0].width);
			}
			drawString(g , Lan.expiredConfirm , area_upgrade[2].x, area_upgrade[2].centerY()+menuOffset[menuOffsetIndex], 6, 0x44000000, 0xFF0000);

			g.setFilter(true);
			if(yesPressed)
				ani.getFrame(8).paintFrame(g, area_upgrade[3],0,menuOffset[menuOffsetIndex]);
			else if(noPressed)
				ani.getFrame(8).paintFrame(g, area_upgrade[5],0,menuOffset[menuOffsetIndex]);
			g.setFilter(false);
			font.getData().setScale(1.0f);
			drawString(g, Lan.yes, area_upgrade[3].centerX(), area_upgrade[3].centerY()+menuOffset[menuOffsetIndex], 3, 0x000000, 0xFFFFFF);
			drawString(g , Lan.no , area_upgrade[5].centerX(), area_upgrade[5].centerY()+menuOffset[menuOffsetIndex], 3, 0x000000, 0xFFFFFF);
			break;
		case FEATURE:
			// The feature texture covers the whole screen with no slide. Frame 5 or 6 adds the
			// close control that featureCloseArea was read from.
			g.draw(promoteData.featureGames.get(showId).featureImage, 0, 0, Global.scrWidth, Global.scrHeight, 0, 0, Global.scrWidth, Global.scrHeight, false, false);
			if(isLandscape){
				ani.getFrame(5).paint(g);
			}else{
				ani.getFrame(6).paint(g);
			}
			break;
		case EXIT:
			if(menuIn && menuOffsetIndex<menuOffset.length-1){
				menuOffsetIndex ++ ;
			}else if(!menuIn && menuOffsetIndex>0){
				menuOffsetIndex -- ;
			}
			if(!menuIn && menuOffsetIndex==0){
				release();
				return ;
			}
			
			ani.getFrame(2).paintFrame(g, Global.halfScrW , Global.halfScrH+menuOffset[menuOffsetIndex]);
			
			font.getData().setScale(1.0f);
			this.drawString(g, Lan.featuredgame, area_exit[6].x, area_exit[6].centerY()+menuOffset[menuOffsetIndex], 6, 0x44000000, 0xFFFFFF);
			
			font.getData().setScale(1.0f);
			String title = Lan.exitcontent;
			this.drawString(g, title, area_exit[2].x, area_exit[2].centerY()+menuOffset[menuOffsetIndex], 6, 0x44000000, 0xFF0000);

			g.setFilter(true);
			if(yesPressed)
				ani.getFrame(8).paintFrame(g, area_exit[3],0,menuOffset[menuOffsetIndex]);
			else if(noPressed)
				ani.getFrame(8).paintFrame(g, area_exit[5],0,menuOffset[menuOffsetIndex]);
			else if(morePressed)
				ani.getFrame(9).paintFrame(g, area_exit[4],0,menuOffset[menuOffsetIndex]);
			g.setFilter(false);
			drawString(g, Lan.yes, area_exit[3].centerX(), area_exit[3].centerY()+menuOffset[menuOffsetIndex], 3, 0x000000, 0xFFFFFF);
			drawString(g , Lan.no , area_exit[5].centerX(), area_exit[5].centerY()+menuOffset[menuOffsetIndex], 3, 0x000000, 0xFFFFFF);
			drawString(g , Lan.more , area_exit[4].centerX(), area_exit[4].centerY()+menuOffset[menuOffsetIndex], 3, 0x000000, 0xFF6600);
			
			// The exit list gets the offset as its y shift, so it slides with the panel.
			gameList.paint(g , false , 0.0f, menuOffset[menuOffsetIndex]);
			break;
		case MOREGAME:
			if(menuIn && menuOffsetIndex<menuOffset.length-1){
				menuOffsetIndex ++ ;
			}else if(!menuIn && menuOffsetIndex>0){
				menuOffsetIndex -- ;
			}
			if(!menuIn && menuOffsetIndex==0){
				release();
				return ;
			}
			
			// Unlike the other dialogs, the more-games panel adds the offset to x, so it slides in
			// horizontally.
			ani.getFrame(isLandscape?0:1).paintFrame(g, Global.halfScrW+menuOffset[menuOffsetIndex] , Global.halfScrH);
			
			gameList.paint(g , menuOffset[menuOffsetIndex], 0.0f);
			
			font.getData().setScale(1.0f);
			drawString(g , Lan.moregame , area_list[2].x+menuOffset[menuOffsetIndex], area_list[2].centerY(), 6, 0x44000000, 0xFFFFFF);
			break;
		case NO_STATE:
		default:
			break;
		}
		
		// The icon is drawn only when no dialog is open. While being dragged it follows the
		// finger; otherwise it sits at its snapped edge position.
		if(state == NO_STATE && enableCatIcon){
			if(isDragCat){
				ani.paint(g, dragX, dragY);
			}else{
				ani.paint(g, catX, catY);
			}
			ani.playAction();
		}
	}

	private float pressX,pressY ;
	/**
	 * Records the press point for tap detection in HUDPointerReleased. With a dialog open it
	 * returns true even when no button was hit. With only the icon shown, it returns true only for
	 * a press within 50 pixels of the icon.
	 */
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		pressX = x ;
		pressY = y ;
		boolean ret = false;
		if(state<0 && !enableCatIcon){
			return ret;
		}
		
		if(enableCatIcon && state == NO_STATE){
			isPressOnCat = false ;
			if(Tool.getDistance(catX, catY, x, y)<50){
				isPressOnCat = true ;
				ret = true ;
			}
			return ret ;
		}
		
		switch (state) {
		case MOREGAME:
			gameList.pointerPressed((int)x, (int)y);
			break;
		case EXIT:
			// One button flag is set per press, checked yes, then more, then no. The list receives
			// the press as well.
			if (area_exit[3].contains(x, y)) {
				yesPressed = true ;
			} else if (area_exit[4].contains(x, y)){
				morePressed = true ;
			} else if(area_exit[5].contains(x, y)){
				noPressed = true ;
			}

			gameList.pointerPressed((int)x, (int)y);
			break;
		default:
			break;
		
		// The order of the case labels does not matter. FORCE_UPDATE and RATE share the
		// area_upgrade buttons.
		case FORCE_UPDATE:
		case RATE:
			if(area_upgrade[3].contains(x, y)){
				yesPressed = true ;
			}else if(area_upgrade[5].contains(x, y)){
				noPressed = true ;
			}
		}
		ret = true;
		
		return ret;
	}

	private boolean isPressOnCat = false ,isDragCat = false;
	private int dragX,dragY;
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		boolean ret = false;
		if(state<0 && !enableCatIcon){
			return ret;
		}
		
		if(enableCatIcon){
			if(isDragCat){
				isPressOnCat = false ;
				isDragCat = false ;
				// Snaps the dropped icon to the nearest screen edge. The quadrant selects two
				// candidate edges, and the smaller distance wins. On an 800 by 480 screen, a drop
				// at (100, 300) is bottom-left: 100 to the left edge against 180 to the bottom, so
				// the icon moves to (0, 300) facing CAT_LEFT. Ties go to the top or bottom edge.
				if(dragX<Global.halfScrW){
					if(dragY<Global.halfScrH){
						//top - left
						if(dragX<dragY){
							catX = 0;
							catY = dragY ;
							catDirect = CAT_LEFT;
						}else{
							catX = dragX;
							catY = 0 ;
							catDirect = CAT_UP;
						}
					}else{
						//bottom - left
						if(dragX<Global.scrHeight-dragY){
							catX = 0;
							catY = dragY ;
							catDirect = CAT_LEFT;
						}else{
							catX = dragX;
							catY = Global.scrHeight ;
							catDirect = CAT_DOWN;
						}
					}
				}else{
					if(dragY<Global.halfScrH){
						//top - right
						if(Global.scrWidth-dragX<dragY){
							catX = Global.scrWidth;
							catY = dragY ;
							catDirect = CAT_RIGHT;
						}else{
							catX = dragX;
							catY = 0 ;
							catDirect = CAT_UP;
						}
					}else{
						//bottom - right
						if(Global.scrWidth-dragX<Global.scrHeight-dragY){
							catX = Global.scrWidth;
							catY = dragY ;
							catDirect = CAT_RIGHT;
						}else{
							catX = dragX;
							catY = Global.scrHeight ;
							catDirect = CAT_DOWN;
						}
					}
				}
				ani.setAction(catDirRefAction[catDirect], -1);

				return true;
			}
			if(state ==NO_STATE ){
				// A tap counts when the release is under 10 pixels from the press on each axis and
				// within 50 pixels of the icon. It opens the more-games list and reports code 10
				// with game id -1.
				if(Math.abs(pressX-x)<10 && Math.abs(pressY-y)<10 && Tool.getDistance(catX, catY, x, y)<50 ){
					_showMoreGame();
					convertFeedback(-1, 10);
				}
				// Returns false while the icon shows and no dialog is open, hit or not, so this
				// release is not reported as consumed.
				return false ;
			}
		}
		
		switch (state) {
		case MOREGAME:
			// area_list[1] starts the closing slide. Any other release goes to the list, which
			// returns the row index or -1.
			if(area_list[1].contains(x, y)){
				hideScreen();
			}else{
				int id = gameList.pointerReleased((int)x, (int)y);
				if(id != -1){
					// The row index maps into promoteData.moreGames, the same vector initList
					// built the rows from.
					showEnterUrl(MOREGAME , GameList.getGameBean(promoteData.moreGames.get(id).promote_onshow_id) , 5);
					convertFeedback(promoteData.moreGames.get(id).promote_onshow_id , 4);
				}
			}
			break;
		case EXIT:
			// The close area and the no button both slide the dialog out. Yes calls
			// handler.exitGame, and more switches to the more-games list, whose setState restarts
			// the slide.
			if(area_exit[1].contains(x, y) || area_exit[5].contains(x, y)){
				hideScreen();
			}else if(area_exit[3].contains(x, y)){
				handler.exitGame() ;
			}else if(area_exit[4].contains(x, y)){
				_showMoreGame();
			}else{
				int id = gameList.pointerReleased((int)x, (int)y);
				if(id != -1){
					showEnterUrl(EXIT, GameList.getGameBean(promoteData.exitGames.get(id).promote_onshow_id) , 8);
					convertFeedback(promoteData.exitGames.get(id).promote_onshow_id, 7);
				}
			}
			break;
		case FEATURE:
			// Any touch outside the close area opens the promoted game. Both paths end the feature
			// view at once, without a slide.
			if(featureCloseArea.contains(x, y)){
				release();
			}else{
				showEnterUrl(FEATURE, GameList.getGameBean(promoteData.featureGames.get(showId).promote_onshow_id), 2);
				convertFeedback(promoteData.featureGames.get(showId).promote_onshow_id, 1);
				release();
			}
			break;
		case FORCE_UPDATE:
			// Yes opens the upgrade target, reports code 19 with this game's id and closes at
			// once. No or the close area slides the dialog out.
			if(area_upgrade[3].contains(x, y)){
				forceUpdata();
				convertFeedback(PromoteData.thisGame.game_id , 19);
				release();
			}else if(area_upgrade[5].contains(x, y)||area_upgrade[1].contains(x, y)){
				hideScreen();
			}
			break;
		case RATE:
			if(area_upgrade[3].contains(x, y)){
				showDetails();
				release();
			}else if(area_upgrade[5].contains(x, y)||area_upgrade[1].contains(x, y)){
				hideScreen();
			}
			break;
		default:
			break;
		}

		// Button highlights clear on every release that reaches this point, whether or not it hit
		// a button.
		yesPressed = morePressed = noPressed = false;
		ret = true;
		return ret;
	}
	/**
	 * Starts the closing slide from the last menuOffset entry; paintHUD walks it back to 0 and
	 * then calls release. FEATURE and NO_STATE do not read the offset, so this call has no effect
	 * in those states.
	 */
	public void hideScreen() {
		menuIn = false ;
		menuOffsetIndex = menuOffset.length-1 ;
	}

	/**
	 * While the icon is pressed and no dialog is open, the first drag switches the icon to action
	 * 4, and later moves only update the drop point. In dialog states, drags go to the list and
	 * are consumed.
	 */
	public boolean HUDPointerDragged(float x, float y, int pointer) {
		boolean ret = false;
		if(state<0 && !enableCatIcon){
			return ret;
		}
		
		if(enableCatIcon && state == NO_STATE){
			if(isPressOnCat){
				if(!isDragCat){
					isDragCat = true;
					ani.setAction(4, -1);
				}
				dragX = (int)x;
				dragY = (int)y;
				ret = true;
			}
			return ret ;
		}
		
		switch (state) {
		case MOREGAME:
			gameList.pointerDragged((int)x, (int)y);
			break;
		case EXIT:
			gameList.pointerDragged((int)x, (int)y);
			break;
		default:
			break;
		}
		ret = true;
		return ret;
	}
	
	/**
	 * Leaves any view at once, without the closing slide.
	 */
	private void release() {
		setState(NO_STATE);
		clear();
	}
	public void setStateListener(IPromotionSystemStateListener stateListener) {
		this.stateListener = stateListener;
	}
	
	/**
	 * Does nothing when the state is unchanged, so a repeated call neither restarts the slide nor
	 * notifies the listener. Sliding states restart from index 0 with menuIn set, and paintHUD
	 * advances from there.
	 */
	public void setState(int state) {
		if(this.state != state){
			lastState= this.state;
			this.state = state;
			if(state == EXIT || state == MOREGAME || state == FORCE_UPDATE || state == RATE){
				menuIn = true ;
				menuOffsetIndex = 0 ;
			}
			stateListener.stateChanged(lastState,state);
		}
	}
	
	/**
	 * Slide positions in pixels. The offset rises from -600 to 0 at index 12, overshoots to 50 at
	 * index 17 and settles at 0 on index 22, the last of 23 entries.
	 */
	private int menuOffset[] = {-600,-550,-500,-450,-400,-350,-300,-250,-200,-150,-100,-50,0,10,20,30,40,50,40,30,20,10,0};
	private int menuOffsetIndex;
	private boolean menuIn ;
	
	/**
	 * These static entry points forward to the singleton set by the constructor.
	 */
	public static void showExitDialog(){
		getInstance()._showExitDialog();
	}

	public static void showMoreGame(boolean enableReward){
		setEnableReward(enableReward);
		getInstance()._showMoreGame();
	}

	public static void showFeature(){
		getInstance()._showFeature();
	}
	
	public static void showCatPromote(boolean isOpen , int direct){
		getInstance()._showCatPromote(isOpen , direct);
	}
	
	public static void showForceUpdate(){
		getInstance()._showForceUpdate();
	}
	
	/**
	 * RATE has no images to load. The handler is asked to prepare the feedback reward after the
	 * state is set.
	 */
	public static void showRate(){
		getInstance().loadGameResource(RATE);
		getInstance().setState(RATE);
		getInstance().handler.prepareFeedbackReward();
	}
	
	/**
	 * Opens the store page for this game from the server record when present, otherwise from the
	 * package name the handler reports.
	 */
	public static void showDetails(){
		if(PromoteData.thisGame==null){
			getInstance().handler.showDetails(getInstance().handler.getPackageName());
		}else{
			getInstance().handler.showDetails(PromoteData.thisGame.game_android_url);
		}
	}
	
	public static void getReward(IPromoSystemRewardHandler handler){
		GameReward.checkShouldReward(handler);
	}
	
	/**
	 * Opens whenever initList succeeds, which for EXIT happens even with an empty game list. It
	 * reports code 6 with game id -1.
	 */
	public void _showExitDialog(){
		loadGameResource(EXIT);
		if(initList(promoteData.exitGames, EXIT)){
			setState(EXIT);
			convertFeedback(-1 , 6);
		}
	}
	public void _showMoreGame(){
		loadGameResource(MOREGAME);
		// Opens only when there is at least one game, and reports code 3.
		if(promoteData.moreGames.size()>0 && initList(promoteData.moreGames, MOREGAME)){
			setState(MOREGAME);
			convertFeedback(-1 , 3);
		}
	}
	/**
	 * Picks a feature with Tool.getRandom over the list size and loads its image. It opens only if
	 * the list survived loadGameResource, which clears it when the image is missing.
	 */
	public void _showFeature(){
		if(promoteData.featureGames.size()>0) {
			showId = Tool.getRandom(promoteData.featureGames.size());
			
			loadGameResource(FEATURE);
			if(promoteData.featureGames.size()>0) {
				setState(FEATURE);
				convertFeedback(promoteData.featureGames.get(showId).promote_onshow_id , 0);
			}
		}
	}
	/**
	 * Reads only this game's record and does nothing when it is null. On Android and desktop, the
	 * dialog opens for the force flag or when lowest_version exceeds the handler's version code.
	 * For example, lowest_version 12 with installed code 10 and no force flag gives versionExpired
	 * true and the expiredContent2 text. On iOS, only game_force_upgrade_ios opens it, so
	 * versionExpired ends false.
	 */
	public void _showForceUpdate(){
		loadGameResource(FORCE_UPDATE);
		GameList thisGame = PromoteData.thisGame;
		if(thisGame!=null){
			if ((thisGame.game_force_upgrade || thisGame.lowest_version > handler.getVersionCode()) && Gdx.app.getType() == Application.ApplicationType.Android) {
				if(thisGame.game_force_upgrade){
					versionExpired = false ;
				}else{
					versionExpired = true ;
				}
				setState(FORCE_UPDATE);
				convertFeedback(thisGame.game_id , 18);
			} else if (thisGame.game_force_upgrade_ios && Gdx.app.getType() == Application.ApplicationType.iOS) {
				if(thisGame.game_force_upgrade_ios){
					versionExpired = false ;
				}else{
					versionExpired = true ;
				}
				setState(FORCE_UPDATE);
				convertFeedback(thisGame.game_id , 18);
			}else if ((thisGame.game_force_upgrade || thisGame.lowest_version > handler.getVersionCode()) && Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if(thisGame.game_force_upgrade){
					versionExpired = false ;
				}else{
					versionExpired = true ;
				}
				setState(FORCE_UPDATE);
				convertFeedback(thisGame.game_id , 18);
			}
		}
	}
	
	/**
	 * On Android and desktop, an expired version for a Google Play user goes to the store page
	 * through showDetails, and every other case goes to game_upgrade_android_url. iOS uses
	 * game_upgrade_ios_url.
	 */
	public void forceUpdata() {
		GameList thisGame = PromoteData.thisGame;
		if(thisGame!=null){
			if ((thisGame.game_force_upgrade || versionExpired) && Gdx.app.getType() == Application.ApplicationType.Android) {
				if(versionExpired && handler.isGooglePlayUser()){
					showDetails();
				}else{
					handler.showDetails(thisGame.game_upgrade_android_url);
				}
			} else if(thisGame.game_force_upgrade_ios && Gdx.app.getType() == Application.ApplicationType.iOS) {
				handler.showDetails(thisGame.game_upgrade_ios_url);
			}else if ((thisGame.game_force_upgrade || versionExpired) && Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if(versionExpired && handler.isGooglePlayUser()){
					showDetails();
				}else{
					handler.showDetails(thisGame.game_upgrade_android_url);
				}
			}
		}
	}
	
	/**
	 * Turns the icon on or off and places it at the middle of the given edge. For example,
	 * CAT_RIGHT on an 800 by 480 screen gives (800, 240). direct must be 0 to 3, because it
	 * indexes catDirRefAction before the edge checks.
	 */
	public void _showCatPromote(boolean isOpen , int direct) {
		enableCatIcon = isOpen ;
		catDirect = direct ;

		loadResource();
		ani.setAction(catDirRefAction[catDirect], -1);
		if(catDirect == CAT_UP){
			catX = Global.halfScrW;
			catY = 0 ;
		}else if (catDirect == CAT_DOWN){
			catX = Global.halfScrW;
			catY = Global.scrHeight;
		}else if (catDirect == CAT_LEFT){
			catX = 0 ;
			catY = Global.halfScrH;
		}else if (catDirect == CAT_RIGHT){
			catX = Global.scrWidth ;
			catY = Global.halfScrH;
		}
	}
	
	public static void setEnableReward(boolean enableReward) {
		PromotionSystem.enableReward = enableReward;
	}

	/**
	 * Builds one row per promotion and sets id to the row index, so item drawing and
	 * pointerReleased results map back to promoList by position. promoList must therefore be the
	 * same vector later read through promoteData. Portrait and landscape rows differ in frame and
	 * item areas, and exit rows use frame 10. For other types it builds nothing and returns false.
	 */
	private boolean initList(Vector<GamePromote> promoList,int promoType) {
		int frameId ;
		CollisionArea[] area;
		switch (promoType) {
		case MOREGAME:
			if(isLandscape){
				gameList = new List(area_list[0]);
				frameId = 4 ;
				area = area_long_item ;
				MoreGameItemLandscape[] workerList2 = new MoreGameItemLandscape[promoList.size()];
				for (int i = 0; i < promoList.size(); i++) {
					workerList2[i] = new MoreGameItemLandscape();
					
					workerList2[i].id = i ;
					workerList2[i].strData = new String[3];
					workerList2[i].strData[0] = GameList.getGameBean(promoList.get(i).promote_onshow_id).getName();
					workerList2[i].strData[1] = GameList.getGameBean(promoList.get(i).promote_onshow_id).getDescription();
					workerList2[i].strData[2] = promoList.get(i).getReward() + "" ;
					workerList2[i].area = area ;
					workerList2[i].frameId = frameId ;
					workerList2[i].ani = ani ;
					workerList2[i].icon = promoList.get(i).iconImage;
					
				}
				gameList.setListItems(workerList2, 120 , true);
			}else{
				gameList = new List(area_list[0]);
				frameId = 3 ;
				area = area_short_item ;
				MoreGameItemPortrait[] workerList2 = new MoreGameItemPortrait[promoList.size()];
				for (int i = 0; i < promoList.size(); i++) {
					workerList2[i] = new MoreGameItemPortrait();
					
					workerList2[i].id = i;
					workerList2[i].strData = new String[3];
					workerList2[i].strData[0] = GameList.getGameBean(promoList.get(i).promote_onshow_id).getName();
					workerList2[i].strData[1] = GameList.getGameBean(promoList.get(i).promote_onshow_id).getDescription();
					workerList2[i].strData[2] = promoList.get(i).getReward() + "" ;
					workerList2[i].area = area;
					workerList2[i].frameId = frameId;
					workerList2[i].ani = ani;
					workerList2[i].icon = promoList.get(i).iconImage;

				}
				gameList.setListItems(workerList2, 120 , true);
			}
			return true;
		case EXIT:
			frameId = 10 ;
			area = area_exit_item ;
			gameList = new List(area_exit[0]);
			ExitGameItem[] workerList2 = new ExitGameItem[promoList.size()];
			for (int i = 0; i < promoList.size(); i++) {
				workerList2[i] = new ExitGameItem();
				workerList2[i].id = i;
				workerList2[i].strData = new String[3];
				workerList2[i].strData[0] = GameList.getGameBean(promoList.get(i).promote_onshow_id).getName();
				workerList2[i].strData[1] = GameList.getGameBean(promoList.get(i).promote_onshow_id).getDescription();
				workerList2[i].strData[2] = promoList.get(i).getReward() + "" ;
				workerList2[i].area = area;
				workerList2[i].frameId = frameId;
				workerList2[i].ani = ani;
				workerList2[i].icon = promoList.get(i).iconImage;
			}
			gameList.setListItems(workerList2, 120 , false);
			return true;
		default:
			System.err.println("其他推广方式？   code="+ promoType);
			return false ;
		}
	}

	

	// ================================================================ Font
	
	public void drawString(Graphics g,String str,float x,float y,int anchor, int bgColor , int fontColor) {
		// Draws a copy in bgColor 2 pixels right and down first, then the text in fontColor on
		// top, so the first color works as a shadow. The graphics color is reset to opaque white
		// afterwards.
		g.setColor2DWithRender(bgColor);
		// The font draws with its own color, so it copies the channels the graphics object holds
		// after the packed color was set.
		font.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x+2, y+2, anchor);
		
		g.setColor2DWithRender(fontColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor);

		g.setColor(1, 1, 1, 1);
	}

	public void drawString0(Graphics g,String str,float x,float y,int anchor, int fontColor) {
		// Single pass with no shadow; the color is reset to white afterwards like the shadowed
		// version.
		g.setColor2DWithRender(fontColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor);
		g.setColor(1, 1, 1, 1);
	}
	
	public void drawString(Graphics g,String str,float x,float y,int anchor) {
		float anchorX = x ;
		// Flips y to the font's upward axis. Bit 0x10 lowers the text by one cap height and bit 2
		// by half. Bit 8 moves it left by the text width and bit 1 by half. Example: scrHeight
		// 480, cap height 20, y 100 and anchor 20 give 480 + 20 - 100 - 20 = 380; the 4 bit has no
		// effect here.
		float anchorY = Global.scrHeight+font.getCapHeight() - y ;
		
		float h = font.getCapHeight();
		float w = new GlyphLayout(font, str).width;
		if((anchor&0x10)!=0){
			anchorY -= h;
		}else if((anchor&2)!=0){
			anchorY -= h/2;
		}
		if((anchor&8)!=0){
			anchorX -= w;
		}else if((anchor&1)!=0){
			anchorX -= w/2;
		}
		
		font.draw(g, str, anchorX, anchorY);
	}

	public void drawStringMulti(Graphics g,String str,float x,float y,int anchor, int bgColor , int fontColor, float len) {
		// Two-pass shadow version of drawStringMulti, offset by 2 pixels like drawString.
		g.setColor2DWithRender(bgColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x+2, y+2, anchor, len);
		
		g.setColor2DWithRender(fontColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x, y, anchor, len);

		g.setColor(1, 1, 1, 1);
	}

	public void drawString0Multi(Graphics g,String str,float x,float y,int anchor, int fontColor, float len) {
		g.setColor2DWithRender(fontColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x, y, anchor, len);
		g.setColor(1, 1, 1, 1);
	}
	
	/**
	 * Anchors like drawString, but the anchoring width is the unwrapped line. The text then wraps
	 * at len pixels, left aligned.
	 */
	public void drawStringMulti(Graphics g,String str,float x,float y,int anchor, float len) {
		float anchorX = x ;
		float anchorY = Global.scrHeight+font.getCapHeight() - y ;
		
		float h = font.getCapHeight();
		float w = new GlyphLayout(font, str).width;
		if((anchor&0x10)!=0){
			anchorY -= h;
		}else if((anchor&2)!=0){
			anchorY -= h/2;
		}
		if((anchor&8)!=0){
			anchorX -= w;
		}else if((anchor&1)!=0){
			anchorX -= w/2;
		}
		font.draw(g, str, anchorX, anchorY , len, Align.left, true);
	}
	
	/**
	 * Portrait more-games row. id is the row index set by initList and is used to look up
	 * promoteData.moreGames.
	 */
	class MoreGameItemPortrait extends Item {
		public String[] strData;
		public CollisionArea[] area;
		public int frameId = 0;
		public Playerr ani;
		public Texture icon;
		
		@Override
		public void drawItem(Graphics g, float x, float y,
				int SelectState) {
			// Selected rows get a grey tint on the background frame. The color is reset to white
			// before the icon so the icon is not tinted.
			if (selected) {
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			ani.getFrame(frameId).paintFrame(g, x, y);
			
			g.setColor(1, 1, 1, 1);
			
			if (icon != null) {
				g.draw(icon, x + area[0].x, y + area[0].y, ICON_WIDTH, ICON_HEIGHT, 0, 0, ICON_WIDTH, ICON_HEIGHT, false, false);
			}
			
			font.getData().setScale(0.9f);
			drawString0(g, strData[0], x + area[1].x, y + area[1].y,  20, 0);

			font.getData().setScale(0.8f);
			
			GameList thisGame = GameList.getGameBean(promoteData.moreGames.get(id).promote_onshow_id) ;
			
			// A positive price shows "$" plus the iOS price field; zero or less shows the free
			// text.
			String price = thisGame.getPrice() > 0 ? "$" + thisGame.game_price_ios : Lan.free ;
			
			drawString0(g, price, x + area[4].centerX(), y + area[4].centerY(), 3,  0xffffff);
			
			// The reward line appears only when rewards are enabled, the game is not installed and
			// the reward is above 0. The amount replaces "*" in Lan.getCoins. A non-numeric reward
			// prints the error and skips the line.
			if (enableReward && !thisGame.installed) {
				font.getData().setScale(0.8f);
				try {
					int v = Integer.parseInt(strData[2]);
					if (v > 0) {
						drawString0(g, Lan.getCoins.replace("*", strData[2]), x + area[2].x, y + area[2].y, 20 , 0xFF0000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	class MoreGameItemLandscape extends Item {
		public String[] strData;
		public CollisionArea[] area;
		public int frameId = 0;
		public Playerr ani;
		public Texture icon;
		
		@Override
		public void drawItem(Graphics g, float x, float y,
				int SelectState) {
			if (selected) {
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			ani.getFrame(frameId).paintFrame(g, x, y);
			
			g.setColor(1, 1, 1, 1);
			
			g.draw(icon, x + area[0].x, y + area[0].y, ICON_WIDTH, ICON_HEIGHT, 0, 0, ICON_WIDTH, ICON_HEIGHT, false, false);
			
			font.getData().setScale(1.0f);
			drawString0(g, strData[0], x + area[1].x, y + area[1].y,  20, 0);

			font.getData().setScale(0.7f);
			drawString0Multi(g, strData[1], x + area[2].x, y + area[2].y, 20, 0x88000000,area[2].width);

			font.getData().setScale(0.8f);
			GameList thisGame = GameList.getGameBean(promoteData.moreGames.get(id).promote_onshow_id) ;
			
			String price = thisGame.getPrice()> 0 ? "$" + thisGame.game_price_ios : Lan.free ;
			
			drawString0(g, price, x + area[4].centerX(), y + area[4].centerY(), 3,  0xffffff);
			
			
			if(enableReward&&!thisGame.installed){
				font.getData().setScale(0.8f);
				try {
					int v = Integer.parseInt(strData[2]);
					if(v>0){
						drawString0(g, Lan.getCoins.replace("*", strData[2]), x + area[2].x, 27+y + area[2].y, 20, 0xFF0000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	/**
	 * Exit dialog row. It looks up promoteData.exitGames by id and shows the literal Paid or Free
	 * instead of a price; a lookup error is printed and the label is skipped.
	 */
	class ExitGameItem extends Item {
		public String[] strData;
		public CollisionArea[] area;
		public int frameId = 0;
		public Playerr ani;
		public Texture icon;
		
		@Override
		public void drawItem(Graphics g, float x, float y,
				int SelectState) {
			if (selected) {
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			ani.getFrame(frameId).paintFrame(g, x, y);
			
			g.setColor(1, 1, 1, 1);
			
			g.draw(icon, x + area[0].x, y + area[0].y, ICON_WIDTH, ICON_HEIGHT, 0, 0, ICON_WIDTH, ICON_HEIGHT, false, false);
			
			font.getData().setScale(0.8f);
			drawString0(g, strData[0], x + area[1].x, y + area[1].y,  20,  0);
			
			font.getData().setScale(0.8f);
			
			try {
				GameList thisGame = GameList.getGameBean(promoteData.exitGames.get(id).promote_onshow_id) ;
				
				String price = thisGame.getPrice() > 0 ? "Paid" : "Free" ;
				
				drawString0(g, price, x + area[4].centerX(), y + area[4].centerY(), 3,  0xffffff);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Sends each view or click report on a new thread, so drawing and input do not wait on the
	 * network. The log line first looks up the game's name and URL. Any exception there or in
	 * sending, including a promoType outside PROMOTYPESTR, is printed and dropped, and that report
	 * is lost.
	 */
	public static void convertFeedback(final int showGameId , final int promoType){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					System.out.println("==========convert info: game id = " + showGameId + "【"+GameList.getGameBean(showGameId).name_zh+"】" + " 【"+GameList.getGameBean(showGameId).game_android_url+"】" + "promo type = " + PromoProtocal.PROMOTYPESTR[promoType]);
					instance.promoProtrol.sendConvertInfo(PromoConfig.GameId , showGameId , promoType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public void showEnterUrl(int state , GameList game , int promoItemType) {
		// A game not yet installed gets a pending reward entry, marked with or without reward by
		// enableReward. The trimmed Android URL is then opened through the handler whether or not
		// the game is installed.
		String url = game.game_android_url.trim() ;
		
		if (!game.installed) {
			if (enableReward) {
				GameReward.addRewardList(url, GameReward.TOBE_REWARD, promoItemType);
			}else{
				GameReward.addRewardList(url, GameReward.TOBE_REWARD_NOREWARD, promoItemType);
			}
		}
		
		handler.showDetails(url);
	}

}
