/*
 * Tracks scratched cells in a flat array indexed row * 10 + col, shared by touch handling and
 * drawing. onTouchEvent marks the cell under the finger and invalidates the view, and onDraw
 * paints grey only over unmarked cells. Once the card is finished, touches are refused and nothing
 * is drawn, so the content below shows in full.
 */
package com.eldanex.ycmx.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A grey cover over what lies below it, scratched off where the finger goes. The cover is cut into
 * a 10 x 10 grid; once 60 of its cells are scratched the rest falls away and the listener hears it.
 */
public class ScratchCardView extends View {

    public interface OnScratchCompleteListener {
        void onScratchComplete();
    }

    private static final int GRID = 10;

    private final boolean[] scratched = new boolean[GRID * GRID];
    private final Paint paint = new Paint();
    private int scratchedCount = 0;
    private boolean finished = false;
    private OnScratchCompleteListener listener;

    public ScratchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setListener(OnScratchCompleteListener listener) {
        this.listener = listener;
    }

    public boolean isScratchFinished() {
        return finished;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout or after finishing, returning false leaves the touch unconsumed.
        if (finished || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Each touch point maps to one cell: on a 500 px wide view, x = 237 gives 237 * 10 / 500 =
        // 4.74, which is column 4.
        int col = (int) (event.getX() * GRID / getWidth());
        int row = (int) (event.getY() * GRID / getHeight());
        // Points off the view and cells already marked add nothing, so scratchedCount counts
        // distinct cells.
        if (col >= 0 && col < GRID && row >= 0 && row < GRID && !scratched[row * GRID + col]) {
            scratched[row * GRID + col] = true;
            scratchedCount++;
            // Any 60 of the 100 cells complete the card, and the listener hears it once, since
            // finished refuses later touches.
            if (scratchedCount >= 60) {
                finished = true;
                if (listener != null) {
                    listener.onScratchComplete();
                }
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (finished) {
            return;
        }
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        for (int i = 0; i < scratched.length; i++) {
            if (!scratched[i]) {
                float left = (i % GRID) * cellWidth;
                float top = (i / GRID) * cellHeight;
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, paint);
            }
        }
    }
}
