/*
 * Event binds a script name to a trigger (a rectangle on the map or an NPC role) and decides,
 * according to its type, when to load that script and register it with the interpreter. The map
 * side calls checkEvent with the MapManager. Auto and monitor events fire on their first check and
 * then remove themselves from the map's evtList. Map events fire once the hero is inside the
 * rectangle and are then removed. Drama events stay registered and can fire again, while NPC
 * events need the hero close to a visible NPC and the fire key pressed.
 */
package com.brivavan.engine.map.event;

import com.brivavan.engine.Global;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.Script;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

public class Event
{
    public static final int    DRAMA_EVENT       = 0;
    public static final int    AUTO_EVENT        = 1;
    public static final int    NPC_EVENT         = 2;
    public static final int    MONITOR_EVENT     = 3;
    public static final int    MAP_EVENT         = 4;
    /**
     * Role handed to the script loader for every type; for NPC events it is also the role the hero
     * must stand close to and which turns to face the hero.
     */
    public Role               npc               = null;

    public String              scriptName        = null;
    public Rectangle           rect              = null;
    public boolean             passable          = false;
    /**
     * 传给LoadScript的加载标志
     */
    boolean                    isQuick           = false;
    /**
     * Must be one of the five constants above; any other value makes checkEvent do nothing and
     * return false.
     */
    public int type              = DRAMA_EVENT;

    @Override
    public String toString()
    {
    	return "event[script="+scriptName+" npc="+npc.id+" rect="+rect+" stype="+type+"]";
    }
    public Event(boolean passable, Role npc)
    {
        this.passable = passable;
        this.npc = npc;
    }

    public void setLoacation(PMap map, int x, int y, int width, int height)
    {
        // The rectangle is tested against hero.x/hero.y and drawn shifted by the view offset, so
        // it must use the same coordinates as role positions.
        rect = new Rectangle(x, y, width, height);
    }

    /**
     * Returns true only when a drama, map or NPC event fired; auto and monitor events also load
     * their script but fall through to false.
     */
    public boolean checkEvent(MapManager mm)
    {
        Role hero = mm.getMainHero();
        PMap map = mm.map;
        //过场自动事件立即执行
        //语法e.g. regEvent=*,16,16,1
        if (type==AUTO_EVENT)
		{
			Script script = ScInterPreter.LoadScript(scriptName, npc, isQuick);
			ScInterPreter.regScript(script);
			releaseEvent(map);
		}
       
        //剧情事件，碰撞即执行
        //语法e.g. regEvent=*,16,16,0
        else if (type==DRAMA_EVENT && hero.notifyChangedTile)
		{

			if (rect.inside(hero.x, hero.y))
			{
				Script script = ScInterPreter.LoadScript(scriptName, npc, isQuick);
				ScInterPreter.regScript(script);
				return true;
			}
		}
        //地图事件  只有主角进入矩形才发动，执行后释放
        //语法e.g. regEvent=*,16,16,4
        else if (type==MAP_EVENT)
		{
			if (rect.inside(hero.x, hero.y))
			{
				Script script = ScInterPreter.LoadScript(scriptName, npc, isQuick);
				ScInterPreter.regScript(script);
				releaseEvent(map);
				return true;
			}
		} 
        //NPC事件  碰撞+回车
        //语法e.g. regEvent=*,16,16,2
        else if (type==NPC_EVENT)
		{

			// A hidden NPC cannot be triggered.
			if (!npc.isVisible())
				return false;

			// 自己不能为自己的事件发动体
			if (hero.equals(npc))
				return false;

			if (hero.closeTo(npc) && Global.Fire())
			{
				// The NPC takes the direction opposite to the hero's so it faces the hero before
				// its script starts.
				npc.setDirect(hero.getOppoDirect());
				Script script = ScInterPreter.LoadScript(scriptName, npc, isQuick);
				ScInterPreter.regScript(script);
				// Consumes the fire press so the same key state does not trigger another check.
				Global.resetKeyState();
				return true;
			}
		} 
        //监听型事件
        //语法e.g. regEvent=*,16,16,3
        else if (type==MONITOR_EVENT)
		{
			Script script = ScInterPreter.LoadScript(scriptName, npc, isQuick);
			// Flagged as a monitor script before registration, then the event is released, so the
			// script is registered once.
			script.isMonitorScript = true;
			ScInterPreter.regScript(script);
			releaseEvent(map);
		} 
        return false;
    }
    
    /**
     * Locks on this event instance, not on the list, while removing it from the map's event list.
     */
    public synchronized void releaseEvent(PMap map)
    {
    	map.evtList.removeElement(this);
    }

    public void setQuick(boolean b)
    {
        this.isQuick = b;
    }
    /**
     * 设置事件类型
     * @param mm
     * @param style 事件类型
     */
    public void setEventStyle(MapManager mm, int style)
    {
        type = style;
    }

    public void paint(Graphics g, int xView, int yView)
    {
        g.setColor2D(0x880000ff);
        g.drawRect(rect.x - xView, rect.y - yView, rect.width, rect.height);
    }
}
