/*
 * Dialog that shows one EventInfo in a GroupDocEvent and holds a close callback; onHide runs that
 * callback at most once for each show.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.object.EventInfo;

public class DialogDocEvent extends BaseDialog {
    /**
     * Set on each onShow(event, onClose) and set back to null just before it runs.
     */
    private ChildScrListener onClose;

    public DialogDocEvent(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupDocEvent(mainGame, this);
    }

    /** onClose runs once when the shown event is closed. */
    public void onShow(EventInfo event, ChildScrListener onClose) {
        this.onClose = onClose;
        ((GroupDocEvent) groupDialog).onShow(event);
        onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        ChildScrListener l = onClose;
        // The callback runs only when isShowing is still true after super.onHide() returns and a
        // callback is set.
        if (isShowing && l != null) {
            // Cleared before the call, so a hide started from inside the callback finds null and
            // does not run it again.
            onClose = null;
            l.onChildScrDismiss();
        }
    }
}
