package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.statics.Res;

import java.util.Arrays;

/**
 * A hand or table row of cards. It owns a pool of maxCard Card children made once, so listeners
 * put on them stay; slots 0..getSize()-1 show the hand in order, left to right from (0,0), spread
 * over the given width (or stacked on slot 0 when "in one"). Layout is done at once, so callers
 * can read a card's slot right after a call. On the local hand a touch raises or lowers a card,
 * unless the card carries listeners of its own (a game's input class), which then drive it.
 */
public class ArrayCard extends Group {
    /**
     * Only grows; slots at getSize() and beyond stay reset and hidden.
     */
    private Card[] cards;
    private int size;
    private int type;
    private int width;
    private boolean small;
    private boolean inOne;
    /**
     * Kept so cards that ensure adds later start dimmed like the rest.
     */
    private boolean allMo;

    /**
     * @param type    0 for the table or small-hand layout (cards at 0.8), 1 for a full-size hand.
     * @param width   The width the cards are spread over.
     * @param small   Small cards (0.6), used for other players' seats.
     * @param maxCard The pool size.
     * @param isMine  The local player's hand, whose cards can be chosen.
     */
    public ArrayCard(int type, int width, boolean small, int maxCard, boolean e, boolean isMine, MainGame game) {
        this.type = type;
        this.width = width;
        this.small = small;
        cards = new Card[0];
        ensure(maxCard);
        if (isMine) {
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Touches on the group itself, or on cards with listeners of their own, are
                    // declined here.
                    if (!(event.getTarget() instanceof Card) || event.getTarget().getListeners().size > 0) {
                        return false;
                    }
                    Card c = (Card) event.getTarget();
                    c.setChoose(!c.isChoose());
                    return true;
                }
            });
        }
    }

    private void ensure(int n) {
        if (n > cards.length) {
            int old = cards.length;
            cards = Arrays.copyOf(cards, n);
            for (int i = old; i < n; i++) {
                // Starts as a back (52), hidden until a slot needs it.
                cards[i] = new Card(52);
                cards[i].allMo = allMo;
                cards[i].setVisible(false);
                addActor(cards[i]);
            }
        }
    }

    private float scale() {
        if (small) {
            return 0.6f;
        } else if (type == 0) {
            return 0.8f;
        } else {
            return 1f;
        }
    }

    private void layout() {
        float w = Card._W() * scale();
        // Cards sit edge to edge until they no longer fit, then overlap. E.g. scale 0.8 gives w
        // 56, and 13 cards over 600 give a step of (600 - 56) / 12 ≈ 45.3. A single card needs no
        // step, which also avoids dividing by zero.
        float step = size > 1 ? Math.min(w, (width - w) / (size - 1)) : 0;
        for (int i = 0; i < cards.length; i++) {
            Card c = cards[i];
            c.setSize(w, Card._H() * scale());
            c.setVisible(i < size);
            // Y is set outright from isChoose, which undoes any relative move setChoose made
            // during reset.
            c.setPosition(inOne ? 0 : i * step, c.isChoose() ? Card.UP : 0);
        }
    }

    private void reset(Card c) {
        // Stops a running deal or flip before the card is reused; setScale(1) undoes a flip's
        // scaleX of 0.
        c.clearActions();
        c.setScale(1);
        // This moves y by -UP; the caller's layout sets the final position.
        c.setChoose(false);
        c.setDown(false);
        c.mo = false;
    }

    private int indexOf(int id) {
        // Searched from the end, so with repeated ids (backs) the rightmost one is found and
        // removed first.
        for (int i = size - 1; i >= 0; i--) {
            if (cards[i].getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Removes slot k, moving the later cards' state down so every Card keeps its slot. */
    private void removeAt(int k) {
        // Card actors stay in their slots; only id, choice and mo move left.
        for (int j = k; j < size - 1; j++) {
            cards[j].setId(cards[j + 1].getId());
            cards[j].setChoose(cards[j + 1].isChoose());
            cards[j].mo = cards[j + 1].mo;
        }
        size--;
        // The freed last slot is reset here but hidden only by the caller's layout.
        reset(cards[size]);
    }

    public void setArrCard(int[] ids) {
        setArrCard(ids, null, false, false, false);
    }

    public void setArrCard(int[] ids, boolean isDealing, boolean inOne, boolean isFlip) {
        setArrCard(ids, null, isDealing, inOne, isFlip);
    }

    /**
     * Shows these ids. cardMo lists ids drawn dimmed; isDealing flies the cards in from the table
     * centre, isFlip turns them over; an empty array clears the row.
     */
    public void setArrCard(int[] ids, int[] cardMo, boolean isDealing, boolean inOne, boolean isFlip) {
        // Grows the pool before size changes, so every slot below size exists.
        ensure(ids.length);
        size = ids.length;
        this.inOne = inOne;
        for (int i = 0; i < cards.length; i++) {
            reset(cards[i]);
            if (i < size) {
                cards[i].setId(ids[i]);
                if (cardMo != null) {
                    // Matched by id, so every card carrying a listed id is dimmed, repeats
                    // included.
                    for (int m : cardMo) {
                        if (m == ids[i]) {
                            cards[i].mo = true;
                        }
                    }
                }
            }
        }
        layout();
        if (isDealing) {
            // The middle of the 960x540 stage, in this group's coordinates.
            Vector2 centre = stageToLocalCoordinates(new Vector2(480, 270));
            for (int i = 0; i < size; i++) {
                Card c = cards[i];
                // The slot layout just set; the card flies back to it.
                float x = c.getX();
                float y = c.getY();
                c.setPosition(centre.x - c.getWidth() / 2, centre.y - c.getHeight() / 2);
                // Cards leave 0.05 s apart: the tenth waits 0.45 s.
                c.addAction(Actions.sequence(Actions.delay(i * 0.05f), Actions.moveTo(x, y, Res.speedCard)));
            }
        }
        if (isFlip) {
            for (int i = 0; i < size; i++) {
                // Width 0 grows to full over 0.3 s about the centre origin that Card sets.
                cards[i].setScaleX(0);
                cards[i].addAction(Actions.scaleTo(1, 1, 0.3f));
            }
        }
    }

    /** Appends a card, already placed at its slot. */
    public void addCard(int id) {
        ensure(size + 1);
        reset(cards[size]);
        cards[size++].setId(id);
        layout();
    }

    public void removeCardByID(int id) {
        int k = indexOf(id);
        if (k >= 0) {
            removeAt(k);
            layout();
        }
    }

    /** Removes played cards; a hand of backs (52) loses one back per card. */
    public void onfireCard(int[] ids) {
        for (int id : ids) {
            int k = indexOf(id);
            if (k < 0) {
                // A played card not found by id takes away one back instead; if neither is there,
                // the id is skipped.
                k = indexOf(52);
            }
            if (k >= 0) {
                removeAt(k);
            }
        }
        layout();
    }

    public void removeAllCard() {
        size = 0;
        for (Card c : cards) {
            reset(c);
        }
        layout();
    }

    /** The card with this id (the last one for backs), or null. */
    public Card getCardbyID(int id) {
        int k = indexOf(id);
        return k < 0 ? null : cards[k];
    }

    public Card getCardbyPos(int index) {
        // Any pool index works, hidden slots included; an index at getSizeArrayCard() or beyond
        // throws.
        return cards[index];
    }

    /** Cards in the hand. */
    public int getSize() {
        return size;
    }

    /** Card actors in the pool. */
    public int getSizeArrayCard() {
        return cards.length;
    }

    /** Ids of the hand as shown: 52 for a card face down. */
    public int[] getArrCardAll() {
        int[] ids = getArrayCardAllTrue();
        for (int i = 0; i < size; i++) {
            if (cards[i].isDown()) {
                ids[i] = 52;
            }
        }
        return ids;
    }

    /** Ids of the hand as held, those face down included. */
    public int[] getArrayCardAllTrue() {
        int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            ids[i] = cards[i].getId();
        }
        return ids;
    }

    /** Chosen (raised) ids in hand order, or null when none is chosen. */
    public int[] getArrCardChoose() {
        int n = 0;
        for (int i = 0; i < size; i++) {
            if (cards[i].isChoose()) {
                n++;
            }
        }
        if (n == 0) {
            // Null rather than an empty array; callers must check.
            return null;
        }
        int[] ids = new int[n];
        n = 0;
        for (int i = 0; i < size; i++) {
            if (cards[i].isChoose()) {
                ids[n++] = cards[i].getId();
            }
        }
        return ids;
    }

    /** Puts every card back in its slot and drops the choice. */
    public void reAddAllCard() {
        for (int i = 0; i < size; i++) {
            cards[i].setChoose(false);
        }
        layout();
    }

    /** Clears choice, dimming and running moves. */
    public void reSet() {
        setAllMo(false);
        for (Card c : cards) {
            reset(c);
        }
        layout();
    }

    /** Dims ("mờ") the whole row, including cards shown later, until cleared. */
    public void setAllMo(boolean mo) {
        allMo = mo;
        for (Card c : cards) {
            c.allMo = mo;
        }
    }

    public void setTypeCard(int type, int width, boolean small) {
        this.type = type;
        this.width = width;
        this.small = small;
        // Rescales and re-spreads the current hand at once; ids and choice are kept.
        layout();
    }
}
