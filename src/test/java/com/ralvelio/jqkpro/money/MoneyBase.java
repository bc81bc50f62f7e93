package com.ralvelio.jqkpro.money;

import static org.junit.Assert.fail;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;

import java.util.Map;

import org.junit.After;

/** Money tests: each test from a new program start, logged in through the login screen. */
abstract class MoneyBase extends ClientTest {

    /** A new program start after each test, not only the login screen again. */
    @Override
    @After
    public void backToLogin() throws Exception {
        // Only a test that left the login screen restarts the program. One that ended there keeps
        // it running.
        if (screen().stateGame != StateGame.LOGIN) {
            quit();
            launch();
        }
    }

    static void login(String name) {
        // Clearing the rates first makes the wait below need this login's list, not one left over
        // from an earlier session.
        onRender(() -> BaseInfo.gI().list_tygia = null);
        login(name, "matkhau");
        waitFor("the menu with the card rates", () -> screen().stateGame == StateGame.MENU
                && !screen().dialogWaitting.isShowing && BaseInfo.gI().list_tygia != null);
    }

    /** The first visible actor under g (depth first) of that type whose text or name is `text` (null: any). */
    static <T extends Actor> T find(Group g, Class<T> type, String text) {
        // The tree is walked inside onRender, like every other scene read here.
        return onRender(() -> search(g, type, text));
    }

    @SuppressWarnings("unchecked")
    static <T extends Actor> T search(Group g, Class<T> type, String text) {
        for (Actor a : g.getChildren()) {
            // A hidden actor is skipped together with its whole subtree.
            if (!a.isVisible())
                continue;
            // The actor's name is tried first, then a MyButton's text, then a TextButton's text.
            // With null text, the first visible actor of the type matches.
            if (type.isInstance(a) && (text == null || text.equals(a.getName()) || a instanceof MyButton && text.equals(((MyButton) a).getText())
                    || a instanceof TextButton && text.equals(((TextButton) a).getText().toString())))
                return (T) a;
            // Depth first: a matching group is returned before its children are searched.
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
        // fail throws, so the returned button is never null.
        if (b == null)
            fail("no button " + text);
        return b;
    }

    static void toast(String text) {
        waitFor("toast " + text, () -> screen().toast.isVisible() && toast().equals(text));
    }

    /** The stand-in's account field (money, chip, userID) of a name login. */
    static long account(String name, String field) {
        Map<String, Object> accounts = get(server, "accounts");
        // The account field is read while holding the server's monitor.
        synchronized (server) {
            return get(accounts.get(name), field);
        }
    }
}
