/*
 * Each draw places every row by its distance in rows from highlightRow, minus the live drag
 * offset, so the highlighted row sits centred. seekLrcToTime moves the highlight during playback
 * but is ignored mid-drag; on release the touch handler turns the offset into whole rows, clamps
 * them and hands that row to the listener.
 */
package com.jp.shivtandav.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lyric rows with the highlighted row in the middle. Dragging the rows up or down and
 * letting go chooses the row that then stands in the middle and tells the listener.
 */
public class LrcView extends View implements ILrcView {

    private List<LrcRow> rows = new ArrayList<LrcRow>();
    private int highlightRow;
    private LrcViewListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by the first move and cleared on up or cancel; while set, seekLrcToTime leaves the
     * highlight alone.
     */
    private boolean dragging;
    private float lastY;
    /** How far, in pixels, the rows have been dragged up since the finger went down. */
    private float dragOffset;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(30);
    }

    public void setListener(LrcViewListener listener) {
        this.listener = listener;
    }

    public void setLrc(List<LrcRow> rows) {
        // Stored, not copied; it must be sorted by time for the scan in seekLrcToTime.
        this.rows = rows;
        highlightRow = 0;
        invalidate();
    }

    public void seekLrcToTime(long time) {
        if (dragging) {
            return;
        }
        int row = 0;
        // Stops at the last row whose time is at or before time: times 0, 5000, 10000 and time
        // 7000 give row 1; a time before the first row still gives 0.
        while (row + 1 < rows.size() && rows.get(row + 1).time <= time) {
            row++;
        }
        if (row != highlightRow) {
            highlightRow = row;
            invalidate();
        }
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        invalidate();
    }

    private float rowHeight() {
        return paint.getTextSize() * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < rows.size(); i++) {
            paint.setColor(i == highlightRow ? Color.rgb(230, 81, 0) : Color.DKGRAY);
            // A positive offset, from the finger moving up, lifts every row by that many pixels.
            float y = getHeight() / 2f + (i - highlightRow) * rowHeight() - dragOffset;
            canvas.drawText(rows.get(i).content, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rows.isEmpty()) {
            // Without rows the default View handling applies and no drag starts.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // 150 px with 75 px rows gives +2 rows; a tap without a move never sets
                    // dragging, so it chooses nothing.
                    int row = highlightRow + Math.round(dragOffset / rowHeight());
                    highlightRow = Math.max(0, Math.min(rows.size() - 1, row));
                    if (listener != null) {
                        listener.onLrcSeeked(highlightRow, rows.get(highlightRow));
                    }
                }
                // The row in the middle is chosen; a cancelled drag goes back without choosing.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
