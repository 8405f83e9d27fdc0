/*
 * Declares what a host platform supplies: engine binding, exit and repainting.
 */
package com.brivavan.engine;

public interface Platform {

    public void setEngine(Engine e);

    public void exit();

    public void repaint();

    public void serviceRepaints();



}
