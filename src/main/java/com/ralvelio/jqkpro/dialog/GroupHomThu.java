/*
 * Shows the mailbox popup, with one tab for messages and one for events, inside a vertically
 * scrolling pane. initGroup builds the fixed frame: background, close button, title and the two
 * tab buttons. It must run before show or createScollPane, because both read bkg and the tab
 * buttons. show stores the lists and calls createScollPane, which builds rows for whichever list
 * is non-null. The tab buttons rebuild the view from the shared BaseInfo.gI() lists. Reading,
 * deleting and opening events go to dialogs on mainGame.mainScreen. Deleting a message, or
 * dismissing an event, reopens this popup through dialogHomThu.onShow.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.EventInfo;
import com.ralvelio.jqkpro.object.MessInfo;
import com.ralvelio.jqkpro.statics.Res;

import java.util.ArrayList;

public class GroupHomThu extends BaseGroup {
    /**
     * This is the list view currently shown. Each createScollPane call hands the previous one to
     * mainGame.removeActor and may then assign a new one.
     */
    private ScrollPane scrollPane;
    private Image bkg;
    private MyButton btnClose;
    private Label lblNotificationt;
    private MyButton btn_event;
    private MyButton btn_message;
    /**
     * These hold the lists last passed to show. The tab buttons do not use them and read
     * BaseInfo.gI() instead.
     */
    private ArrayList<MessInfo> homThu;
    private ArrayList<EventInfo> events;

    public GroupHomThu(MainGame mainGame, BaseDialog dialog) {
        super(mainGame, dialog);
    }

    public void show(ArrayList<MessInfo> homThu, ArrayList<EventInfo> events) {
        this.homThu = homThu;
        this.events = events;
        createScollPane(this.homThu, this.events);
    }

    @Override
    public void initGroup() {
        bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup2"));
        setSize(bkg.getWidth(), bkg.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        addActor(bkg);
        btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {
            @Override
            public void precessClicked() {
                dialog.onHide();
            }
        };
        // The close button sits 88 units in from the background's right edge and 85 units down
        // from its top. The title below takes its y from this button.
        btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 88,
                bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 85);
        addActor(btnClose);
        Label title = new Label("HÒM THƯ", ResourceManager.shared().lblStyleTahoma24);
        title.setTouchable(Touchable.disabled);
        title.setWidth(bkg.getWidth());
        title.setAlignment(Align.center);
        title.setColor(Color.WHITE);
        title.setPosition(0, btnClose.getY() + 3);
        addActor(title);

        btn_event = new MyButton("EVENT", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"),
                ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                // Passing null for messages selects only the event branch of createScollPane.
                createScollPane(null, BaseInfo.gI().allEvent);
            }
        };
        btn_event.setImgDisable(
                new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));
        btn_event.setPosition(bkg.getX() + 90, getHeight() - btn_event.getHeight() - 125);
        addActor(btn_event);
        btn_message = new MyButton("TIN NHẮN", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"),
                ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                createScollPane(BaseInfo.gI().allMess, null);
            }
        };
        btn_message.setImgDisable(
                new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));
        btn_message.setPosition(btn_event.getX() + btn_event.getWidth() + 5, btn_event.getY());
        addActor(btn_message);


    }

    /**
     * When both lists are passed, both branches run: up to two views are added, the field keeps
     * the event one, and the tab states end as the event branch sets them. When both are null, the
     * method only removes the old view. Every call rebuilds all rows from the lists given.
     */
    public void createScollPane(ArrayList<MessInfo> homThu, ArrayList<EventInfo> events) {
        mainGame.removeActor(scrollPane);
        mainGame.removeActor(lblNotificationt);
        if (homThu != null) {
            // The tab being shown is disabled; initGroup gave the disabled state the btn_popup4
            // image. The other tab is enabled.
            btn_message.setDisabled(true, true);
            btn_event.setDisabled(false, true);
            // An empty list shows a centred notice instead of a table. The notice spans the
            // background width and sits at half its height.
            if (homThu.size() == 0) {
                lblNotificationt = new Label("Bạn không còn thư nào.", ResourceManager.shared().lblStyleTahoma18);
                lblNotificationt.setColor(Color.WHITE);
                lblNotificationt.setAlignment(Align.center);
                lblNotificationt.setWidth(bkg.getWidth());
                lblNotificationt.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() / 2);
                addActor(lblNotificationt);
            } else {
                Table table = new Table();
                table.align(Align.topLeft);

                // Each message gets one row, in list order. The row is a Group holding a clickable
                // background with the icon on it, then the time, sender and preview labels, and a
                // delete button.
                for (int i = 0; i < homThu.size(); i++) {
                    table.row();
                    Group rowGroup = new Group();
                    final MessInfo message = homThu.get(i);
                    MyButton bkgRow = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("tinhan-bg")) {
                        @Override
                        public void precessClicked() {
                            // Tapping a row passes the message id to SendData.onReadMessage, then
                            // opens the message in dialogDocThu. This row's icon does not change
                            // until the list is rebuilt.
                            SendData.onReadMessage(message.id);
                            mainGame.mainScreen.dialogDocThu.onShow(message);
                        }
                    };
                    bkgRow.setWidth(720);
                    bkgRow.setX(bkgRow.getX() + 15);
                    rowGroup.addActor(bkgRow);
                    Image iconMessage;
                    // An isread of 0 picks the icon_thu_dong region. Any other value picks
                    // icon_thu_mo.
                    if (message.isread == 0) {
                        iconMessage = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_thu_dong"));
                    } else {
                        iconMessage = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_thu_mo"));
                    }
                    bkgRow.addActor(iconMessage);
                    iconMessage.setPosition(5, bkgRow.getHeight() / 2 - iconMessage.getHeight() / 2);

                    // Only the first 10 characters of guiLuc are shown. A shorter string makes
                    // substring throw.
                    Label lblTime = new Label("Lúc: " + message.guiLuc.substring(0, 10), ResourceManager.shared().lblStyleTahoma18);
                    lblTime.setColor(Color.WHITE);
                    rowGroup.addActor(lblTime);
                    lblTime.setPosition(iconMessage.getX() + iconMessage.getWidth() + 30, 10);
                    // The labels ignore touches, so taps reach the row background button beneath
                    // them.
                    lblTime.setTouchable(Touchable.disabled);
                    Label lblFrom = new Label("Từ:  " + message.guitu, ResourceManager.shared().lblStyleTahoma18);
                    lblFrom.setColor(Color.WHITE);
                    rowGroup.addActor(lblFrom);
                    lblFrom.setPosition(250, 10);
                    lblFrom.setTouchable(Touchable.disabled);
                    String noidung;
                    // Bodies longer than 15 characters are cut. For example, a 20-character body
                    // shows its first 15 characters plus four dots; 15 or fewer characters are
                    // shown whole.
                    if (message.noiDung.length() > 15) {
                        noidung = message.noiDung.substring(0, 15) + "....";
                    } else {
                        noidung = message.noiDung;
                    }
                    Label lblContent = new Label(noidung, ResourceManager.shared().lblStyleTahoma18);
                    lblContent.setColor(Color.WHITE);
                    rowGroup.addActor(lblContent);
                    lblContent.setPosition(380, 10);
                    lblContent.setTouchable(Touchable.disabled);

                    MyButton btnDelete = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("icon_remove_mail")) {
                        @Override
                        public void precessClicked() {
                            // The mailbox is hidden before the confirm dialog opens. On dismiss,
                            // the delete goes through only when Res.onClickOk is set: the id goes
                            // to SendData.onDelMessage, the message is removed from
                            // BaseInfo.gI().allMess, and the mailbox reopens on the message tab.
                            // Otherwise the mailbox stays hidden.
                            dialog.onHide();
                            mainGame.mainScreen.dialogConfirm.onShow("Bạn  muốn xóa tin nhắn này?", "", new ChildScrListener() {
                                @Override
                                public void onChildScrDismiss() {
                                    if (Res.onClickOk) {
                                        SendData.onDelMessage(message.id);
                                        BaseInfo.gI().allMess.remove(message);
                                        mainGame.mainScreen.dialogHomThu.onShow(BaseInfo.gI().allMess, null);
                                    }
                                }
                            });
                        }
                    };
                    rowGroup.addActor(btnDelete);
                    // The delete button grows by 15 in each direction. It is then centred
                    // vertically on the row, 80 units in from the row background's right edge.
                    btnDelete.setSize(btnDelete.getWidth() + 15, btnDelete.getHeight() + 15);
                    btnDelete.setPosition(bkgRow.getWidth() - btnDelete.getWidth() - 80, bkgRow.getHeight() / 2 - btnDelete.getHeight() / 2);

                    // Each row is the background width minus 2, and one unit taller than its row
                    // image, which leaves a 1-unit gap between rows.
                    rowGroup.setSize(bkg.getWidth() - 2, bkgRow.getHeight() + 1);
                    table.add(rowGroup);
                }

                scrollPane = new ScrollPane(table);
                // Only vertical scrolling is allowed. The pane is fixed at 655 by 320 at (64, 86),
                // whatever the row count.
                scrollPane.setScrollingDisabled(true, false);
                scrollPane.setSize(655, 320);
                scrollPane.setPosition(64, 86);
                addActor(scrollPane);
            }
        }

        if (events != null) {
            btn_message.setDisabled(false, true);
            btn_event.setDisabled(true, true);
            if (events.size() == 0) {
                lblNotificationt = new Label("Hiện tại không còn event nào!", ResourceManager.shared().lblStyleTahoma18);
                lblNotificationt.setColor(Color.WHITE);
                lblNotificationt.setAlignment(Align.center);
                lblNotificationt.setWidth(bkg.getWidth());
                lblNotificationt.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() / 2);
                addActor(lblNotificationt);
                // The return only skips building the event table, since this branch is the
                // method's last step.
                return;
            }

            Table table = new Table();
            table.align(Align.topLeft);

            for (int i = 0; i < events.size(); i++) {
                table.row();
                Group rowGroup = new Group();
                final EventInfo event = events.get(i);
                MyButton bkgRow = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("tinhan-bg")) {
                    @Override
                    public void precessClicked() {
                        // Opening an event records it as read in two places: in mainGame.myPref
                        // under its id as a string, and on the object. Later rebuilds therefore
                        // show the open icon. Dismissing the event dialog reopens the mailbox on
                        // the event tab.
                        mainGame.myPref.putReadEvent(String.valueOf(event.id), true);
                        event.isRead = true;
                        mainGame.mainScreen.dialogDocEvent.onShow(event, new ChildScrListener() {
                            @Override
                            public void onChildScrDismiss() {
                                mainGame.mainScreen.dialogHomThu.onShow(null, BaseInfo.gI().allEvent);
                            }
                        });
                    }
                };
                bkgRow.setWidth(720);
                bkgRow.setX(bkgRow.getX() + 15);
                rowGroup.addActor(bkgRow);
                Image iconMessage;
                // Unlike messages, events use a boolean flag: true picks icon_thu_mo and false
                // picks icon_thu_dong.
                if (event.isRead) {
                    iconMessage = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_thu_mo"));
                } else {
                    iconMessage = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_thu_dong"));
                }
                iconMessage.setPosition(5, bkgRow.getHeight() / 2 - iconMessage.getHeight() / 2);
                bkgRow.addActor(iconMessage);

                String noidung;
                // Event previews allow 40 characters. For example, a 50-character text shows its
                // first 40 characters plus four dots.
                if (event.content.length() > 40) {
                    noidung = event.content.substring(0, 40) + "....";
                } else {
                    noidung = event.content;
                }
                Label lblContent = new Label(noidung, ResourceManager.shared().lblStyleTahoma18);
                lblContent.setColor(Color.WHITE);
                rowGroup.addActor(lblContent);
                // Event rows have no time or sender labels, so the preview starts at x 60.
                lblContent.setPosition(60, 10);
                lblContent.setTouchable(Touchable.disabled);
                rowGroup.setSize(bkg.getWidth() - 2, bkgRow.getHeight() + 1);
                table.add(rowGroup);
            }

            scrollPane = new ScrollPane(table);
            scrollPane.setScrollingDisabled(true, false);
            scrollPane.setSize(655, 320);
            scrollPane.setPosition(64, 86);
            addActor(scrollPane);
        }

    }

}
