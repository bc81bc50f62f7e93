package com.ralvelio.jqkpro.money;

import static org.junit.Assert.fail;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.dialog.BaseDialog;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;

import java.util.Map;

import org.junit.Before;

/** Money jobs: each test from a new program start, logged in through the login screen. */
abstract class MoneyBase extends ClientTest {

    @Before
    public void newStart() throws Exception {
        if (screen().stateGame != StateGame.LOGIN) {
            quit();
            launch();
        }
    }

    static void login(String name) {
        MyTextField u = get(screen().login, "txtUsername"), p = get(screen().login, "txtPassword");
        onRender(() -> {
            u.setText(name);
            p.setText("matkhau");
            BaseInfo.gI().list_tygia = null;
        });
        click(get(screen().login, "btnLogin"));
        waitFor("the menu with the card rates", () -> screen().stateGame == StateGame.MENU
                && !screen().dialogWaitting.isShowing && BaseInfo.gI().list_tygia != null);
    }

    /** A tap on an actor with a click listener. */
    static void tap(Actor a) {
        onRender(() -> {
            for (EventListener l : a.getListeners())
                if (l instanceof ClickListener)
                    ((ClickListener) l).clicked(new InputEvent(), 1, 1);
        });
    }

    static <T> T part(BaseDialog d, String field) {
        return get(get(d, "groupDialog"), field);
    }

    /** The first visible actor under g (depth first) of that type whose text or name is `text` (null: any). */
    static <T extends Actor> T find(Group g, Class<T> type, String text) {
        return onRender(() -> search(g, type, text));
    }

    @SuppressWarnings("unchecked")
    static <T extends Actor> T search(Group g, Class<T> type, String text) {
        for (Actor a : g.getChildren()) {
            if (!a.isVisible())
                continue;
            if (type.isInstance(a) && (text == null || text.equals(a.getName()) || a instanceof MyButton && text.equals(((MyButton) a).getText())
                    || a instanceof TextButton && text.equals(((TextButton) a).getText().toString())))
                return (T) a;
            if (a instanceof Group) {
                T t = search((Group) a, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    static MyButton button(Group g, String text) {
        MyButton b = find(g, MyButton.class, text);
        if (b == null)
            fail("no button " + text);
        return b;
    }

    /** Waits for the notice with this text, then closes it with OK. */
    static void notice(String text) {
        Label l = part(screen().dialogThongBao, "lblConttent");
        waitFor("notice " + text, () -> screen().dialogThongBao.isShowing && l.getText().toString().equals(text));
        click(part(screen().dialogThongBao, "btnOK"));
        waitFor("notice closed", () -> !screen().dialogThongBao.isShowing);
    }

    static void toast(String text) {
        Label l = get(screen().toast, "lbl");
        waitFor("toast " + text, () -> screen().toast.isVisible() && l.getText().toString().equals(text));
    }

    /** The stand-in's account field (money, chip, userID) of a name login. */
    static long account(String name, String field) {
        Map<String, Object> accounts = get(server, "accounts");
        synchronized (server) {
            return get(accounts.get(name), field);
        }
    }
}
