package com.ralvelio.jqkpro;

import java.util.ArrayList;

/**
 * Bridge to the platform services (push id, logins, store, SMS, Facebook), one implementation per
 * platform.
 */
public interface PlatformUI {

    /** Gets the push registration id and reports it to the server. */
    void getRegID();

    /** Asks the server for the support (CSKH) phone number. */
    void onGetPhoneCSKH();

    /** Guest login with the device id. */
    void onLoginDuKhach();

    /** Login; type 0 normal or register, 1 with a phone number. */
    void onLogin(String user, String pass, byte type, String phone);

    void onLoginFacebook();

    /** Loads the store products into BaseInfo.list, then sets BaseInfo.isInAppPurchase. */
    void onShowInAppPurchase();

    void OpenFBLink(String url);

    /** Facebook invite-friends dialog. */
    void moibanbechoi(ArrayList<String> invitables);

    /** Starts a store purchase of the product id. */
    void onPayment(String productId);

    void onSendSMS(String body, String number);

    /**
     * Makes the image that shareFacebook later posts.
     */
    void takeScreenShot();

    /** Shares the last screenshot on Facebook. */
    void shareFacebook();

    /** 0 = Vietnam, anything else = abroad. */
    int getcountry();
}
