/*
 * Applies a vertical force to a list of bodies based on their first fixture's density while their
 * center is above the water level.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.engine.util.Tool;

import java.util.Vector;

/**
 * 浮力计算器
 * @用法:
 * 	1.添加需要浮力的Body
 * 	2.调用setWaterLevel()设置水位置
 * 	3.周期调用onUpdate()
 */
public class Buoyancy {
    private float waterLevel;//非调用setWaterLevel()前，水位线为0
    private Vector<Body> floatBodies = new Vector<Body>();
    
    public Buoyancy(){
    }
    
    /**
     * 在onUpdate()前调用
     * @param level 水面位置，运用可以动态修改
     */
    public void setWaterLevel(float level){
        waterLevel = level;
    }
    
    /**
     * 设置受浮力影响的body
     * @param bodies
     */
    public void setBuoyancyBodies(Vector<Body> bodies){
        // Keeps the caller's Vector itself, so later changes to that Vector affect which bodies
        // are updated.
        floatBodies = bodies;
    }
    
    public void reset(){
    }
    
    public void onUpdate(float delta){
        for(int i =0;i<floatBodies.size();i++){
            Body b = floatBodies.get(i);
            Vector2 center = b.getWorldCenter();
            // Bodies whose center is at or below waterLevel get no force this update.
            if(center.y > waterLevel){
                //默认只有一个fixture
                float density = b.getFixtureList().get(0).getDensity();
                // Force is (density - 2) * GRAVITY_EARTH * mass along y. Density 2 gives zero, and
                // density 3 gives one GRAVITY_EARTH times mass.
                b.applyForce(new Vector2(0, (density - 2) * Tool.GRAVITY_EARTH * b.getMass()),center, true);
            }
        }
    }
    
    
    
}
