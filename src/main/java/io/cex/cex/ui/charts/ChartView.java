/*
 * Draws a candlestick chart with a volume bar chart, a time axis, a status strip and a tappable
 * period selector on one Canvas, and handles dragging, pinch zoom, press-and-hold candle
 * inspection and dropdown menus itself. Once the size is known, onSizeChanged splits the height
 * into blocks and measureNewData derives label sizes, candle widths, scroll bounds and menu
 * geometry. Each onDraw turns the scroll offset coordX0 into a visible candle window, recomputes
 * extremes and paints. Period changes and requests for older candles go out through two processors
 * merged by getChangeObservable; the host answers with setArchiveData. While loading, only a
 * pulsing three-ball loader is drawn.
 */
package io.cex.cex.ui.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import io.cex.cex.R;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.ui.charts.model.CandleOHLCV;
import io.cex.cex.ui.charts.model.ChartPeriod;
import io.cex.cex.ui.charts.model.ChartPeriodMenuItem;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ChartView extends View {

    private static final int MENU_TEXT_SIZE = 16;
    private static final int LABEL_TEXT_SIZE = 10;
    private static final int MEASURE_HEIGHT_TEXT_SIZE = 14;
    /**
     * Serves both as the starting scaleFactor and as the multiplier in measureGrid, so the first
     * candle body is 3 * 3 = 9 px wide.
     */
    private static final float DEFAULT_SCALE_FACTOR = 3f;
    private static final float MAX_SCALE_FACTOR = 10f;
    /**
     * Also used as the lower clamp for scaleFactor in ScaleListener, so candle bodies range from 3
     * * 3 = 9 px up to 3 * MAX_SCALE_FACTOR = 30 px.
     */
    private static final float CANDLE_MIN_WIDTH = 3f;
    /**
     * The full slot of a candle is its body width times this factor, truncated to int: a 9 px body
     * takes a 13 px slot, leaving a 4 px gap.
     */
    private static final float CANDLE_SPACE = 1.5f;
    /**
     * Loader ball radius in px, its peak growth factor, and the length of one animation cycle in
     * ms.
     */
    private static final float LOADER_BALL_RADIUS = 15f;
    private static final float LOADER_BALL_MAX_RATE = 1.25f;
    private static final float LOADER_CYCLE_DURATION = 1000f;

    private static final int CANDLE_SELECTION_COLOR = 0xffffffff;
    private static final int LINES_COLOR = 0xFF263850;
    private static final int LINES_WIDTH = 2;
    private static final int MENU_COLOR = 0xFF192535;
    private static final int BLOCK_BORDER_COLOR = 0xFF263850;
    private static final int BLOCK_BORDER_WIDTH = 2;
    private static final int LABEL_TEXT_COLOR = 0xFF8198B3;
    /**
     * onDraw paints candles of type 2 with the "white" color, type 0 in gray, and every other type
     * with the "black" color.
     */
    private static final int CANDLE_BLACK_COLOR = 0xFFC54C6A;
    private static final int CANDLE_WHITE_COLOR = 0xFF28BB75;
    private static final int ACCENT_COLOR = 0xFF28BB75;
    private static final int MENU_SELECTED_COLOR = 0xFF28BB75;

    /**
     * Both are read from the display metrics in init and used by dpToPx and spToPx.
     */
    private float density;
    private float scaledDensity;

    /**
     * Horizontal pixels a finger must move before a drag starts, and the hold time in ms before
     * candle selection mode turns on.
     */
    private static final int TOUCH_SLOP = 10;
    private static final int SELECT_CANDLE_DELAY = 300;

    /**
     * Candles whose left edge falls further left than -400 px are not drawn; while the oldest
     * drawn candle still lies right of this line, onDraw asks for older data.
     */
    private static final int LOAD_LIMIT = -400;

    /**
     * Compared by identity in setChartPeriod and in the menu code.
     */
    private ChartPeriod period;

    // PAINTS
    private TextPaint measureHeightTextPaint;
    private TextPaint timeMarkTextPaint;
    private TextPaint arrowTextPaint;
    private TextPaint menuItemTextPaint;
    private TextPaint menuSelectedItemTextPaint;
    private Paint linesPaint;
    private Paint blockBorderPaint;
    private Paint arrowPaint;
    private Paint periodMenuPaint;
    private Paint menuArrowPaint;
    private Paint loaderPaint;
        // CANDLE PAINT
    private Paint candlePaint;
    private Paint candlePaintGreen;
    private Paint candlePaintRed;
    private Paint candlePaintGray;
    private Paint candleSelectionPaint;

    /**
     * dfTimeMark is rebuilt from the first candle's time format in measureTimeMarkBounds;
     * dfSelectionMode uses the fixed full date-time format for the status strip.
     */
    private SimpleDateFormat dfTimeMark;
    private SimpleDateFormat dfSelectionMode;

    /**
     * Reused for every timestamp formatted while drawing.
     */
    private Calendar timeMarkTime = Calendar.getInstance();

    // MEASURED SIZES
    private int measuredHeight;
    private int widgetHeight;
    private int widgetHeightHalf;
    private int widgetWidth;
        // TOP STATUS
    private Rect statusBlock;
    /**
     * Text anchors inside the status strip, inset 2 px from its border; the strip shows the
     * selected candle's values.
     */
    private int statusTop, statusTopHalf, statusLeft;
        // TIME LINE
    private Rect timeLineBlock;
    /**
     * timeMarkY is the text baseline for time labels, set in measureTimeMarkBounds.
     */
    private int timeLineTop, timeLineHeight, timeLineBottom;
    private int timeMarkY, timeMarkHeight, timeMarkHeightHalf, timeMarkWidth;
        // CHART
    private Rect chartBlock;
    /**
     * Inner edges of the candle area, 2 px inside its border; chartTopHalf is where the middle
     * price line is drawn.
     */
    private int chartTop, chartTopHalf, chartBottom, chartLeft, chartRight;
    /**
     * chartTopCandles and chartBottomCandles sit half a label height inside the candle area so the
     * highest and lowest arrow labels fit; prices are mapped between them.
     */
    private int chartTopCandles;
    private int chartBottomCandles;
    private int chartHeightCandles;
        // VOLUME CHART
    private Rect chart2Block;
    /**
     * Inner edges and height of the volume block, which scalePointValue divides into.
     */
    private int chart2BlockTop, chart2Height, chart2BlockBottom;
    // TIME BUTTONS
    private Rect timeSelectorBlock;
    /**
     * Geometry of the period selector strip, used by measureMenu to split it into equal items.
     */
    private int timeSelectorTop, timeSelectorBottom, timeSelectorLeft, timeSelectorWidth;

    /**
     * Starting candle geometry until measureGrid runs; the wick is 2 px for even body widths and 1
     * px for odd ones, and sits at half the body width.
     */
    private float candleWidth = CANDLE_MIN_WIDTH;
    private float candleShadowWidth = CANDLE_MIN_WIDTH % 2 == 0 ? 2 : 1;
    private float candleShadowPosition = CANDLE_MIN_WIDTH / 2f;

    /**
     * Body plus gap, truncated to whole pixels; 3 * 1.5 = 4.5 gives 4.
     */
    private float candleWidthFull = (int) (CANDLE_MIN_WIDTH * CANDLE_SPACE);
    /**
     * One Rect reused for every candle body and volume bar.
     */
    private Rect drawRect = new Rect();
    /**
     * Left x of the candle handled last in onDraw; read again after the loop to decide whether to
     * request older data.
     */
    private int candleX;
    /**
     * Candle being painted, shared by onDraw, drawCandle and drawCandleSelection;
     * drawPriceAndVolumeScales reads its pair after the loop.
     */
    private CandleOHLCV candleToDraw;
    private CandleOHLCV currentCalcCandle;

    /**
     * Unit height from measureHeight; every block's height is a multiple of it.
     */
    private int oneBlockHeight;

    private int sideTextMargin;

    /**
     * Horizontal scroll offset in px: 0 puts the newest candle at the right edge, positive values
     * shift candles left and negative values shift them right to reveal older ones, always kept
     * within minCoordX0..maxCoordX0.
     */
    private int coordX0 = 0;
    /**
     * Offset at the last drawn frame; on finger up, coordX0 minus this is the last frame's
     * movement, used as the fling distance.
     */
    private int prevCoordX0 = 0;
    private int minCoordX0 = 0;
    private int maxCoordX0 = 0;
    private int touchStartX;
    private int touchStartY;
    private boolean touchIsBeingDraggedX = false;
    private boolean inScaleMode = false;
    /**
     * Pinch zoom factor, kept between 3 and 10; candle width is 3 times this.
     */
    private float scaleFactor = DEFAULT_SCALE_FACTOR;
    private ScaleGestureDetector scaleDetector;
    /**
     * Number of 16 ms ticks a fling lasts, about 480 ms.
     */
    private int overscrollDurationLimit = 30;
    /**
     * inSelectTimeMode: the touch began in the period strip. inSelectTimeMenuMode and
     * waitMenuMissClick: a dropdown was open at touch down. inCandleSelectionMode: the finger was
     * held still for the delay. isCandleSelected: a candle under the finger was found.
     */
    private boolean inSelectTimeMode = false;
    private boolean inSelectTimeMenuMode = false;
    private boolean waitMenuMissClick = false;
    private boolean inCandleSelectionMode = false;
    private boolean isCandleSelected = false;
    /**
     * Finger x during candle selection; 0 means no selection.
     */
    private int candleSelectionX = 0;
    /**
     * Index in candles and centre x of the selected candle, used by drawCandleSelection.
     */
    private int currentCandleSelectionPosition = 0;
    private int currentCandleSelectionX = 0;
    private int touchActivePointerId;

    /**
     * menuPeriods holds one top-level item per group in periods; menuItemPeriods holds each
     * group's dropdown entries at the same index; menuSelectedItems holds the entries of the open
     * dropdown and is empty when none is open.
     */
    private ArrayList<ChartPeriodMenuItem> menuPeriods = new ArrayList<>();
    private ArrayList<ChartPeriodMenuItem> menuSelectedItems = new ArrayList<>();
    private ArrayList<ArrayList<ChartPeriodMenuItem>> menuItemPeriods = new ArrayList<>();

    private static final String TIME_FORMAT_SELECTION_MODE = "yy-MM-dd HH:mm:ss";

    /**
     * Height of the last label measured in measureMenu, used to place labels and menu arrows.
     */
    private int menuTextHeight;

    /**
     * Hold the latest period and the latest requested timestamp; a BehaviorProcessor hands its
     * last value to each new subscriber, so getChangeObservable sees the values set in init.
     */
    private BehaviorProcessor<ChartPeriod> chartPeriodProcessor = BehaviorProcessor.create();
    private BehaviorProcessor<Long> loadProcessor = BehaviorProcessor.create();

    private IConfigurationProvider configProvider;

    // data to display:
    private List<CandleOHLCV> candles = new ArrayList<>();
    /**
     * Copy of the visible candle window, searched for extremes in evaluatePeriodAndPrices.
     */
    private List<CandleOHLCV> candlesToShow = new ArrayList<>();
    /**
     * Indexes into candles, oldest at 0; onDraw writes them from the scroll offset and
     * evaluatePeriodAndPrices clamps them.
     */
    private int viewedLeftCandlePosition;
    private int viewedRightCandlePosition;
    /**
     * viewedTimeMarks is how many time labels fit across the chart; viewedMarkEvery is the step in
     * candles between labels.
     */
    private int viewedTimeMarks;
    private int viewedMarkEvery;
    // helpers:
    private double highest;
    /**
     * highest and lowest are the extreme prices in the visible window; the timestamps identify
     * which candles get the top and bottom arrows.
     */
    private double lowest;
    private long lowestTimestamp;
    private long highestTimestamp;
    /**
     * Largest volume in the visible window, the full height of the volume block.
     */
    private double highestValue;
    /**
     * Timestamps of the candles that get a time label and grid line.
     */
    private HashSet<Long> viewedTimestamps = new HashSet<>();
    private CandleOHLCV.LowestPriceComparator lowPriceComparator = new CandleOHLCV.LowestPriceComparator();
    private CandleOHLCV.HighestPriceComparator highPriceComparator = new CandleOHLCV.HighestPriceComparator();
    private CandleOHLCV.HighestValueComparator highValueComparator = new CandleOHLCV.HighestValueComparator();

    /**
     * Last timestamp sent to loadProcessor, so the same request is not sent twice in a row.
     */
    private long lastRequestedDate;
    // period menu data:
    private ArrayList<List<ChartPeriod>> periods = new ArrayList<>();
    /**
     * Decimal places used for every price string.
     */
    private int precision;

    // price label scale:
    private float scalePointPrice;
    /**
     * scalePointPrice is price per pixel in the candle area, scalePointValue is volume per pixel
     * in the volume block.
     */
    private float scalePointValue;
    /**
     * Price worth half a label height, added to the top scale label and subtracted from the bottom
     * one.
     */
    private float arrowPriceGap;
    /**
     * topArrowX and bottomArrowX mark the candles with the extreme prices; the arrow widths come
     * from measureArrowBounds.
     */
    private int topArrowX;
    private int bottomArrowX;
    private int arrowLabelWidth;
    private int arrowWidth;
    private int arrowFullWidth;

    /**
     * candleSelectionTimer is the hold timer started on touch down; smoothFinishTimer drives the
     * fling after finger up.
     */
    private Disposable candleSelectionTimer;
    private Disposable smoothFinishTimer;
    /**
     * startLoader is the time the loader animation's phase is counted from.
     */
    private boolean loadingData = false;
    private long startLoader = 0L;
    /**
     * Keyframes per loader ball: row 0 holds times within a cycle, row 1 the radius factor at that
     * time.
     */
    private float[][] loaderFrames1;
    private float[][] loaderFrames2;
    private float[][] loaderFrames3;
    private int ballX1, ballX2, ballX3;

    /**
     * Heights in units of oneBlockHeight for status, candles, time line, volume and period
     * selector; index 3 is set to 4 or 6 by layout code, and as a static array that value is
     * shared by every ChartView.
     */
    private static final int BLOCK_RATIOS[] = {2, 15, 1, 6, 3};
    /**
     * Tick length of the fling timer, about 60 ticks a second.
     */
    private static final long OVERSCROLL_60_FRAMES = 16L;
    private static final long OVERSCROLL_DURATION = 500L;
    /**
     * A fling starts only when the last frame's movement exceeds 25 px.
     */
    private static final int OVERSCROLL_SMOOTHER_LIMIT = 25;

    /**
     * Each constructor hands off to init for paints, measurements and the initial period.
     */
    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters here: measureHeight needs the text size just set, the candle paints take the
     * starting wick width, and initPeriods must fill periods before onSizeChanged builds the menu.
     */
    private void init(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.measureHeightTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.measureHeightTextPaint.setAntiAlias(true);
        this.measureHeightTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.open_sans_regular));
        this.measureHeightTextPaint.setTextSize(spToPx(MEASURE_HEIGHT_TEXT_SIZE));

        // Computed now so onMeasure already has a preferred height for the first layout pass.
        measureHeight();

        this.blockBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.blockBorderPaint.setStyle(Paint.Style.STROKE);
        this.blockBorderPaint.setStrokeWidth(BLOCK_BORDER_WIDTH);
        this.blockBorderPaint.setAntiAlias(true);
        this.blockBorderPaint.setColor(BLOCK_BORDER_COLOR);

        this.timeMarkTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.timeMarkTextPaint.setAntiAlias(true);
        this.timeMarkTextPaint.setColor(LABEL_TEXT_COLOR);
        this.timeMarkTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.open_sans_regular));
        this.timeMarkTextPaint.setTextSize(spToPx(LABEL_TEXT_SIZE));

        this.linesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linesPaint.setStyle(Paint.Style.STROKE);
        this.linesPaint.setStrokeWidth(LINES_WIDTH);
        this.linesPaint.setAntiAlias(true);
        this.linesPaint.setColor(LINES_COLOR);

        this.candlePaintGreen = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.candlePaintGreen.setStyle(Paint.Style.FILL);
        this.candlePaintGreen.setAntiAlias(true);
        this.candlePaintGreen.setColor(CANDLE_WHITE_COLOR);
        this.candlePaintGreen.setStrokeWidth(candleShadowWidth);

        this.candlePaintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.candlePaintRed.setStyle(Paint.Style.FILL);
        this.candlePaintRed.setAntiAlias(true);
        this.candlePaintRed.setColor(CANDLE_BLACK_COLOR);
        this.candlePaintRed.setStrokeWidth(candleShadowWidth);

        this.candlePaintGray = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.candlePaintGray.setStyle(Paint.Style.FILL);
        this.candlePaintGray.setAntiAlias(true);
        this.candlePaintGray.setColor(Color.GRAY);
        this.candlePaintGray.setStrokeWidth(candleShadowWidth);

        this.candleSelectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.candleSelectionPaint.setStyle(Paint.Style.FILL);
        this.candleSelectionPaint.setAntiAlias(true);
        this.candleSelectionPaint.setColor(CANDLE_SELECTION_COLOR);

        dfSelectionMode = new SimpleDateFormat(TIME_FORMAT_SELECTION_MODE, Locale.US);

        sideTextMargin = dpToPx(4f);

        this.arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arrowPaint.setStyle(Paint.Style.FILL);
        this.arrowPaint.setAntiAlias(true);
        this.arrowPaint.setColor(Color.WHITE);

        this.arrowTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.arrowTextPaint.setAntiAlias(true);
        this.arrowTextPaint.setColor(Color.WHITE);
        this.arrowTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.open_sans_regular));
        this.arrowTextPaint.setTextSize(spToPx(LABEL_TEXT_SIZE));

        this.periodMenuPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.periodMenuPaint.setStyle(Paint.Style.FILL);
        this.periodMenuPaint.setStrokeWidth(2);
        this.periodMenuPaint.setAntiAlias(true);
        this.periodMenuPaint.setColor(MENU_COLOR);

        this.menuItemTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.menuItemTextPaint.setAntiAlias(true);
        this.menuItemTextPaint.setColor(Color.WHITE);
        this.menuItemTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.open_sans_regular));
        this.menuItemTextPaint.setTextSize(spToPx(MENU_TEXT_SIZE));

        this.menuSelectedItemTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.menuSelectedItemTextPaint.setAntiAlias(true);
        this.menuSelectedItemTextPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.blue_normal, getContext().getTheme()));
        this.menuSelectedItemTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.open_sans_regular));
        this.menuSelectedItemTextPaint.setTextSize(spToPx(MENU_TEXT_SIZE));

        this.menuArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.menuArrowPaint.setStyle(Paint.Style.FILL);
        this.menuArrowPaint.setAntiAlias(true);
        this.menuArrowPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.blue_normal, getContext().getTheme()));

        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        this.initPeriods();
        // Leaves the view in loading state, with HOUR1 published and a request for the current
        // time sent.
        initPeriodAndTimestamp(ChartPeriod.HOUR1, System.currentTimeMillis());

        loaderPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        loaderPaint.setStyle(Paint.Style.FILL);
        loaderPaint.setAntiAlias(true);
        loaderPaint.setColor(Color.WHITE);

        // The loader animation's phase starts at construction.
        startLoader = System.currentTimeMillis();
    }

    // ACTIONS
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the measured height comes out 0, the preferred height from measureHeight is used
        // instead.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = getMeasuredHeight();

        if (measuredHeight == 0) {
            measuredHeight = this.measuredHeight;
        }

        this.setMeasuredDimension(this.getMeasuredWidth(), measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Builds the five blocks top-down, starting with the period selector.
        super.onSizeChanged(w, h, oldw, oldh);
        this.widgetWidth = w;
        this.widgetHeight = h;
        this.widgetHeightHalf = h / 2;

        // True whenever h differs from the preferred height, larger or smaller.
        boolean notEnoughHeight = measuredHeight != h;

        int top = 0;
        // TIME SELECTOR
        int bottom = top + BLOCK_RATIOS[4] * oneBlockHeight;
        timeSelectorBlock = new Rect(0, top, widgetWidth, bottom);

        top = bottom;
        if (notEnoughHeight) {
            BLOCK_RATIOS[3] = 4;
            // TOP STATUS
            bottom = top + BLOCK_RATIOS[0] * oneBlockHeight;
            statusBlock = new Rect(0, top, widgetWidth, bottom);

            // BOTTOM VOLUME BAR
            bottom = h - BLOCK_RATIOS[3] * oneBlockHeight;
            chart2Block = new Rect(0, bottom, widgetWidth, bottom + BLOCK_RATIOS[3] * oneBlockHeight);

            // TIME LINE
            top = bottom - BLOCK_RATIOS[2] * oneBlockHeight;
            timeLineBlock = new Rect(0, top, widgetWidth, top + BLOCK_RATIOS[2] * oneBlockHeight);

            // CANDLE AREA
            chartBlock = new Rect(0, statusBlock.bottom, widgetWidth, top);
        } else {
            widgetHeight = measuredHeight;
            BLOCK_RATIOS[3] = 6;
            // TOP STATUS
            bottom = top + BLOCK_RATIOS[0] * oneBlockHeight;
            statusBlock = new Rect(0, top, widgetWidth, bottom);

            // TIME LINE
            top = bottom;
            bottom = top + BLOCK_RATIOS[2] * oneBlockHeight;
            timeLineBlock = new Rect(0, top, widgetWidth, bottom);

            // CANDLE AREA
            top = bottom;
            bottom = top + BLOCK_RATIOS[1] * oneBlockHeight;
            chartBlock = new Rect(0, top, widgetWidth, bottom);

            // VOLUME BAR
            chart2Block = new Rect(0, bottom, widgetWidth, bottom + BLOCK_RATIOS[3] * oneBlockHeight);
        }

        // TOP STATUS
        statusTop = statusBlock.top + 2;
        statusTopHalf = statusBlock.top + statusBlock.height() / 2;
        statusLeft = statusBlock.left + 2;

        // CANDLE AREA
        chartTop = chartBlock.top + 2;
        chartTopHalf = chartBlock.top + chartBlock.height() / 2;
        chartBottom = chartBlock.bottom - 2;
        chartLeft = chartBlock.left + 2;
        chartRight = chartBlock.right - 2;

        // TIME LINE
        timeLineTop = timeLineBlock.top + 2;
        timeLineBottom = timeLineBlock.bottom - 2;
        timeLineHeight = timeLineBottom - timeLineTop;

        // VOLUME BAR
        chart2BlockTop = chart2Block.top + 2;
        chart2BlockBottom = chart2Block.bottom - 2;
        chart2Height = chart2BlockBottom - chart2BlockTop;

        // TIME BUTTONS
        timeSelectorWidth = (timeSelectorBlock.right - 2) - timeSelectorBlock.left + 2;
        timeSelectorLeft = timeSelectorBlock.left + 2;
        timeSelectorTop = timeSelectorBlock.top + 2;
        timeSelectorBottom = timeSelectorBlock.bottom - 2;

        // Keeps the scroll bounds on either side of 0 before measureGrid recomputes them.
        if (minCoordX0 > 0) {
            minCoordX0 = 0;
        }
        if (maxCoordX0 < 0) {
            maxCoordX0 = 0;
        }

        // Label sizes, grid, arrows, menu and loader all depend on the blocks just built.
        measureNewData();
    }

    /**
     * Routes a gesture to pinch zoom, horizontal drag with fling, candle inspection after a hold,
     * taps on the period strip or picks in an open dropdown, based on where it starts and how far
     * it moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pinches are not fed to the detector during selection or menu interaction, so those
        // gestures cannot zoom.
        if (!inCandleSelectionMode && !inSelectTimeMode && !inSelectTimeMenuMode) {
            scaleDetector.onTouchEvent(ev);
        }

        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = 0;
                touchStartX = (int) ev.getX();
                touchStartY = (int) ev.getY();

                // A touch starting inside the selector strip becomes a possible period tap,
                // resolved on release.
                if (touchStartY > timeSelectorBlock.top && touchStartY < timeSelectorBlock.bottom) {
                    inSelectTimeMode = true;
                }

                // With a dropdown open, any touch is treated as menu interaction; one outside both
                // the strip and the dropdown closes it at once.
                if (menuSelectedItems.size() > 0) {
                    inSelectTimeMenuMode = true;
                    waitMenuMissClick = true;

                    if (!inSelectTimeMode && !coordInMenuRange(touchStartX, touchStartY)) {
                        closeMenu();
                    }
                }

                touchIsBeingDraggedX = false;
                touchActivePointerId = ev.getPointerId(pointerIndex);
                inCandleSelectionMode = false;

                // Ticks every 300 ms on the main thread; the first tick with no pinch and no drag
                // in progress turns on candle selection and stops the timer, so holding still for
                // 300 ms starts inspection.
                candleSelectionTimer = Observable.interval(SELECT_CANDLE_DELAY, SELECT_CANDLE_DELAY,
                        TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            if (!inScaleMode && !touchIsBeingDraggedX) {
                                inCandleSelectionMode = true;
                                candleSelectionTimer.dispose();
                            }
                        });

                // A new touch stops any running fling.
                if (smoothFinishTimer != null) {
                    smoothFinishTimer.dispose();
                    smoothFinishTimer = null;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(touchActivePointerId);

                // The tracked pointer is gone from this event, so the move is ignored.
                if (pointerIndex == -1) {
                    return true;
                }

                final int x = (int) ev.getX(pointerIndex);
                int xDiff = touchStartX - x;

                if (!inScaleMode) {
                    // A drag starts only after more than 10 px of movement and outside selection
                    // and menu modes; the slop is taken off so the chart does not jump: a 14 px
                    // move scrolls 4 px.
                    if (!touchIsBeingDraggedX && Math.abs(xDiff) > TOUCH_SLOP
                            && !inCandleSelectionMode && !inSelectTimeMode && !inSelectTimeMenuMode) {

                        candleSelectionTimer.dispose();
                        touchIsBeingDraggedX = true;

                        if (xDiff > 0) {
                            xDiff -= TOUCH_SLOP;
                        } else {
                            xDiff += TOUCH_SLOP;
                        }
                    }

                    // touchStartX is reset on every move, so xDiff is the movement since the last
                    // event; the offset is then clamped to the scroll bounds.
                    if (touchIsBeingDraggedX) {
                        touchStartX = x;
                        coordX0 += xDiff;

                        if (coordX0 < minCoordX0) {
                            coordX0 = minCoordX0;
                        }

                        if (coordX0 > maxCoordX0) {
                            coordX0 = maxCoordX0;
                        }
                    }

                    if (inCandleSelectionMode) {
                        candleSelectionX = x;
                    }

                    // While not dragging, touchStartX stays at the down position, so moving more
                    // than 30 px from it cancels a pending strip tap or dropdown pick.
                    if (inSelectTimeMode && Math.abs(xDiff) > 30) {
                        inSelectTimeMode = !inSelectTimeMode;
                    }

                    if (inSelectTimeMenuMode && Math.abs(xDiff) > 30) {
                        inSelectTimeMenuMode = !inSelectTimeMenuMode;
                    }
                }

                invalidate();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchIsBeingDraggedX = false;

                // Smooth out if we miss too much
                int overscroll = coordX0 - prevCoordX0;

                if (Math.abs(overscroll) > OVERSCROLL_SMOOTHER_LIMIT) {
                    // The fling keeps moving by that distance over 30 ticks, with steps shrinking
                    // over time.
                    final int[] diffs = calcOverscrollDeceleration(overscroll, overscrollDurationLimit);

                    smoothFinishTimer = Observable.interval(OVERSCROLL_60_FRAMES,
                            OVERSCROLL_60_FRAMES,
                            TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tick -> {
                                // On the last tick the timer stops, but that tick's step is still
                                // applied; tick 29 is the last valid index of diffs.
                                if (tick >= overscrollDurationLimit - 1) {
                                    smoothFinishTimer.dispose();
                                    smoothFinishTimer = null;
                                }

                                coordX0 = Math.max(minCoordX0, Math.min(coordX0 + diffs[tick.intValue()], maxCoordX0));
                                invalidate();
                            });
                }

                // Releasing always ends candle inspection and clears the hold timer.
                inCandleSelectionMode = false;
                candleSelectionX = 0;
                isCandleSelected = false;
                if (candleSelectionTimer != null) {
                    candleSelectionTimer.dispose();
                    candleSelectionTimer = null;
                }

                // With a dropdown open, a release that started inside it picks the entry under the
                // down position; otherwise a touch outside the strip closes it.
                if (menuSelectedItems.size() > 0) {
                    if (coordInMenuRange(touchStartX, touchStartY) && inSelectTimeMenuMode) {
                        selectTimeMenuItemY(touchStartY);
                    } else if (waitMenuMissClick && !inSelectTimeMode) {
                        closeMenu();
                    }
                }

                inSelectTimeMenuMode = false;
                waitMenuMissClick = false;

                // A strip tap not cancelled by movement selects or opens the item under the down
                // x.
                if (inSelectTimeMode) {
                    selectTimeX(touchStartX);
                }

                inSelectTimeMode = false;

                invalidate();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                break;
        }

        return true;
    }

    /**
     * Returns per-tick steps whose sum is exactly overscroll. The first pass stores cumulative
     * positions along an ease-out curve; the second turns them into differences in place, reading
     * result[i + 1] before it is rewritten, and the last step takes whatever remains. For
     * overscroll 100 over 30 ticks the cumulative values run 0, 6, 12, ... 99, giving steps 6, 6,
     * ... and a final 1.
     */
    private int[] calcOverscrollDeceleration(int overscroll, int times) {
        int[] result = new int[times];

        for (int i = 0; i < times; i++) {
            result[i] = (int) (overscroll * getInterpolation((float) i / times, 1));
        }

        for (int i = 0; i < result.length; i++) {
            if (i == result.length - 1) {
                result[i] = overscroll - result[i];
            } else {
                result[i] = result[i + 1] - result[i];
            }
        }

        return result;
    }

    /**
     * Ease-out curve: with factor 1 it is 1 - (1 - t)^2, so t = 0.5 gives 0.75; other factors
     * raise (1 - t) to 2 * factor.
     */
    private float getInterpolation(float input, float factor) {
        if (factor == 1.0f) {
            return 1.0f - (1.0f - input) * (1.0f - input);
        } else {
            return (float) (1.0f - Math.pow((1.0f - input), 2 * factor));
        }
    }

    /**
     * Pinch zoom: multiplies scaleFactor by each gesture step, clamps it to 3..10 and rebuilds the
     * grid, so candle width follows the pinch; inScaleMode blocks dragging and the hold timer
     * meanwhile.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();

            scaleFactor = Math.max(CANDLE_MIN_WIDTH, Math.min(scaleFactor, MAX_SCALE_FACTOR));

            measureGrid();

            ChartView.this.invalidate();

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            inScaleMode = true;

            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);

            inScaleMode = false;
        }
    }


    // DRAW
    @Override
    protected void onDraw(Canvas canvas) {
        // While loading, the phase is elapsed ms divided by 1000, and invalidate() asks for
        // another frame so the loader keeps animating.
        super.onDraw(canvas);

        if (loadingData) {
            drawLoader(canvas, (float)((System.currentTimeMillis() - startLoader) / LOADER_CYCLE_DURATION));
            invalidate();
            return;
        }

        // Saved so ACTION_UP can measure the last frame's movement.
        prevCoordX0 = coordX0;

        int middle = chartTopHalf;
        canvas.drawLine(chartLeft, middle, chartRight, middle, this.linesPaint);

        // Reduces to size - (chartRight - coordX0 - candleWidth / 2) / candleWidthFull for the
        // left index and size + (coordX0 - candleWidth / 2) / candleWidthFull for the right. With
        // 100 candles, chartRight 1000, coordX0 0, width 9 and slot 13: left = 100 - 76.6 -> 23,
        // right = round(99.65) = 100.
        viewedLeftCandlePosition = (int) (((candles.size() * 2 - (chartRight * 2 - coordX0 * 2 - candleWidth) / candleWidthFull) / 2f));
        viewedRightCandlePosition = Math.round(((candles.size() * 2f - (coordX0 * 2f - candleWidth) / -candleWidthFull) / 2f));

        // Extremes must match the new window before any candle is positioned, since y values
        // depend on them.
        evaluatePeriodAndPrices();

        int last = candles.size() - 1;

        // i counts slots from the right edge and draws candles.get(last - i), so the newest candle
        // is rightmost; candles more than 100 px past the right edge are skipped, and the loop
        // stops at LOAD_LIMIT since each later candle lies further left.
        for (int i = 0; i <= last; i++) {
            candleX = this.chartRight - (int) (candleWidthFull * (i + 1)) - coordX0;

            if (candleX > this.chartRight + 100) {
                continue;
            }

            if (candleX < LOAD_LIMIT) {
                break;
            }

            candleToDraw = candles.get(last - i);
            candlePaint = candleToDraw.getType() == 0 ? this.candlePaintGray : ((candleToDraw.getType() == 2) ? this.candlePaintGreen : this.candlePaintRed);

            if (viewedTimestamps.contains(candleToDraw.getTime())) {
                drawTimeMark(canvas, candleToDraw.getTime(), candleX + candleShadowPosition, timeMarkY, chartTop, chartBottom,
                        timeMarkTextPaint, linesPaint);
            }

            drawCandle(canvas, last - i, candleX, candlePaint);

            // The first match allows 5 px either side of the body and locks selection on; after
            // that the finger must be strictly inside a body to move the selection.
            if (inCandleSelectionMode) {
                if (isCandleSelected) {
                    if (candleSelectionX > candleX && candleSelectionX < candleX + candleWidth) {
                        currentCandleSelectionX = (int) (candleX + candleShadowPosition);
                        currentCandleSelectionPosition = last - i;
                    }
                } else {
                    if (candleSelectionX > candleX - 5 && candleSelectionX < candleX + candleWidth + 5) {
                        currentCandleSelectionX = (int) (candleX + candleShadowPosition);
                        currentCandleSelectionPosition = last - i;
                        isCandleSelected = true;
                    }
                }
            }

            // Records where the extreme candles are drawn for the arrows; when one candle holds
            // both extremes, only topArrowX is updated.
            if (candleToDraw.getTime() == highestTimestamp) {
                topArrowX = (int) (candleX + candleShadowPosition);
            } else if (candleToDraw.getTime() == lowestTimestamp) {
                bottomArrowX = (int) (candleX + candleShadowPosition);
            }
        }

        // Overlays come after the candles; the menu is drawn last so an open dropdown covers the
        // chart.
        drawCandleSelection(canvas);
        drawPriceAndVolumeScales(canvas, topArrowX, bottomArrowX);

        drawArrow(canvas, topArrowX, chartTopCandles);
        drawArrow(canvas, bottomArrowX, chartBottomCandles);

        canvas.drawRect(statusBlock, this.blockBorderPaint);
        canvas.drawRect(chartBlock, this.blockBorderPaint);
        canvas.drawRect(timeLineBlock, this.blockBorderPaint);
        canvas.drawRect(chart2Block, this.blockBorderPaint);
        canvas.drawRect(timeSelectorBlock, this.blockBorderPaint);
        drawMenu(canvas);

        // When the oldest candle's slot is still right of LOAD_LIMIT, the oldest timestamp is
        // requested; requestMoreData ignores a repeat of the last timestamp, so repeated frames
        // send it once.
        if (candleX - candleWidthFull > LOAD_LIMIT && !candles.isEmpty()) {
            requestMoreData(candles.get(0).getTime());
        }
    }

    /**
     * Centres the label on x using the measured label width and draws a vertical line between the
     * two given y values.
     */
    private void drawTimeMark(Canvas canvas, long timestamp, float x, float timeMarkY, float chartTopCandles, float chartBottomCandles,
                              Paint timeMarkPaint, Paint linePaint) {
        timeMarkTime.setTimeInMillis(timestamp);
        canvas.drawText(dfTimeMark.format(timeMarkTime.getTime()), x - timeMarkWidth / 2, timeMarkY, timeMarkPaint);
        canvas.drawLine(x, chartTopCandles, x, chartBottomCandles, linePaint);
    }

    /**
     * Prices map to y as chartTopCandles + (highest - price) / scalePointPrice. With highest 110,
     * lowest 100 and a 200 px span (0.05 per px), a white candle opening 102 and closing 106 gets
     * a body from 80 px below the top to 40 px above the bottom. The wick spans high to low at the
     * body centre, and the volume bar reuses the body's x range.
     */
    private void drawCandle(Canvas canvas, int position, int x, Paint paint) {
        boolean isWhite = candleToDraw.isWhite();
        int candleBodyTop = chartTopCandles + (int) ((highest - (isWhite ? candleToDraw.getClose() : candleToDraw.getOpen())) / scalePointPrice);
        int candleBodyBottom = chartBottomCandles - (int) (((isWhite ? candleToDraw.getOpen() : candleToDraw.getClose()) - lowest) / scalePointPrice);

        drawRect.left = x;
        drawRect.top = candleBodyTop;
        drawRect.right = (int) (x + candleWidth);
        drawRect.bottom = candleBodyBottom;

        canvas.drawRect(drawRect, paint);

        int candleShadowTop = chartTopCandles + (int) ((highest - candleToDraw.getHigh()) / scalePointPrice);
        int candleShadowBottom = chartBottomCandles - (int) ((candleToDraw.getLow() - lowest) / scalePointPrice);

        canvas.drawLine(x + candleShadowPosition, candleShadowTop, x + candleShadowPosition, candleShadowBottom, paint);

        // A zero volume gets no bar.
        if (candleToDraw.getValue() == 0) {
            return;
        }

        drawRect.top = chart2BlockTop + (int) ((highestValue - candleToDraw.getValue()) / scalePointValue);
        drawRect.bottom = chart2BlockBottom;

        canvas.drawRect(drawRect, paint);
    }

    /**
     * Before a candle is found, only the field captions are shown; once selected, the time-line
     * marker, a line through candles and volume, the values and the full timestamp are drawn.
     * Columns sit at multiples of the label width.
     */
    private void drawCandleSelection(Canvas canvas) {
        if (inCandleSelectionMode && !isCandleSelected) {
            canvas.drawText("O: ", statusLeft + sideTextMargin, statusTop + timeMarkHeight * 1.25f, timeMarkTextPaint);
            canvas.drawText("H: ", statusLeft + timeMarkWidth * 3, statusTop + timeMarkHeight * 1.25f, timeMarkTextPaint);
            canvas.drawText("L: ", statusLeft + timeMarkWidth * 6, statusTop + timeMarkHeight * 1.25f, timeMarkTextPaint);
            canvas.drawText("C: ", statusLeft + timeMarkWidth * 9, statusTop + timeMarkHeight * 1.25f, timeMarkTextPaint);
            canvas.drawText("Vol: ", statusLeft + sideTextMargin, statusTopHalf + timeMarkHeight * 1.25f, timeMarkTextPaint);
        }

        if (candleSelectionX > 0 && isCandleSelected) {
            candleToDraw = candles.get(currentCandleSelectionPosition);

            canvas.drawPath(getTimeSelectionPath(currentCandleSelectionX), this.candleSelectionPaint);
            drawTimeMark(canvas, candleToDraw.getTime(), currentCandleSelectionX, timeMarkY, chartTop, chart2BlockBottom,
                    timeMarkTextPaint, candleSelectionPaint);

            canvas.drawText("O: " + String.format(Locale.US, "%." + precision + "f", candleToDraw.getOpen()),
                    statusLeft + sideTextMargin, statusTop + timeMarkHeight * 1.25f, timeMarkTextPaint);
            canvas.drawText("H: " + String.format(Locale.US, "%." + precision + "f", candleToDraw.getHigh()),
                    statusLeft + timeMarkWidth * 3, statusTop + timeMarkHeight * 1.25f, timeMarkTextPaint);
            canvas.drawText("L: " + String.format(Locale.US, "%." + precision + "f", candleToDraw.getLow()),
                    statusLeft + timeMarkWidth * 6, statusTop + timeMarkHeight * 1.25f, timeMarkTextPaint);
            canvas.drawText("C: " + String.format(Locale.US, "%." + precision + "f", candleToDraw.getClose()),
                    statusLeft + timeMarkWidth * 9, statusTop + timeMarkHeight * 1.25f, timeMarkTextPaint);
            // Volume goes through configProvider, keyed by the part of the candle's pair before
            // ':', so setConfigProvider must have been called before a candle is selected.
            canvas.drawText("Vol: " + configProvider.formatAmount(String.valueOf(candleToDraw.getValue()), candleToDraw.getPair().split(":")[0]),
                    statusLeft + sideTextMargin, statusTopHalf + timeMarkHeight * 1.25f, timeMarkTextPaint);

            timeMarkTime.setTimeInMillis(candleToDraw.getTime());
            canvas.drawText(dfSelectionMode.format(timeMarkTime.getTime()),
                    statusLeft + timeMarkWidth * 6, statusTopHalf + timeMarkHeight * 1.25f, timeMarkTextPaint);
        }
    }

    /**
     * The label goes right of the arrow when the arrow plus label ends before chartRight,
     * otherwise left of it; arrows above the middle line show highest, those below show lowest.
     */
    private void drawArrow(Canvas canvas, int x, int y) {
        if (rightSideArrowLabel(x, chartRight, arrowFullWidth)) { // draw label on the right side
            canvas.drawPath(getArrowPath(x, y, timeMarkHeight, false), this.arrowPaint);
            canvas.drawText(String.format(Locale.US, "%." + precision + "f", (y < chartTopHalf ? highest : lowest)), x + arrowWidth, y + timeMarkHeightHalf, this.arrowTextPaint);
        } else { // draw label on the left side
            canvas.drawPath(getArrowPath(x, y, timeMarkHeight, true), this.arrowPaint);
            canvas.drawText(String.format(Locale.US, "%." + precision + "f", (y < chartTopHalf ? highest : lowest)), x - arrowFullWidth, y + timeMarkHeightHalf, this.arrowTextPaint);
        }
    }

    /**
     * Groups with more than one entry shift their label left by half a text height and add a
     * triangle that flips when open; the selected group gets its underline path.
     */
    private void drawMenu(Canvas canvas) {
        for (int i = 0; i < menuPeriods.size(); i++) {
            ChartPeriodMenuItem mPeriod = menuPeriods.get(i);

            if (menuItemPeriods.get(i).size() == 1) {
                canvas.drawText(mPeriod.chartPeriod.getLabel(), mPeriod.labelX, mPeriod.labelY,
                        (mPeriod.selected ? menuSelectedItemTextPaint : menuItemTextPaint));
            } else {
                canvas.drawText(mPeriod.chartPeriod.getLabel(), mPeriod.labelX - menuTextHeight / 2, mPeriod.labelY,
                        (mPeriod.selected ? menuSelectedItemTextPaint : menuItemTextPaint));
                canvas.drawPath(getMenuArrowPath(mPeriod.labelX + mPeriod.labelWidth, mPeriod.labelY - menuTextHeight,
                        menuTextHeight, mPeriod.opened), menuArrowPaint);
            }

            if (mPeriod.selected) {
                canvas.drawPath(mPeriod.line, menuArrowPaint);
            }
        }

        // Each open dropdown entry is filled, then outlined, by switching periodMenuPaint's style
        // and color per entry.
        for (int i = 0; i < menuSelectedItems.size(); i++) {
            ChartPeriodMenuItem mPeriod = menuSelectedItems.get(i);
            periodMenuPaint.setStyle(Paint.Style.FILL);
            periodMenuPaint.setColor(MENU_COLOR);
            canvas.drawRect(mPeriod.menuRect, periodMenuPaint);
            this.periodMenuPaint.setStyle(Paint.Style.STROKE);
            this.periodMenuPaint.setColor(BLOCK_BORDER_COLOR);
            canvas.drawRect(mPeriod.menuRect, this.periodMenuPaint);
            canvas.drawText(mPeriod.chartPeriod.getLabel(), mPeriod.labelX, mPeriod.labelY, menuItemTextPaint);
        }
    }

    /**
     * The top and bottom price labels are only drawn when the matching arrow lies right of the
     * label's width, so they do not overlap; the volume maximum and the middle price are always
     * drawn.
     */
    private void drawPriceAndVolumeScales(Canvas canvas, int topArrowX, int bottomArrowX) {
        if (topArrowX > arrowLabelWidth) {
            canvas.drawText(String.format(Locale.US,"%." + precision + "f", highest + arrowPriceGap),
                    chartLeft + sideTextMargin, chartTop + this.timeMarkHeight * 1.25f, this.timeMarkTextPaint);
        }

        if (bottomArrowX > arrowLabelWidth) {
            canvas.drawText(String.format(Locale.US,"%." + precision + "f", lowest - arrowPriceGap),
                    chartLeft + sideTextMargin, chartBottom - this.timeMarkHeight * 1.25f + this.timeMarkHeight, this.timeMarkTextPaint);
        }

        // Reads candleToDraw left by the draw loop and configProvider, so both must be set before
        // a non-loading frame is drawn.
        canvas.drawText(configProvider.formatAmount(String.valueOf(highestValue), candleToDraw.getPair().split(":")[0]),
                chartLeft + sideTextMargin, chart2BlockTop + this.timeMarkHeight * 1.25f, this.timeMarkTextPaint);
        canvas.drawText(String.format(Locale.US,"%." + precision + "f", (highest + lowest) / 2f),
                chartLeft + sideTextMargin, chartTopHalf + this.timeMarkHeight * 1.25f, this.timeMarkTextPaint);
    }

    /**
     * Only the fractional part of the elapsed cycles is used, so the animation repeats every
     * second.
     */
    private void drawLoader(Canvas canvas, float progressGeneral) {
        float progress = (progressGeneral % 1);

        canvas.drawCircle(ballX1, widgetHeightHalf, getBallProgress(0, progress) * LOADER_BALL_RADIUS, loaderPaint);
        canvas.drawCircle(ballX2, widgetHeightHalf, getBallProgress(1, progress) * LOADER_BALL_RADIUS, loaderPaint);
        canvas.drawCircle(ballX3, widgetHeightHalf, getBallProgress(2, progress) * LOADER_BALL_RADIUS, loaderPaint);
    }

    /**
     * Linear interpolation between the two keyframes around progress. For ball 0 at 0.25, between
     * 0.165 (1.09375) and 0.33 (1.25): 1.25 - 0.15625 * 0.08 / 0.165 = 1.174, a radius of about
     * 17.6 px. A progress exactly on a keyframe time matches no interval and yields 1.
     */
    private float getBallProgress(int i, float progress) {
        float keys[][];

        if (i == 0) {
            keys = loaderFrames1;
        } else if (i == 1) {
            keys = loaderFrames2;
        } else {
            keys = loaderFrames3;
        }

        for (int j = keys[0].length - 1; j > 0; j--) {
            if (progress < keys[0][j] && progress > keys[0][j - 1]) {
                float yStart = Math.min(keys[1][j], keys[1][j - 1]);
                float yEnd = Math.max(keys[1][j], keys[1][j - 1]);
                float progr = (yEnd - yStart) * (keys[0][j] - progress) / (keys[0][j] - keys[0][j - 1]);
                float ball_progress;

                if (keys[1][j] < keys[1][j - 1]) {
                    ball_progress = yStart + progr;
                } else {
                    ball_progress = yEnd - progr;
                }

                return ball_progress;
            }
        }

        return 1;
    }

    // dot-to-dot sequence
    private Path getMenuArrowPath(int startX, int startY, int arrowRate, boolean opened) {
        // Triangle arrowRate wide: closed, its tip lies below the base; opened, the base moves to
        // three quarters and the tip to one quarter. With arrowRate 20: closed base at +5 and tip
        // at +15, opened base at +15 and tip at +5.
        Path path = new Path();
        int middleArrow = arrowRate / 2;
        int quarterArrow = arrowRate / 4;

        if (opened) {
            quarterArrow += middleArrow;
        }

        int height = opened ? quarterArrow - middleArrow : middleArrow + quarterArrow;

        path.moveTo(startX, startY + quarterArrow);
        path.lineTo(startX + middleArrow, startY + height);
        path.lineTo(startX + arrowRate, startY + quarterArrow);
        path.lineTo(startX, startY + quarterArrow);
        path.close();

        return path;
    }

    /**
     * Arrow whose tip is at (startX, startY), with a head three quarters of arrowRate long and a 4
     * px shaft out to three times that; left places the arrow left of the point, pointing right.
     * With arrowRate 12 the head is 9 px and the shaft ends 27 px away.
     */
    private Path getArrowPath(int startX, int startY, int arrowRate, boolean left) {
        Path path = new Path();
        boolean rightSided = !left;
        int middleArrow = arrowRate / 2;
        int quarterArrow = (int) (arrowRate * 3f / 4f);
        int arrowDirection = rightSided ? -1 : 1;
        int shift = quarterArrow * arrowDirection;

        path.moveTo(startX, startY);
        path.lineTo(startX - shift, startY - middleArrow);
        path.lineTo(startX - shift, startY - 2);
        path.lineTo(startX - shift * 3, startY - 2);
        path.lineTo(startX - shift * 3, startY + 2);
        path.lineTo(startX - shift, startY + 2);
        path.lineTo(startX - shift, startY + middleArrow);
        path.lineTo(startX, startY);
        path.close();

        return path;
    }

    /**
     * Parallelogram on the time line, as wide as a time label and slanted by the line's height,
     * placed under the selected candle's label.
     */
    private Path getTimeSelectionPath(int startX) {
        Path path = new Path();

        path.moveTo(startX - timeMarkWidth / 2, timeLineTop);
        path.lineTo(startX - timeMarkWidth / 2 - timeLineHeight, timeLineBottom);
        path.lineTo(startX + timeMarkWidth / 2, timeLineBottom);
        path.lineTo(startX + timeMarkWidth / 2 + timeLineHeight, timeLineTop);
        path.lineTo(startX - timeMarkWidth / 2, timeLineTop);
        path.close();

        return path;
    }

    /**
     * Order matters: label bounds feed the grid and arrows, and the candle area's price span
     * depends on the label height.
     */
    private void measureNewData() {
        measureTimeMarkBounds();
        measureGrid();
        measureArrowBounds();
        measureMenu();
        measureLoader();
        invalidate();
    }

    /**
     * Label size is measured by formatting epoch 0 in the current candle format; the candle area
     * is then inset half a label height at top and bottom.
     */
    private void measureTimeMarkBounds() {
        Rect bounds = new Rect();
        dfTimeMark = new SimpleDateFormat(getTimeFormat(), Locale.US);
        String longestText = dfTimeMark.format(new Date(0));
        timeMarkTextPaint.getTextBounds(longestText, 0, longestText.length(), bounds);
        timeMarkHeight = bounds.height();
        timeMarkHeightHalf = timeMarkHeight / 2;
        timeMarkWidth = bounds.width();
        timeMarkY = (int) (timeLineTop + this.timeMarkHeight * 1.25f);

        chartTopCandles = chartTop + timeMarkHeightHalf;
        chartBottomCandles = chartBottom - timeMarkHeightHalf;
        chartHeightCandles = chartBottomCandles - chartTopCandles;
    }

    /**
     * Candle width is 3 * scaleFactor; a fractional width counts as odd for the wick. minCoordX0
     * lets the oldest candle reach the left edge plus a third of the width more, or is 0 when all
     * candles fit; maxCoordX0 lets the newest candle move two thirds of the width left. With width
     * 996, 100 candles and a 13 px slot: min = -304 - 332 = -636, max = 664.
     */
    private void measureGrid() {
        int width = widgetWidth - 4;

        if (width <= 0) {
            return;
        }

        candleWidth = DEFAULT_SCALE_FACTOR * scaleFactor;
        candleShadowWidth = candleWidth % 2 == 0 ? 2 : 1;
        candlePaintGreen.setStrokeWidth(candleShadowWidth);
        candlePaintRed.setStrokeWidth(candleShadowWidth);
        candlePaintGray.setStrokeWidth(candleShadowWidth);
        candleShadowPosition = candleWidth / 2;

        candleWidthFull = (int) (candleWidth * CANDLE_SPACE);

        int viewedCandles = (int) (width / candleWidthFull);
        minCoordX0 = (int) (width - candles.size() * candleWidthFull);
        minCoordX0 = minCoordX0 > 0 ? 0 : minCoordX0 - width / 3;
        maxCoordX0 = width / 3 * 2;

        // need enough space to show viewedCandles and timeMarks
        int viewedTimeMarksCalculated = (int) (width / (timeMarkWidth * 3f));
        int viewedCandlesCalculated = (int) (width / (timeMarkWidth * 4f));
        viewedTimeMarks = viewedTimeMarksCalculated >= viewedCandles ? viewedCandles : viewedCandlesCalculated;

        setViewedCandles(viewedCandles);
    }

    private void measureHeight() {
        Rect bounds = new Rect();
        measureHeightTextPaint.getTextBounds("X", 0, 1, bounds);
        // One unit is the height of "X" times 1.5625; a 16 px glyph gives 25 px and a preferred
        // height of 27 * 25 = 675 px.
        oneBlockHeight = (int) (bounds.height() * 1.25f * 1.25f);
        // Resets the volume block to 6 units so the preferred height assumes the full layout.
        BLOCK_RATIOS[3] = 6;
        measuredHeight = oneBlockHeight * (BLOCK_RATIOS[0] + BLOCK_RATIOS[1] + BLOCK_RATIOS[2] + BLOCK_RATIOS[3] + BLOCK_RATIOS[4]);
    }

    private void measureArrowBounds() {
        // Label width comes from the first candle's close at the current precision; with no
        // candles or a negative precision the old values stay.
        if (precision >= 0 && candles.size() > 0) {
            Rect bounds = new Rect();
            String price = String.format(Locale.US,"%." + precision + "f", candles.get(0).getClose());
            timeMarkTextPaint.getTextBounds(price, 0, price.length(), bounds);
            arrowLabelWidth = bounds.width();
            arrowWidth = timeMarkHeight * 3;
            arrowFullWidth = arrowLabelWidth + arrowWidth;
        }
    }

    /**
     * Splits the strip into one equal item per group, labelled by default with the group's last
     * period, and builds each group's dropdown below the strip.
     */
    private void measureMenu() {
        menuPeriods.clear();
        menuItemPeriods.clear();

        int menuItemCount = periods.size();
        int menuItemWidth = timeSelectorWidth / menuItemCount;
        int menuItemHeight = timeSelectorBottom - timeSelectorTop;
        Rect rect = new Rect();

        for (int i = 0; i < menuItemCount; i++) {
            ChartPeriodMenuItem menuItem = new ChartPeriodMenuItem();
            menuItem.chartPeriod = periods.get(i).get(periods.get(i).size() - 1);
            menuItem.menuRect = new Rect(timeSelectorLeft + i * menuItemWidth, timeSelectorTop,
                    timeSelectorLeft + (i + 1) * menuItemWidth, timeSelectorBottom);
            menuItemTextPaint.getTextBounds(menuItem.chartPeriod.getLabel(), 0, menuItem.chartPeriod.getLabel().length(), rect);
            menuItem.labelWidth = rect.width();
            menuTextHeight = rect.height();
            menuItem.labelX = menuItem.menuRect.left + (menuItemWidth / 2) - menuItem.labelWidth / 2;
            menuItem.labelY = menuItem.menuRect.top + (menuItemHeight / 2) + menuTextHeight / 2;

            // Underline trapezoid 10 px tall along the item's bottom edge, drawn under the
            // selected item.
            Path line = new Path();
            line.moveTo(menuItem.menuRect.left, menuItem.menuRect.bottom);
            line.lineTo(menuItem.menuRect.right - 10, menuItem.menuRect.bottom);
            line.lineTo(menuItem.menuRect.right, menuItem.menuRect.bottom - 10);
            line.lineTo(menuItem.menuRect.left + 10, menuItem.menuRect.bottom - 10);
            line.lineTo(menuItem.menuRect.left, menuItem.menuRect.bottom);
            line.close();
            menuItem.line = line;

            menuPeriods.add(menuItem);
            ArrayList<ChartPeriodMenuItem> dropdown = new ArrayList<>();
            menuItemPeriods.add(i, dropdown);

            if (menuItem.chartPeriod == period) {
                menuItem.selected = true;
            }

            int dropDownItemCount = periods.get(i).size();

            for (int j = 0; j < dropDownItemCount; j++) {
                ChartPeriodMenuItem dMenuItem = new ChartPeriodMenuItem();
                dMenuItem.chartPeriod = periods.get(i).get(j);
                // Entry j covers the slot from the strip bottom plus j item heights to plus j + 1;
                // its top field holds the larger y and bottom the smaller, and selectTimeMenuItemY
                // and coordInMenuRange read it that way.
                dMenuItem.menuRect = new Rect(menuItem.menuRect.left, menuItem.menuRect.bottom + menuItemHeight * (j + 1)
                        , menuItem.menuRect.right, menuItem.menuRect.bottom + menuItemHeight * j);
                menuItemTextPaint.getTextBounds(dMenuItem.chartPeriod.getLabel(), 0,
                        dMenuItem.chartPeriod.getLabel().length(), rect);
                dMenuItem.labelWidth = rect.width();
                dMenuItem.labelX = dMenuItem.menuRect.left + (menuItemWidth / 2) - dMenuItem.labelWidth / 2;
                dMenuItem.labelY = dMenuItem.menuRect.bottom + (menuItemHeight / 2) + menuTextHeight / 2;

                menuItemPeriods.get(i).add(j, dMenuItem);

                // When the active period is in this group, the top-level item calls cloneKeyParams
                // with that entry and is marked selected.
                if (dMenuItem.chartPeriod == period) {
                    menuItem.cloneKeyParams(dMenuItem);
                    menuItem.selected = true;
                }
            }
        }
    }

    private void measureLoader() {
        // Three balls centred across the width, 46 px apart; the staggered keyframes make them
        // swell to 1.25 in turn at 0.33, 0.495 and 0.66 of each cycle.
        ballX2 = widgetWidth / 2;
        ballX1 = (int)(ballX2 - LOADER_BALL_RADIUS * 3.125f);
        ballX3 = (int)(ballX2 + LOADER_BALL_RADIUS * 3.125f);
        loaderFrames1 = new float[][] { new float[] { 0f, 0.165f, 0.33f, 0.495f, 0.66f, 1f },
                new float[] { 1f, 1.09375f, LOADER_BALL_MAX_RATE, 1.09375f, 1f, 1f } };
        loaderFrames2 = new float[][] { new float[] { 0f, 0.165f, 0.33f, 0.495f, 0.66f, 0.825f, 1f },
                new float[] { 1f, 1f, 1.09375f, LOADER_BALL_MAX_RATE, 1.09375f, 1f, 1f } };
        loaderFrames3 = new float[][] { new float[] { 0f, 0.33f, 0.495f, 0.66f, 0.825f, 1f },
                new float[] { 1f, 1f, 1.09375f, LOADER_BALL_MAX_RATE, 1.09375f, 1f } };
    }

    /**
     * A single-period group is selected at once; otherwise the item's dropdown is toggled, closing
     * any other first and filling menuSelectedItems with the group's entries.
     */
    private void selectTimeX(int eventX) {
        for (int i = 0; i < menuPeriods.size(); i++) {
            ChartPeriodMenuItem mPeriod = menuPeriods.get(i);

            if (eventX > mPeriod.menuRect.left && eventX < mPeriod.menuRect.right) {
                if (menuItemPeriods.get(i).size() == 1) {
                    selectChartPeriod(mPeriod.chartPeriod);
                } else {
                    if (!mPeriod.opened) {
                        closeMenu();
                        mPeriod.opened = true;
                        menuSelectedItems.addAll(menuItemPeriods.get(i));
                    } else {
                        closeMenu();
                    }
                }
            }
        }
    }

    /**
     * Matches against the entry spans as laid out in measureMenu, where top is the larger y.
     */
    private void selectTimeMenuItemY(int eventY) {
        for (int i = 0; i < menuSelectedItems.size(); i++) {
            ChartPeriodMenuItem timePeriod = menuSelectedItems.get(i);

            if (eventY <= timePeriod.menuRect.top && eventY >= timePeriod.menuRect.bottom) {
                selectChartPeriod(timePeriod.chartPeriod);
            }
        }
    }

    /**
     * setChartPeriod may start loading, reset scrolling and send requests before the highlight
     * updates.
     */
    private void selectChartPeriod(ChartPeriod chartPeriod) {
        closeMenu();
        setChartPeriod(chartPeriod);
        setMenuSelection(chartPeriod);
    }

    /**
     * Empties the open dropdown and clears every group's opened flag.
     */
    private void closeMenu() {
        menuSelectedItems.clear();

        for (ChartPeriodMenuItem menuPeroid : menuPeriods) {
            menuPeroid.opened = false;
        }
    }

    /**
     * A group containing the period is selected and takes that entry's parameters; every other
     * group reverts to its last entry.
     */
    private void setMenuSelection(ChartPeriod chartPeriod) {
        int dropdown = menuPeriods.size();

        for (int i = 0; i < dropdown; i++) {
            ChartPeriodMenuItem timePeriodItem = menuPeriods.get(i);
            timePeriodItem.selected = false;
            int dropdownItems = menuItemPeriods.get(i).size();

            for (int j = 0; j < dropdownItems; j++) {
                ChartPeriodMenuItem timePeriodChildItem = menuItemPeriods.get(i).get(j);

                if (chartPeriod == timePeriodChildItem.chartPeriod) {
                    timePeriodItem.cloneKeyParams(timePeriodChildItem);
                    timePeriodItem.selected = true;
                }
            }

            if (!timePeriodItem.selected) {
                timePeriodItem.cloneKeyParams(menuItemPeriods.get(i).get(menuItemPeriods.get(i).size() - 1));
            }
        }
    }

    /**
     * Open only when at least two entries are showing; x must lie within the first entry's width
     * and y between the strip bottom and the far edge of the last entry.
     */
    private boolean coordInMenuRange(int x, int y) {
        if (menuSelectedItems.size() < 2) {
            return false;
        }

        return x >= menuSelectedItems.get(0).menuRect.left && x <= menuSelectedItems.get(0).menuRect.right
                && y >= menuSelectedItems.get(0).menuRect.bottom
                && y <= menuSelectedItems.get(menuSelectedItems.size() - 1).menuRect.top;
    }


    // AUX methods
    private int dpToPx(float dp) {
        // Truncates to whole pixels.
        return (int) (dp * this.density);
    }

    private int spToPx(float sp) {
        // Uses the scaled density, so it follows the user's font size setting.
        return (int) (sp * this.scaledDensity);
    }

    private float pxToDp(float px) {
        return (int) (px / this.density);
    }

    /**
     * Emits (timestamp, period) pairs; combineLatest needs a value from both processors, which
     * init supplies, and the 200 ms debounce folds a period change and its timestamp request into
     * one pair.
     */
    public Observable<Pair<Long, ChartPeriod>> getChangeObservable() {
        return Observable.combineLatest(subscribeToChartLoads(), subscribeToChartPeriods(), Pair::new)
                .debounce(200, TimeUnit.MILLISECONDS);
    }

    // PUBLIC
    public void setConfigProvider(IConfigurationProvider configProvider) {
        // Needed before drawing candles, since volume labels are formatted through it.
        this.configProvider = configProvider;
    }

    /**
     * Publishes the period, then requests data for the timestamp.
     */
    private void initPeriodAndTimestamp(ChartPeriod chartPeriod, long timestamp) {
        setChartPeriod(chartPeriod);
        requestMoreData(timestamp);
    }

    public void isLoading(boolean loading) {
        // Only sets the flag; it takes effect at the next draw.
        loadingData = loading;
    }

    /**
     * Loading ends only for a non-empty list; null is stored as an empty list, and the given list
     * is kept as is. A type different from the current period restarts loading and sends new
     * requests.
     */
    public void setArchiveData(List<CandleOHLCV> candleData, int decimalPrecision, ChartPeriod type) {
        if (candleData != null && candleData.size() > 0) {
            isLoading(false);
        }

        candles = candleData != null ? candleData : new ArrayList<>();
        precision = decimalPrecision;
        setChartPeriod(type);

        measureNewData();
    }

    public void setArchiveData(List<CandleOHLCV> candleData, int decimalPrecision) {
        // Keeps the current period.
        setArchiveData(candleData, decimalPrecision, period);
    }

    private Observable<ChartPeriod> subscribeToChartPeriods() {
        // Only the newest period is kept when the consumer lags.
        return chartPeriodProcessor.onBackpressureLatest().toObservable();
    }

    private Observable<Long> subscribeToChartLoads() {
        return loadProcessor.onBackpressureLatest().toObservable();
    }

    public void setChartPeriod(ChartPeriod type) {
        // Identity comparison, so repeating the current period does nothing; a new one scrolls
        // back to the newest candles, starts loading, publishes it and requests data up to now.
        if (period != type) {
            isLoading(true);
            period = type;
            coordX0 = 0;
            chartPeriodProcessor.onNext(type);
            requestMoreData(System.currentTimeMillis());
        }
    }

    private void requestMoreData(long timestamp) {
        // Skips a repeat of the last timestamp, so onDraw can call this every frame.
        if (lastRequestedDate != timestamp) {
            lastRequestedDate = timestamp;
            loadProcessor.onNext(timestamp);
        }
    }

    public String getTimeFormat() {
        // The format comes from the first candle's candle type.
        return candles.isEmpty() ? "" : candles.get(0).getCandleType().getFormat();
    }

    /**
     * Without a left index the window is anchored to the newest candles; otherwise it extends
     * candlesCount from the left index. The label step is candlesCount / viewedTimeMarks: 76
     * candles and 4 labels give one every 19.
     */
    public void setViewedCandles(int candlesCount) {
        if (viewedLeftCandlePosition != 0) {
            viewedRightCandlePosition = (viewedLeftCandlePosition + candlesCount);
        } else {
            viewedRightCandlePosition = candles.size() - 1;
            viewedLeftCandlePosition = (candles.size() - candlesCount - 1);
        }

        viewedMarkEvery = candlesCount / viewedTimeMarks;

        evaluatePeriodAndPrices();
    }

    private void evaluatePeriodAndPrices() {
        // The right index is raised by one because subList's end is exclusive.
        viewedLeftCandlePosition = Math.max(0, Math.min(viewedLeftCandlePosition, candles.size() - 1));
        viewedRightCandlePosition = Math.max(viewedLeftCandlePosition, Math.min(viewedRightCandlePosition + 1, candles.size()));

        candlesToShow.clear();
        candlesToShow.addAll(candles.subList(viewedLeftCandlePosition, viewedRightCandlePosition));

        // An empty window keeps the previous extremes and scales.
        if (candlesToShow.isEmpty()) {
            return;
        }

        currentCalcCandle = Collections.min(candlesToShow, lowPriceComparator);
        lowest = currentCalcCandle.getLow();
        lowestTimestamp = currentCalcCandle.getTime();
        currentCalcCandle = Collections.max(candlesToShow, highPriceComparator);
        highest = currentCalcCandle.getHigh();
        highestTimestamp = currentCalcCandle.getTime();
        currentCalcCandle = Collections.max(candlesToShow, highValueComparator);
        highestValue = currentCalcCandle.getValue();
        scalePointValue = (float)(highestValue / chart2Height);

        // With equal highest and lowest the scale is 0, and the gap falls back to half a label
        // height.
        scalePointPrice = (float)((highest - lowest) / chartHeightCandles);
        arrowPriceGap = scalePointPrice > 0 ? (timeMarkHeightHalf * scalePointPrice) : timeMarkHeightHalf;

        viewedTimestamps.clear();

        // Labels every viewedMarkEvery-th candle counting back from the newest; index 0 is never
        // labelled. With 100 candles and a step of 19: 99, 80, 61, 42, 23 and 4.
        for (int i = candles.size() - 1; i > 0; i -= viewedMarkEvery) {
            viewedTimestamps.add(candles.get(i).getTime());
        }
    }

    /**
     * Three groups; each group's last period is its default label in the strip.
     */
    private void initPeriods() {
        periods.add(Arrays.asList(
                ChartPeriod.MIN1,
                ChartPeriod.MIN3,
                ChartPeriod.MIN5,
                ChartPeriod.MIN15,
                ChartPeriod.MIN30
        ));

        periods.add(Arrays.asList(
                ChartPeriod.HOUR1,
                ChartPeriod.HOUR2,
                ChartPeriod.HOUR4,
                ChartPeriod.HOUR6,
                ChartPeriod.HOUR12
        ));

        periods.add(Arrays.asList(
                ChartPeriod.DAY1,
                ChartPeriod.DAY3
        ));
    }

    // CONDITIONS
    private boolean rightSideArrowLabel(int x, int chartRight, int arrowFullWidth) {
        // True when an arrow plus its label at x ends before the chart's right edge.
        return x + arrowFullWidth < chartRight;
    }
}
