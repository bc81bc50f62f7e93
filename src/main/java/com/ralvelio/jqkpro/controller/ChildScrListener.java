package com.ralvelio.jqkpro.controller;

/**
 * Dismiss callback of dialogs and the on-screen keyboard; the result is read from Res.onClickOk /
 * Res.onClickDone.
 */
public interface ChildScrListener {
    /**
     * Takes no argument, so the outcome must be read from Res.
     */
    void onChildScrDismiss();
}
