/*
 * Shows a splash screen with a progress bar while game.manager loads assets, and hands over to the
 * main screen once loading is finished and the network is connected. Each update eases the shown
 * percentage toward the manager's progress, caps it at 99%, widens the nine-patch fill and slides
 * the spinning star along its right edge. After game.manager.update() reports true, the connection
 * and resource hand-off each run once. The screen then waits, frame by frame, until NetworkUtil
 * reports a connection, and builds and shows a MainScreen. Switching away triggers hide, which
 * schedules dispose to free every texture, font and atlas this screen created.
 */
package com.ralvelio.jqkpro.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.NetworkUtil;

public class LoadingScreen extends DefaultScreen {

    /**
     * Shown progress as a fraction from 0 to 1; it lags behind the manager's real progress and
     * never goes past 0.99.
     */
    float percent = 0;
    Image bkg;
    Label lblWaiting;
    /**
     * These are static, so they refer to the images of the most recently constructed loading
     * screen.
     */
    public static Image m_loadBar;
    public static Image m_loaded;
    public static Image load_star;
    private Image load_1;
    private Image load_2;
    private Image load_3;
    private Image load_4;
    NinePatch m_loadNine;
    boolean isConnect = false;
    boolean isLoad = false;
    /**
     * Built from the viewport inherited from DefaultScreen, so it uses the same virtual
     * coordinates as the other screens.
     */
    private Stage stage = new Stage(viewport);
    private Texture bg, loadbar, star, load1, load2, load3, load4;
    private BitmapFont fontarial18;
    private TextureAtlas atlas;

    public LoadingScreen(MainGame game) {
        super(game);
        BaseInfo.gI().game = game;
        bg = new Texture(Gdx.files.internal("data/loading.png"));
        bg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        bkg = new Image(bg);
        bkg.setSize(960, 540);

        fontarial18 = new BitmapFont(Gdx.files.internal("font/fonttahoma/tahoma18.fnt"));
        fontarial18.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        LabelStyle style = new LabelStyle(fontarial18, Color.WHITE);
        lblWaiting = new Label("Loading...1%", style);
        lblWaiting.setWidth(500);
        lblWaiting.setPosition(0, 60);
        lblWaiting.setAlignment(Align.center);

        loadbar = new Texture(Gdx.files.internal("data/m_loadBar.png"));
        loadbar.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        m_loadBar = new Image(loadbar);
        m_loadBar.setWidth(500);
        // The background sits at x 0 with a width of 960, so its centre is at 480 and the 500-wide
        // bar starts at x 230.
        m_loadBar.setPosition(bkg.getX(Align.center) - m_loadBar.getWidth() / 2, 150);

        atlas = new TextureAtlas(Gdx.files.internal("main/thanbai.atlas"));
        m_loadNine = atlas.createPatch("m_load_effect");
        m_loaded = new Image(m_loadNine);
        // The fill starts empty, and update widens it in step with percent.
        m_loaded.setWidth(0);
        // Inset 2 units from the bar's left edge and centred on the bar vertically.
        m_loaded.setPosition(m_loadBar.getX() + 2, m_loadBar.getY(Align.center) - m_loaded.getHeight() / 2);

        stage.addActor(bkg);
        stage.addActor(m_loadBar);

        star = new Texture(Gdx.files.internal("data/load_star.png"));
        load_star = new Image(star);
        load_star.setOrigin(load_star.getWidth() / 2, load_star.getHeight() / 2);
        load_star.setPosition(m_loaded.getX() - 40, m_loaded.getY() - load_star.getHeight() / 2 + 5);
        // 3600 degrees every 10 seconds is one full turn per second, repeated for as long as the
        // actor lives.
        load_star.addAction(Actions.forever(Actions.rotateBy(360 * 10, 10)));

        load1 = new Texture(Gdx.files.internal("data/loading/load_1.png"));
        load1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        load2 = new Texture(Gdx.files.internal("data/loading/load_2.png"));
        load2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        load3 = new Texture(Gdx.files.internal("data/loading/load_3.png"));
        load3.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        load4 = new Texture(Gdx.files.internal("data/loading/load_4.png"));
        load4.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // These are added after the background and bar, so the fill and the star draw on top of
        // them.
        stage.addActor(m_loaded);
        stage.addActor(load_star);
    }

    /**
     * Fades the image to 20% opacity and back to full over two times duration, and repeats that
     * 100 times. With a duration of 0.5, for example, one pulse takes one second and the whole
     * effect takes 100 seconds.
     */
    private void initLoadAction(Image load, float duration) {
        AlphaAction alphaAction = new AlphaAction();
        alphaAction.setAlpha(0.2f);
        alphaAction.setDuration(duration);
        AlphaAction alphaAction2 = new AlphaAction();
        alphaAction2.setAlpha(1.0f);
        alphaAction2.setDuration(duration);
        SequenceAction actions = new SequenceAction();
        actions.addAction(alphaAction);
        actions.addAction(alphaAction2);

        RepeatAction repeatAction = new RepeatAction();
        repeatAction.setAction(actions);
        repeatAction.setCount(100);
        load.addAction(repeatAction);
    }

    @Override
    public void show() {

    }

    /**
     * The main screen takes over for good, so this screen is released once the frame that made
     * the switch has been drawn.
     */
    @Override
    public void hide() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Stage.dispose frees only the stage's own batch, not the textures its images use, so each
        // texture, the font and the atlas are freed one by one. Nothing may draw this screen
        // afterwards.
        stage.dispose();
        bg.dispose();
        loadbar.dispose();
        star.dispose();
        load1.dispose();
        load2.dispose();
        load3.dispose();
        load4.dispose();
        fontarial18.dispose();
        atlas.dispose();
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
        // The no-argument act takes its step from the graphics frame time, not from the delta that
        // was passed in.
        stage.act();
        // Moves a tenth of the remaining gap each frame, so the speed depends on the frame rate.
        // For example, with percent at 0.5 and progress at 1.0, the result is 0.55.
        percent = Interpolation.linear.apply(percent, game.manager.getProgress(), 0.1f);
        // Once above 0.93, the value is pinned. The next step gives 0.991, which snaps back to
        // 0.99, so the label stays at 99% until the screen switches.
        if (percent > 0.93) {
            percent = 0.99f;
        }
        // The cast truncates, so 0.587 shows as 58%.
        lblWaiting.setText("Loading..." + (int) (percent * 100) + "%");
        // Below 5%, the fill keeps its previous width, which is 0 at the start. Above it, the
        // width is 500 × percent, for example 250 at 0.5, and the star trails the fill's right
        // edge by 45.
        if (percent > 0.05) {
            m_loaded.setWidth(m_loadBar.getWidth() * percent);
            load_star.setX(m_loaded.getX(Align.right) - 45);
        }

        // Each call moves loading on by one step, so it has to run every frame. It keeps returning
        // true after loading ends, which is why the flags below are needed.
        if (game.manager.update()) {
            // The flags make the connect call and the resource hand-off run once, even though this
            // branch is entered again every frame until the connection is up.
            if (!isConnect) {
                NetworkUtil.GI().connect(null);
                game.listernerServer.initConnect();
                isConnect = true;
            }
            if (!isLoad) {
                ResourceManager.shared().getResource(game.manager);
                isLoad = true;
            }
            // There is no timeout here: if the connection never comes up, the screen stays at 99%
            // indefinitely.
            if (NetworkUtil.GI().connected) {
                game.ui.getRegID();
                game.ui.onGetPhoneCSKH();
                game.mainScreen = new MainScreen(game);
                // setScreen calls this screen's hide, which schedules its dispose.
                game.setScreen(game.mainScreen);
            }
        }
    }

    @Override
    protected void draw(float delta) {
        stage.draw();
        // An empty begin and end on the batch draws nothing.
        stage.getBatch().begin();
        stage.getBatch().end();
    }
}
