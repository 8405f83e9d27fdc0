package com.brivavan.engine;

/**
 * Per-frame contract: update changes state without drawing, and present draws without changing
 * state. Present is called after update.
 */
public abstract class Screen {

    /**
     * Called when the logic data needs to be updated.
     *
     *
     * @param deltaTime
     *            Time passed between the last and the current frame.
     */
    public abstract void update(float deltaTime);

    /**
     * Called when the screen needs to render, after
     * {@link #update(float)} was called.
     *
     *
     * @param deltaTime
     *            Time passed between the last and the current frame.
     */
    public abstract void present(float deltaTime);


    /**
     * Called when the app is paused
     *
     */
    public abstract void pause();

    /**
     * Called when the app is resumed
     *
     */
    public abstract void resume();

    /**
     * Called when the screen is destroyed.
     *
     */
    public abstract void dispose();
}
