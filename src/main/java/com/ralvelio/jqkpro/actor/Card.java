package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * One playing card. Ids 0..51 are faces (rank id / 4, suit id % 4), 52 is the back; the image is
 * atlas region "card" with the id as index. Cards are made and laid out by ArrayCard.
 */
public class Card extends Actor {
    /** How far a chosen card is raised above its slot. */
    public static final float UP = 20;
    /** Deck style picked per game by MainScreen.initCardType (0 or 1); the art is the same. */
    public static int cardType = 1;

    private TextureRegion region;
    private int id = -1;
    private boolean choose;
    /** Face down: drawn as the back (52) while it keeps its id, until turned (the local Liêng hand). */
    private boolean down;
    /** Dimmed ("mờ") on its own, or with the whole hand; a dimmed card is drawn grey. */
    boolean mo;
    boolean allMo;

    public Card(int id) {
        setId(id);
        setSize(_W(), _H());
    }

    public static float _W() {
        return 70;
    }

    public static float _H() {
        return 95;
    }

    public static void setCardType(int type) {
        cardType = type;
    }

    public void setId(int id) {
        // The same id skips the atlas lookup. The initial -1 makes the constructor's call load a
        // region.
        if (this.id != id) {
            this.id = id;
            region = ResourceManager.shared().atlasTuanTu.findRegion("card", down ? 52 : id);
        }
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        if (this.down != down) {
            this.down = down;
            region = ResourceManager.shared().atlasTuanTu.findRegion("card", down ? 52 : id);
        }
    }

    public int getId() {
        return id;
    }

    public boolean isChoose() {
        return choose;
    }

    /** Raises (chosen) or lowers the card by UP. */
    public void setChoose(boolean choose) {
        if (this.choose != choose) {
            this.choose = choose;
            // A relative move that runs only on a change, so the raise is never doubled.
            setY(getY() + (choose ? UP : -UP));
        }
    }

    @Override
    protected void sizeChanged() {
        // Centre origin, so a flip's scaleX grows from the middle; the constructor's setSize also
        // runs this.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        // Dimming halves red, green and blue and leaves alpha as is.
        float k = mo || allMo ? 0.5f : 1f;
        batch.setColor(c.r * k, c.g * k, c.b * k, c.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        // Back to white, so actors drawn after this are not tinted.
        batch.setColor(Color.WHITE);
    }
}
