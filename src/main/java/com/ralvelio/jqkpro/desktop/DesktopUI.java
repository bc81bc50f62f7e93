/*
 * Implements PlatformUI for the desktop. Login calls build the request for SendData directly,
 * adding the guest or Facebook login type. Push, Facebook, billing and SMS calls go to local
 * helper classes, and their outcome is shown to the player as a toast on the main screen.
 * takeScreenShot writes screenshot.png, the file shareFacebook later reads, so a share depends on
 * a capture having run first.
 */
package com.ralvelio.jqkpro.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.ralvelio.jqkpro.PlatformUI;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.object.ProductPurchase;
import com.ralvelio.jqkpro.standin.platform.BillingStandIn;
import com.ralvelio.jqkpro.standin.platform.FacebookStandIn;
import com.ralvelio.jqkpro.standin.platform.PushStandIn;
import com.ralvelio.jqkpro.standin.platform.SmsStandIn;

import java.util.ArrayList;

/**
 * Desktop side of the platform bridge: logins go straight to the server, the services a desktop
 * lacks (Facebook, store, SMS, push) go to the stand-ins.
 */
public class DesktopUI implements PlatformUI {

    @Override
    public void getRegID() {
        SendData.onSendRegID(PushStandIn.register());
    }

    @Override
    public void onGetPhoneCSKH() {
        SendData.onGetPhoneCSKH();
    }

    @Override
    public void onLoginDuKhach() {
        // Guest login: type 2 with the stored device id as user name and empty password and phone.
        SendData.onLogin(BaseInfo.gI().game.myPref.getDeviceId(), "", (byte) 2, "");
    }

    @Override
    public void onLogin(String user, String pass, byte type, String phone) {
        SendData.onLogin(user, pass, type, phone);
    }

    @Override
    public void onLoginFacebook() {
        // Sends a type 3 login (id as user, token as password, name in the phone slot), then fills
        // the invite dialog from the FRIENDS rows, each [id, name].
        FacebookStandIn.Identity fb = FacebookStandIn.signIn();
        SendData.onLogin(fb.id, fb.token, (byte) 3, fb.name);
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        for (String[] f : FacebookStandIn.FRIENDS) {
            ids.add(f[0]);
            names.add(f[1]);
        }
        BaseInfo.gI().game.mainScreen.dialogMoiBanBeFB.setFriends(ids, names);
    }

    @Override
    public void onShowInAppPurchase() {
        // Posted to the render thread so BaseInfo.list is not changed while a frame is drawing it.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                BaseInfo.gI().list.clear();
                for (String[] row : BillingStandIn.PRODUCTS) {
                    ProductPurchase p = new ProductPurchase();
                    p.id = row[0];
                    p.name = row[1];
                    p.value = row[2];
                    BaseInfo.gI().list.add(p);
                }
                // Set only after the list is rebuilt, so whoever checks the flag finds every
                // product already in place.
                BaseInfo.gI().isInAppPurchase = true;
            }
        });
    }

    @Override
    public void OpenFBLink(String url) {
        Gdx.net.openURI(url);
    }

    @Override
    public void moibanbechoi(ArrayList<String> invitables) {
        toast("Đã gửi lời mời tới " + FacebookStandIn.invite(invitables) + " bạn");
    }

    @Override
    public void onPayment(String productId) {
        toast(BillingStandIn.purchase(productId) ? "Thanh toán thành công" : "Giao dịch chưa được thanh toán");
    }

    @Override
    public void onSendSMS(String body, String number) {
        toast(SmsStandIn.send(body, number) ? "Đã gửi tin nhắn" : "Không gửi được tin nhắn: máy tính không gửi SMS");
    }

    /** Draws the current frame, then writes the frame buffer to screenshot.png. */
    @Override
    public void takeScreenShot() {
        // Renders the current screen with zero delta, which draws a frame without advancing its
        // animations, so the buffer holds a complete image.
        BaseInfo.gI().game.getScreen().render(0);
        int w = Gdx.graphics.getBackBufferWidth();
        int h = Gdx.graphics.getBackBufferHeight();
        // flipY=true turns OpenGL's bottom-up rows into the top-down order PNG expects; pixels are
        // RGBA, four bytes each.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
        // Starting at 3 and stepping by 4 hits each alpha byte; forcing 255 stops transparent
        // areas of the buffer from appearing see-through in the PNG.
        for (int i = 3; i < pixels.length; i += 4) {
            pixels[i] = (byte) 255;
        }
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        // Gdx.files.local writes beside the application, the same path shareFacebook reads.
        PixmapIO.writePNG(Gdx.files.local("screenshot.png"), pixmap);
        pixmap.dispose();
    }

    @Override
    public void shareFacebook() {
        toast(FacebookStandIn.share(Gdx.files.local("screenshot.png").file()) ? "Đã chia sẻ lên Facebook" : "Không có ảnh để chia sẻ");
    }

    @Override
    public int getcountry() {
        // Always 0 on desktop.
        return 0;
    }

    private void toast(String text) {
        BaseInfo.gI().game.mainScreen.toast.showToast(text);
    }
}
