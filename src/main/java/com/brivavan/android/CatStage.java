/*
 * Stage whose batch the constructor replaces with a Graphics sized to the stage and bound to its
 * camera, so scene drawing goes through Graphics; the getters return the narrower types.
 */
package com.brivavan.android;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;

public class CatStage extends Stage {

    public CatStage(float width, float height, boolean keepAspectRatio) {
        super(width, height, keepAspectRatio);

        Graphics g = new Graphics();
        g.setScreen((int) width, (int) height);
        g.setCamera(this.getCamera());
        this.batch = g;
    }

    public Graphics getSpriteBatch() {
        return (Graphics) super.getSpriteBatch();
    }

    public OrthographicCamera getCamera() {
        return (OrthographicCamera) super.getCamera();
    }

}
