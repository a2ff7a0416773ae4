/*
 * Draws a header bitmap centred in the view, with leaf bitmaps that drift left from under it and
 * bob up or down as an integer progress changes. The constructor loads both bitmaps and builds
 * five leaves with random start delays, start angles, spin directions and sizes. onSizeChanged
 * fixes the header rectangles and the base line, and setProgress or the autoplay handler stores
 * progress and requests a redraw. Each onDraw recomputes every started leaf's position from
 * progress and its spin from elapsed wall-clock time, then paints the header on top.
 */
package com.quavafen.stepaward.business.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.obraren.stepaward.business.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import unnamed.DensityUtils;

public class LeafLoadingView extends View{
    private static final String TAG = "LeafLoadingView";

    // 默认叶子尺寸
    private static final int DEFAULT_SIZE = 10;

    // 中等叶子大小
    private int middleSize = DEFAULT_SIZE;
    // 小号叶子大小
    private int littleSize = DEFAULT_SIZE;

    // 最小的增量缩放 拼凑出叶子大中小
    private static final int DEFAULT_SCALE = 10;

    // 一个叶子飘动的周期
    private long leafPeriod;

    // 叶子旋转的周期
    private long rotatePeriod;

    // 在PeriodMs内的随机延时
    private int startDelay;

    // leaf边缘与边框之间的距离
    private static final int LEAF_OFFSET = 9;

    // 叶子边长
    private static final int LEAF_SIZE = 25;

    /**
     * While true, the handler keeps posting progress steps.
     */
    private boolean autoPlay;

    private Paint paint;

    private Bitmap headerBitmap;
    private Bitmap leafBitmap;

    private Rect headerSrc;
    private Rect headerDst;

    private List<Leaf> leaves;

    private int leafWidth;
    private int leafHeight;
    private int headerWidth;
    private int headerHeight;

    private LeafFactory leafFactory;


    private AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator();
    private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator();

    /**
     * Field initialisers run before the constructor body, so resources is ready when the
     * constructor calls loadBitmaps.
     */
    private Resources resources = getResources();

    // leaf偏移
    private int leafOffset = DensityUtils.dp2px(LEAF_OFFSET);
    private int viewWidth;
    /**
     * Vertical line that leaves bob around; it is set in onSizeChanged.
     */
    private int baseY;
    private int viewHeight;


    private int leafSize = DensityUtils.dp2px(LEAF_SIZE);



    /**
     * Each message moves progress by one. From the initial 0 it goes to -1, turns upward, climbs
     * to 101 and then wraps to 0 to climb again, so after the first step it only counts up. It
     * posts the next step at once, with no delay, while autoPlay is true.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS) {
                if (progress > 100) {
                    progress = 0;
                    reverse = true;
                } else if (!reverse) {
                    progress--;
                    if (progress <= 0) {
                        reverse = true;
                    }
                } else {
                    progress++;
                }
                setProgress(progress);
                if (autoPlay) {
                    handler.sendEmptyMessage(MSG_PROGRESS);
                }
            }
        }
    };
    /**
     * Nominally 0 to 100; computeY and updateLeaf read it on every frame.
     */
    private int progress;

    public LeafLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The periods are set before the factory runs because createLeaf reads leafPeriod to draw
        // each start delay.
        leafPeriod = MAX_PERIOD_MS;
        rotatePeriod = DEFAULT_PERIOD_MS;

        loadBitmaps();
        initPaint();

        leafFactory = new LeafFactory();
        leaves = leafFactory.createLeaves();
    }

    /**
     * With p = progress / 50, odds is p(2 - p): it is 0 at progress 0 and 100 and peaks at 1 at
     * progress 50, and x is its negative. MIDDLE leaves move down by odds * middleSize, LITTLE
     * leaves move up by the same curve times littleSize, and BIG leaves move up by the sum of both
     * sizes. At progress 50 with both sizes at 10, a MIDDLE leaf sits at baseY + 10, a LITTLE leaf
     * at baseY - 10 and a BIG leaf at baseY - 20.
     */
    private int computeY(Leaf leaf) {

        float odds = -(progress * 2f / 100) * (progress * 2f / 100) + (progress * 2f / 100) * 2;
        float x = (progress * 2f / 100) * (progress * 2f / 100) - (progress * 2f / 100) * 2;



        float y;
        // 小于0从顶部开始
        switch (leaf.type) {
            case LITTLE:
                y = x * littleSize;
                break;
            case MIDDLE:
            default:
                y = odds * middleSize;
                break;
            case BIG:
                y = x * (littleSize + middleSize);
        }
        Log.i("测试", "  increase " +odds + "--leaf.x = " +x);
        return baseY + (int)(y);
    }

    /**
     * Indices 0 to 4 each map to a different curve, and any other index falls back to the
     * anticipate curve; default leaves are numbered 0 to 4, so each one follows its own curve.
     */
    private BaseInterpolator getInterpolator(int index) {
        if (index == 0) {
            return accelerateInterpolator;
        } else if (index == 1) {
            return decelerateInterpolator;
        } else if (index == 2) {
            return accelerateDecelerateInterpolator;
        } else if (index == 3) {
            return overshootInterpolator;
        } else if (index == 4) {
            return anticipateInterpolator;
        }
        return anticipateInterpolator;
    }

    private void drawContent(Canvas canvas) {
        drawLeaves(canvas);
    }

    /**
     * Both drawables must be BitmapDrawable for the casts to work. Their pixel sizes later size
     * the header rectangle and set the pivot for leaf rotation.
     */
    private void loadBitmaps() {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf);
        leafBitmap = bitmapDrawable.getBitmap();
        leafWidth = leafBitmap.getWidth();
        leafHeight = leafBitmap.getHeight();

        bitmapDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.maizi_header);
        headerBitmap = bitmapDrawable.getBitmap();
        headerWidth = headerBitmap.getWidth();
        headerHeight = headerBitmap.getHeight();
    }

    private void drawLeaves(Canvas canvas) {
        // A zero period would make the modulo below throw, so values that are not positive fall
        // back to the default.
        rotatePeriod = rotatePeriod <= 0 ? DEFAULT_PERIOD_MS : rotatePeriod;
        long time = System.currentTimeMillis();
        for (int i = 0; i < leaves.size(); i++) {
            Leaf leaf = leaves.get(i);
            // A leaf is drawn only once its random start time has passed.
            if (time <= leaf.startTime || leaf.startTime == 0) {
                continue;
            }
            updateLeaf(leaf, time);
            canvas.save();
            Matrix matrix = new Matrix();

            float tranX = leaf.x + leafOffset;
            float tranY = leaf.y + leafOffset;
            if (i ==0 ) {
                Log.i(TAG, "left.x = " + leaf.x + "--leaf.y=" + leaf.y);
            }
            matrix.postTranslate(tranX, tranY);

            // Spin comes from the time since the leaf started, not from progress. With a 2000 ms
            // period and 2500 ms elapsed, percent is 0.25 and rotate is 90 degrees.
            long intervalTime = (time - leaf.startTime);
            float percent = (float) (intervalTime % rotatePeriod) / rotatePeriod;
            int rotate = (int) (360 * percent);
            if (leaf.direction != 0) {
                rotate = -rotate;
            }
            // Direction 1 reverses the spin and the leaf's random start angle is added; the pivot
            // is the bitmap centre at the translated position.
            matrix.postRotate(rotate + leaf.rotation, tranX + leafWidth / 2, tranY + leafHeight / 2);
            canvas.drawBitmap(leafBitmap, matrix, paint);
            canvas.restore();
        }
    }

    /**
     * x runs from viewWidth/2 - headerWidth/2 (the header's left edge) at progress 0 to one header
     * width further left at progress 100, shaped by the leaf's interpolator. With viewWidth 400
     * and headerWidth 100 that is 150 down to 50. The overshoot and anticipate curves can pass
     * beyond those ends on the way.
     */
    private void updateLeaf(Leaf leaf, long time) {
        // 插值器类不可用时保留原有 x 坐标
         try {
             leaf.x = (viewWidth / 2 - headerWidth * 3 / 2) + headerWidth * (1 - getInterpolator(leaf.index).getInterpolation(progress / 100f));

         } catch (NoClassDefFoundError error) {
         }
        // At progress 100 x is pinned to the far end even if the interpolated step was skipped.
        if (progress == 100) {
            leaf.x = viewWidth / 2 - headerWidth * 3 / 2;
        }

        leaf.y = computeY(leaf);

    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    /**
     * Leaves are painted first so the header covers them; headerSrc and headerDst are only
     * assigned in onSizeChanged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
        canvas.drawBitmap(headerBitmap, headerSrc, headerDst, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The header is centred at its bitmap size. baseY sits three quarters of the header height
     * above the centre: height 200 and a header height of 80 give 100 - 60 = 40.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        headerSrc = new Rect(0, 0, headerWidth, headerHeight);
        headerDst = new Rect(viewWidth / 2 - headerWidth /2,viewHeight / 2 - headerHeight / 2, viewWidth / 2 + headerWidth / 2, viewHeight / 2 + headerHeight / 2);
        baseY = viewHeight / 2 - headerHeight * 3 / 4;
    }

    /**
     * The first step comes after 100 ms. Turning autoplay off removes pending steps, and the
     * handler also checks autoPlay again before posting the next one.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
        } else {
            handler.removeMessages(MSG_PROGRESS);
        }
    }

    private static final int MSG_PROGRESS = 16;
    private static final long DEFAULT_PERIOD_MS = 2000;
    private static final long MAX_PERIOD_MS = 3000;

    private boolean reverse;

    /**
     * postInvalidate lets this be called from any thread; the value is stored as given, without
     * clamping.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    private enum StartType {
        LITTLE, MIDDLE, BIG
    }

    /**
     * x and y are recomputed every frame; the other fields are set once by the factory.
     */
    private class Leaf {
        float x;
        float y;
        long startTime;
        // 初始旋转角度
        int rotation;
        /**
         * Picks this leaf's horizontal curve in getInterpolator.
         */
        int index;
        StartType type;
        // 旋转方向
        int direction;
    }

    private class LeafFactory {
        private static final int DEFAULT_LEAF_COUNT = 5;
        Random random = new Random();

        /**
         * The size type is drawn evenly from three values, the start angle is 0 to 359 and the
         * direction is 0 or 1. The start delay falls in [0, 2 * leafPeriod), which is below 6000
         * ms with the constructor's 3000 ms period.
         */
        public Leaf createLeaf() {
            Leaf leaf = new Leaf();
            int randomInt = random.nextInt(3);
            StartType type = StartType.MIDDLE;
            switch (randomInt) {
                case 0:
                    type = StartType.MIDDLE;
                    break;
                case 1:
                    type = StartType.LITTLE;
                    break;
                case 2:
                    type = StartType.BIG;
                    break;
                default:
                    break;
            }
            // 随机大小
            leaf.type = type;
            leaf.rotation = random.nextInt(360);
            leaf.direction = random.nextInt(2);
            // nextInt needs a positive bound, so a period that is not positive falls back to the
            // maximum.
            leafPeriod = leafPeriod <= 0 ? MAX_PERIOD_MS : leafPeriod;
            // startDelay is shared outer-class state that is overwritten for each leaf.
            startDelay = random.nextInt((int) (leafPeriod * 2));
            leaf.startTime = System.currentTimeMillis() + startDelay;
            return leaf;
        }

        public List<Leaf> createLeaves() {
            return createLeaves(DEFAULT_LEAF_COUNT);
        }

        /**
         * Leaves are numbered 0 to leafCount - 1 in creation order, and that number picks each
         * leaf's interpolator.
         */
        public List<Leaf> createLeaves(int leafCount) {
            List<Leaf> leaves = new LinkedList<Leaf>();
            for (int i = 0; i < leafCount; i++) {
                Leaf leaf = createLeaf();
                leaf.index = i;
                leaves.add(leaf);

            }
            return leaves;
        }
    }
}
