/*
 * Draws a radar chart: concentric polygon rings with axes, a label beside each vertex, and a
 * filled shape whose vertices lie along the axes at each item's value relative to maxValue. The
 * constructor reads styling from XML attributes, and initPaints copies those values into three
 * Paint objects. onSizeChanged derives the outer radius from the view size. onDraw moves the
 * origin to the center and, once setDataList has supplied at least three items, draws rings, then
 * labels, then values, so the value shape sits on top. Each data item adds one vertex, so the item
 * count sets the number of sides.
 */
package com.fb.gameassist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;

import com.fb.gameassist.R;

import java.util.List;

public class RadarView extends View {

    private static final String TAG = "RadarView";

    /**
     * Number of concentric rings, not the number of sides; sides come from the data list size.
     */
    private int polygonCount;

    private int radarLineColor;
    private int radarLineWidth;
    private int valueLineColor;
    private int valueColor;
    private int valueLineWidth;
    private int valueCircleRadius;
    private int textColor;
    private int textSize;

    /**
     * Fraction of half the shorter view side used as the outer radius.
     */
    private float radarSizePercent;

    /**
     * Angular step between vertices in radians, recomputed every onDraw from the data size.
     */
    private float angle;
    private float radius;

    /**
     * Value that maps to the outer ring; larger values are clamped to it in drawValues.
     */
    private float maxValue = 100;

    private int width;
    private int height;

    private List<DataItem> dataList;
    private Paint radarLinePaint;
    private Paint textPaint;
    private Paint valuePaint;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When an attribute is absent, the pixel defaults apply: 2 for ring lines, 3 for value lines,
     * 4 for dot radius, 30 for text size, with 4 rings at 0.7 of the available radius.
     */
    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RadarView, defStyleAttr, 0);

        radarLineWidth = a.getDimensionPixelSize(R.styleable.RadarView_radarLineWidth, 2);
        valueLineWidth = a.getDimensionPixelSize(R.styleable.RadarView_valueLineWidth, 3);
        valueCircleRadius = a.getDimensionPixelSize(R.styleable.RadarView_valueCircleRadius, 4);

        textSize = a.getDimensionPixelSize(R.styleable.RadarView_textSize, 30);
        polygonCount = a.getInt(R.styleable.RadarView_polygonCount, 4);
        radarSizePercent = a.getFloat(R.styleable.RadarView_radarSizePercent, 0.7f);

        radarLineColor = a.getColor(R.styleable.RadarView_radarLineColor, Color.GRAY);
        valueLineColor = a.getColor(R.styleable.RadarView_valueLineColor, 0xFF79D4FD);
        valueColor = a.getColor(R.styleable.RadarView_valueColor, 0x5579D4FD);

        textColor = a.getColor(R.styleable.RadarView_textColor, 0xFF808080);

        a.recycle();

        initPaints();
    }

    private void initPaints() {
        radarLinePaint = new Paint();
        radarLinePaint.setAntiAlias(true);
        radarLinePaint.setColor(radarLineColor);
        radarLinePaint.setStyle(Paint.Style.STROKE);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
    }

    public void setPolygonCount(int polygonCount) {
       this.polygonCount = polygonCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 400x300 view at 0.7 gives min 300 / 2 * 0.7 = 105 pixels.
        radius = Math.min(h, w) / 2f * radarSizePercent;
        width = w;
        height = h;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moving the origin to the view center lets every draw method compute vertices as plain
        // offsets from (0,0).
        canvas.translate(width/2, height/2);
        angle = (float)(Math.PI*2 / getPolygonAngerCount());
        if (hasEnoughData()) {
            drawPolygons(canvas);
            drawLabels(canvas);
            drawValues(canvas);
        }
    }

    private void drawPolygons(Canvas canvas) {
        radarLinePaint.setStrokeWidth(radarLineWidth);
        Path path = new Path();
        Path axisPath = new Path();

        final int POLYGON_ANGER_COUNT = getPolygonAngerCount();
        float distance = radius / polygonCount;
        // Ring i sits at radius / polygonCount * i; with radius 200 and 4 rings that gives 50,
        // 100, 150, 200.
        for(int i=1; i<polygonCount+1; i++) {
            float curR = distance * i;
            path.reset();
            for(int j=0; j<POLYGON_ANGER_COUNT; j++) {
                // x uses sin and y uses cos, and each vertex is offset by half a step. With 4
                // items the step is PI/2, so the vertices fall at PI/4, 3PI/4 and so on, forming
                // an axis-aligned square.
                float x = (float)(curR * Math.sin(angle/2 + angle*j));
                float y = (float)(curR * Math.cos(angle/2 + angle*j));
                if(j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }

                // Axes from the center are drawn only on the outermost ring, so each axis spans
                // the full radius once.
                if(i == polygonCount) {
                    axisPath.reset();
                    axisPath.moveTo(0, 0);
                    axisPath.lineTo(x, y);
                    canvas.drawPath(axisPath, radarLinePaint);
                }
            }
            path.close();
            canvas.drawPath(path, radarLinePaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        float distance = 0f;
        float startX = 0f;
        float startY = 0f;

        final int POLYGON_ANGER_COUNT = getPolygonAngerCount();

        for (int i = 0; i < POLYGON_ANGER_COUNT; i++) {
            startX = (float)(radius * Math.sin(angle/2 + angle*i));
            startY = (float)(radius * Math.cos(angle/2 + angle*i));

            String text = getLabel(dataList.get(i));
            float degree = angle/2 + angle*i;
            float dis = textPaint.measureText(text);
            // A gap of one fifth of the font height keeps labels clear of the vertex.
            distance= fontHeight / 5;
            // Because canvas y grows downward, angles from PI/2 to PI are top-right and get
            // shifted right and up.
            if(degree >= Math.PI/2 && degree < Math.PI ) {
                startX = startX + distance;
                startY = startY - distance;
            } else if( degree >= Math.PI && degree < Math.PI*3/2) {
                // Within PI/10 past PI the vertex is near the top, so the text is centered
                // horizontally above it; elsewhere in this quadrant it is placed fully to the
                // left.
                if (degree >= Math.PI && degree < Math.PI * 11 / 10) {
                    startX  = startX - (dis/ 2);
                    startY  = startY - 2 * distance;
                } else {
                    startX = startX - dis - distance;
                    startY = startY - distance;
                }
            } else if( degree >= Math.PI*3/2 && degree <Math.PI*2) {
                startX = startX - dis - distance;
                // drawText takes y as the baseline, so adding the font height puts bottom-half
                // labels below their vertex.
                startY = startY + fontHeight;
            } else if (degree >= 0 && degree <= Math.PI/2) {
                startY = startY + fontHeight;
                startX = startX + distance;
            }

            canvas.drawText(text, startX, startY, textPaint);
        }
    }

    private void drawValues(Canvas canvas) {
        valuePaint.setStrokeWidth(valueLineWidth);
        Path valuePath = new Path();

        valuePaint.setColor(valueLineColor);

        valuePath.reset();
        final int POLYGON_ANGER_COUNT = getPolygonAngerCount();
        for (int i = 0; i < POLYGON_ANGER_COUNT; i++) {
            // Example: value 50 with maxValue 100 puts the vertex halfway along its axis; percent
            // is capped at 1 so larger values stop at the outer ring.
            double percent = dataList.get(i).getValue()/maxValue;
            if (percent > 1) {
                percent = 1;
            }
            float x = (float)(radius * Math.sin(angle/2 + angle*i) * percent);
            float y = (float)(radius * Math.cos(angle/2 + angle*i) * percent);
            if (i == 0) {
                valuePath.moveTo(x, y);
            } else {
                valuePath.lineTo(x,y);
            }
            // Dots use the line color and whatever style the paint has at this point, which is
            // FILL_AND_STROKE on the first draw and after each previous drawValues.
            canvas.drawCircle(x, y, valueCircleRadius, valuePaint);
        }

        valuePath.close();
        // The shape is outlined first in the line color, then filled in valueColor. The default
        // fill color has a partial alpha, so the rings beneath stay visible.
        valuePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(valuePath, valuePaint);

        valuePaint.setColor(valueColor);
        // Restoring FILL_AND_STROKE here keeps the dots filled on the next frame.
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(valuePath, valuePaint);
    }

    private int getPolygonAngerCount() {
        // Returns 0 for a null list; onDraw then draws nothing because hasEnoughData fails.
        return dataList == null ? 0 : dataList.size();
    }

    private boolean hasEnoughData() {
        // At least three vertices are needed to form a closed polygon.
        return dataList != null && dataList.size() >= 3;
    }

    public void setDataList(List<DataItem> data) {
        // Rejects null or fewer than three items with a RuntimeException. The list itself is
        // stored, not copied, so later changes to it show on the next redraw.
        if (data ==null || data.size() < 3) {
            throw new RuntimeException("The number of dataList can not be less than 3");
        }
        this.dataList = data;
        invalidate();
    }

    public List<DataItem> getDataList() {
        return dataList;
    }

    public void setValuePaint(Paint valuePaint) {
        // drawValues overwrites this paint's color, style and stroke width on every draw.
        this.valuePaint = valuePaint;
        postInvalidate();
    }

    public void setMaxValue(float maxValue){
        // Unlike setDataList, this and setPolygonCount do not invalidate, so the change shows only
        // at the next redraw.
        this.maxValue = maxValue;
    }

    private String getLabel(DataItem item) {
        // A resId of zero or less means the item was built from a string, so its text is used
        // instead of a resource.
        if ( item.getResId() <= 0 ) {
            return item.getText();
        }
        return getContext().getResources().getString(item.getResId());
    }

    public static class DataItem {
        private String label = "";

        @StringRes
        private int resId = 0;

        private float value;

        /**
         * The label stays empty here, so getLabel must take the resource path.
         */
        public DataItem(int resId, float value) {
            this.resId = resId;
            this.value = value;
        }

        /**
         * resId stays 0, which sends getLabel to this label.
         */
        public DataItem(String label, float value) {
            this.label = label;
            this.value = value;
        }

        public float getValue() {
            return value;
        }

        public int getResId() {
            return resId;
        }

        public String getText() {
            return label;
        }
    }
}
