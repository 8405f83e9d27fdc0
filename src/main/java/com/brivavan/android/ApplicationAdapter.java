/*
 * Base libGDX application that owns one shared Graphics, draws each frame through it and maps raw
 * touches into logical screen coordinates. create() must run first, because it builds the Graphics
 * that setScreenScale, render and the touch handlers all write to. Touches reach registered
 * processors first. Unless one consumes them, the adapter tracks each pointer, pans with one
 * finger, sets a pinch-zoom target with two, and passes converted coordinates to the pTouch hooks.
 * render eases the scale toward that target and then sleeps to hold the frame rate.
 */
package com.brivavan.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public abstract class ApplicationAdapter implements ApplicationListener,
        InputProcessor {
    /**
     * Null until create() runs; getGraphics() hands out this single instance.
     */
    private static Graphics g;

    public static Graphics getGraphics() {
        return g;
    }

    public static ApplicationAdapter instance;

    /**
     * Distance between pointers 0 and 1 when pointer 1 went down. It stays 0 until then, and
     * touchDragged uses that to skip zooming.
     */
    protected float startDistance;
    protected float currDistance;

    /**
     * Running pan offset built from one-finger drags and passed to Graphics.setOffset.
     */
    protected int extTransx;
    protected int extTransy;

    public final boolean useOffsetViewport = false;

    private int screenOffsetX;
    private int screenOffsetY;
    private int grapOffsetX;
    private int grapOffsetY;

    @Override
    public void create() {
        instance = this;
        // Runs before the Graphics is built, so any Global.scrWidth/scrHeight it sets are the
        // sizes the projection and camera use.
        initGameSettings();

        Gdx.input.setInputProcessor(this);

        g = new Graphics();
        g.getProjectionMatrix().setToOrtho(0, Global.scrWidth, 0,
                Global.scrHeight, -100, 100);
        g.setScreen(Global.scrWidth, Global.scrHeight);
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, Global.scrWidth, Global.scrHeight);
        g.setCamera(camera);

        // Must follow the Graphics creation, since setScreenScale writes into g.
        setScreenScale(1f, 1f);
    }

    public float scaleX = 1, scaleY = 1;

    /**
     * Scales about the screen centre: each offset is half the size minus half the scaled size. For
     * scrWidth 480 and x 0.5, grapOffsetX = 240 - 120 = 120, so the 240-wide content spans
     * 120..360. The DEV_WIDTH/DEV_HEIGHT offsets are computed the same way for clipping and touch
     * mapping.
     */
    public void setScreenScale(float x, float y) {

        this.scaleX = (x);
        this.scaleY = (y);

        grapOffsetX = Global.scrWidth / 2 - (int) (Global.scrWidth / 2 * x);
        grapOffsetY = Global.scrHeight / 2 - (int) (Global.scrHeight / 2 * y);

        screenOffsetX = Global.DEV_WIDTH / 2 - (int) (Global.DEV_WIDTH / 2 * x);
        screenOffsetY = Global.DEV_HEIGHT / 2 - (int) (Global.DEV_HEIGHT / 2 * y);

        g.getTransformMatrix().setToTranslationAndScaling(grapOffsetX,
                grapOffsetY, 0, x, y, 1);
        g.setClipScale(screenOffsetX, screenOffsetY, x, y);
    }

    public abstract void initGameSettings();

    @Override
    public void dispose() {
        Gdx.app.exit();
    }

    @Override
    public void pause() {

    }

    private long lastTime;

    @Override
    public void render() {
        GL20 gl = Gdx.graphics.getGL20();
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        gl.glEnable(GL20.GL_BLEND);

        // Moves scaleX by pinchSpeed per frame toward the pinch target and snaps once within one
        // step; from 1 to 1.5 at 0.025 this takes about 20 frames.
        if (enablePinchZoom) {
            if (Math.abs(distancePinchZoom - scaleX) > pinchSpeed) {
                float zoom = scaleX;
                zoom += (distancePinchZoom > scaleX ? pinchSpeed : -pinchSpeed);
                setScreenScale(zoom, zoom);
            } else {
                if (distancePinchZoom != scaleX) {
                    setScreenScale(distancePinchZoom, distancePinchZoom);
                }

            }
        }

        render(g);
        renderHUD(g);

        // When the frame took less than the budget (16 ms at 60 fps, from integer 1000/60), the
        // thread sleeps the rest; otherwise it sleeps one nanosecond.
        int dur = (int) (Gdx.graphics.getDeltaTime() * 1000);

        if (fps > 0) {
            if (dur < this.dur) {

                try {
                    Thread.sleep(this.dur - dur);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    Thread.sleep(0, 1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        // lastTime starts at 0, so the first frame logs, then at most once per 10 seconds.
        if (System.currentTimeMillis() - lastTime > 10000) {
            Gdx.app.debug("cat-engine", "fps=" + Gdx.graphics.getFramesPerSecond());

            lastTime = System.currentTimeMillis();
        }

    }

    public abstract void render(Graphics g);

    private void renderHUD(Graphics g) {
        g.translate(g.offx, g.offy);
    }

    private int fps = 60;

    public void setFps(int fps) {
        this.fps = fps;
        // a non-positive fps turns off frame throttling in render()
        dur = fps > 0 ? 1000 / fps : 0;
    }

    /**
     * Must stay declared after fps: field initializers run in order, and with fps still 0 this
     * division would throw during construction.
     */
    private int dur = 1000 / fps;

    @Override
    public void resize(int width, int height) {

        // The screen offsets depend on the device size, so they are recomputed at the current
        // scale.
        Global.setDevSize(width, height);
        setScreenScale(scaleX, scaleY);
    }

    @Override
    public void resume() {

    }

    /**
     * Only pointers 0 to 4 are tracked; the arrays below are sized from this, so it must be
     * declared before them.
     */
    private int maxPointsSum = 5;

    /**
     * downPoints holds where each pointer went down, dragPoints and pointsStatus its latest
     * position; lifting resets them to (0,0).
     */
    public Vector2[] downPoints = new Vector2[maxPointsSum];
    public Vector2[] dragPoints = new Vector2[maxPointsSum];
    public Vector2[] pointsStatus = new Vector2[maxPointsSum];

    public ApplicationAdapter() {
        for (int i = 0; i < downPoints.length; i++) {
            downPoints[i] = new Vector2();
        }

        for (int i = 0; i < dragPoints.length; i++) {
            dragPoints[i] = new Vector2();
        }

        for (int i = 0; i < pointsStatus.length; i++) {
            pointsStatus[i] = new Vector2();
        }

    }

    /**
     * Processors that see each touch before the adapter, in registration order, with raw device
     * coordinates.
     */
    private Vector<InputProcessor> processorsList = new Vector<InputProcessor>();

    public void registerInputProcessor(InputProcessor processor) {
        processorsList.add(processor);
    }

    public void unregisterInputProcessor(InputProcessor processor) {
        processorsList.remove(processor);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    public int currPoints;

    public final boolean touchDown(int x, int y, int pointer, int button) {
        boolean suspend = false;
        // The first processor that returns true consumes the event, so the adapter records nothing
        // and skips its pTouch hook.
        for (int i = 0; i < processorsList.size(); i++) {
            suspend = processorsList.get(i).touchDown(x, y, pointer, button);
            if (suspend) {
                return suspend;
            }
        }

        if (pointer >= maxPointsSum) {
            return false;
        }

        // Removes the centring offset, normalises by the graphics size, scales to scrWidth and
        // undoes the zoom. With no offset, scale 1, width 960 and scrWidth 480, x = 480 gives 240.
        // Y keeps the top-down touch direction.
        int screenX = (int) (((float) (x - screenOffsetX) / Gdx.graphics.getWidth())
                * Global.scrWidth / scaleX);
        int screenY = (int) (((float) (y - screenOffsetY) / Gdx.graphics.getHeight())
                * Global.scrHeight / scaleY);

        downPoints[pointer].set(screenX, screenY);
        dragPoints[pointer].set(screenX, screenY);
        pointsStatus[pointer].set(screenX, screenY);

        currPoints = (currPoints + 1) > maxPointsSum ? maxPointsSum
                : (currPoints + 1);

        // A second finger starts a pinch: its distance from the first becomes the reference, and
        // the target is reset to the current scale so no easing begins.
        if (enablePinchZoom) {
            if (pointer == 1) {
                startDistance = pointsStatus[0]
                        .dst(pointsStatus[1]);
                distancePinchZoom = scaleX;
            }
        }

        return pTouchDown(screenX, screenY, pointer, button);
    }

    public boolean pTouchDown(int x, int y, int pointer, int button) {

        return false;
    }

    public final boolean touchDragged(int x, int y, int pointer) {
        boolean suspend = false;
        for (int i = 0; i < processorsList.size(); i++) {
            suspend = processorsList.get(i).touchDragged(x, y, pointer);
            if (suspend) {
                return suspend;
            }
        }

        if (pointer >= maxPointsSum) {
            return false;
        }

        int screenX = (int) (((float) (x - screenOffsetX) / Gdx.graphics.getWidth())
                * Global.scrWidth / scaleX);
        int screenY = (int) (((float) (y - screenOffsetY) / Gdx.graphics.getHeight())
                * Global.scrHeight / scaleY);

        if (enablePinchZoom) {
            if (currPoints == 1) {

                // One finger pans by the change from the last stored position; 100 to 110 gives dx
                // 10.
                Vector2 v = dragPoints[pointer];
                int dx = (int) (screenX - v.x);
                int dy = (int) (screenY - v.y);
                extTransx += dx;
                extTransy += dy;
                g.setOffset(extTransx, extTransy);

            } else {

                // startDistance is 0 until a second finger has gone down, which also keeps the
                // ratio below from dividing by zero.
                if (startDistance != 0f) {
                    float lastDistancePinchZoom = distancePinchZoom;

                    currDistance = pointsStatus[0]
                            .dst(pointsStatus[1]);

                    // The ratio replaces the target only when it moves by more than pinchLimit,
                    // and is then clamped. With distances 200 and 300 and a target of 1, the ratio
                    // 1.5 differs by 0.5 > 0.1, so it becomes the target, already at the default
                    // maximum.
                    if (Math.abs(currDistance / startDistance
                            - lastDistancePinchZoom) > pinchLimit) {

                        distancePinchZoom = currDistance / startDistance;

                        if (distancePinchZoom > maxPinchZoom) {
                            distancePinchZoom = maxPinchZoom;
                        } else if (distancePinchZoom < minPinchZoom) {
                            distancePinchZoom = minPinchZoom;
                        }

                        Gdx.app.debug("cat-engine", "distancePinchZoom="
                                + distancePinchZoom);

                    }

                }
            }
        }

        // Stored only after the pan delta, which needs the previous position.
        dragPoints[pointer].set(screenX, screenY);
        pointsStatus[pointer].set(screenX, screenY);
        return pTouchDragged(screenX, screenY, pointer);

    }

    public boolean pTouchDragged(int x, int y, int pointer) {

        return false;
    }

    public final boolean touchUp(int x, int y, int pointer, int button) {

        boolean suspend = false;
        for (int i = 0; i < processorsList.size(); i++) {
            suspend = processorsList.get(i).touchUp(x, y, pointer, button);
            if (suspend) {
                return suspend;
            }
        }

        if (pointer >= maxPointsSum) {
            return false;
        }

        int screenX = (int) (((float) (x - screenOffsetX) / Gdx.graphics.getWidth())
                * Global.scrWidth / scaleX);
        int screenY = (int) (((float) (y - screenOffsetY) / Gdx.graphics.getHeight())
                * Global.scrHeight / scaleY);

        downPoints[pointer].set(0, 0);
        dragPoints[pointer].set(0, 0);
        pointsStatus[pointer].set(0, 0);

        // Floored at 0 so extra touch-ups cannot make the count negative.
        currPoints = (currPoints - 1) < 0 ? 0 : (currPoints - 1);

        return pTouchUp(screenX, screenY, pointer, button);
    }

    public boolean pTouchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * When false, render stops easing, touchDown starts no pinch, and touchDragged neither pans
     * nor zooms.
     */
    private boolean enablePinchZoom = true;

    public void setEnablePinchZoom(boolean b) {
        this.enablePinchZoom = b;
    }

    /**
     * The arguments are the maximum and minimum zoom, the per-frame easing step and the dead band
     * a new pinch ratio must exceed.
     */
    public void setPinchZoomSettings(float max, float min, float pSpeed,
                                     float pLimit) {
        maxPinchZoom = max;
        minPinchZoom = min;
        pinchSpeed = pSpeed;
        pinchLimit = pLimit;
    }

    protected float pinchSpeed = .025f;
    protected float pinchLimit = .1f;
    protected float maxPinchZoom = 1.5f, minPinchZoom = .58f;
    protected float distancePinchZoom = 1;

}
