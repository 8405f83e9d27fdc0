package com.brivavan.engine;

/**
 * Screen whose hooks are all empty, so it updates nothing, draws nothing and holds no resources.
 */
public class MainScreen extends Screen {

    @Override
    public void update(float deltaTime) {
        //update data's logic, do not render anything
    }

    @Override
    public void present(float deltaTime) {
        //render data, do not update any logic
    }

    @Override
    public void pause() {
        //this app is paused;
    }

    @Override
    public void resume() {
        //this app is resumed;
    }

    @Override
    public void dispose() {
        // free all the resources -> textures, sound, etc. That are used by this Screen
    }

}
