package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.stagegame.base.GameStage;

/**
 * The game picker on the menu: one button per game, in the order of ResourceManager.tengame.
 * Picking one sets game.gameID and asks the server to join it; the reply opens the room.
 */
public class ChooseGame extends Group {
    /** Game ids in display order, with the names the tables show for them. */
    private static final int[] IDS = {1, 0, 8, 2, 5, 4, 3, 9, 10, 6, 11};
    /**
     * NAMES[i] is the name of IDS[i]; the two arrays must keep the same length and order.
     */
    private static final String[] NAMES = {"Tiến lên miền Nam", "Phỏm", "Poker", "Xì Tố", "Liêng", "Ba Cây",
            "Mậu Binh", "Xóc Đĩa", "Chắn", "Sâm", "TLMN Solo"};
    private static final int COLS = 4;
    private static final float BTN_W = 210;
    private static final float BTN_H = 95;
    private static final float GAP = 15;

    /** game.mainScreen is still null here; it is read on click. */
    public ChooseGame(final MainGame game) {
        // Rounded-up division: 11 games over 4 columns give 3 rows.
        int rows = (IDS.length + COLS - 1) / COLS;
        // 4 × 225 − 15 = 885 wide and 3 × 110 − 15 = 315 high.
        setSize(COLS * (BTN_W + GAP) - GAP, rows * (BTN_H + GAP) - GAP);
        for (int i = 0; i < IDS.length; i++) {
            final int id = IDS[i];
            MyButton btn = new MyButton(NAMES[i], ResourceManager.shared().atlasTuanTu.findRegion("btn1"),
                    ResourceManager.shared().fonttahoma22, Color.WHITE) {
                @Override
                public void precessClicked() {
                    // Clicks while the wait dialog is up are ignored, so only one join request is
                    // out at a time.
                    if (!game.mainScreen.dialogWaitting.isShowing) {
                        game.gameID = id;
                        game.mainScreen.dialogWaitting.onShow();
                        // Every id in IDS fits in a byte.
                        SendData.onJoinGame((byte) id);
                    }
                }
            };
            btn.setSize(BTN_W, BTN_H);
            // Rows fill from the top; a shorter last row is centred.
            int row = i / COLS;
            int inRow = Math.min(COLS, IDS.length - row * COLS);
            // The last row of 3 starts at (885 − 660) / 2 = 112.5.
            float left = (getWidth() - (inRow * (BTN_W + GAP) - GAP)) / 2;
            // Row 0 sits at y 220, so its top meets the group's top at 315.
            btn.setPosition(left + (i % COLS) * (BTN_W + GAP), getHeight() - (row + 1) * (BTN_H + GAP) + GAP);
            addActor(btn);
        }
    }

    /** The buttons live inside this group, so nothing is added to the menu stage itself. */
    public void addButtons(GameStage stage) {
    }
}
