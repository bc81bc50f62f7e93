package com.ralvelio.jqkpro.stagegame.xocdia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.actor.GroupChat;
import com.ralvelio.jqkpro.actor.GroupTimer;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.player.XocDiaPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Nine-seat Xoc Dia table on the default nine-seat layout (rules: GroupHuongDan.luatchoi[7]): the
 * plate with four coins under the bowl (the countdown sits on the bowl), six doors to bet on, the
 * chip levels, cancel / double / repeat, asking to be dealer, the dealer's choices and the history.
 * The seats are light (XocDiaPlayer): only seat, money, master and chat paths reach them.
 */
public class XocDiaStage extends CasinoStage {
	/** Doors by id, with their odds (1 x TYLE). */
	private static final String[] CUA = { "Chẵn", "Lẻ", "Tứ chẵn", "Tứ lẻ", "3 trắng 1 đỏ", "3 đỏ 1 trắng" };
	private static final int[] TYLE = { 1, 1, 10, 10, 3, 3 };
	private static final Color[] CHIP_COLOR = { Color.WHITE, Color.GREEN, Color.ORANGE, Color.RED };
	private static final String[] CHON = { "", "Nhà cái bán cửa chẵn", "Nhà cái bán cửa lẻ", "Nhà cái cân hết" };

	private GroupTimer groupTimer;
	private Group dia;
	private Image[] coins = new Image[4];
	private MyButton[] btnCua = new MyButton[6];
	private Label[] lblTong = new Label[6];
	private Label[] lblCuaToi = new Label[6];
	/** Own bets by door. */
	private long[] cuaToi = new long[6];
	private MyButton[] btnChip = new MyButton[0];
	private long[] mucCuoc = new long[0];
	/** The chosen chip level. */
	private int chip;
	private MyButton btnHuyCuoc;
	private MyButton btnGapDoi;
	private MyButton btnDatLai;
	private MyButton btnLamCai;
	private MyButton btnBanChan;
	private MyButton btnBanLe;
	private MyButton btnCanHet;
	private Label lblCai;
	private Label lblLichSu;
	/** Bets are open; the dealer's nick ("" the house). */
	private boolean isDatCuoc;
	private String nhaCai = "";

	public XocDiaStage(MainScreen screen) {
		super(screen);
		lblNamegame.setPosition(btnExit.getX() + btnExit.getWidth() + 10, btnExit.getY() + 25);
		lblInfo.setPosition(lblNamegame.getX(), btnExit.getY() + 5);

		for (int i = 0; i < 6; i++) {
			final byte cua = (byte) i;
			btnCua[i] = new MyButton(CUA[i] + "\n1x" + TYLE[i], region("tien cuoc-bg"), 16) {
				@Override
				public void precessClicked() {
					if (canBet() && chip < mucCuoc.length) {
						SendData.onXocDiaDatCuoc(cua, chip);
					}
				}
			};
			btnCua[i].setSize(150, 70);
			btnCua[i].setPosition(250 + i % 3 * 155, 245 - i / 3 * 75);
			lblTong[i] = label(btnCua[i], 56, Color.WHITE);
			lblCuaToi[i] = label(btnCua[i], 2, Color.YELLOW);
			addActor(btnCua[i]);
		}

		// The plate and its coins; the countdown ring is the bowl over them.
		dia = new Group();
		dia.setBounds(425, 320, 110, 110);
		Image imgDia = new Image(region("timer_circle"));
		imgDia.setSize(110, 110);
		imgDia.setColor(Color.LIGHT_GRAY);
		dia.addActor(imgDia);
		for (int i = 0; i < 4; i++) {
			coins[i] = new Image(region("rec1"));
			coins[i].setSize(26, 26);
			coins[i].setPosition(24 + i % 2 * 36, 24 + i / 2 * 36);
			dia.addActor(coins[i]);
		}
		groupTimer = new GroupTimer();
		groupTimer.setPosition(5, 5);
		dia.addActor(groupTimer);
		addActor(dia);

		lblCai = new Label("", ResourceManager.shared().lblStyleTahoma16);
		lblLichSu = new Label("", ResourceManager.shared().lblStyleTahoma16);
		lblCai.setBounds(370, 500, 220, 20);
		lblLichSu.setBounds(370, 478, 220, 20);
		lblCai.setAlignment(Align.center);
		lblLichSu.setAlignment(Align.center);
		addActor(lblCai);
		addActor(lblLichSu);

		float right = 960 + BaseInfo.screenX - 123;
		btnHuyCuoc = button("Hủy cược", right, 56);
		btnGapDoi = button("Gấp đôi", right - 123, 56);
		btnDatLai = button("Đặt lại", right, 5);
		btnLamCai = button("Làm cái", right - 123, 5);
		btnBanChan = button("Bán chẵn", 300, 5);
		btnBanLe = button("Bán lẻ", 421, 5);
		btnCanHet = button("Cân hết", 542, 5);
		resetData();
	}

	private static com.badlogic.gdx.graphics.g2d.TextureRegion region(String name) {
		return ResourceManager.shared().atlasTuanTu.findRegion(name);
	}

	private static Label label(Group g, float y, Color color) {
		Label l = new Label("", ResourceManager.shared().lblStyleTahoma12);
		l.setColor(color);
		l.setPosition(6, y);
		g.addActor(l);
		return l;
	}

	private MyButton button(String text, float x, float y) {
		MyButton b = new MyButton(text, region("btn-ingame5"), 18) {
			@Override
			public void precessClicked() {
				onButton(this);
			}
		};
		b.setSize(118, 46);
		b.setPosition(x, y);
		b.setVisible(false);
		addActor(b);
		return b;
	}

	private void onButton(MyButton b) {
		if (b == btnHuyCuoc) {
			SendData.onXocDiaHuyCuoc();
		} else if (b == btnGapDoi) {
			SendData.onXocDiaGapDoi();
		} else if (b == btnDatLai) {
			SendData.onXocDiaDatLai();
		} else if (b == btnLamCai) {
			SendData.onXocDiaLamCai();
		} else if (b == btnBanChan) {
			SendData.onXocDiaHuyCua((byte) 1);
		} else if (b == btnBanLe) {
			SendData.onXocDiaHuyCua((byte) 2);
		} else {
			SendData.onXocDiaHuyCua((byte) 3);
		}
	}

	@Override
	protected void initPlayer() {
		nUsers = 9;
		initPos();
		players = new XocDiaPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new XocDiaPlayer(this, i);
			// The light seat builds no chat bubble; the chat button and onMsgChat need one.
			players[i].groupChat = new GroupChat();
			players[i].groupChat.setVisible(false);
			screen.stageDialog.addActor(players[i].groupChat);
			addActor(players[i]);
		}
	}

	@Override
	public void resetData() {
		super.resetData();
		nhaCai = "";
		lblCai.setText("Nhà cái: Hệ thống");
		lblLichSu.setText("");
		newRound(0);
		groupTimer.setText("Xin chờ");
	}

	@Override
	public void disableAllBtnTable() {
		super.disableAllBtnTable();
		isDatCuoc = false;
		showBet();
		showDealer(false);
	}

	/** A seated player other than the dealer bets while the bets are open. */
	private boolean canBet() {
		return isDatCuoc && !BaseInfo.gI().isView && !BaseInfo.gI().mainInfo.nick.equals(nhaCai);
	}

	private void showBet() {
		boolean b = canBet();
		btnHuyCuoc.setVisible(b);
		btnGapDoi.setVisible(b);
		btnDatLai.setVisible(b);
		btnLamCai.setVisible(b && nhaCai.isEmpty());
		for (MyButton c : btnChip) {
			c.setVisible(b);
		}
	}

	private void showDealer(boolean b) {
		btnBanChan.setVisible(b);
		btnBanLe.setVisible(b);
		btnCanHet.setVisible(b);
	}

	private void chonChip(int k) {
		chip = k;
		for (int i = 0; i < btnChip.length; i++) {
			btnChip[i].getColor().a = i == k ? 1 : 0.5f;
		}
	}

	/** Clears the doors and closes the bowl; shakes it for `giay` seconds. */
	private void newRound(int giay) {
		for (int i = 0; i < 6; i++) {
			clearChips(i, null);
			btnCua[i].getColor().a = 1;
			lblTong[i].setText("");
			setCuaToi(i, 0);
		}
		for (Image c : coins) {
			c.setVisible(false);
		}
		groupTimer.clearActions();
		groupTimer.getColor().a = 1;
		groupTimer.setVisible(true);
		dia.clearActions();
		dia.setPosition(425, 320);
		if (giay > 0) {
			dia.addAction(Actions.repeat(giay * 5,
					Actions.sequence(Actions.moveBy(8, 0, 0.05f), Actions.moveBy(-16, 0, 0.1f), Actions.moveBy(8, 0, 0.05f))));
		}
	}

	/** Removes the chips of nick (null: all) from a door. */
	private void clearChips(int cua, String nick) {
		for (Actor a : btnCua[cua].getChildren().toArray()) {
			if (a.getName() != null && (nick == null || nick.equals(a.getName()))) {
				a.remove();
			}
		}
	}

	private void setCuaToi(int cua, long money) {
		cuaToi[cua] = money;
		lblCuaToi[cua].setText(money > 0 ? "Bạn: " + BaseInfo.formatMoney(money) : "");
	}

	/** A chip of nick flies from its seat to a spot on the door. */
	private void addChip(String nick, int cua, long money, int typeCHIP) {
		MyButton door = btnCua[cua];
		ABSUser from = players[getPlayer(nick)];
		Image c = new Image(region("xu_vip"));
		c.setName(nick);
		c.setSize(20, 20);
		c.setColor(CHIP_COLOR[Math.max(0, typeCHIP) % CHIP_COLOR.length]);
		c.setPosition(from.getX() - door.getX(), from.getY() - door.getY());
		c.addAction(Actions.moveTo(MathUtils.random(4, 126), MathUtils.random(16, 36), 0.4f));
		door.addActor(c);
		if (nick.equals(BaseInfo.gI().mainInfo.nick)) {
			setCuaToi(cua, cuaToi[cua] + money);
		}
	}

	/** The chip level of an amount: the highest not above it. */
	private int chipOf(long money) {
		int c = 0;
		while (c + 1 < mucCuoc.length && mucCuoc[c + 1] <= money) {
			c++;
		}
		return c;
	}

	@Override
	public void onBeGinXocDia(int shakeTime) {
		newRound(shakeTime);
		showDealer(false);
		groupTimer.setText("Xóc đĩa");
		groupTimer.setRun(0);
	}

	@Override
	public void onBeGinXocDia_timedatcuoc(int time) {
		isDatCuoc = true;
		groupTimer.setText("Đặt cược");
		groupTimer.setRun(time);
		showBet();
	}

	/** -110: byte n, n x long (the chip levels, lowest first). */
	@Override
	public void onNhanCacMucCuocXD(Message message) {
		try {
			DataInputStream in = message.reader();
			mucCuoc = new long[in.readByte()];
			for (int i = 0; i < mucCuoc.length; i++) {
				mucCuoc[i] = in.readLong();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (MyButton b : btnChip) {
			b.remove();
		}
		btnChip = new MyButton[mucCuoc.length];
		for (int i = 0; i < mucCuoc.length; i++) {
			final int k = i;
			btnChip[i] = new MyButton(BaseInfo.formatMoney(mucCuoc[i]), region("coin" + (i % 4 + 1)), 12) {
				@Override
				public void precessClicked() {
					chonChip(k);
				}
			};
			btnChip[i].setSize(56, 56);
			btnChip[i].setPosition(5 - BaseInfo.screenX + i * 60, 5);
			addActor(btnChip[i]);
		}
		chonChip(Math.min(chip, mucCuoc.length - 1));
		showBet();
	}

	@Override
	public void onXocDia_datcuoc(String nick, byte cua, long money, int typeCHIP) {
		addChip(nick, cua, money, typeCHIP);
	}

	/** -121: byte n, n x long (all bets on each door). */
	@Override
	public void onUpdateCUA(Message message) {
		try {
			DataInputStream in = message.reader();
			for (int i = in.readByte() - 1, k = 0; i >= 0; i--, k++) {
				long n = in.readLong();
				lblTong[k].setText(n > 0 ? BaseInfo.formatMoney(n) : "");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** -114: UTF nick, whose bets are taken back. */
	@Override
	public void onXocDia_huycuoc(Message message) {
		try {
			String nick = message.reader().readUTF();
			for (int i = 0; i < 6; i++) {
				clearChips(i, nick);
				if (nick.equals(BaseInfo.gI().mainInfo.nick)) {
					setCuaToi(i, 0);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** -115: UTF nick, byte n, n x {byte cua, long money} (the bets added). */
	@Override
	public void onXocDia_datgapdoi(Message message) {
		try {
			DataInputStream in = message.reader();
			String nick = in.readUTF();
			for (int n = in.readByte(); n > 0; n--) {
				byte cua = in.readByte();
				long money = in.readLong();
				addChip(nick, cua, money, chipOf(money));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** -116: as -115 (the last round's bets placed again; also each player's bets on a rejoin). */
	@Override
	public void onXocDia_datlai(Message message) {
		onXocDia_datgapdoi(message);
	}

	/** -113 / -119: byte kind, UTF nick; kind 0: nick is the dealer ("" the house); 1..3 its choice. */
	@Override
	public void onXocDia_huycua_lamcai(Message message) {
		try {
			int kind = message.reader().readByte();
			String nick = message.reader().readUTF();
			if (kind == 0) {
				nhaCai = nick;
				lblCai.setText("Nhà cái: " + (nick.isEmpty() ? "Hệ thống" : nick));
				showBet();
				return;
			}
			showDealer(false);
			screen.toast.showToast(CHON[kind]);
			if (kind < 3) {
				clearChips(kind - 1, null);
				setCuaToi(kind - 1, 0);
				lblTong[kind - 1].setText("");
				btnCua[kind - 1].getColor().a = 0.4f;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** -107: int seconds of the dealer's choice (0: the house deals, the bowl opens). */
	@Override
	public void onXocDia_timeDungCuoc(Message message) {
		try {
			int time = message.reader().readInt();
			isDatCuoc = false;
			showBet();
			groupTimer.setText(time > 0 ? "Nhà cái" : "Mở bát");
			groupTimer.setRun(time);
			showDealer(time > 0 && BaseInfo.gI().mainInfo.nick.equals(nhaCai));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** -120: the coins, bit i set = coin i red; the losing doors are dimmed. */
	@Override
	public void onBeGinXocDia_mobat(int quando) {
		isDatCuoc = false;
		showBet();
		showDealer(false);
		groupTimer.setRun(0);
		groupTimer.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.visible(false)));
		for (int i = 0; i < 4; i++) {
			coins[i].setVisible(true);
			coins[i].setColor((quando >> i & 1) == 1 ? Color.RED : Color.WHITE);
		}
		int r = Integer.bitCount(quando);
		boolean[] win = { r % 2 == 0, r % 2 == 1, r == 0, r == 4, r == 1, r == 3 };
		for (int i = 0; i < 6; i++) {
			if (!win[i]) {
				btnCua[i].getColor().a = 0.4f;
			}
		}
	}

	/** -117: byte n, n x byte (the coins of the last rounds, oldest first); shows the last 10 as C / L. */
	@Override
	public void onXocDia_lichsu(Message message) {
		try {
			DataInputStream in = message.reader();
			int n = in.readByte();
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < n; i++) {
				int r = Integer.bitCount(in.readByte() & 15);
				if (i >= n - 10) {
					b.append(r % 2 == 0 ? " C" : " L");
				}
			}
			lblLichSu.setText(n > 0 ? "Lịch sử:" + b : "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
