/*
 * Shows a row of five star images and lights a given number of them from the left. All five start
 * with the sao_toi drawable, and setNumStar swaps each image between the two shared drawables, so
 * no images are added or removed after construction.
 */
package com.ralvelio.jqkpro.object;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ralvelio.jqkpro.controller.ResourceManager;

public class LevelVip extends Group {
    /**
     * Both drawables are read from atlasTuanTu while fields initialise, so that atlas must already
     * be loaded before a LevelVip is built; one instance of each is shared by all five stars.
     */
    private TextureRegionDrawable sao_toi = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("Sao_toi_to"));
    private TextureRegionDrawable sao_sang = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("Sao_sang_to"));

    private Image star1 = new Image(sao_toi);
    private Image star2 = new Image(sao_toi);
    private Image star3 = new Image(sao_toi);
    private Image star4 = new Image(sao_toi);
    private Image star5 = new Image(sao_toi);

    public LevelVip() {
        // Bounds are seven star widths while the stars sit 30 units apart, so they do not follow
        // the spacing; with 40-wide stars the group is 280 wide and the fifth star starts at x =
        // 120.
        setSize(7 * star1.getWidth(), star1.getHeight());
        int padding = 30;
        star1.setPosition(0,0);
        star2.setPosition(star1.getX()+padding,0);
        star3.setPosition(star2.getX()+padding,0);
        star4.setPosition(star3.getX()+padding,0);
        star5.setPosition(star4.getX()+padding,0);
        addActor(star1); addActor(star2);
        addActor(star3); addActor(star4);
        addActor(star5);
    }

    public void setNumStar(int _starOn) {
        // Stars 1 through _starOn get sao_sang and the rest sao_toi, so 3 lights stars 1-3; a
        // value outside 0-5 matches no case and leaves the drawables as they were.
        switch (_starOn){
            case 0:
                star1.setDrawable(sao_toi);
                star2.setDrawable(sao_toi);
                star3.setDrawable(sao_toi);
                star4.setDrawable(sao_toi);
                star5.setDrawable(sao_toi);
                break;
            case 1:
                star1.setDrawable(sao_sang);
                star2.setDrawable(sao_toi);
                star3.setDrawable(sao_toi);
                star4.setDrawable(sao_toi);
                star5.setDrawable(sao_toi);
                break;
            case 2:
                star1.setDrawable(sao_sang);
                star2.setDrawable(sao_sang);
                star3.setDrawable(sao_toi);
                star4.setDrawable(sao_toi);
                star5.setDrawable(sao_toi);
                break;
            case 3:
                star1.setDrawable(sao_sang);
                star2.setDrawable(sao_sang);
                star3.setDrawable(sao_sang);
                star4.setDrawable(sao_toi);
                star5.setDrawable(sao_toi);
                break;
            case 4:
                star1.setDrawable(sao_sang);
                star2.setDrawable(sao_sang);
                star3.setDrawable(sao_sang);
                star4.setDrawable(sao_sang);
                star5.setDrawable(sao_toi);
                break;
            case 5:
                star1.setDrawable(sao_sang);
                star2.setDrawable(sao_sang);
                star3.setDrawable(sao_sang);
                star4.setDrawable(sao_sang);
                star5.setDrawable(sao_sang);
                break;
        }
    }

}
