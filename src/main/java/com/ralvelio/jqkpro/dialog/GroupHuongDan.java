/*
 * Builds a rules popup for nine card and dice games: a widened background, a sideways-scrolling
 * row of game buttons, a title, a close button and a vertically scrolling text area. When a game
 * button is clicked, it passes its own index to showLuatChoi, which copies the matching entry of
 * luatchoi into lblContent. The button then disables itself and enables the other eight, so the
 * one disabled button marks the game whose text is shown. initGroup must finish before any click,
 * because the handlers read the button fields and the luatchoi array only when a click happens.
 * The close button, and any part of the background not covered by another actor, call onHide on
 * the inherited dialog.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * Content group placed inside a BaseDialog; every actor is created in initGroup, not in the
 * constructor, so all fields below stay null until initGroup has run.
 */
public class GroupHuongDan extends BaseGroup {
    /**
     * Wraps table and scrolls only sideways, so the row of nine buttons can be wider than the
     * strip that shows it.
     */
    private ScrollPane pane_button;
    private MyButton btnPoker;
    private MyButton btnLieng;
    private MyButton btnXito;
    private MyButton btnBacay;
    private MyButton btnMaubinh;
    private MyButton btnTienlen;
    private MyButton btnPhom;
    private MyButton btn_xocdia;
    private MyButton btn_sam;
    /**
     * Holds lblContent; its fixed 300-unit height is what makes long rule texts scroll.
     */
    private ScrollPane scrollPane;
    private Label lblContent;
    private MyButton btnClose;
    private Label lblhuongdan;
    private Table table;
    /**
     * Rule texts by index: 0 Tiến Lên, 1 Phỏm, 2 Poker, 3 Xì Tố, 4 Liêng, 5 Ba Cây, 6 Mậu Binh, 7
     * Xóc Đĩa, 8 Sâm. This order differs from the left-to-right order in table, so the literal
     * index in each handler picks the text, not the button's place in the row.
     */
    private String[] luatchoi;

    /**
     * Only forwards game and dialog to BaseGroup; no actor exists until initGroup runs.
     */
    public GroupHuongDan(MainGame game, BaseDialog dialog) {
        super(game, dialog);
    }

    @Override
    public void initGroup() {
        // Added first, so every actor added later draws above it and is hit-tested before it.
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup2"));
        // Because later actors take hits first, this listener fires only for clicks on background
        // area that no button, pane or label covers, and any such click hides the dialog.
        bkg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                dialog.onHide();
            }
        });
        // Widens the region by 330 units, and all layout below is measured from this width. For a
        // region 800 wide, bkg becomes 1130, the button strip 830 and the text pane 850.
        bkg.setWidth(bkg.getWidth() + 200f + 130f);
        // The group size copies the widened background, so the origin set next is its true centre
        // and the pivot for any scale or rotation applied to the group.
        setSize(bkg.getWidth(), bkg.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        addActor(bkg);

        // Pattern shared by all nine game buttons: region btn_popup3, white tahoma18 text, and a
        // handler that shows its own text, then calls setDisabled(true, false) on itself and
        // setDisabled(false, false) on the other eight. Checked across all nine handlers, exactly
        // one button is disabled after any click.
        btnPoker = new MyButton("Poker", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                showLuatChoi(2);
                // The handlers name btn_sam and btn_xocdia, which are assigned further down in
                // initGroup; this works because the fields are read when the click happens, by
                // which time initGroup has assigned them.
                btnPoker.setDisabled(true, false);
                btnLieng.setDisabled(false, false);
                btnMaubinh.setDisabled(false, false);
                btnXito.setDisabled(false, false);
                btnBacay.setDisabled(false, false);
                btnTienlen.setDisabled(false, false);
                btnPhom.setDisabled(false, false);
                btn_xocdia.setDisabled(false, false);
                btn_sam.setDisabled(false, false);
            }
        };
        // Passes btn_popup4 for the disabled state, where the constructor got btn_popup3.
        btnPoker.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));
        btnLieng = new MyButton("Liêng", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                showLuatChoi(4);
                btnPoker.setDisabled(false, false);
                btnLieng.setDisabled(true, false);
                btnMaubinh.setDisabled(false, false);
                btnXito.setDisabled(false, false);
                btnBacay.setDisabled(false, false);
                btnTienlen.setDisabled(false, false);
                btnPhom.setDisabled(false, false);
                btn_xocdia.setDisabled(false, false);
                btn_sam.setDisabled(false, false);
            }
        };
        btnLieng.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

        btnMaubinh = new MyButton("Mậu Binh", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                showLuatChoi(6);
                btnPoker.setDisabled(false, false);
                btnLieng.setDisabled(false, false);
                btnMaubinh.setDisabled(true, false);
                btnXito.setDisabled(false, false);
                btnBacay.setDisabled(false, false);
                btnTienlen.setDisabled(false, false);
                btnPhom.setDisabled(false, false);
                btn_xocdia.setDisabled(false, false);
                btn_sam.setDisabled(false, false);
            }
        };
        btnMaubinh.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

        btnXito = new MyButton("Xì Tố", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                showLuatChoi(3);
                btnPoker.setDisabled(false, false);
                btnLieng.setDisabled(false, false);
                btnMaubinh.setDisabled(false, false);
                btnXito.setDisabled(true, false);
                btnBacay.setDisabled(false, false);
                btnTienlen.setDisabled(false, false);
                btnPhom.setDisabled(false, false);
                btn_xocdia.setDisabled(false, false);
                btn_sam.setDisabled(false, false);
            }
        };
        btnXito.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));
        btnBacay = new MyButton("Ba Cây", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                showLuatChoi(5);
                btnPoker.setDisabled(false, false);
                btnLieng.setDisabled(false, false);
                btnMaubinh.setDisabled(false, false);
                btnXito.setDisabled(false, false);
                btnBacay.setDisabled(true, false);
                btnTienlen.setDisabled(false, false);
                btnPhom.setDisabled(false, false);
                btn_xocdia.setDisabled(false, false);
                btn_sam.setDisabled(false, false);
            }
        };
        btnBacay.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

        btnTienlen = new MyButton("Tiến Lên", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                showLuatChoi(0);
                btnPoker.setDisabled(false, false);
                btnLieng.setDisabled(false, false);
                btnMaubinh.setDisabled(false, false);
                btnXito.setDisabled(false, false);
                btnBacay.setDisabled(false, false);
                btnTienlen.setDisabled(true, false);
                btnPhom.setDisabled(false, false);
                btn_xocdia.setDisabled(false, false);
                btn_sam.setDisabled(false, false);
            }
        };
        btnTienlen.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));
        btnPhom = new MyButton("Phỏm", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                showLuatChoi(1);
                btnPoker.setDisabled(false, false);
                btnLieng.setDisabled(false, false);
                btnMaubinh.setDisabled(false, false);
                btnXito.setDisabled(false, false);
                btnBacay.setDisabled(false, false);
                btnTienlen.setDisabled(false, false);
                btnPhom.setDisabled(true, false);
                btn_xocdia.setDisabled(false, false);
                btn_sam.setDisabled(false, false);
            }
        };
        btnPhom.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));
        // Icon-only button with no text; like the background, it only hides the dialog.
        btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {
            @Override
            public void precessClicked() {
                dialog.onHide();
            }
        };
        // Adding a game takes a new button like this one, a setDisabled(false, false) line in
        // every other handler and in the initial block, a table cell, and a larger luatchoi array
        // with a new slot.
        btn_sam = new MyButton("Sâm", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                showLuatChoi(8);
                btnPoker.setDisabled(false, false);
                btnLieng.setDisabled(false, false);
                btnMaubinh.setDisabled(false, false);
                btnXito.setDisabled(false, false);
                btnBacay.setDisabled(false, false);
                btnTienlen.setDisabled(false, false);
                btnPhom.setDisabled(false, false);
                btn_xocdia.setDisabled(false, false);
                btn_sam.setDisabled(true, false);
            }
        };
        btn_sam.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

        btn_xocdia = new MyButton("Xóc Đĩa", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                showLuatChoi(7);
                btnPoker.setDisabled(false, false);
                btnLieng.setDisabled(false, false);
                btnMaubinh.setDisabled(false, false);
                btnXito.setDisabled(false, false);
                btnBacay.setDisabled(false, false);
                btnTienlen.setDisabled(false, false);
                btnPhom.setDisabled(false, false);
                btn_xocdia.setDisabled(true, false);
                btn_sam.setDisabled(false, false);
            }
        };
        btn_xocdia.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

        // Initial selection is Tiến Lên, matching showLuatChoi(0) at the end of initGroup.
        btnPoker.setDisabled(false, false);
        btnLieng.setDisabled(false, false);
        btnMaubinh.setDisabled(false, false);
        btnXito.setDisabled(false, false);
        btnBacay.setDisabled(false, false);
        btnTienlen.setDisabled(true, false);
        btnPhom.setDisabled(false, false);
        btn_sam.setDisabled(false, false);
        btn_xocdia.setDisabled(false, false);
        // Cell order sets the on-screen order, left to right, with 10 units of padding after each
        // button, including the last one.
        table = new Table();
        table.add(btnPoker).padRight(10);
        table.add(btnLieng).padRight(10);
        table.add(btnMaubinh).padRight(10);
        table.add(btnXito).padRight(10);
        table.add(btnBacay).padRight(10);
        table.add(btnTienlen).padRight(10);
        table.add(btnPhom).padRight(10);
        table.add(btn_sam).padRight(10);
        table.add(btn_xocdia).padRight(10);
        // table is the pane's widget, so its preferred width, the buttons plus their padding,
        // decides how far the strip can scroll.
        pane_button = new ScrollPane(table);
        // First flag false keeps horizontal scrolling, second flag true blocks vertical scrolling,
        // so the strip only slides sideways.
        pane_button.setScrollingDisabled(false, true);
        // Exactly one button tall; the Tiến Lên button's height is used for all of them, since all
        // nine share the btn_popup3 region.
        pane_button.setSize(bkg.getWidth() - 300, btnTienlen.getHeight());
        // Centred horizontally; the strip's bottom edge sits 170 units below the top of the
        // background.
        pane_button.setPosition(bkg.getWidth() / 2 - pane_button.getWidth() / 2, bkg.getHeight() - 170);
        addActor(pane_button);
        lblhuongdan = new Label("HƯỚNG DẪN CHƠI GAME", ResourceManager.shared().lblStyleTahoma24);
        // Spans the full group width, so Align.center centres the title across the whole popup.
        lblhuongdan.setSize(getWidth(), 45);
        lblhuongdan.setColor(Color.WHITE);
        // bkg is never moved from 0,0 inside the group, so this puts the title's bottom 120 units
        // below the top of the popup.
        lblhuongdan.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 120);
        lblhuongdan.setAlignment(Align.center);
        // Places the close button 120 units in from the right edge of the background and 80 units
        // down from its top.
        btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 120, bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 80);

        lblContent = new Label("", ResourceManager.shared().lblStyleTahoma18);
        scrollPane = new ScrollPane(lblContent);
        // Coordinates are relative to the group, whose lower-left corner is the background's.
        scrollPane.setPosition(135, 95);
        // Opposite of the button strip: horizontal scrolling is off and vertical scrolling is on.
        scrollPane.setScrollingDisabled(true, false);
        // 280 narrower than the background and starting 135 from its left edge, which leaves 145
        // units on the right.
        scrollPane.setSize(bkg.getWidth() - 280, 300);
        lblContent.setSize(scrollPane.getWidth(), scrollPane.getHeight());
        lblContent.setAlignment(Align.top | Align.left, Align.top | Align.left);
        lblContent.setColor(Color.WHITE);
        // With wrap on, lines break at the pane width and the label's preferred height grows with
        // the text, which is what lets the pane scroll down through long rules.
        lblContent.setWrap(true);
        addActor(scrollPane);

        btnTienlen.setPosition(115, bkg.getY() + bkg.getHeight() - btnTienlen.getHeight() - 125);
        btnPhom.setPosition(btnTienlen.getX() + btnTienlen.getWidth() + 5, btnTienlen.getY());
        btnPoker.setPosition(btnPhom.getX() + btnPhom.getWidth() + 5, btnPhom.getY());
        btnXito.setPosition(btnPoker.getX() + btnPoker.getWidth() + 5, btnPoker.getY());
        btnLieng.setPosition(btnXito.getX() + btnXito.getWidth() + 5, btnXito.getY());
        btnBacay.setPosition(btnLieng.getX() + btnLieng.getWidth() + 5, btnLieng.getY());
        btnMaubinh.setPosition(btnBacay.getX() + btnBacay.getWidth() + 5, btnBacay.getY());
        btn_sam.setPosition(btnMaubinh.getX() + btn_sam.getWidth() + 5, btnMaubinh.getY());
        btn_xocdia.setPosition(btn_sam.getX() + btn_xocdia.getWidth() + 5, btn_sam.getY());
        addActor(lblhuongdan);
        addActor(btnClose);

        // One slot per game button. Every index passed to showLuatChoi must be below 9.
        luatchoi = new String[9];
        // Index 0, shown by the Tiến Lên button and when the popup opens. Each \n starts a new
        // paragraph in the wrapped label.
        luatchoi[0] = "Rác : là những lá bài riêng lẻ không thể kết hợp với lá bài còn lại. Một lá bài rác chỉ có thể được mang ra đánh thắng một lá bài rác khác khi nó có giá trị cao hơn lá bài kia, hoặc cùng giá trị với bài kia nhưng có nước bài cao hơn\n" +
                "Đôi : 2 quân bài có cùng giá trị như nhau. Đôi bài đánh thắng một đôi bài khác khi nó có giá trị cao hơn đôi bài kia, hoặc cùng giá trị với đôi bài kia nhưng có nước bài cao hơn.\n" +
                "Sám cô (Bộ ba) : 3 quân bài cùng giá trị như nhau. Sám cô có thể đánh thắng một Sám cô khác khi nó có giá trị cao hơn Sám cô kia, hoặc cùng giá trị với Sám cô kia nhưng có nước bài cao hơn.\n" +
                "Sảnh: 3 quân bài hay nhiều quân bài hợp thành một dãy số liên tiếp. Một Sảnh có thể đánh thắng một Sảnh khác khi nó có giá trị cao hơn Sảnh kia, hoặc cùng giá trị với Sảnh kia nhưng có nước bài cao hơn.\n" +
                "Tập hợp đặc biệt: Tứ quý :4 quân bài cùng giá trị như nhau. Một Tứ quý có thể đánh thắng một Tứ quý khác khi nó có giá trị cao hơn Tứ quý kia.\n" +
                "3 Đôi thông : 6 quân bài hợp thành một dãy liên tiếp của 3 đôi. 3 Đôi thông có thể đánh thắng 3 Đôi thông khác khi nó có giá trị cao hơn 3 Đôi thông kia, hoặc cùng giá trị với 3 Đôi thông kia nhưng có nước bài cao hơn.\n" +
                "4 Đôi thông: 8 quân bài hợp thành một dãy liên tiếp của 4 đôi.Cách thắng cũng giống như 3 Đôi thông. 5 Đôi thông: 10 quân bài hợp thành một dãy liên tiếp của 5 đôi.Cách thắng cũng giống như 3 Đôi thông. 6 Đôi thông: 12 quân bài hợp thành một dãy liên tiếp của 6 đôi. Cách thắng cũng giống như 3 Đôi thông.\n" +
                "Những kết hợp đặc biệt này có khả năng đánh thắng (thường gọi là chặt lá bài(hay kết hợp) lớn nhất là 2 (thường gọi Heo):\n" +
                "* 3 Đôi thông được chặt một heo, và chặt chồng lên 3 đôi thông nhỏ hơn nó (nhưng phải theo vòng chơi).\n" +
                "* Tứ quý được chặt một heo hoặc một đôi heo, chặt chồng lên 3 đôi thông bất kì, chặt chồng lên tứ quý nhỏ hơn nó (nhưng phải theo vòng chơi).\n" +
                "* 4 Đôi thông được chặt một heo hoặc một đôi heo, chặt chồng lên 3 đôi thông, chặt chồng lên tứ quý, chặt chồng lên 4 đôi thông nhỏ hơn nó (tự do, không phải theo vòng chơi).\n" +
                "* Chặt chồng cuối cùng là tổng kết tất cả các hành vi chặt trước đó. Người bị chặt sau cùng sẽ phải chịu toàn bộ tiền chặt.";
        // Index 1, shown by the Phỏm button.
        luatchoi[1] = "Một người có 10 quân và những người còn lại nhận 9 quân bài. Phần còn lại của bộ bài đặt vào giữa bàn\n" +
                "Người đi đầu (người có 10 quân) bỏ đi 1 lá bài rác trên tay của mình. Người kế tiếp có thể ăn lá bài đó nếu nó có thể hợp với bài trên tay thành một phỏm.\n" +
                "Nếu người kế tiếp không thể ăn hay không muốn ăn lá bài rác người tay trên đánh xuống, người đó phải nhận thêm 1 lá bài từ bộ bài ở giữa bàn.\n" +
                "Ván bài kết thúc khi có một người ù (Số lá bài trên tay người chơi có thể sắp xếp thành phỏm và không thừa lá bài nào, hoặc tương đương với sau khi hạ hết phỏm người đó còn 0 điểm).\n" +
                "Nếu không có ai ù, ván bài sẽ kết thúc sau 4 vòng đánh. Trước khi vứt đi lá bài rác trong vòng 4, người chơi cần trình tất cả những phỏm mình có cho mọi người biết.";
        // Index 2, shown by the Poker button.
        luatchoi[2] = "Bắt đầu mỗi ván bài, mỗi người chơi sẽ được chia 2 lá bài, người chơi chỉ có thể thấy 2 lá bài của mình, chúng được gọi là hole card.\n" +
                "- Sau đó lần lượt 5 lá bài tiếp theo sẽ được chia làm ba đợt và hiển thị trên bàn, 5 lá này đều được mở ra và mọi người đều có thể thấy nó, và chúng được gọi là community card. Đợt chia bài community cards đầu tiên sẽ là 3 lá, đợt thứ 2 và đợt chia cuối cùng, mỗi đợt là 1 lá. Và qua mỗi đợt đó, người chơi sẽ có quyền đặt cược, như vậy tính cả vòng đầu tiên, khi chỉ mới có 2 lá bài, là tổng cộng sẽ có 4 vòng cược cho các người chơi, các vòng này được gọi là betting round.";
        // Index 3, shown by the Xì Tố button.
        luatchoi[3] = "Game sử dụng bộ bài 52 lá (từ bộ tứ 7 đến bộ tứ A).\n" +
                "+ Thứ tự đánh bài ngược chiều kim đồng hồ\n" +
                "+ Sau khi bắt đầu, bài sẽ được chia cho mỗi người trong phòng 2 cây và mỗi người sẽ được quyền lựa chọn 1 lá bài ngửa ra, còn 1 lá úp xuống\n" +
                "+ Tố tất cả: cược tất cả tiền bạn có. Số tiền này không vượt quá mức cược tối đa.\n" +
                "+ Theo: Khi bạn nhấn Theo, bạn sẽ cược thêm số tiền bằng với số tiền người trước đã Tố.\n" +
                "+ Úp bỏ: Trong trường hợp bài của bạn quá yếu so với đối phương hoặc bạn muốn bỏ cuộc, bạn có thể sử dụng nút Úp bỏ. Lúc này bạn sẽ bị mất số gold mà mình đã đặt cược.\n" +
                "+ Sau khi mỗi người đã có đủ 5 lá, người có bộ bài lớn nhất sẽ là người thắng\n" +
                "+ Trong trường hợp hai người chơi có bộ bài giống hệt nhau về số, trật tự chất của bài Bridge sẽ quyết định: Bích > Cơ > Rô > Tép/Chuồn";
        // Index 4, shown by the Liêng button; the trailing \n adds an empty last line, as in index
        // 5.
        luatchoi[4] = "Phải có ít nhất từ 2 người chơi để tham gia chơi Liêng. Trước khi chia bài, tất cả người chơi sẽ bỏ ra một số tiền bằng nhau (Tiền sàn).\n" +
                "- Mỗi người chơi sẽ được chia 3 lá và ba lá bài này đối thủ không hề biết trước.\n" +
                "- Sau đó người chơi bắt đầu đặt cược. Chỉ có một vòng cược duy nhất.\n" +
                "- Sau khi mọi người đặt tiền cược, người nào có bộ bài mang giá trị cao nhất sẽ là người thắng cuộc.\n";
        // Index 5, shown by the Ba Cây button.
        luatchoi[5] = "Bộ bài Game 3 cây Online gồm 36 cây sau khi loại bỏ các quân bài 10, J(bồi), Q(đầm), K(già).\n" +
                "- Số lượng người chơi giới hạn: từ 2 đến 12 người.\n" +
                "- Sau khi người chơi đặt cược, ván bài được bắt đầu.\n" +
                "- Mỗi người chơi được chia lần lượt 3 quân bài ngẫu nhiên, tính tổng điểm 3 lá bài và trừ đi bội số của 10 (lấy phân lẻ) làm kết quả so sánh.\n" +
                "- Nếu điểm bằng nhau sẽ so sánh từng quân bài của hai bên. Trước tiên là so theo chất theo thứ tự Rô, Cơ, Tép, Bích. Sau đó so theo con số của chất, lớn ăn bé. Trường hợp đặc biệt, bài có Át rô là bài có chất cao nhất\n";
        // Index 6, shown by the Mậu Binh button; lines after the first begin with a space that is
        // shown as part of the text.
        luatchoi[6] = "Người chơi có 65s để sắp xếp bài của mình trước khi đọ bài với những người chơi còn lại trong ván chơi đánh bài mậu binh.\n" +
                " Mỗi người chơi sẽ được chia 13 lá bài, được chia thành 3 chi. Chi đầu và giữa gồm 5 lá bài. Chi cuối gồm 3 lá bài.\n" +
                " Yêu cầu người chơi đánh bài mậu binh phải sắp xếp sao cho chi trước mạnh hơn chi sau. Nếu người chơi đánh bài không tuân thủ đúng quy tắc rất dễ bị hệ thống đánh dấu là Binh Lủng tương đương với ván bài sập làng.";
        // Index 7, shown by the Xóc Đĩa button; the leading space and the curly quotes are part of
        // the displayed text.
        luatchoi[7] = " Luật chơi xóc đĩa:\n" +
                "1. Hệ thống làm nhà cái:\n" +
                "Người chơi vào bàn, nhà cái sẽ xóc đĩa, trong khoảng thời gian 20s người chơi có thể đặt cược vào các cửa:\n" +
                "+ Chẵn (1x1)\n" +
                "+ Lẻ (1x1)\n" +
                "+ Tứ chẵn (1x10)\n" +
                "+ Tứ lẻ (1x10)\n" +
                "+ 3 trắng 1 đỏ (1x3)\n" +
                "+ 3 đỏ 1 trắng (1x3).\n" +
                "- Thế nào là chẵn: Kết quả có 2 vị (xúc xắc) úp và 2 vị ngửa hoặc 4 vị úp hoặc 4 vị ngửa. Có thể phân biệt úp, ngửa bằng màu sắc của con xúc xắc.\n" +
                "- Thế nào là lẻ: Kết quả có 1 con úp, 3 con ngửa hoặc 1 con ngửa, 3 con úp.\n" +
                "2. Người chơi làm nhà cái:\n" +
                "- 20s đầu tiên: hệ thống sẽ xóc dĩa, để cho người chơi đặt cược, hủy cược, đặt gấp đôi, chọn mức cược.\n" +
                "- 10s tiếp theo là thời gian dành cho người chơi là nhà cái có thể chọn 1 trong các lựa chọn sau: bán cửa chẵn, bán cửa lẻ, cân hết.\n" +
                "Như nào gọi là bán cửa chẵn, bán cửa lẻ, cân hết???\n" +
                "+ Bán cửa chẵn/lẻ là: nhà cái bán hết cửa lẻ để trả lại tiền cho người chơi, không ôm cửa đó nữa. Trong trường hợp về cửa đó cũng không được ăn.\n" +
                "+ Cân hết: nhà cái cân hết nghĩa là: số tiền cược của người chơi cùng đặt vào cửa nào không về nhà cái sẽ được thu hết, số tiền ở cửa thắng thì trả cho người chơi.\n" +
                "- Trường hợp tổng số tiền thắng/thua trong ván vượt quá số tiền của nhà cái đang có thì nhà cái chỉ được nhận/mất đi số tiền mà nhà cái đang có. Số tiền còn lại hệ thống sẽ tự cân.\n" +
                "- Khi số tiền của người chơi làm nhà cái nhỏ hơn số tiền min để làm nhà cái, thì người chơi đó sẽ không được làm nhà cái nữa và nhận được alert thông báo: “bạn không đủ tiền để làm nhà cái, cần ít nhất xxx tiền để làm nhà cái của bàn cược xxx Vàng";
        // Index 8, shown by the Sâm button; the leading \n and the lone \n lines add blank lines,
        // and the last three lines begin with a tab character.
        luatchoi[8] = "\n" +
                "1. Sơ lược về game:\n" +
                "Sâm là game bài dành cho 2-4 người chơi. Mỗi người sẽ được chia 10 lá bài. Ván bài kết thúc khi có một người hết bài, người thắng ăn hết tiền của những người còn lại.\n" +
                "Trong game Sâm bộ bài không phân biệt chất Cơ, Rô, Tép, Bích.\n" +
                "Bộ bài có giá trị bé đến lớn như sau: 3, 4, 5, 6, 7, 8, 9, 10, J, Q, K, A, 2. 3 là bé nhất, 2 là lớn nhất.\n" +
                "\n" +
                "Các bộ bài trong game Sâm:\n" +
                "-Đôi: 2 quân bài cùng giá trị: 33, 44, 77\n" +
                "-Xám cô:3 cây cùng giá trị: 777\n" +
                "-Sảnh: Có 3 cây trở lên có giá trị liên tiếp: 345, 5678\n" +
                "-Tứ quý: 4 cây cùng giá trị\n" +
                "Chủ bàn sẽ là người đánh trước, nếu không có ai báo sâm. Từ ván thứ 2 trở đi, người thắng ván trước sẽ được đánh trước. Lượt chơi theo ngược chiều kim đồng hồ. Bắt đầu ván bài người chơi được quyền báo Sâm.\n" +
                "\n" +
                "2. Cách đánh\n" +
                "\n" +
                "Những ngươi chơi khác sẽ chặt để cướp lượt hoặc thôi bỏ lượt. Khi người chơi đánh ra 1 lá bài/1 bộ bài, người chơi tiếp theo sẽ phải chặt bằng 1 lá bài/1 bộ bài có giá trị mạnh hơn. Người nào thắng ở lượt đó sẽ bắt đầu đánh lượt mới. Người chơi đã bỏ lượt có thể đánh tiếp nếu chặt được 2.\n" +
                "Người hết bài đầu tiên sẽ thắng.\n" +
                "\n" +
                "3. Luật chặt\n" +
                "Các loại bài giá trị lớn hơn, có thể chặt các loại bài nhỏ hơn\n" +
                "Sảnh QKA,JQKA là lớn nhất. Không có sảnh KA2, QKA2,...\n" +
                "Trường hợp đặc biệt: Tứ quý>2\n" +
                "\n" +
                "4. Báo Sâm\n" +
                "Sau khi chia bài người chơi có thế lựa chọn báo Sâm. Người báo Sâm nhanh nhất sẽ được đánh đầu tiên.\n" +
                "Người báo Sâm, nếu có thể đánh hết lá bài mà không bị ai chặn thì sẽ báo Sâm thành công.\n" +
                "Nếu người báo Sâm bị chặn trước khi hết bài thì sẽ báo Sâm không thành công.\n" +
                "Nếu không báo Sâm thì lượt chơi sẽ bắt đầu từ nhà cái như bình thường.* Tỉ Lệ Tính Tiền Các Cược Đặc Biệt Như Sau:\n" +
                "\t- Tứ quý chặt 2 = 10 lá \n" +
                "\t- Thối 2  nhân 10 lá + số cây bài bình thường trên tay  \n" +
                "\t- Thối tứ quý nhân 20 lá + số cây bài bình thường trên tay\n";
        // Shows the Tiến Lên text on open. This must run after luatchoi is filled, because
        // showLuatChoi reads the array directly.
        showLuatChoi(0);
    }

    /**
     * Replaces the whole label text with one luatchoi entry. An i outside 0 to 8 throws
     * ArrayIndexOutOfBoundsException, and a call before luatchoi is built throws
     * NullPointerException.
     */
    private void showLuatChoi(int i) {
        lblContent.setText(luatchoi[i]);
    }
}
