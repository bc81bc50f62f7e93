package com.ralvelio.jqkpro.money;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.dialog.GroupNapTien;
import org.junit.Test;
public class TmpDbgTest extends MoneyBase {
    @Test public void a() throws Exception { login("aaa1"); GroupNapTien g = TopUpTest.open(); Thread.sleep(1000);
      onRender(() -> { Label l = get(g, "the_10k"); Actor a = l; String s = "";
        while (a != null) { s += a.getClass().getSimpleName() + "(" + a.getX() + "," + a.getY() + " " + a.getWidth() + "x" + a.getHeight() + " v=" + a.isVisible() + " c=" + a.getColor() + ") <- "; a = a.getParent(); }
        System.out.println("DBG " + l.getText() + " | " + s + " stage=" + l.localToStageCoordinates(new Vector2()) + " style=" + l.getStyle().fontColor + " idx=" + l.getZIndex() + "/" + l.getParent().getChildren().size);
        for (Actor c : l.getParent().getChildren()) System.out.println("  child " + c + " " + c.getX()+","+c.getY()+" "+c.getWidth()+"x"+c.getHeight());
      }); }
}
