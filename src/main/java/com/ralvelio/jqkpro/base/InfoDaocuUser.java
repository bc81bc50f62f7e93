package com.ralvelio.jqkpro.base;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * Per-seat panel of the six throwable items (đạo cụ). Tapping item i (1 beer, 2 tomato, 3 slipper,
 * 4 rose, 5 grenade, 6 egg) throws it at the owner seat and closes the seat popups. The panel lives
 * on the dialog stage; setPosition(x, y) takes the seat centre and setPosition(side) picks where it
 * opens: 1 right, 2 below, 3 left, otherwise above.
 */
public class InfoDaocuUser extends Group {
    private static final float CELL = 60;
    private final int distance;
    private float anchorX;
    private float anchorY;
    private int side;

    /** distance is the gap the panel keeps across the seat centre. */
    public InfoDaocuUser(final ABSUser owner, int distance) {
        this.distance = distance;
        ResourceManager rm = ResourceManager.shared();
        // The order gives idItem: index i is item i + 1, as listed in the class comment.
        TextureRegion[] icons = {rm.bia[0], rm.ca_chua[0], rm.dep[0], rm.hoa_hong[0], rm.luu_dan[0], rm.trung[0]};
        Image bkg = new Image(rm.atlasTuanTu.findRegion("bkgwaiting2"));
        // Three columns by two rows of 60 px cells plus a 10 px margin: 190 x 130.
        bkg.setSize(3 * CELL + 10, 2 * CELL + 10);
        addActor(bkg);
        setSize(bkg.getWidth(), bkg.getHeight());
        // Origin at the centre, so scaling or rotation acts about the middle.
        setOrigin(getWidth() / 2, getHeight() / 2);
        for (int i = 0; i < icons.length; i++) {
            // Copied into a final local for the listener.
            final int idItem = i + 1;
            Image icon = new Image(icons[i]);
            icon.setScaling(Scaling.fit);
            icon.setSize(CELL - 10, CELL - 10);
            // y grows upward, so items 1 to 3 go on the top row (y 70) and 4 to 6 on the bottom (y
            // 10).
            icon.setPosition(10 + (i % 3) * CELL, 10 + (1 - i / 3) * CELL);
            icon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Thrown at the owner seat, named by its actor name.
                    SendData.onNemDaocu(idItem, owner.getName());
                    owner.setVisibleDuoi(false, false, false);
                    owner.bkgFull.setVisible(false);
                }
            });
            addActor(icon);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        // The anchor is kept so a later setPosition(side) can re-place the panel; the actor's own
        // position is set only in place.
        anchorX = x;
        anchorY = y;
        place();
    }

    public void setPosition(int side) {
        this.side = side;
        place();
    }

    private void place() {
        // Half the distance goes on the chosen side: distance 100 and side 1 put the left edge 50
        // px right of the centre, vertically centred on it.
        float half = distance / 2f;
        switch (side) {
            case 1:
                super.setPosition(anchorX + half, anchorY - getHeight() / 2);
                break;
            case 2:
                super.setPosition(anchorX - getWidth() / 2, anchorY - half - getHeight());
                break;
            case 3:
                super.setPosition(anchorX - half - getWidth(), anchorY - getHeight() / 2);
                break;
            default:
                super.setPosition(anchorX - getWidth() / 2, anchorY + half);
        }
    }

    public void onShow(boolean show) {
        setVisible(show);
        if (show) {
            toFront();
        }
    }
}
