/*
 * Shows a one-line chat field above the game's keyboard and sends its trimmed text to the table.
 * Opening goes through onShow, which binds the field to mainScreen.keyboard. Closing runs through
 * close only once: it hides the keyboard, sets Res.onClickDone and calls the caller's listener.
 */
package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.statics.Res;

/**
 * The in-table chat input: a text line above the on-screen keyboard, whose done key (or Enter)
 * sends the text to the table. Closing it sets Res.onClickDone (true when sent) and calls the
 * listener.
 */
public class Chat extends Group {
    public boolean isShow;
    private final MainGame game;
    private final MyTextField txtChat;
    private ChildScrListener listener;

    /** game.mainScreen is still null here; it is read when the chat is shown. */
    public Chat(MainGame game) {
        this.game = game;
        txtChat = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
        txtChat.setSize(600, 50);
        txtChat.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Enter from a physical keyboard sends too, but only while the chat is open.
                if ((c == '\r' || c == '\n') && isShow) {
                    send();
                }
            }
        });
        addActor(txtChat);
        setSize(txtChat.getWidth(), txtChat.getHeight());
        setPosition(480 - getWidth() / 2, Keyboard.HEIGHT + 10);
        setVisible(false);
    }

    public void onAddStage(Stage stage) {
        stage.addActor(this);
    }

    public void onShow(String doneLabel, boolean b1, boolean b2, ChildScrListener l) {
        listener = l;
        isShow = true;
        setVisible(true);
        txtChat.setText("");
        Keyboard keyboard = game.mainScreen.keyboard;
        keyboard.onAddKeyBoard();
        keyboard.onSetTextField(txtChat, false, "");
        // Passing this group as owner lets the keyboard lift the chat line; its dismiss callback
        // sends after the done key and only hides otherwise.
        keyboard.onShow(doneLabel, b1, this, b2, new ChildScrListener() {
            @Override
            public void onChildScrDismiss() {
                if (Res.onClickDone) {
                    send();
                } else {
                    onHide();
                }
            }
        });
    }

    private void send() {
        String text = txtChat.getText().trim();
        // Blank text and a watching player send nothing, yet the chat still closes as sent.
        if (text.length() > 0 && !BaseInfo.gI().isView) {
            SendData.onChat(text);
        }
        close(true);
    }

    public void onHide() {
        close(false);
    }

    private void close(boolean sent) {
        if (!isShow) {
            return;
        }
        // Clearing isShow first means that when keyboard.onHide fires the keyboard's own dismiss
        // callback (when closing by Enter), that callback returns at once instead of closing
        // again.
        isShow = false;
        setVisible(false);
        game.mainScreen.keyboard.onHide();
        // This is set after keyboard.onHide, which leaves it false, so the listener sees whether
        // the text went out.
        Res.onClickDone = sent;
        if (listener != null) {
            listener.onChildScrDismiss();
        }
    }
}
