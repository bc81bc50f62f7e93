/*
 * Turns decoded server events into client state and screen changes. The MessageHandler built here
 * gets this object as its listener, and initConnect installs that handler on the network layer.
 * Many handlers parse the message into BaseInfo or value objects and then refresh menus, dialogs
 * or toasts; most table handlers pass the message unread to the current casino stage, which reads
 * it itself. Shared state sits in the BaseInfo singleton and in handler.atXocDia, which
 * enterTable, leaveTable and onDisConnect keep in step with the stage on screen. A read failure is
 * printed and the rest of that try block is skipped.
 */
package com.ralvelio.jqkpro.clientservice;

import com.badlogic.gdx.Gdx;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.base.IChatListener;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.network.MessageHandler;
import com.ralvelio.jqkpro.network.NetworkUtil;
import com.ralvelio.jqkpro.object.EventInfo;
import com.ralvelio.jqkpro.object.GiftInfo;
import com.ralvelio.jqkpro.object.InProfile;
import com.ralvelio.jqkpro.object.InfoWinTo;
import com.ralvelio.jqkpro.object.ListBetMoney;
import com.ralvelio.jqkpro.object.MainInfo;
import com.ralvelio.jqkpro.object.MessInfo;
import com.ralvelio.jqkpro.object.Notify;
import com.ralvelio.jqkpro.object.PlayerInfo;
import com.ralvelio.jqkpro.object.ProductID;
import com.ralvelio.jqkpro.object.TableItem;
import com.ralvelio.jqkpro.object.TyGia;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Server events: hands each one to the stages, dialogs and BaseInfo, switches stages and hides the
 * waiting dialog on every reply. The dispatcher calls it on the render thread. The layouts it reads
 * itself are in PROTOCOL.md ("Fixed by the listener").
 */
public class ListenerServer implements IChatListener {

    /**
     * Read on every lookup through mainScreen() and currentCasino(), so nothing here holds on to a
     * screen or stage.
     */
    private final MainGame game;
    /**
     * Built with this listener, so the events it decodes come back here; its atXocDia flag is
     * written by this class when a table is entered or left.
     */
    private final MessageHandler handler = new MessageHandler(this);

    public ListenerServer(MainGame game) {
        this.game = game;
    }

    public void initConnect() {
        // Events reach this listener only through this handler, so this has to be set before any
        // reply can be handled here.
        NetworkUtil.GI().setHandler(handler);
    }

    private MainScreen mainScreen() {
        return game.mainScreen;
    }

    /**
     * Play handlers call this with no null check; they rely on a table stage already set by
     * enterTable.
     */
    private CasinoStage currentCasino() {
        return game.mainScreen.curentCasino;
    }

    private void hideWait() {
        // The null check lets replies that come before the main screen exists pass without
        // touching any dialog.
        if (mainScreen() != null) {
            mainScreen().dialogWaitting.onHide();
        }
    }

    private void notice(String text) {
        // Hides the waiting dialog, then shows the text in the notice dialog; with no main screen
        // yet it does nothing.
        if (mainScreen() != null) {
            mainScreen().dialogWaitting.onHide();
            mainScreen().dialogThongBao.onShow(text);
        }
    }

    private void toast(String text) {
        if (mainScreen() != null) {
            // showToast posts its own work to the render loop, so no further hand-off is needed
            // here.
            mainScreen().toast.showToast(text);
        }
    }

    private void newInfoUser() {
        // Both the menu and the room views get the new user info, whichever one is on screen.
        mainScreen().menu.setNewInfo_user();
        mainScreen().room.setNewInfo_user();
    }

    /** The unread-mail badge on the menu's mail button. */
    private void badge() {
        int n = BaseInfo.gI().soTinNhan;
        // The badge is shown only for a positive count; the label text is still set when the count
        // is 0, behind the hidden badge.
        mainScreen().menu.bkgNumMess.setVisible(n > 0);
        mainScreen().menu.lblNumMess.setVisible(n > 0);
        mainScreen().menu.lblNumMess.setText("" + n);
    }

    private static String[] nicks(DataInputStream in) throws IOException {
        // A byte count, then that many UTF nicks; a count of 0 gives an empty array.
        String[] s = new String[in.readByte()];
        for (int i = 0; i < s.length; i++) {
            s[i] = in.readUTF();
        }
        return s;
    }

    private static int[] cards(DataInputStream in) throws IOException {
        // Same layout as nicks, but each card id is one signed byte widened to int.
        int[] c = new int[in.readByte()];
        for (int i = 0; i < c.length; i++) {
            c[i] = in.readByte();
        }
        return c;
    }

    /** Shows the game's table stage before a join or view reply is handed on. */
    private void enterTable() {
        // The stage for the current gameID has to be set first, because the caller then forwards
        // the reply to currentCasino(); atXocDia is true only for gameID 9.
        mainScreen().setCasino(game.gameID, 0);
        handler.atXocDia = game.gameID == 9;
        mainScreen().dialogWaitting.onHide();
    }

    /** Back to the room after leaving a table, and reload its list. */
    private void leaveTable() {
        // The table flags are cleared before the switch to ROOM, and the waiting dialog stays up
        // until the next table list reaches onListTable, which hides it.
        handler.atXocDia = false;
        BaseInfo.gI().isView = false;
        BaseInfo.gI().isOutTable = true;
        mainScreen().setStage(MainScreen.StateGame.ROOM);
        mainScreen().dialogWaitting.onShow();
        SendData.onUpdateRoom();
    }

    private void setTableTitle() {
        // For table 12, a bet of 160000 and a TABLE_KIM_CUONG table this gives "Bàn: 12 - 160.000
        // XU"; any other type ends in " CHIP".
        currentCasino().setTableName("Bàn: " + BaseInfo.gI().idTable + " - " + BaseInfo.formatMoney(BaseInfo.gI().betMoney)
                + (BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG ? " XU" : " CHIP"));
    }

    /** Money replies: UTF message, long xu, long chip. */
    private void moneyReply(Message ms) {
        // Both balances are written before the notice shows; if a read fails partway, part of the
        // balance may already be written and no notice appears.
        try {
            DataInputStream in = ms.reader();
            String text = in.readUTF();
            BaseInfo.gI().mainInfo.money = in.readLong();
            BaseInfo.gI().mainInfo.chip = in.readLong();
            notice(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static ArrayList<GiftInfo> gifts(DataInputStream in) throws IOException {
        // Per gift: int id, long price, UTF links, UTF telco, long cost; a count of 0 or below
        // gives an empty list.
        ArrayList<GiftInfo> list = new ArrayList<GiftInfo>();
        for (int i = in.readByte(); i > 0; i--) {
            GiftInfo g = new GiftInfo();
            g.id = in.readInt();
            g.price = in.readLong();
            g.links = in.readUTF();
            g.telco = in.readUTF();
            g.cost = in.readLong();
            list.add(g);
        }
        return list;
    }

    // ---------------------------------------------------------------- Account.

    @Override
    public void onLoginSuccess(Message ms) {
        try {
            DataInputStream in = ms.reader();
            BaseInfo b = BaseInfo.gI();
            MainInfo mi = b.mainInfo;
            // Fields are read strictly in wire order; a failed read leaves the later fields at
            // their old values.
            mi.nick = in.readUTF();
            mi.displayname = in.readUTF();
            mi.userID = in.readLong();
            mi.money = in.readLong();
            mi.chip = in.readLong();
            mi.idAvata = in.readInt();
            mi.link_Avatar = in.readUTF();
            mi.level_vip = in.readInt();
            mi.exp = in.readLong();
            b.isCharging = in.readInt();
            b.isDoiThuong = in.readInt();
            b.isHidexuchip = in.readInt();
            // The two rates come from the server here, replacing the default of 1 that BaseInfo
            // starts with.
            b.tyle_xu_sang_chip = in.readLong();
            b.tyle_chip_sang_xu = in.readLong();
            Res.linkForum = in.readUTF();
            Res.linkGame = in.readUTF();
            b.SMS_CHANGE_PASS_SYNTAX = in.readUTF();
            b.SMS_CHANGE_PASS_NUMBER = in.readUTF();
            b.isHideTabeFull = in.readBoolean();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // These sit outside the try, so the menu is shown and refreshed even when parsing failed
        // partway.
        mainScreen().setStage(MainScreen.StateGame.MENU);
        newInfoUser();
    }

    @Override
    public void onLoginFail(int reason, String message) {
        hideWait();
        // Reason 2 opens the phone-number dialog instead of a notice; the waiting dialog is hidden
        // in both branches.
        if (reason == 2) {
            mainScreen().dialogNhapSDT.onShow();
        } else {
            notice(message);
        }
    }

    @Override
    public void onRegSuccess(Message ms) {
        hideWait();
    }

    @Override
    public void onRegFail(String message) {
        notice(message);
    }

    @Override
    public void onChangeName(Message ms) {
        try {
            DataInputStream in = ms.reader();
            // Status 1 means the change was accepted; the name is read in every case, so the
            // notice text after it is read from the right place.
            boolean ok = in.readByte() == 1;
            String name = in.readUTF();
            if (ok) {
                BaseInfo.gI().mainInfo.displayname = name;
                newInfoUser();
            }
            notice(in.readUTF());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateProfile(int profile_type, String data) {
        MainInfo mi = BaseInfo.gI().mainInfo;
        // SOTIENMAX and SOLANGDTC are parsed as numbers, so text that is not a number throws
        // NumberFormatException out of this handler; unknown types are ignored.
        switch (profile_type) {
            case Res.FULLNAME:
                mi.name = data;
                break;
            case Res.SOLANTHANG:
                mi.soLanThang = data;
                break;
            case Res.SOLANTHUA:
                mi.soLanThua = data;
                break;
            case Res.SOTIENMAX:
                mi.soTienMax = Long.parseLong(data);
                break;
            case Res.LANDANGNHAPCUOI:
                mi.LanDangNhapCuoi = data;
                break;
            case Res.SOLANGDTC:
                mi.soGDThanhCong = Integer.parseInt(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProfile(Message ms) {
        try {
            BaseInfo.gI().mainInfo.soLanThang = ms.reader().readUTF();
            BaseInfo.gI().mainInfo.soLanThua = ms.reader().readUTF();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetailUser(Message ms) {
        try {
            DataInputStream in = ms.reader();
            // A separate MainInfo for the user being viewed, so the signed-in user's record stays
            // untouched; the order differs from the login reply, with exp before money.
            MainInfo mi = new MainInfo();
            mi.nick = in.readUTF();
            mi.displayname = in.readUTF();
            mi.userID = in.readLong();
            mi.idAvata = in.readInt();
            mi.link_Avatar = in.readUTF();
            mi.exp = in.readLong();
            mi.money = in.readLong();
            mi.chip = in.readLong();
            mi.soLanThang = in.readUTF();
            mi.soLanThua = in.readUTF();
            hideWait();
            mainScreen().dialogThongTin.onShow(mi);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAvatarMe(String avatar, int idAvata) {
        BaseInfo.gI().mainInfo.link_Avatar = avatar;
        BaseInfo.gI().mainInfo.idAvata = idAvata;
        newInfoUser();
    }

    @Override
    public void onUpdataAvata(Message ms) {
        try {
            BaseInfo.gI().mainInfo.idAvata = ms.reader().readInt();
            newInfoUser();
            String text = ms.reader().readUTF();
            // An empty text updates the avatar with no toast.
            if (text.length() > 0) {
                toast(text);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetPass(Message ms) {
        try {
            notice(ms.reader().readUTF());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetPhoneCSKH(Message ms) {
        try {
            // Stored in Res, where other screens read the support phone number.
            Res.TXT_PhoneNumber = ms.reader().readUTF();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFail() {
        notice("Không kết nối được máy chủ!");
    }

    @Override
    public void onDisConnect() {
        // With no main screen there is nothing to reset; otherwise the table flags are cleared,
        // the login stage is shown, and notice hides the waiting dialog.
        if (mainScreen() == null) {
            return;
        }
        handler.atXocDia = false;
        BaseInfo.gI().isView = false;
        mainScreen().setStage(MainScreen.StateGame.LOGIN);
        notice("Mất kết nối tới máy chủ!");
    }

    // ---------------------------------------------------------------- Money.

    @Override
    public void onAddMoreMoney(String nick, long added, long money) {
        // Only the signed-in user's balance changes; money is the new total, and added is only
        // shown in the toast.
        if (nick.equals(BaseInfo.gI().mainInfo.nick)) {
            BaseInfo.gI().mainInfo.money = money;
            toast("Bạn được cộng " + BaseInfo.formatMoney(added) + " XU");
        }
    }

    @Override
    public void onUpdateMoneyMessage(String nick, int xu, long chip) {
        if (nick.equals(BaseInfo.gI().mainInfo.nick)) {
            // The XU amount comes as an int and widens into the long balance.
            BaseInfo.gI().mainInfo.money = xu;
            BaseInfo.gI().mainInfo.chip = chip;
        }
    }

    @Override
    public void onXuToNick(Message ms) {
        moneyReply(ms);
    }

    @Override
    public void onXuToChip(Message ms) {
        moneyReply(ms);
    }

    @Override
    public void onChipToXu(Message ms) {
        moneyReply(ms);
    }

    @Override
    public void onReceiveFreeMoney(Message ms) {
        moneyReply(ms);
    }

    @Override
    public void onGetMoney() {
        toast("Rút tiền thành công!");
    }

    @Override
    public void onRateScratchCard(Message ms) {
        try {
            ArrayList<TyGia> list = new ArrayList<TyGia>();
            // The list is built apart and swapped in only once every entry is read, so a failed
            // read leaves list_tygia as it was, which is null until the first reply.
            for (int i = ms.reader().readByte(); i > 0; i--) {
                TyGia t = new TyGia();
                t.menhgia = ms.reader().readLong();
                t.xu = ms.reader().readLong();
                list.add(t);
            }
            BaseInfo.gI().list_tygia = list;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInfoSMS(Message ms) {
        try {
            DataInputStream in = ms.reader();
            BaseInfo b = BaseInfo.gI();
            b.sms10 = in.readLong();
            b.syntax10 = in.readUTF();
            b.port10 = in.readUTF();
            b.sms15 = in.readLong();
            b.syntax15 = in.readUTF();
            b.port15 = in.readUTF();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListProduct(Message ms) {
        try {
            ArrayList<ProductID> list = new ArrayList<ProductID>();
            for (int i = ms.reader().readByte(); i > 0; i--) {
                ProductID p = new ProductID();
                p.productid = ms.reader().readUTF();
                p.xu = ms.reader().readLong();
                p.price = ms.reader().readUTF();
                list.add(p);
            }
            // Products are handed straight to the top-up dialog to build the in-app purchase
            // entries; nothing is stored in BaseInfo.list here.
            mainScreen().dialogNapTien.createIAP(game, list);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void InfoGift(Message ms) {
        try {
            // Two gift lists follow one another, giftTheCao first; the exchange dialog opens only
            // once both have parsed.
            BaseInfo.gI().giftTheCao = gifts(ms.reader());
            BaseInfo.gI().giftPhanQua = gifts(ms.reader());
            hideWait();
            mainScreen().dialogDoiThuong.onShow();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void InfoGift2(Message ms) {
        // Uses the same layout and handling as InfoGift.
        InfoGift(ms);
    }

    // ---------------------------------------------------------------- Mail, news and versions.

    @Override
    public void onInboxMessage(Message ms) {
        try {
            // The shared list is cleared in place, so anyone holding allMess sees the new
            // contents; with 5 mails, 2 of them with isread 0, the badge shows 2.
            ArrayList<MessInfo> list = BaseInfo.gI().allMess;
            list.clear();
            int unread = 0;
            for (int i = ms.reader().readShort(); i > 0; i--) {
                MessInfo m = new MessInfo();
                m.id = ms.reader().readInt();
                m.isread = ms.reader().readByte();
                m.guiLuc = ms.reader().readUTF();
                m.guitu = ms.reader().readUTF();
                m.noiDung = ms.reader().readUTF();
                if (m.isread == 0) {
                    unread++;
                }
                list.add(m);
            }
            BaseInfo.gI().soTinNhan = unread;
            badge();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnReadMessage(Message ms) {
        try {
            // The server's short count replaces the local one, with no check against allMess.
            BaseInfo.gI().soTinNhan = ms.reader().readShort();
            badge();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReadMessage(Message message) {
        try {
            // Only a mail that is still unread lowers the count, and the count never goes below 0,
            // so a repeated or unknown id leaves it unchanged.
            int id = message.reader().readInt();
            for (MessInfo m : BaseInfo.gI().allMess) {
                if (m.id == id && m.isread == 0) {
                    m.isread = 1;
                    BaseInfo.gI().soTinNhan = Math.max(0, BaseInfo.gI().soTinNhan - 1);
                }
            }
            badge();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListEvent(Message ms) {
        try {
            ArrayList<EventInfo> list = BaseInfo.gI().allEvent;
            list.clear();
            for (int i = ms.reader().readShort(); i > 0; i--) {
                EventInfo e = new EventInfo();
                e.id = ms.reader().readInt();
                e.content = ms.reader().readUTF();
                // The read state comes from local preferences keyed by the event id, not from the
                // server.
                e.isRead = game.myPref.getReadEvent(String.valueOf(e.id));
                list.add(e);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPopupNotify(Message ms) {
        try {
            Vector<Notify> list = new Vector<Notify>();
            for (int i = ms.reader().readByte(); i > 0; i--) {
                Notify n = new Notify();
                n.title = ms.reader().readUTF();
                n.content = ms.reader().readUTF();
                list.add(n);
            }
            // notifies is replaced even by an empty list, but the dialog opens only when there is
            // at least one notice.
            BaseInfo.gI().notifies = list;
            if (mainScreen() != null && list.size() > 0) {
                mainScreen().dialogNofify.createTabNoti(list);
                mainScreen().dialogNofify.onShow();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInfoGM(String info) {
        if (mainScreen() != null) {
            // The same text goes to the menu ticker and the room ticker.
            mainScreen().menu.textNoti.setText(info);
            mainScreen().room.noti.setText(info);
        }
    }

    @Override
    public void onMessageServer(String text) {
        notice(text);
    }

    @Override
    public void onGetAlertLink(Message ms) {
        try {
            String text = ms.reader().readUTF();
            // The text is read before the url; the url only becomes the dialog's target.
            openLink(text, ms.reader().readUTF());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Asks, then opens the url. */
    private void openLink(String text, final String url) {
        if (mainScreen() == null) {
            return;
        }
        mainScreen().dialogConfirm.onShow(text, "", new ChildScrListener() {
            @Override
            public void onChildScrDismiss() {
                // Res.onClickOk is read when the dialog closes, so only an OK press opens the url,
                // through Gdx.net.openURI.
                if (Res.onClickOk) {
                    Gdx.net.openURI(url);
                }
            }
        });
    }

    @Override
    public void onUpdateVersion(String version, String url, String msg) {
        openLink(msg, url);
    }

    @Override
    public void onUpdateVersion(Message ms) {
        try {
            DataInputStream in = ms.reader();
            // Arguments are evaluated left to right, so the three reads fill version, url and msg
            // in that order.
            onUpdateVersion(in.readUTF(), in.readUTF(), in.readUTF());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateVersionNew(String url) {
        openLink(Res.TXT_UPDATE_VERSION, url);
    }

    // ---------------------------------------------------------------- Games, rooms and table lists.

    @Override
    public void onJoinGame(Message ms) {
        try {
            DataInputStream in = ms.reader();
            byte id = in.readByte();
            // The game id comes first, then a status byte; on status 1 the id is stored, the room
            // stage is shown and the free room is joined, with the waiting dialog up until a reply
            // hides it.
            if (in.readByte() == 1) {
                game.gameID = id;
                mainScreen().setStage(MainScreen.StateGame.ROOM);
                mainScreen().dialogWaitting.onShow();
                SendData.onJoinRoom(BaseInfo.gI().mainInfo.nick, Res.ROOMFREE);
            } else {
                // Any other status carries a UTF reason, shown as a notice.
                notice(in.readUTF());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGameID(Message ms) {
        try {
            DataInputStream in = ms.reader();
            BaseInfo b = BaseInfo.gI();
            game.gameID = in.readByte();
            b.idTable = in.readShort();
            b.typeTable = in.readInt();
            b.betMoney = in.readLong();
            b.needMoney = in.readLong();
            b.maxMoney = in.readLong();
            // Chained assignment: numberPlayer and maxUser both get the same byte.
            b.numberPlayer = b.maxUser = in.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJoinRoomSuccess(String zone_name) {
        hideWait();
        // Switches only when not already on ROOM, so a repeat join does not call setStage again.
        if (mainScreen().stateGame != MainScreen.StateGame.ROOM) {
            mainScreen().setStage(MainScreen.StateGame.ROOM);
        }
    }

    @Override
    public void onJoinRoomFail(String message) {
        notice(message);
    }

    @Override
    public void onListTable(int eventID, Message ms) {
        try {
            ArrayList<TableItem> list = new ArrayList<TableItem>();
            for (int i = ms.reader().readShort(); i > 0; i--) {
                DataInputStream in = ms.reader();
                TableItem t = new TableItem();
                // Per table: int id, int type, long need, long max, long money, int users, int max
                // users, int choinhanh, byte lock.
                t.id = in.readInt();
                t.typeTable = in.readInt();
                t.needMoney = in.readLong();
                t.maxMoney = in.readLong();
                t.money = in.readLong();
                t.nUser = in.readInt();
                t.maxUser = in.readInt();
                t.choinhanh = in.readInt();
                t.lock = in.readByte();
                list.add(t);
            }
            hideWait();
            // An empty list leaves the scroll pane and typeTable as they were; the waiting dialog
            // is hidden in both cases.
            if (!list.isEmpty()) {
                // The room's currency, for "Tạo bàn" and the money checks before a row is picked.
                BaseInfo.gI().typeTable = list.get(0).typeTable;
                mainScreen().room.createScollPane(list);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateRoom(int eventID, Message ms) {
        // Room updates and waiting-room updates use the same layout and handling as the table
        // list.
        onListTable(eventID, ms);
    }

    @Override
    public void onUpdateWaittingRoom(int eventID, Message ms) {
        onListTable(eventID, ms);
    }

    @Override
    public void onListBetMoney(Message message) {
        try {
            // Two bet ladders in order, type 0 then type 1, each a byte count followed by that
            // many long values.
            for (int type = 0; type < 2; type++) {
                ArrayList<Long> levels = new ArrayList<Long>();
                for (int i = message.reader().readByte(); i > 0; i--) {
                    levels.add(message.reader().readLong());
                }
                ListBetMoney.gI().setBet(type, levels);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateTable(Message ms) {
        try {
            // Only a status other than 1 is acted on here, by showing the UTF reason that follows
            // it.
            if (ms.reader().readByte() != 1) {
                notice(ms.reader().readUTF());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- Joining and leaving tables.

    @Override
    public void onJoinTablePlaySuccess(Message ms) {
        // enterTable has to run first so that currentCasino() is the stage for this game.
        enterTable();
        currentCasino().onJoinTablePlaySuccess(ms);
    }

    @Override
    public void onJoinTableSuccess(Message ms) {
        enterTable();
        currentCasino().onJoinTableSuccess(ms);
    }

    @Override
    public void onJoinView(Message ms) {
        // The stage shows the waiting dialog and asks to sit when len < numberPlayer; otherwise
        // nothing answers, so the dialog is hidden here. len is peeked and the reader reset.
        int len = 0;
        try {
            DataInputStream in = ms.reader();
            // mark with a large limit keeps the peeked bytes readable again; a byte and a UTF
            // string are skipped before the player count. If the peek fails, len stays 0.
            in.mark(1 << 17);
            in.readByte();
            in.readUTF();
            len = in.readByte();
            in.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        enterTable();
        currentCasino().onJoinView(ms);
        // With numberPlayer 4 and 4 players listed, nothing else will hide the waiting dialog, so
        // it is hidden here; with 3, it stays up for the stage's sit request.
        if (len >= BaseInfo.gI().numberPlayer) {
            hideWait();
        }
    }

    @Override
    public void onJoinTablePlayFail(String message) {
        notice(message);
    }

    @Override
    public void onJoinTableFail(String message) {
        notice(message);
    }

    @Override
    public void onViewFail() {
        notice("Không xem được bàn này!");
    }

    @Override
    public void onExitView(Message ms) {
        leaveTable();
    }

    @Override
    public void onUserJoinTable(int seat_index, String nick_name, String displayname, String avatar, int idAvata, byte ready, long money, long folowMoney) {
        // The signed-in user is skipped; only other players are added from this event.
        if (nick_name.equals(BaseInfo.gI().mainInfo.nick)) {
            return;
        }
        PlayerInfo pl = new PlayerInfo();
        pl.posServer = seat_index;
        pl.nick = nick_name;
        pl.displayname = displayname;
        pl.link_avatar = avatar;
        pl.idAvata = idAvata;
        pl.isReady = ready == 1;
        pl.money = money;
        pl.folowMoney = folowMoney;
        // Spectators pass the server seat index; players also pass the server position of
        // players[0] to setPlayerInfo.
        if (BaseInfo.gI().isView) {
            currentCasino().setPlayerInfoView(pl, seat_index);
        } else {
            currentCasino().setPlayerInfo(pl, currentCasino().players[0].serverPos);
        }
    }

    @Override
    public void onUserExitTable(int seat, String nick, String displayname) {
        // If the signed-in user left, the client goes back to the room; otherwise only that player
        // is removed from the stage.
        if (nick.equals(BaseInfo.gI().mainInfo.nick)) {
            leaveTable();
        } else {
            currentCasino().removePlayer(nick);
        }
    }

    @Override
    public void onSysKick() {
        leaveTable();
        // This calls the dialog directly instead of notice(), so the waiting dialog opened by
        // leaveTable stays up until the room list arrives.
        mainScreen().dialogThongBao.onShow("Bạn đã bị mời ra khỏi bàn!");
    }

    @Override
    public void onKickOK() {
        toast("Đã mời người chơi ra khỏi bàn.");
    }

    @Override
    public void onKickFail() {
        toast("Không mời được người chơi ra khỏi bàn!");
    }

    @Override
    public void onSetNewMaster(String nick) {
        currentCasino().setMaster(nick);
    }

    @Override
    public void onSetMoneyTable(long money) {
        // The bet is stored before the title is rebuilt, because setTableTitle reads it from
        // BaseInfo.
        BaseInfo.gI().betMoney = money;
        currentCasino().onSetMoneyTable(money);
        setTableTitle();
    }

    @Override
    public void onChangeBetMoney(Message ms) {
        try {
            // Only the stored bet and the title change; unlike onSetMoneyTable, the stage itself
            // is not told.
            BaseInfo.gI().betMoney = ms.reader().readLong();
            setTableTitle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChangeRuleTbl(byte rule) {
        // The rule is stored on the stage and then applied through setLuatChoi.
        currentCasino().rule = rule;
        currentCasino().setLuatChoi(rule);
    }

    // ---------------------------------------------------------------- Invitations.

    @Override
    public void onInvite(String nick_cuoc, String text, final byte gameId, final short roomType, final short tableId, long total_money, final long needMoney, final long maxMoney) {
        if (!BaseInfo.gI().isNhanLoiMoiChoi) {
            // Invitations are blocked: refused at once.
            SendData.onAcceptInviteFriend(gameId, roomType, tableId, -1L);
            return;
        }
        // The callback runs when the dialog closes, and Res.onClickOk tells OK from cancel; a
        // refusal sends -1 as the amount, as the blocked case does.
        mainScreen().dialogConfirm3.onShow(text, new ChildScrListener() {
            @Override
            public void onChildScrDismiss() {
                if (!Res.onClickOk) {
                    SendData.onAcceptInviteFriend(gameId, roomType, tableId, -1L);
                    return;
                }
                // The buy-in range is clamped to the XU or CHIP balance; the join reply sets the rest.
                BaseInfo.gI().typeTable = roomType == Res.ROOMVIP ? Res.TABLE_KIM_CUONG : Res.TABLE_CHIP;
                mainScreen().dialogRutTien.onShow(needMoney, maxMoney, 1, tableId, roomType, gameId, 0);
            }
        });
    }

    @Override
    public void onListInvite(Message ms) {
        try {
            ArrayList<InProfile> list = new ArrayList<InProfile>();
            for (int i = ms.reader().readByte(); i > 0; i--) {
                InProfile p = new InProfile();
                p.name = ms.reader().readUTF();
                p.displayName = ms.reader().readUTF();
                // Money is formatted while parsing, so value holds text such as "160.000".
                p.value = BaseInfo.formatMoney(ms.reader().readLong());
                list.add(p);
            }
            hideWait();
            mainScreen().dialogMoiBan.onShow(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotInvite(String message) {
        toast(message);
    }

    @Override
    public void onResponseInviteOK(String serverMessage) {
        toast(serverMessage);
    }

    @Override
    public void onResponseRefusetInvite(String reason) {
        toast(reason);
    }

    // ---------------------------------------------------------------- Play.

    @Override
    public void onReady(Message ms) {
        try {
            String nick = ms.reader().readUTF();
            // The nick is read first and mapped to an index into players; the ready flag is read
            // after it.
            currentCasino().players[currentCasino().getPlayer(nick)].setReady(ms.reader().readBoolean());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeAuToStart(Message ms) {
        try {
            currentCasino().onTimeAuToStart(ms.reader().readByte());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartSuccess(Message ms) {
        try {
            // The hand is read first; call arguments are evaluated before the call, so the nick
            // list is read before startTableOk runs.
            int[] hand = cards(ms.reader());
            currentCasino().startTableOk(hand, ms, nicks(ms.reader()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartFail(String err) {
        notice(err);
    }

    @Override
    public void onStartForView(Message ms) {
        try {
            // The nick list is read before the message goes on to the stage.
            currentCasino().onStartForView(nicks(ms.reader()), ms);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetTurn(Message ms) {
        try {
            currentCasino().setTurn(ms.reader().readUTF(), ms);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFireCard(String nick, String turnName, int[] cards) {
        // From here most play events go straight to the current table stage, which reads any
        // remaining message data itself.
        currentCasino().onFireCard(nick, turnName, cards);
    }

    @Override
    public void onFireCardFail() {
        currentCasino().onFireCardFail();
    }

    @Override
    public void onNickSkip(String nick, String turnName) {
        currentCasino().onNickSkip(nick, turnName);
    }

    @Override
    public void onNickSkip(String nick, Message message) {
        currentCasino().onNickSkip(nick, message);
    }

    @Override
    public void onFinishTurnTLMN(Message ms) {
        currentCasino().onFinishTurn();
    }

    @Override
    public void onAllCardPlayerFinish(Message ms) {
        try {
            // A byte count of players, each entry a nick followed by a card list in the cards
            // layout.
            for (int i = ms.reader().readByte(); i > 0; i--) {
                String nick = ms.reader().readUTF();
                currentCasino().allCardFinish(nick, cards(ms.reader()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishGame(Message ms) {
        currentCasino().onFinishGame(ms);
    }

    @Override
    public void infoWinPlayer(Message ms) {
        try {
            Vector<InfoWinTo> list = new Vector<InfoWinTo>();
            // Per winner: nick, long money, byte card type.
            for (int i = ms.reader().readByte(); i > 0; i--) {
                InfoWinTo w = new InfoWinTo();
                w.nick = ms.reader().readUTF();
                w.money = ms.reader().readLong();
                w.typeCard = ms.reader().readByte();
                list.add(w);
            }
            currentCasino().onInfoWinPlayer(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateMoneyTbl(Message ms) {
        currentCasino().onUpdateMoneyTbl(ms);
    }

    @Override
    public void onMsgChat(String nick_name, String msg) {
        currentCasino().onMsgChat(nick_name, msg);
    }

    @Override
    public void onInfoMe(Message ms) {
        currentCasino().onInfome(ms);
    }

    @Override
    public void InfoCardPlayerInTbl(Message ms) {
        currentCasino().InfoCardPlayerInTbl(ms);
    }

    @Override
    public void onNickCuoc(long moneyInPot, long soTienTo, long moneyBoRa, String nick, Message message) {
        currentCasino().onNickCuoc(moneyInPot, soTienTo, moneyBoRa, nick, message);
    }

    @Override
    public void onNickTheo(long money, String nick, Message message) {
        currentCasino().onHaveNickTheo(money, nick, message);
    }

    @Override
    public void onNickCuocFail() {
        toast("Không cược được!");
    }

    @Override
    public void onInfoPockerTbale(Message ms) {
        currentCasino().onInfo(ms);
    }

    @Override
    public void onAddCardTbl(Message ms) {
        currentCasino().onAddCardTbl(ms);
    }

    @Override
    public void startFlip(Message ms) {
        try {
            // The first byte goes to the stage together with the local time in milliseconds.
            currentCasino().startFlip(ms.reader().readByte(), System.currentTimeMillis());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCardFlip(Message ms) {
        try {
            currentCasino().onCardFlip(ms.reader().readByte());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Ba Cay and Mau Binh.

    @Override
    public void onBeginRiseBacay(Message ms) {
        // Ba Cay and Mau Binh events are forwarded unchanged; the stage reads each message itself.
        currentCasino().onBeginRiseBacay(ms);
    }

    @Override
    public void onCuoc3Cay(Message ms) {
        currentCasino().onCuoc3Cay(ms);
    }

    @Override
    public void onFlip3Cay(Message ms) {
        currentCasino().onFlip3Cay(ms);
    }

    @Override
    public void onWinMauBinh(String name, byte typeCard) {
        currentCasino().onWinMauBinh(name, typeCard);
    }

    @Override
    public void onFinalMauBinh(String message) {
        currentCasino().onFinalMauBinh(message);
    }

    @Override
    public void onRankMauBinh(Message ms) {
        currentCasino().onRankMauBinh(ms);
    }

    // Phom and Sam.

    @Override
    public void onGetCard(int cid) {
        // The drawn card is added to the hand of players[0] with the flag set to true.
        currentCasino().players[0].addToCardHand(cid, true);
    }

    @Override
    public void onGetCardNocSuccess(String nick, int cid) {
        currentCasino().onGetCardNocSuccess(nick, cid);
    }

    @Override
    public void onGetCardNocFail() {
        toast("Không bốc được bài!");
    }

    @Override
    public void onEatCard(int cid) {
        currentCasino().players[0].onEatCard(cid);
    }

    @Override
    public void onEatCardSuccess(String eater, String from, int cid) {
        currentCasino().onEatCardSuccess(eater, from, cid);
    }

    @Override
    public void onEatCardFail() {
        toast("Không ăn được bài!");
    }

    @Override
    public void onDropPhomSuccess(String nick_name, int[] cards) {
        currentCasino().onDropPhomSuccess(nick_name, cards);
    }

    @Override
    public void onDropPhomFail() {
        toast("Không hạ được phỏm!");
    }

    @Override
    public void onPhomha(Message ms) {
        currentCasino().onPhomha(ms);
    }

    @Override
    public void onAttachCard(String from, String to, int[] arrayPhom, int[] cardsgui) {
        currentCasino().onAttachCard(from, to, arrayPhom, cardsgui);
    }

    @Override
    public void onBalanceCard(String ten_nhan, String ten_cho, int cid) {
        currentCasino().onBalanceCard(ten_nhan, ten_cho, cid);
    }

    @Override
    public void onInfoU(String info) {
        toast(info);
    }

    @Override
    public void onBaosam(Message ms) {
        try {
            // A first byte of 0 leads to onHoiBaoXam with the byte after it; any other value leads
            // to onNickBaoXam with a nick.
            if (ms.reader().readByte() == 0) {
                currentCasino().onHoiBaoXam(ms.reader().readByte());
            } else {
                currentCasino().onNickBaoXam(ms.reader().readUTF());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Xoc Dia.

    @Override
    public void onBeGinXocDia(Message ms) {
        try {
            // Each Xoc Dia phase event carries one int, which goes to the stage.
            currentCasino().onBeGinXocDia(ms.reader().readInt());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBeGinXocDia_timedatcuoc(Message ms) {
        try {
            currentCasino().onBeGinXocDia_timedatcuoc(ms.reader().readInt());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBeGinXocDia_mobat(Message ms) {
        try {
            currentCasino().onBeGinXocDia_mobat(ms.reader().readInt());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onXocDia_datcuoc(Message ms) {
        try {
            DataInputStream in = ms.reader();
            // Arguments are read left to right: nick, byte, long, then int.
            currentCasino().onXocDia_datcuoc(in.readUTF(), in.readByte(), in.readLong(), in.readInt());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onXocDia_updateCUA(Message ms) {
        // The other Xoc Dia events pass the whole message to the stage.
        currentCasino().onUpdateCUA(ms);
    }

    @Override
    public void onXocDia_lichsu(Message ms) {
        currentCasino().onXocDia_lichsu(ms);
    }

    @Override
    public void onXocDia_datgapdoi(Message ms) {
        currentCasino().onXocDia_datgapdoi(ms);
    }

    @Override
    public void onXocDia_datlai(Message ms) {
        currentCasino().onXocDia_datlai(ms);
    }

    @Override
    public void onXocDia_huycuoc(Message ms) {
        currentCasino().onXocDia_huycuoc(ms);
    }

    @Override
    public void onXocDia_huycua_lamcai(Message ms) {
        currentCasino().onXocDia_huycua_lamcai(ms);
    }

    @Override
    public void onXocDia_cac_mucuoc(Message ms) {
        currentCasino().onNhanCacMucCuocXD(ms);
    }

    @Override
    public void onXocDia_timeDungCuoc(Message ms) {
        currentCasino().onXocDia_timeDungCuoc(ms);
    }

    // Chan.

    @Override
    public void onChanStart(Message ms) {
        // Chan events are forwarded unchanged to the stage.
        currentCasino().onChanStart(ms);
    }

    @Override
    public void onChonBaiNoc(Message ms) {
        currentCasino().onChanChonBaiNoc(ms);
    }

    @Override
    public void onChonBaiCai(Message ms) {
        currentCasino().onChanChonBaiCai(ms);
    }

    @Override
    public void onEatCardChan(byte cardTrenChieu, byte cardPlayer, String nickPlayer, String nickEated) {
        currentCasino().onEatCardChan(cardTrenChieu, cardPlayer, nickPlayer, nickEated);
    }

    @Override
    public void onChanHoaCaLang(Message ms) {
        currentCasino().onChanHoaCaLang(ms);
    }

    @Override
    public void onChanU(Message ms) {
        currentCasino().onChanU(ms);
    }

    @Override
    public void onChanGameOver(Message ms) {
        currentCasino().onChanGameOver(ms);
    }

    @Override
    public void onChanBiBao(String ten, String kq) {
        currentCasino().onChanBiBao(ten, kq);
    }

    @Override
    public void onXuongChan(String nick, String content) {
        currentCasino().onXuongChan(nick, content);
    }

    @Override
    public void onChanAllCardFinished(Message ms) {
        currentCasino().onChanAllCardFinished(ms);
    }

    @Override
    public void onChanChiu(Message ms) {
        currentCasino().onChanChiu(ms);
    }

    @Override
    public void onChanTraCua(Message ms) {
        currentCasino().onChanTraCua(ms);
    }

    @Override
    public void onChanHuyBanChoi(String message) {
        currentCasino().onChanHuyBanChoi(message);
    }

    @Override
    public void onChanWaitingU(String message) {
        currentCasino().onChanWaitingU(message);
    }

    // ---------------------------------------------------------------- Events nothing in the client shows.

    @Override
    public void onIntroduceFriend(String code, String p_code) { }
    /**
     * Events with empty bodies are received but change nothing in this client.
     */
    @Override
    public void onGetListInfoXS(Message ms) { }
    @Override
    public void onGetListXS(Message message) { }
    @Override
    public void onBuyAvatarSuccess(int gid) { }

    @Override
    public void onBuyAvatarFail(String message) {
        // Unlike the empty handlers around it, a failed avatar purchase shows its message as a
        // notice.
        notice(message);
    }

    @Override
    public void onRankUser(String nick_name, int rank_id) { }
    @Override
    public void onFriendList(Message ms) { }
    @Override
    public void onSendMessage(Message ms) { }
    @Override
    public void onPass() { }
    @Override
    public void onFireCT(String nick_name, int[] cards) { }
    @Override
    public void onUseItem(int type) { }

    @Override
    public void onNemDaocu(int idItem, String from, String to) {
        // Forwarded to the table stage with the item id and both nicks.
        currentCasino().onNemDaocu(idItem, from, to);
    }
    @Override
    public void onDelItem(int type) { }
    @Override
    public void onThongKe(Message ms) { }
    @Override
    public void onListUserInRoom(Message ms) { }
    @Override
    public void onStartVQMM(Message ms) { }
    @Override
    public void onCuocQuaySo(Message ms) { }
    @Override
    public void onStartQuaySo(Message ms) { }
    @Override
    public void onStoreAvatar(Message ms) { }
    @Override
    public void onSoiCau(Message ms) { }
    @Override
    public void onCapNhatXSFail(Message ms) { }
    @Override
    public void onJoinVQMM(Message ms) { }
    @Override
    public void onTopPlayer(Message ms) { }
    @Override
    public void onListItem(Message ms) { }
    @Override
    public void onListAvatar(Message ms) { }
    @Override
    public void onUpdateRank(Message ms) { }
    @Override
    public void onTopRich(Message ms) { }
    @Override
    public void onListRoom(Message ms) { }
    @Override
    public void onUserExitRoom(int type, String nick) { }
    @Override
    public void onReceiveCapcha(byte type) { }
    @Override
    public void onAddNickSucCess(String mySender) { }
    @Override
    public void onAddFriend(Message ms) { }
    @Override
    public void onReceiveImageAvatar(Message ms) { }
    @Override
    public void onAddNickFail(String reason) { }
    @Override
    public void onBuyItem(Message ms) { }
    @Override
    public void onGetBoxGift(Message ms) { }
    @Override
    public void onFightCaro(Message ms) { }
    @Override
    public void onInfoMom(String serverMessage) {
        // This server message appears as a toast, not in the notice dialog.
        toast(serverMessage);
    }
    @Override
    public void onDelMessage(Message ms) { }
    @Override
    public void onActive(Message ms) { }
    @Override
    public void onChatMessage(String nick_name, String message, boolean isSystem) { }
    @Override
    public void onPostGoogle(Message ms) { }
    @Override
    public void onReceiveAddNickChat(Message ms) { }
    @Override
    public void onUpdateOneTable(String name, int id, String info) { }
}
