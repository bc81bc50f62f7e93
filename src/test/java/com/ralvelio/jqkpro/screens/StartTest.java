package com.ralvelio.jqkpro.screens;

import static org.junit.Assert.assertEquals;

import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.statics.Res;

import org.junit.Test;

/** The program starts: assets load, the client connects and the login screen shows the server's support phone. */
public class StartTest extends ClientTest {
    @Test
    public void startsToLoginWithSupportPhone() {
        // supportPhone is read from the server object. The login button shows it after "Hỗ trợ: "
        // once on the login stage, and Res.TXT_PhoneNumber holds the same value.
        String phone = get(server, "supportPhone");
        MyButton btnNumPhone = get(screen().login, "btnNumPhone");
        waitFor("the support phone", () -> btnNumPhone.getStage() == screen().login
                && ("Hỗ trợ: " + phone).equals(btnNumPhone.getText()));
        assertEquals(phone, Res.TXT_PhoneNumber);
    }
}
