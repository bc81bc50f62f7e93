/*
 * Shows a play-invitation prompt with three ways out: accept, close, or block further invitations.
 * initGroup builds a fixed layout once, and show only replaces the message text, so a long message
 * is not fitted again. Accept and close each set Res.onClickOk and call clickOK or clickCancel
 * when one is set, then hide the owning dialog. The block button clears the invitation flag in
 * BaseInfo instead.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.statics.Res;

public class GroupConfirm3 extends BaseGroup {
    private MyButton btnOK;
    private MyButton btnCancelAll;
    private MyButton btnClose;
    private Label lblTitle;
    private Label lbl;
    public ChildScrListener clickCancel;
    public ChildScrListener clickOK;
    public GroupConfirm3(MainGame mainGame, BaseDialog dialog) {
        super(mainGame, dialog);
    }

    /**
     * Sets the label text directly on the calling thread. Nothing is posted to the render thread
     * and the layout is not recalculated.
     */
    public void show(String text) {
        lbl.setText(text);
    }

    @Override
    public void initGroup() {
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
        addActor(bkg);

        // The group is 30 taller than the background, which sits at y 0. The extra space lies
        // above the background, so the group's centre, which the message label uses, is 15 above
        // the background's centre.
        setSize(bkg.getWidth(), bkg.getHeight() + 30);
        setOrigin(getWidth() / 2, getHeight() / 2);

        lblTitle = new Label("MỜI CHƠI", ResourceManager.shared().lblStyleTahoma24);
        lblTitle.setWidth(getWidth());
        lblTitle.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);
        lblTitle.setAlignment(Align.center);
        lblTitle.setWrap(true);
        addActor(lblTitle);

        lbl = new Label("", ResourceManager.shared().lblStyleTahoma18);
        lbl.setWidth(getWidth() - 180);
        lbl.setColor(Color.WHITE);
        lbl.setPosition(bkg.getX() + bkg.getWidth() / 2 - lbl.getWidth() / 2, getHeight() / 2 + 10);
        lbl.setAlignment(Align.center);
        lbl.setWrap(true);
        addActor(lbl);

        btnOK = new MyButton("ĐỒNG Ý",
                ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
                ResourceManager.shared().fonttahoma18, Color.valueOf("8c0d0d")) {

            @Override
            public void precessClicked() {
                Res.onClickOk = true;
                if(clickOK!=null){
                    clickOK.onChildScrDismiss();
                }
                dialog.onHide();
            }
        };
        // Accept sits at two thirds of the width, which leaves the left side for the block button;
        // that button reuses this y below.
        btnOK.setPosition(getWidth() * 2/3 - btnOK.getWidth() / 2, bkg.getY() + btnOK.getHeight() + 35);
        addActor(btnOK);

        btnClose = new MyButton(
                ResourceManager.shared().atlasTuanTu.findRegion("close")) {

            @Override
            public void precessClicked() {
                Res.onClickOk = false;
                if(clickCancel!=null){
                    clickCancel.onChildScrDismiss();
                }
                dialog.onHide();

            }
        };

        btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 87,
                bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
        addActor(btnClose);

        btnCancelAll = new MyButton("CHẶN MỜI CHƠI",
                ResourceManager.shared().atlasTuanTu.findRegion("btn_popup2"),
                ResourceManager.shared().fonttahoma18, Color.WHITE) {

            @Override
            public void precessClicked() {
                // Blocking invitations reports a negative choice through Res.onClickOk and clears
                // BaseInfo's invitation flag. It calls neither listener before hiding.
                Res.onClickOk = false;
                BaseInfo.gI().isNhanLoiMoiChoi = false;
                dialog.onHide();

            }
        };

        btnCancelAll.setSize(198,56);
        btnCancelAll.setPosition(100, btnOK.getY() );
        addActor(btnCancelAll);
    }

}
