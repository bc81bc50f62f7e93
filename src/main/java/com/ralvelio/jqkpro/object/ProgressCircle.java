package com.ralvelio.jqkpro.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.FloatArray;

/**
 * Turn timer: draws a pie sector of its region, clockwise from 12 o'clock, covering the given
 * percentage, tinted with the actor colour. The stage batch is a SpriteBatch, so it draws with its
 * own PolygonSpriteBatch.
 */
public class ProgressCircle extends Image {
    private final TextureRegion region;
    private final PolygonSpriteBatch polyBatch;
    private PolygonRegion polygon;

    public ProgressCircle(TextureRegion region, PolygonSpriteBatch polyBatch) {
        super(region);
        this.region = region;
        this.polyBatch = polyBatch;
    }

    /** percent is 0 to 100. */
    public void setPercentage(float percent) {
        float w = region.getRegionWidth();
        float h = region.getRegionHeight();
        // For example, 25 percent gives PI/2, a quarter turn clockwise.
        float end = MathUtils.clamp(percent, 0, 100) * MathUtils.PI2 / 100;
        // This is the angle from straight up to the top-right corner. A square gives PI/4.
        float corner = (float) Math.atan2(w, h);
        // These are the corners in clockwise order: top-right, bottom-right, bottom-left,
        // top-left.
        float[] corners = {corner, MathUtils.PI - corner, MathUtils.PI + corner, MathUtils.PI2 - corner};
        FloatArray v = new FloatArray();
        // The fan is built from the centre, then the 12 o'clock point, every corner passed, and
        // the end point.
        v.add(w / 2, h / 2);
        edgePoint(v, 0, w, h);
        for (float a : corners) {
            if (a < end) {
                edgePoint(v, a, w, h);
            }
        }
        edgePoint(v, end, w, h);
        int n = v.size / 2;
        // The triangles fan out from vertex 0, whose index is the array default. With n vertices
        // there are n-2 triangles. At 0 percent the start and end coincide, giving one empty
        // triangle.
        short[] triangles = new short[(n - 2) * 3];
        for (int i = 0; i < n - 2; i++) {
            triangles[i * 3 + 1] = (short) (i + 1);
            triangles[i * 3 + 2] = (short) (i + 2);
        }
        polygon = new PolygonRegion(region, v.toArray(), triangles);
    }

    /** Where the ray from the centre at angle a (clockwise from up) leaves the w x h box. */
    private void edgePoint(FloatArray v, float a, float w, float h) {
        // sin gives x and cos gives y, so angle 0 points up and PI/2 points right.
        float dx = (float) Math.sin(a);
        float dy = (float) Math.cos(a);
        // t is the distance to the nearer edge. A component near zero never meets that pair of
        // edges, so it is skipped.
        float t = Math.min(Math.abs(dx) < 1e-6f ? Float.MAX_VALUE : w / 2 / Math.abs(dx),
                Math.abs(dy) < 1e-6f ? Float.MAX_VALUE : h / 2 / Math.abs(dy));
        v.add(w / 2 + dx * t, h / 2 + dy * t);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn until setPercentage has been called once.
        if (polygon == null) {
            return;
        }
        // The stage batch must end before another batch begins, and it is resumed after.
        batch.end();
        // Copying the matrices puts the polygon where the stage batch would have drawn the region.
        polyBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polyBatch.setTransformMatrix(batch.getTransformMatrix());
        Color c = getColor();
        polyBatch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        polyBatch.begin();
        polyBatch.draw(polygon, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
        polyBatch.end();
        batch.begin();
    }
}
