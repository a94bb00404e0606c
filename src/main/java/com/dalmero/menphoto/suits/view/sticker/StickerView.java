/*
 * Keeps one Matrix from content coordinates to view coordinates. Drawing, hit tests and the
 * handles all go through it. ACTION_DOWN picks a mode from where the touch lands: the delete
 * handle, the scale-and-turn handle, or the content itself. ACTION_MOVE rebuilds the matrix from
 * the copy saved at the down, so errors do not add up over a gesture. The subclasses supply the
 * content size and drawing, and they turn DELETE, SELECT and TAP into listener calls.
 */
package com.dalmero.menphoto.suits.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * What the sticker views share: the content is drawn through a matrix, centred at first. A sticker
 * in edit mode (the view's selected state) shows a border, a delete handle at its top left and a
 * scale-and-turn handle at its bottom right. A touch on the sticker brings it to the front and
 * drags it; a touch outside it is not taken, so the views beneath get it.
 */
abstract class StickerView extends View {
    /**
     * Events passed to notifyListener.
     */
    static final int DELETE = 0, SELECT = 1, TAP = 2;
    /**
     * What the current gesture is doing. It is set on ACTION_DOWN and back to NONE on ACTION_UP or
     * delete.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * The matrix as it was at ACTION_DOWN. Every move starts from it again.
     */
    private final Matrix savedMatrix = new Matrix();
    /**
     * 12 dp, used both as the drawn radius of the handles and as the touch distance that counts as
     * hitting one.
     */
    private final float radius;
    private final int touchSlop;
    Bitmap bitmap;
    /**
     * placed makes the first layout the only one that centres the content. moved becomes true once
     * a drag has gone past the touch slop, and then stays true until the next down.
     */
    private boolean placed, moved;
    private int mode = NONE;
    private float startX, startY, centreX, centreY, startDistance, startAngle;

    StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        handlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setInEdit(boolean inEdit) {
        setSelected(inEdit);
    }

    int contentWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    int contentHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /** Draws the content between 0,0 and contentWidth(),contentHeight(), before the matrix. */
    void drawContent(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, contentWidth(), contentHeight()), paint);
        }
    }

    /** Hands DELETE, SELECT or TAP on to the listener. */
    abstract void notifyListener(int event);

    /** The content's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // The corner order fixes the indices used elsewhere: c[0], c[1] is the top left (delete)
        // and c[4], c[5] is the bottom right (scale and turn).
        float[] points = {0, 0, contentWidth(), 0, contentWidth(), contentHeight(), 0, contentHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean contains(float x, float y) {
        // The touch is mapped back through the inverse matrix, so the hit test follows rotation
        // and scale. A point is inside when it lands within 0 to contentWidth and 0 to
        // contentHeight.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= contentWidth() && point[1] <= contentHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed) {
            // Centred, and shrunk to fit when larger than the view, so that its handles show.
            float scale = Math.min(1, Math.min(w / (float) contentWidth(), h / (float) contentHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - contentWidth() * scale) / 2, (h - contentHeight() * scale) / 2);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The content is drawn through the matrix and then restored. The border and handles are
        // drawn in view coordinates, so their stroke and radius are not scaled with the sticker.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (!isSelected()) {
            return;
        }
        float[] c = corners();
        Path border = new Path();
        border.moveTo(c[0], c[1]);
        // Joins the four mapped corners, so the border follows the rotated outline, not an
        // axis-aligned box.
        for (int i = 2; i < 8; i += 2) {
            border.lineTo(c[i], c[i + 1]);
        }
        border.close();
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setColor(Color.BLUE);
        canvas.drawPath(border, handlePaint);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], radius, handlePaint);
        handlePaint.setColor(Color.BLUE);
        canvas.drawCircle(c[4], c[5], radius, handlePaint);
        handlePaint.setColor(Color.WHITE);
        float d = radius / 2;
        // Two crossing lines, each radius/2 out from the corner, draw the white X on the red
        // delete handle.
        canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, handlePaint);
        canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is checked first and only in edit mode, so a touch there never
                // starts a drag.
                if (isSelected() && Math.hypot(x - c[0], y - c[1]) <= radius) {
                    mode = NONE;
                    notifyListener(DELETE);
                    return true;
                }
                // The start point and matrix are saved for every later move of this gesture.
                savedMatrix.set(matrix);
                startX = x;
                startY = y;
                moved = false;
                if (isSelected() && Math.hypot(x - c[4], y - c[5]) <= radius) {
                    mode = SCALE;
                    // The midpoint of two opposite corners is the content's centre even when
                    // rotated. The handle scales and turns about it.
                    centreX = (c[0] + c[4]) / 2;
                    centreY = (c[1] + c[5]) / 2;
                    // The distance and angle of the handle from the centre at the down. Moves
                    // compare against them.
                    startDistance = (float) Math.hypot(x - centreX, y - centreY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX));
                } else if (contains(x, y)) {
                    mode = DRAG;
                    // The view is raised above its siblings before the listener is told, so the
                    // selected sticker is drawn on top.
                    bringToFront();
                    notifyListener(SELECT);
                } else {
                    // A miss is not consumed, so the touch goes to the views beneath and this view
                    // gets no more events from that gesture.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The move is measured from the down, so a finger that comes back to its start
                    // point leaves the sticker where it began.
                    matrix.postTranslate(x - startX, y - startY);
                    // Once the finger has gone past the slop, the gesture counts as a drag for
                    // good, even if it comes back.
                    moved |= Math.hypot(x - startX, y - startY) > touchSlop;
                } else if (mode == SCALE) {
                    // The ratio of the current to the starting distance. 100 pixels at the down
                    // and 150 now give scale 1.5.
                    float scale = (float) Math.hypot(x - centreX, y - centreY) / startDistance;
                    // The change in the handle's direction around the centre. 45° at the down and
                    // 90° now give a 45° turn.
                    float angle = (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX)) - startAngle;
                    matrix.set(savedMatrix);
                    // Scale and turn both pivot on the same centre, so the content's centre stays
                    // fixed while the handle follows the finger.
                    matrix.postScale(scale, scale, centreX, centreY);
                    matrix.postRotate(angle, centreX, centreY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that stayed within the slop is a tap. Only a drag can turn into one,
                // never a scale.
                if (mode == DRAG && !moved) {
                    notifyListener(TAP);
                }
                mode = NONE;
                return true;
        }
        return true;
    }
}
