/*
 * Declares the callbacks through which network events reach a listener: login and registration,
 * rooms and tables, turns and card plays for several games, chat and inbox messages, friends,
 * invites, items, gifts, avatars, rankings and version updates. Many methods hand over the raw
 * network Message and leave reading it to the implementer, while others receive values already
 * taken out of it. No method has a default body, so any implementing class must define every one.
 */
package com.ralvelio.jqkpro.base;

import com.ralvelio.jqkpro.network.Message;

public interface IChatListener {

    /**
     * Success callbacks such as this one receive the whole Message, while the matching failure
     * callbacks receive only a code or a text.
     */
    void onLoginSuccess(Message ms);
    /**
     * reason is an int code passed with the text; this interface does not define its values.
     */
    void onLoginFail(int reason, String message);
    void onRegSuccess(Message ms);
    void onRegFail(String message);
    void onChangeName(Message ms);
    /**
     * Carries an invitation as separate values: a nick, a text, a byte game id, a short room type
     * and table id, and three long money amounts. A handler can act on it without reading a
     * Message.
     */
    void onInvite(String nick_cuoc, String text, byte gameId, short roomType, short tableId, long total_money, long needMoney, long maxMoney);
    void onConnectionFail();
    void onUpdateProfile(int profile_type, String data);
    /**
     * Gives a seat index, two names, an avatar string and id, a ready byte and two long money
     * values for the user taking that seat.
     */
    void onUserJoinTable(int seat_index, String nick_name, String displayname, String avatar, int idAvata, byte ready, long money, long folowMoney);
    void onInfoGM(String info);
    void onTimeAuToStart(Message ms);
    void onSysKick();
    void onPopupNotify(Message ms);
    void onCreateTable(Message ms);
    void onSetMoneyTable(long money);
    void onDetailUser(Message ms);
    void onSetNewMaster(String nick);
    void onInfoU(String info);
    void onKickOK();
    void onKickFail();
    void onViewFail();
    /**
     * moneyInPot, soTienTo and moneyBoRa are passed through as received; their order matches the
     * server payload.
     */
    void onNickCuoc(long moneyInPot, long soTienTo, long moneyBoRa, String nick, Message message);
    void onNickTheo(long money, String nick, Message message);
    void onNickSkip(String nick, Message message);
    void onNickCuocFail();
    void onFinishGame(Message ms);
    void onUserExitTable(int seat, String nick, String displayname);
    void onAllCardPlayerFinish(Message ms);
    void onChangeBetMoney(Message ms);
    void onGetMoney();
    void onListBetMoney(Message message);
    void onMsgChat(String nick_name, String msg);
    void onXocDia_updateCUA(Message ms);
    void onReady(Message ms);
    void onIntroduceFriend(String code, String p_code);
    void onGetCardNocFail();
    void onGetCardNocSuccess(String nick, int cid);
    void onGetCard(int cid);
    void onGetListInfoXS(Message ms);
    void onGetListXS(Message message);
    void onGetAlertLink(Message ms);
    void onBuyAvatarSuccess(int gid);
    void onBuyAvatarFail(String message);
    /**
     * added and money arrive as separate longs; this interface does not say whether money already
     * includes added.
     */
    void onAddMoreMoney(String nick, long added, long money);

    void onRankUser(String nick_name, int rank_id);

    void onJoinGame(Message ms);

    void onAvatarMe(String avatar, int idAvata);

    void onFriendList(Message ms);

    void onUpdateVersion(String version, String url, String msg);

    void onGameID(Message ms);

    void onListInvite(Message ms);


    //Message
    void onInboxMessage(Message ms);


    void onSendMessage(Message ms);

    /**
     * Cards here and in onFireCT, onFireCard and onAttachCard arrive as int arrays; this interface
     * gives no encoding for the ids.
     */
    void onDropPhomSuccess(String nick_name, int[] cards);

    /**
     * Overloads onNickSkip(String, Message). Both must be implemented, and a caller selects one by
     * its argument types.
     */
    void onNickSkip(String nick, String turnName);

    void onBaosam(Message ms);

    void onEatCard(int cid);
    void onEatCardFail();

    void onPass();

    void onMessageServer(String text);

    void onEatCardSuccess(String eater, String from, int cid);

    void onFireCT(String nick_name, int[] cards);

    void onUseItem(int type);

    void onNemDaocu(int idItem, String from, String to);

    void onDelItem(int type);

    void onThongKe(Message ms);

    void onStartSuccess(Message ms);

    void onStartFail(String err);

    void onChonBaiNoc(Message ms);

    void onFlip3Cay(Message ms);

    void onListUserInRoom(Message ms);

    void onUpdateMoneyTbl(Message ms);

    void onUpdataAvata(Message ms);

    /**
     * Unlike the other card callbacks, this one takes its two card ids as bytes.
     */
    void onEatCardChan(byte cardTrenChieu, byte cardPlayer, String nickPlayer, String nickEated);

    void onXuongChan(String nick, String content);

    void onChanBiBao(String ten, String kq);

    void onChanWaitingU(String message);

    void onChipToXu(Message ms);

    void onXuToChip(Message ms);

    void onChanHoaCaLang(Message ms);

    void onStartVQMM(Message ms);

    void onStartForView(Message ms);

    void onCuocQuaySo(Message ms);

    void onStartQuaySo(Message ms);

    void onStoreAvatar(Message ms);

    void onWinMauBinh(String name, byte typeCard);

    void onFinalMauBinh(String message);

    void onRankMauBinh(Message ms);

    void onFireCardFail();

    void onCuoc3Cay(Message ms);

    void onSoiCau(Message ms);

    void onXocDia_lichsu(Message ms);

    void onXocDia_datcuoc(Message ms);

    void onXocDia_datgapdoi(Message ms);

    void onXocDia_datlai(Message ms);

    void onXocDia_huycuoc(Message ms);

    void onXocDia_huycua_lamcai(Message ms);

    void onCapNhatXSFail(Message ms);

    void onXocDia_cac_mucuoc(Message ms);

    void onXocDia_timeDungCuoc(Message ms);

    void onGetPass(Message ms);

    void onCardFlip(Message ms);

    void onFinishTurnTLMN(Message ms);

    void onBeGinXocDia(Message ms);

    void onBeGinXocDia_timedatcuoc(Message ms);

    /**
     * Takes two amounts of different types, an int xu and a long chip.
     */
    void onUpdateMoneyMessage(String nick, int xu, long chip);

    void onBeGinXocDia_mobat(Message ms);

    void onBeginRiseBacay(Message ms);

    void onPhomha(Message ms);

    /**
     * Takes two names and two card arrays; the arrays are passed separately, so their lengths need
     * not match.
     */
    void onAttachCard(String from, String to, int[] arrayPhom, int[] cardsgui);

    void onChanStart(Message ms);

    void onChanU(Message ms);

    void onListEvent(Message ms);

    void onJoinVQMM(Message ms);

    void onInfoMe(Message ms);

    void onInfoPockerTbale(Message ms);

    void onBalanceCard(String ten_nhan, String ten_cho, int cid);

    void onExitView(Message ms);

    void onJoinView(Message ms);

    void onAddCardTbl(Message ms);

    void onGetPhoneCSKH(Message ms);

    void onTopPlayer(Message ms);

    void onListItem(Message ms);

    void onListAvatar(Message ms);

    void onListProduct(Message ms);

    void onResponseInviteOK(String serverMessage);

    void onProfile(Message ms);

    /**
     * The event id comes with the Message here and in onUpdateRoom and onUpdateWaittingRoom, so
     * the handler receives it alongside the payload.
     */
    void onListTable(int eventID, Message ms);

    void onUpdateRank(Message ms);

    void onChanGameOver(Message ms);

    void onJoinTableSuccess(Message ms);

    void onChangeRuleTbl(byte rule);

    void onTopRich(Message ms);

    void onJoinRoomSuccess(String zone_name);

    void onListRoom(Message ms);

    void onUserExitRoom(int type, String nick);

    /**
     * Separate from onConnectionFail; neither takes an argument.
     */
    void onDisConnect();

    void onJoinRoomFail(String message);

    void onJoinTableFail(String message);

    void onSetTurn(Message ms);

    void onReceiveCapcha(byte type);

    void onReceiveFreeMoney(Message ms);

    void onAddNickSucCess(String mySender);

    void onAddFriend(Message ms);

    void onNotInvite(String message);

    void onResponseRefusetInvite(String reason);

    void onReceiveImageAvatar(Message ms);

    void onRateScratchCard(Message ms);

    void onAddNickFail(String reason);

    /**
     * InfoGift, InfoGift2 and InfoCardPlayerInTbl begin with a capital letter, so implementations
     * must match that casing exactly.
     */
    void InfoGift(Message ms);

    void onBuyItem(Message ms);

    /**
     * Overloads onUpdateVersion(String, String, String) declared above; onUpdateVersionNew is a
     * third variant that takes only a URL.
     */
    void onUpdateVersion(Message ms);

    void InfoGift2(Message ms);
    void onUnReadMessage(Message ms);
    void onGetBoxGift(Message ms);
    void onReadMessage(Message message);
    void InfoCardPlayerInTbl(Message ms);
    void infoWinPlayer(Message ms);

    void onJoinTablePlaySuccess(Message ms);
    void onJoinTablePlayFail(String message);

    void  startFlip(Message ms);

    void onChanChiu(Message ms);
    void onChanTraCua(Message ms);
    void onChonBaiCai(Message ms);
    void onFightCaro(Message ms);
    void onInfoMom(String serverMessage);
    void onDelMessage(Message ms);

    void onActive(Message ms);
    void onChanAllCardFinished(Message ms);
    void onChanHuyBanChoi(String message);
    /**
     * Adds an isSystem flag that onMsgChat does not take.
     */
    void onChatMessage(String nick_name, String message, boolean isSystem);
    void onDropPhomFail();
    void onFireCard(String nick, String turnName, int[] cards);
    void onInfoSMS(Message ms);
    void onPostGoogle(Message ms);
    void onReceiveAddNickChat(Message ms);
    void onUpdateOneTable(String name, int id, String info);
    void onUpdateRoom(int eventID, Message ms);
    void onUpdateVersionNew(String url);
    void onUpdateWaittingRoom(int eventID, Message ms);
    void onXuToNick(Message ms);
}
