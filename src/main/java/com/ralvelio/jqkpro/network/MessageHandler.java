/*
 * Turns each received Message into a call on one IChatListener. onMessage, onConnectionFail and
 * onDisConnect may be called from any thread; each wraps its work in a Runnable posted to Gdx.app,
 * so listener code runs on the render thread in arrival order. dispatch switches on the command
 * byte, reads leading fields from the message's shared reader in wire order, and passes either
 * plain values or the Message itself, whose reader then continues after the fields already
 * consumed. An exception in dispatch is printed and dropped, so one bad message does not stop the
 * ones after it.
 */
package com.ralvelio.jqkpro.network;

import static com.ralvelio.jqkpro.stagegame.base.CasinoStage.readCards;

import com.badlogic.gdx.Gdx;
import com.ralvelio.jqkpro.base.IChatListener;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This is the one dispatcher: it reads each command's fixed fields and calls the matching
 * IChatListener method on the render thread. Messages for methods taking a Message are handed on
 * with the reader at the start of the payload, or right after a leading status/kind byte where
 * PROTOCOL.md says so.
 */
public class MessageHandler {
    /** The listener sets this while the Xoc Dia table is shown; -113 and -114 then go to Xoc Dia. */
    public volatile boolean atXocDia;
    /**
     * The only receiver of every callback; it is fixed at construction.
     */
    private final IChatListener listener;

    public MessageHandler(IChatListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private entry point for the network code; the message is only read later, on the
     * render thread.
     */
    void onMessage(final Message m) {
        post(new Runnable() {
            @Override
            public void run() {
                // This catches anything thrown while reading, such as an EOFException on a short
                // payload, and anything thrown by the listener, then goes on to the next posted
                // message.
                try {
                    dispatch(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void onConnectionFail() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionFail();
            }
        });
    }

    void onDisConnect() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDisConnect();
            }
        });
    }

    private void post(Runnable r) {
        // libGDX runs posted runnables on the render thread before the next frame, one after
        // another in the order they were posted.
        Gdx.app.postRunnable(r);
    }

    private void dispatch(Message m) throws IOException {
        IChatListener l = listener;
        // m.reader() returns the same stream on every call, so each read here moves the position
        // that a listener receiving m will start from.
        DataInputStream r = m.reader();
        // Scratch holder for status bytes that choose among more than two branches.
        byte st;
        switch (m.command) {
            // Account commands come first.
            case CMDClient.CMD_LOGIN:
            // Switch labels must be distinct constants, so these are two different command values
            // that share one handler.
            case CMDClient.CMD_LOGIN_NEW:
                st = r.readByte();
                // Only status 1 counts as success; any other value, such as 0 or 2, goes to
                // onLoginFail along with that byte and a UTF reason.
                if (st == 1) {
                    // The listener reads m from just after the status byte.
                    l.onLoginSuccess(m);
                } else {
                    l.onLoginFail(st, r.readUTF());
                }
                break;
            case CMDClient.CMD_REGISTER:
                if (r.readByte() == 1) {
                    l.onRegSuccess(m);
                } else {
                    l.onRegFail(r.readUTF());
                }
                break;
            case CMDClient.CMD_CHANGE_NAME: l.onChangeName(m); break;
            // Java evaluates arguments from left to right, so the int is read before the string,
            // exactly as on the wire.
            case CMDClient.CMD_UPDATE_PROFILE: l.onUpdateProfile(r.readInt(), r.readUTF()); break;
            case CMDClient.CMD_PROFILE: l.onProfile(m); break;
            case CMDClient.CMD_VIEW_INFO_FRIEND: l.onDetailUser(m); break;
            case CMDClient.CMD_AVATAR_ME: l.onAvatarMe(r.readUTF(), r.readInt()); break;
            case CMDClient.CMD_UPDATE_AVATA: l.onUpdataAvata(m); break;
            case CMDClient.CMD_REQUEST_GET_ALL_AVATAR: l.onListAvatar(m); break;
            case CMDClient.CMD_SHOP_AVATAR: l.onStoreAvatar(m); break;
            case CMDClient.CMD_BUY_AVATAR:
                if (r.readByte() == 1) {
                    l.onBuyAvatarSuccess(r.readInt());
                } else {
                    l.onBuyAvatarFail(r.readUTF());
                }
                break;
            case CMDClient.CMD_GET_PASS: l.onGetPass(m); break;
            case CMDClient.CMD_GETPHONECSKH: l.onGetPhoneCSKH(m); break;
            case CMDClient.CMD_ACTIVE: l.onActive(m); break;
            // Only one byte is read; anything after it in the payload is ignored.
            case CMDClient.CMD_GET_CAPCHA: l.onReceiveCapcha(r.readByte()); break;
            case CMDClient.INTRODUCE_FRIEND: l.onIntroduceFriend(r.readUTF(), r.readUTF()); break;
            // Money commands follow.
            case CMDClient.CMD_UPDATE_MONEY: l.onUpdateMoneyMessage(r.readUTF(), r.readInt(), r.readLong()); break;
            // Reads a UTF string followed by two longs; each long takes 8 bytes, so the fields
            // after the string span 16 bytes.
            case CMDClient.CMD_ADD_MONEY: l.onAddMoreMoney(r.readUTF(), r.readLong(), r.readLong()); break;
            case CMDClient.CMD_XU_TO_NICK: l.onXuToNick(m); break;
            case CMDClient.CMD_XU_TO_CHIP: l.onXuToChip(m); break;
            case CMDClient.CMD_CHIP_TO_XU: l.onChipToXu(m); break;
            case CMDClient.CMD_RECEIVE_FREE_MONEY: l.onReceiveFreeMoney(m); break;
            case CMDClient.CMD_RATE_SCRATCH_CARD: l.onRateScratchCard(m); break;
            case CMDClient.CMD_GET_SMS_STRUCTURE:
            // Both commands give the listener the untouched message.
            case CMDClient.CMD_SMS: l.onInfoSMS(m); break;
            case CMDClient.CMD_LIST_PRODUCT: l.onListProduct(m); break;
            case CMDClient.CMD_INFO_GIFT: l.InfoGift(m); break;
            case CMDClient.CMD_INFO_GIFT2: l.InfoGift2(m); break;
            case CMDClient.CMD_LIST_ITEM: l.onListItem(m); break;
            case CMDClient.CMD_BUY_ITEM: l.onBuyItem(m); break;
            case CMDClient.CMD_USE_ITEM: l.onNemDaocu(r.readInt(), r.readUTF(), r.readUTF()); break;
            // News, mail, friends and versions come next.
            case CMDClient.CMD_SERVER_MESSAGE: l.onMessageServer(r.readUTF()); break;
            case CMDClient.CMD_INFOMATION: l.onInfoGM(r.readUTF()); break;
            case CMDClient.CMD_POPUP_NOTIFY: l.onPopupNotify(m); break;
            case CMDClient.CMD_ALERT_LINK: l.onGetAlertLink(m); break;
            case CMDClient.CMD_LIST_EVENT: l.onListEvent(m); break;
            case CMDClient.CMD_GET_INBOX_MESSAGE: l.onInboxMessage(m); break;
            case CMDClient.CMD_SEND_MESSAGE: l.onSendMessage(m); break;
            case CMDClient.CMD_DEL_MESSAGE: l.onDelMessage(m); break;
            case CMDClient.CMD_READ_MESSAGE: l.onReadMessage(m); break;
            case CMDClient.CMD_UNREAD_MESSAGE: l.onUnReadMessage(m); break;
            case CMDClient.CMD_FRIEND_LIST: l.onFriendList(m); break;
            case CMDClient.CMD_ADD_FRIEND:
                // Status 1 passes a nick, status 2 hands on the message after the byte, and any
                // other value reads a failure text.
                st = r.readByte();
                if (st == 1) {
                    l.onAddNickSucCess(r.readUTF());
                } else if (st == 2) {
                    l.onAddFriend(m);
                } else {
                    l.onAddNickFail(r.readUTF());
                }
                break;
            case CMDClient.CMD_ADD_FRIEND_CHAT: l.onReceiveAddNickChat(m); break;
            case CMDClient.CMD_TOP_PLAYER:
            // Both commands reach the same callback with the reader at the start of the payload.
            case CMDClient.CMD_TOP: l.onTopPlayer(m); break;
            case CMDClient.CMD_TOP_RICH: l.onTopRich(m); break;
            case CMDClient.CMD_RANK:
                // A kind byte of 0 means a nick and an int follow; any other value hands on the
                // message right after that byte.
                if (r.readByte() == 0) {
                    l.onRankUser(r.readUTF(), r.readInt());
                } else {
                    l.onUpdateRank(m);
                }
                break;
            // This overload takes three strings read in order, while CMD_UPDATE_VERSION below
            // hands on the whole message.
            case CMDClient.CMD_VESION: l.onUpdateVersion(r.readUTF(), r.readUTF(), r.readUTF()); break;
            case CMDClient.CMD_UPDATE_VERSION: l.onUpdateVersion(m); break;
            case CMDClient.CMD_UPDATE_VERSION_NEW: l.onUpdateVersionNew(r.readUTF()); break;
            // The payload is two UTF strings followed by a boolean stored as one byte, where any
            // non-zero byte reads as true.
            case CMDClient.CMD_CHAT: l.onChatMessage(r.readUTF(), r.readUTF(), r.readBoolean()); break;
            // Games, rooms and tables come next.
            case CMDClient.CMD_JOIN_GAME: l.onJoinGame(m); break;
            case CMDClient.CMD_ID_GAME: l.onGameID(m); break;
            case CMDClient.CMD_LIST_ROOM: l.onListRoom(m); break;
            case CMDClient.CMD_JOIN_ROOM:
                if (r.readByte() == 1) {
                    l.onJoinRoomSuccess(r.readUTF());
                } else {
                    l.onJoinRoomFail(r.readUTF());
                }
                break;
            case CMDClient.CMD_EXIT_ROOM: l.onUserExitRoom(r.readInt(), r.readUTF()); break;
            case CMDClient.CMD_LIST_USER_IN_ROOM: l.onListUserInRoom(m); break;
            // The command byte is passed along with the message; the reader has not been touched
            // yet.
            case CMDClient.CMD_LIST_TABLE: l.onListTable(m.command, m); break;
            case CMDClient.CMD_UPDATE_ROOM: l.onUpdateRoom(m.command, m); break;
            case CMDClient.CMD_UPDATE_WAITTING_ROOM: l.onUpdateWaittingRoom(m.command, m); break;
            case CMDClient.CMD_UPDATE_CURRENT_TABLE: l.onUpdateOneTable(r.readUTF(), r.readInt(), r.readUTF()); break;
            case CMDClient.CMD_CREATE_TABLE: l.onCreateTable(m); break;
            case CMDClient.CMD_LIST_BET_MONEY: l.onListBetMoney(m); break;
            case CMDClient.CMD_JOIN_TABLE:
                // On success the listener reads m from just after the status byte; on failure only
                // the reason string is read.
                if (r.readByte() == 1) {
                    l.onJoinTableSuccess(m);
                } else {
                    l.onJoinTableFail(r.readUTF());
                }
                break;
            case CMDClient.CMD_JOIN_TABLE_PLAY:
                if (r.readByte() == 1) {
                    l.onJoinTablePlaySuccess(m);
                } else {
                    l.onJoinTablePlayFail(r.readUTF());
                }
                break;
            case CMDClient.CMD_VIEW:
                if (r.readByte() == 1) {
                    l.onJoinView(m);
                } else {
                    // A failed view carries no further fields to read.
                    l.onViewFail();
                }
                break;
            case CMDClient.CMD_EXIT_VIEW: l.onExitView(m); break;
            case CMDClient.CMD_USER_JOIN_TABLE:
                // Eight fields are read in wire order: int, three strings, int, byte and two
                // longs; the two longs alone take 16 bytes.
                l.onUserJoinTable(r.readInt(), r.readUTF(), r.readUTF(), r.readUTF(), r.readInt(), r.readByte(),
                        r.readLong(), r.readLong());
                break;
            case CMDClient.CMD_EXIT_TABLE: l.onUserExitTable(r.readInt(), r.readUTF(), r.readUTF()); break;
            case CMDClient.CMD_SET_NEW_MASTER: l.onSetNewMaster(r.readUTF()); break;
            case CMDClient.CMD_KICK:
                st = r.readByte();
                // Three outcomes: 1 for an accepted kick, 2 for a kick by the system, and any
                // other value for a failed kick.
                if (st == 1) {
                    l.onKickOK();
                } else if (st == 2) {
                    l.onSysKick();
                } else {
                    l.onKickFail();
                }
                break;
            case CMDClient.CMD_INVITE_FRIEND:
                if (r.readByte() == 1) {
                    // An accepted invite carries two strings, a byte, two shorts and three longs,
                    // read left to right; for example, with two 3-byte strings (2-byte length
                    // prefix plus 1 byte each), the body is 6 + 1 + 4 + 24 = 35 bytes.
                    l.onInvite(r.readUTF(), r.readUTF(), r.readByte(), r.readShort(), r.readShort(), r.readLong(),
                            r.readLong(), r.readLong());
                } else {
                    l.onNotInvite(r.readUTF());
                }
                break;
            case CMDClient.CMD_RESPONSE_INVITE:
                if (r.readByte() == 1) {
                    l.onResponseInviteOK(r.readUTF());
                } else {
                    l.onResponseRefusetInvite(r.readUTF());
                }
                break;
            case CMDClient.CMD_LIST_INVITE: l.onListInvite(m); break;
            case CMDClient.CMD_SET_MONEY: l.onSetMoneyTable(r.readLong()); break;
            case CMDClient.CMD_CHANGE_BETMONEY: l.onChangeBetMoney(m); break;
            case CMDClient.CMD_CHANGERULETBL: l.onChangeRuleTbl(r.readByte()); break;
            // No payload fields are read for this command.
            case CMDClient.CMD_GET_MONEY: l.onGetMoney(); break;
            case CMDClient.CMD_UPDATEMONEY_PLAYER_INTBL: l.onUpdateMoneyTbl(m); break;
            case CMDClient.CMD_CHAT_MSG: l.onMsgChat(r.readUTF(), r.readUTF()); break;
            // The play at a table comes next.
            case CMDClient.CMD_READY: l.onReady(m); break;
            case CMDClient.CMD_TIME_AUTOSTART: l.onTimeAuToStart(m); break;
            case CMDClient.CMD_START_GAME:
                if (r.readByte() == 1) {
                    l.onStartSuccess(m);
                } else {
                    l.onStartFail(r.readUTF());
                }
                break;
            case CMDClient.CMD_START_GAME_VIEW:
            case CMDClient.CMD_FOR_VIEW: l.onStartForView(m); break;
            case CMDClient.CMD_SET_TURN: l.onSetTurn(m); break;
            case CMDClient.CMD_INFO_ME: l.onInfoMe(m); break;
            case CMDClient.CMD_INFOPLAYER_TBL: l.InfoCardPlayerInTbl(m); break;
            case CMDClient.CMD_INFO_WINPLAYER: l.infoWinPlayer(m); break;
            case CMDClient.CMD_FINISH:
            case CMDClient.CMD_GAMEOVER: l.onFinishGame(m); break;
            case CMDClient.CMD_FIRE_CARD:
                if (r.readByte() == 1) {
                    // Two strings come first, then the card list, read by CasinoStage.readCards
                    // from the same reader.
                    l.onFireCard(r.readUTF(), r.readUTF(), readCards(r));
                } else {
                    l.onFireCardFail();
                }
                break;
            case CMDClient.CMD_PASS:
                // Status 0 reads two strings, status 1 reads one string and hands on the message
                // after it, and any other value calls onPass without reading further.
                st = r.readByte();
                if (st == 0) {
                    l.onNickSkip(r.readUTF(), r.readUTF());
                } else if (st == 1) {
                    l.onNickSkip(r.readUTF(), m);
                } else {
                    l.onPass();
                }
                break;
            case CMDClient.CMD_FINISHTURNTLMN: l.onFinishTurnTLMN(m); break;
            case CMDClient.CMD_KILL_PIG: l.onFireCT(r.readUTF(), readCards(r)); break;
            case CMDClient.CMD_ALLCARD_FINISH: l.onAllCardPlayerFinish(m); break;
            case CMDClient.CMD_GET_CARD:
                // Status 1 means a nick and an int follow, status 2 means only an int follows, and
                // any other value is a failure with no further fields.
                st = r.readByte();
                if (st == 1) {
                    l.onGetCardNocSuccess(r.readUTF(), r.readInt());
                } else if (st == 2) {
                    l.onGetCard(r.readInt());
                } else {
                    l.onGetCardNocFail();
                }
                break;
            case CMDClient.CMD_EAT_CARD:
                // Same three-way layout as CMD_GET_CARD, except that success carries two strings
                // before the int.
                st = r.readByte();
                if (st == 1) {
                    l.onEatCardSuccess(r.readUTF(), r.readUTF(), r.readInt());
                } else if (st == 2) {
                    l.onEatCard(r.readInt());
                } else {
                    l.onEatCardFail();
                }
                break;
            case CMDClient.CMD_DROP_PHOM:
                if (r.readByte() == 1) {
                    l.onDropPhomSuccess(r.readUTF(), readCards(r));
                } else {
                    l.onDropPhomFail();
                }
                break;
            case CMDClient.CMD_PHOM_HA: l.onPhomha(m); break;
            // Two card lists follow the two strings; they are read one after the other, first list
            // first.
            case CMDClient.CMD_GUI_CARD: l.onAttachCard(r.readUTF(), r.readUTF(), readCards(r), readCards(r)); break;
            case CMDClient.CMD_BALANCE: l.onBalanceCard(r.readUTF(), r.readUTF(), r.readInt()); break;
            case CMDClient.CMD_MOM: l.onInfoMom(r.readUTF()); break;
            case CMDClient.CMD_U: l.onInfoU(r.readUTF()); break;
            case CMDClient.CMD_BAO_SAM: l.onBaosam(m); break;
            case CMDClient.CMD_CUOC:
                if (r.readByte() == 1) {
                    // On success the three longs and the nick are read first, and the listener
                    // reads m from the point after them.
                    l.onNickCuoc(r.readLong(), r.readLong(), r.readLong(), r.readUTF(), m);
                } else {
                    l.onNickCuocFail();
                }
                break;
            // The long and the nick are read first, and the message is passed on with the reader
            // after them.
            case CMDClient.CMD_THEO: l.onNickTheo(r.readLong(), r.readUTF(), m); break;
            case CMDClient.CMD_INFOPOCKERTABLE: l.onInfoPockerTbale(m); break;
            case CMDClient.CMD_ADDCARDTABLE_POCKER: l.onAddCardTbl(m); break;
            case CMDClient.CMD_START_FLIP: l.startFlip(m); break;
            case CMDClient.CMD_FLIP_CARD: l.onCardFlip(m); break;
            case CMDClient.CMD_WINMAUBINH: l.onWinMauBinh(r.readUTF(), r.readByte()); break;
            case CMDClient.CMD_FINAL_MAUBINH: l.onFinalMauBinh(r.readUTF()); break;
            case CMDClient.CMD_CALMB_RANKS: l.onRankMauBinh(m); break;
            case CMDClient.CMD_BEGINRISE_3CAY: l.onBeginRiseBacay(m); break;
            case CMDClient.CMD_CUOC_3CAY: l.onCuoc3Cay(m); break;
            case CMDClient.CMD_FLIP_3CAY: l.onFlip3Cay(m); break;
            // Xoc Dia comes next; it shares -113 and -114 with the chat room.
            case CMDClient.CMD_LAMCAI:
                // The flag is read at dispatch time on the render thread; volatile makes a value
                // written on another thread visible here.
                if (atXocDia) {
                    l.onXocDia_huycua_lamcai(m);
                } else {
                    // Outside Xoc Dia, this command carries the same fields as CMD_CHAT and goes
                    // to the chat callback.
                    l.onChatMessage(r.readUTF(), r.readUTF(), r.readBoolean());
                }
                break;
            case CMDClient.CMD_HUYCUOC:
                // Outside Xoc Dia, this command is dropped and its payload is never read.
                if (atXocDia) {
                    l.onXocDia_huycuoc(m);
                }
                break;
            // Reaches the same callback that CMD_LAMCAI uses at Xoc Dia, whatever the value of
            // atXocDia.
            case CMDClient.CMD_CHUCNANG_HUYCUA: l.onXocDia_huycua_lamcai(m); break;
            case CMDClient.CMD_UPDATE_CUA: l.onXocDia_updateCUA(m); break;
            case CMDClient.CMD_HISTORY_XD: l.onXocDia_lichsu(m); break;
            case CMDClient.CMD_XOCDIA_DATCUOC: l.onXocDia_datcuoc(m); break;
            case CMDClient.CMD_GAPDOI: l.onXocDia_datgapdoi(m); break;
            case CMDClient.CMD_DATLAI: l.onXocDia_datlai(m); break;
            case CMDClient.CMD_ARR_BET_XD: l.onXocDia_cac_mucuoc(m); break;
            case CMDClient.CMD_BEGIN_XOCDIA_DUNGCUOC: l.onXocDia_timeDungCuoc(m); break;
            case CMDClient.CMD_BEGIN_XOCDIA: l.onBeGinXocDia(m); break;
            case CMDClient.CMD_BEGIN_XOCDIA_CUOC: l.onBeGinXocDia_timedatcuoc(m); break;
            case CMDClient.CMD_MO_BAT: l.onBeGinXocDia_mobat(m); break;
            // Chan comes last.
            case CMDClient.CMD_DEAL_CARD_CHAN: l.onChanStart(m); break;
            case CMDClient.CMD_U_CHAN: l.onChanU(m); break;
            case CMDClient.CMD_HOA: l.onChanHoaCaLang(m); break;
            case CMDClient.CMD_CHON_BAI_NOC: l.onChonBaiNoc(m); break;
            case CMDClient.CMD_CHON_BAI_CAI: l.onChonBaiCai(m); break;
            case CMDClient.CMD_XUONG_CHAN: l.onXuongChan(r.readUTF(), r.readUTF()); break;
            case CMDClient.CMD_GAMEOVER_CHAN: l.onChanGameOver(m); break;
            case CMDClient.CMD_BI_BAO: l.onChanBiBao(r.readUTF(), r.readUTF()); break;
            case CMDClient.CMD_TRA_CUA: l.onChanTraCua(m); break;
            case CMDClient.CMD_WAITING_U: l.onChanWaitingU(r.readUTF()); break;
            // Two bytes are read, then two strings, in wire order.
            case CMDClient.CMD_EAT_CARD_CHAN: l.onEatCardChan(r.readByte(), r.readByte(), r.readUTF(), r.readUTF()); break;
            case CMDClient.CMD_CHIU: l.onChanChiu(m); break;
            case CMDClient.CMD_ALLCARD_FINISH_CHAN: l.onChanAllCardFinished(m); break;
            case CMDClient.CMD_HUY_BAN_CHOI: l.onChanHuyBanChoi(r.readUTF()); break;
            // Commands with no case are ignored, and their payload is never read.
            default:
                break;
        }
    }
}
