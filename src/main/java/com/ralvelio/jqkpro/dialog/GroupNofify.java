/*
 * Event popup with a horizontal strip of title tabs above a scrolling text area. createTabNoti
 * builds one tab per Notify and fills the text area with the first entry. Tapping a tab shows that
 * entry's content and marks the tab selected through setFocus. onShow resets the selection to the
 * first tab, reloads the first item of BaseInfo.gI().notifies and scrolls the tab strip back to
 * the start. Tabs exist only after createTabNoti has run.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.Notify;

import java.util.Vector;

public class GroupNofify extends BaseGroup {
    private Image bkg;
    private Label content;
    private MyButton btnClose;
    TextureRegion imgTab, imgTabSelected;
    private ScrollPane scrollPane;
    private ScrollPane scrollText;
    /**
     * Tabs in creation order; a tab's position in this list matches its index in the notifies
     * vector passed to createTabNoti.
     */
    private Vector<MyButton> listButton = new Vector<>();

    public GroupNofify(MainGame game, BaseDialog dialog) {
        super(game, dialog);
    }

    @Override
    public void initGroup() {
        bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup2"));
        bkg.setPosition(5, 0);
        setSize(bkg.getWidth(), bkg.getHeight());
        setOrigin(Align.center);
        addActor(bkg);
        Label title = new Label("SỰ KIỆN", ResourceManager.shared().lblStyleTahoma24);
        title.setColor(Color.WHITE);
        title.setTouchable(Touchable.disabled);
        title.setWidth(getWidth());
        title.setAlignment(Align.center);
        addActor(title);

        imgTab = ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3");
        imgTabSelected = ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4");

        content = new Label("", ResourceManager.shared().lblStyleTahoma18);
        content.setColor(Color.WHITE);
        content.setSize(580, 310);
        content.setWrap(true);
        // A fixed-width wrapping label inside a pane that scrolls only vertically, so long content
        // wraps at 580 px and scrolls downward.
        content.setAlignment(Align.topLeft, Align.topLeft);
        scrollText = new ScrollPane(content, ResourceManager.shared().skinThanbai);
        scrollText.setScrollingDisabled(true, false);
        scrollText.setSize(content.getWidth(), content.getHeight());
        scrollText.setPosition(bkg.getX() + 110, bkg.getY() + 90);
        addActor(scrollText);

        btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {

            @Override
            public void precessClicked() {
                dialog.hide();
            }
        };
        btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 82,
                bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 80);
        // The title is placed 3 px above the close button's bottom edge.
        title.setPosition(0, btnClose.getY() + 3);
        addActor(btnClose);
    }

    public void onShow() {
        if (listButton.size() > 0) {
            setFocus(0);
        }
        if (BaseInfo.gI().notifies != null && BaseInfo.gI().notifies.size() > 0) {
            // The content is prefixed with a newline, as in createTabNoti.
            content.setText("\n" + BaseInfo.gI().notifies.get(0).content);
        }
        // Scrolls the tab strip back to its first tab.
        if (scrollPane != null)
            scrollPane.setScrollX(0);
    }

    public void createTabNoti(final Vector<Notify> notifies) {
        mainGame.removeActor(scrollPane);
        // Clearing the list drops the old tabs, so the indices start again at 0 for the new
        // vector.
        listButton.clear();
        final Table table = new Table();
        table.top();
        table.left();
        for (int i = 0; i < notifies.size(); i++) {

            final int index = i;
            String btnText;
            // Titles longer than 10 characters become their first 9 plus "...", so a 14-character
            // title shows as 12 characters.
            if (notifies.get(i).title.length() > 10)
                btnText = notifies.get(i).title.substring(0, 9) + "...";
            else
                btnText = notifies.get(i).title;
            MyButton btn = new MyButton(btnText, imgTab, ResourceManager.shared().fonttahoma18, Color.WHITE) {
                @Override
                public void precessClicked() {
                    // index is a per-iteration copy of i so each tab opens its own event.
                    content.setText("\n" + notifies.get(index).content);
                    setFocus(index);
                }
            };
            // A disabled tab uses imgTabSelected, which is how the selected tab is shown.
            btn.setImgDisable(new TextureRegionDrawable(imgTabSelected));
            btn.type_btn = 1;
            // Each tab is widened by 10 px for spacing.
            btn.setSize(btn.getWidth() + 10, btn.getHeight());
            listButton.add(btn);

        }
        // All tabs go in a single table row because row() is never called.
        for (int i = 0; i < listButton.size(); i++) {
            table.add(listButton.get(i));
        }
        if (notifies.size() > 0)
            content.setText("\n" + notifies.get(0).content);
        scrollPane = new ScrollPane(table, ResourceManager.shared().skinThanbai);
        // Only horizontal scrolling is enabled, so extra tabs scroll sideways within a strip 170
        // px narrower than the background.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setSize(bkg.getWidth() - 170, 50);
        scrollPane.setPosition(bkg.getX() + bkg.getWidth() / 2 - scrollPane.getWidth() / 2,
                bkg.getY() + bkg.getHeight() - scrollPane.getHeight() - 124);
        addActor(scrollPane);
    }

    /**
     * Disables only the tab at index, which marks it as selected, and enables all the others.
     */
    private void setFocus(int index) {
        for (int i = 0; i < listButton.size(); i++) {
            if (i == index)
                listButton.get(i).setDisabled(true, true);
            else
                listButton.get(i).setDisabled(false, true);
        }
    }
}
