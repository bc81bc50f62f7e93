package com.ralvelio.jqkpro.room;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.dialog.BaseDialog;
import com.ralvelio.jqkpro.network.NetworkUtil;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;

/** Steps the menu and room tests share: log in on the login screen, tap, read and answer dialogs. */
abstract class LobbyBase extends ClientTest {

    /** A tap on an actor's click listeners. */
    static void tap(Actor a) {
        onRender(() -> {
            for (EventListener l : a.getListeners())
                if (l instanceof ClickListener)
                    ((ClickListener) l).clicked(new InputEvent(), 1, 1);
        });
    }

    static MyButton child(Group g, String text) {
        for (Actor a : g.getChildren())
            if (a instanceof MyButton && text.equals(((MyButton) a).getText()))
                return (MyButton) a;
        throw new AssertionError("no button " + text);
    }

    /** The rows of a list. */
    static List<Group> rows(Object scrollPane) {
        List<Group> l = new ArrayList<Group>();
        for (Actor a : ((Group) ((ScrollPane) scrollPane).getActor()).getChildren())
            l.add((Group) a);
        return l;
    }

    static <T> T part(BaseDialog d, String field) {
        return get(get(d, "groupDialog"), field);
    }

    static void type(BaseDialog d, String field, String text) {
        MyTextField f = part(d, field);
        onRender(() -> f.setText(text));
    }

    static void shown(String what, BaseDialog d) {
        waitFor(what, () -> d.isShowing && !screen().dialogWaitting.isShowing);
    }

    static String text(Object label) {
        return onRender(() -> str(label));
    }

    /** A label's text (on the render thread, as in waitFor). */
    static String str(Object label) {
        return ((Label) label).getText().toString();
    }

    /** The notice shows this text (the waiting dialog gone); OK closes it. */
    static void notice(String text) {
        Label l = part(screen().dialogThongBao, "lblConttent");
        waitFor("notice " + text, () -> screen().dialogThongBao.isShowing && !screen().dialogWaitting.isShowing
                && l.getText().toString().equals(text));
        click(part(screen().dialogThongBao, "btnOK"));
        waitFor("notice closed", () -> !screen().dialogThongBao.isShowing);
    }

    /** The confirm shows this text; answers it. */
    static void confirm(String text, boolean ok) {
        Label l = part(screen().dialogConfirm, "lbl");
        waitFor("confirm " + text, () -> screen().dialogConfirm.isShowing && l.getText().toString().equals(text));
        click(part(screen().dialogConfirm, ok ? "btnOK" : "btnClose"));
        waitFor("confirm closed", () -> !screen().dialogConfirm.isShowing);
    }

    static void login(String name, String pass) {
        onRender(() -> {
            ((MyTextField) get(screen().login, "txtUsername")).setText(name);
            ((MyTextField) get(screen().login, "txtPassword")).setText(pass);
        });
        click(get(screen().login, "btnLogin"));
    }

    static void menu() {
        waitFor("the menu", () -> screen().stateGame == StateGame.MENU && !screen().dialogWaitting.isShowing);
    }

    /** Leaves as the menu's back key does and connects again as at the start. */
    @After
    public void backToLogin() {
        server.askPhone = false;
        onRender(() -> {
            screen().disableAllDialog();
            NetworkUtil.GI().close();
            screen().setStage(StateGame.LOGIN);
            NetworkUtil.GI().connect(null);
        });
        waitFor("login", () -> screen().stateGame == StateGame.LOGIN && NetworkUtil.GI().connected);
    }
}
