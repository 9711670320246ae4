/*
 * Stand-in for the image slider library's SliderView, which no registry serves.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Shows the pages of a {@link SliderViewAdapter} one at a time, with a row of indicator dots,
 * and while auto-cycling moves to the next page every {@link #setScrollTimeInSec scroll time}:
 * direction 0 goes right (wrapping to the first page), 1 goes left (wrapping to the last), 2 goes
 * back and forth. Page changes and indicator moves happen at once (no animation).
 */
public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            moveToNext();
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int position;
    private boolean forward = true;
    private int direction = AUTO_CYCLE_DIRECTION_RIGHT;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;
    private boolean cycling;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private IndicatorAnimationType indicatorAnimation = IndicatorAnimationType.WORM;
    private SliderAnimations transformAnimation = SliderAnimations.SIMPLETRANSFORMATION;

    public SliderView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Shows adapter's pages, starting at the first. */
    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        removeAllViews();
        holder = null;
        position = 0;
        showPage();
    }

    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformAnimation = animation;
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    /** Turning auto-cycling off stops it; turning it on lets {@link #startAutoCycle()} start it. */
    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) {
            cycling = false;
            handler.removeCallbacks(advance);
        }
    }

    /** Starts moving on every scroll time (when auto-cycling is on). */
    public void startAutoCycle() {
        if (autoCycle) {
            cycling = true;
            handler.removeCallbacks(advance);
            handler.postDelayed(advance, scrollTimeInSec * 1000L);
        }
    }

    /** The position of the page shown. */
    public int getCurrentPagePosition() {
        return position;
    }

    void dataSetChanged() {
        int count = adapter.getCount();
        if (position >= count) {
            position = 0;
        }
        showPage();
    }

    private void moveToNext() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
            if (position == count - 1) {
                forward = false;
            } else if (position == 0) {
                forward = true;
            }
            position += forward ? 1 : -1;
        } else if (direction == AUTO_CYCLE_DIRECTION_LEFT) {
            position = (position + count - 1) % count;
        } else {
            position = (position + 1) % count;
        }
        showPage();
    }

    @SuppressWarnings("unchecked")
    private void showPage() {
        if (adapter == null || adapter.getCount() == 0) {
            if (holder != null) {
                holder.itemView.setVisibility(View.GONE);
            }
            invalidate();
            return;
        }
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this);
            addView(holder.itemView);
        }
        holder.itemView.setVisibility(View.VISIBLE);
        adapter.onBindViewHolder(holder, position);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            handler.removeCallbacks(advance);
            handler.postDelayed(advance, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    /** Draws one dot per page over the pages, the current one in the selected colour. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() - radius * 4;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == position ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * step, y, radius, dotPaint);
        }
    }
}
