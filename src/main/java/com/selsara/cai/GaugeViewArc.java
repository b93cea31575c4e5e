/*
 * Draws a half-circle gauge with coloured arcs for each level band, a track, a value arc with a
 * needle, and the value number with a grade label. setData stores the value and band thresholds,
 * caps the value at a maximum one quarter above the last threshold, and works out the grade and
 * target indexes. onDraw renders from those fields. When setData is called with inactive set,
 * displayValue starts at 0, and each onDraw adds animStep and calls invalidate until displayValue
 * reaches value, so the needle sweeps up over several frames. Colours, labels and layout choices
 * come from an AirQualitySettings that onDraw builds anew on every draw.
 */
package com.selsara.cai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

import util.DateUtils;

import app.ui.AirQualitySettings;
import app.ui.WidgetUpdater;

public class GaugeViewArc extends View {
    /**
     * Selects the range label set. Modes 0, 5, 6 and 7 also format the value as an integer.
     */
    public int mode;
    /**
     * -2 means no data and draws no value; -1 draws the no-current text; any other value is capped
     * at maxValue by setData.
     */
    public double value;
    /**
     * The value that the arc and needle currently show; it climbs toward value during the
     * animation.
     */
    public double displayValue;
    /**
     * Band start values: segment i spans levels[i] to levels[i+1], and the last segment runs to
     * maxValue.
     */
    public double[] levels;
    /**
     * A weak reference, so the view does not keep its context alive; onDraw reads it on each draw.
     */
    public final WeakReference contextRef;
    /**
     * onDraw sets this to true once the animation has caught up; setData resets it.
     */
    public boolean reached;
    /**
     * The zero-based band of value, clamped to at least 0; it indexes the CAI label array.
     */
    public int segmentIndex;
    /**
     * The full-scale value: the last threshold plus a quarter, so the last band always takes one
     * fifth of the arc, 36 degrees.
     */
    public double maxValue;
    /**
     * The amount displayValue grows per frame; it works out to value / 7.
     */
    public double animStep;
    /**
     * The original value when it exceeded maxValue, so the text can show the real number while the
     * arc stays capped; 0 otherwise.
     */
    public double overflowValue;
    /**
     * The zero-based band of the target, or -1 when there is no target; it is compared with
     * segmentIndex to choose an up or down arrow.
     */
    public int targetIndex;

    public GaugeViewArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = -1;
        // -2 marks the no-data state, so draws before setData show only the track.
        this.value = -2.0d;
        this.levels = null;
        this.reached = false;
        this.displayValue = 0.0d;
        this.maxValue = 0.0d;
        this.animStep = 0.0d;
        this.overflowValue = 0.0d;
        this.contextRef = new WeakReference(context);
    }

    /**
     * Loads new data and resets the animation. Example with levels {0, 50, 100}: maxValue is 125,
     * and a value of 150 sets overflowValue to 150 and value to 125. animStep is (125/70)·(1·10),
     * about 17.9. With inactive false, displayValue jumps straight to value and no animation runs.
     */
    public final void setData(int mode, double value, double[] levels, double targetValue, boolean inactive, boolean hasTarget) {
        this.mode = mode;
        this.value = value;
        this.levels = levels;
        if (!hasTarget) {
            targetValue = -1.0d;
        }
        // With an empty levels array, maxValue keeps its previous value (0 on a new view).
        if (levels.length >= 1) {
            this.maxValue = levels[levels.length - 1] + (levels[levels.length - 1] / 4.0d);
        }
        this.overflowValue = 0.0d;
        if (this.value > this.maxValue) {
            this.overflowValue = this.value;
            this.value = this.maxValue;
        }
        this.animStep = (this.maxValue / 70.0d) * ((this.value / this.maxValue) * 10.0d);
        if (!inactive) {
            this.displayValue = this.value;
        }
        else {
            this.displayValue = 0.0d;
        }
        this.reached = false;
        // gradeIndex's result minus one, clamped to 0, gives the zero-based band.
        this.segmentIndex = WidgetUpdater.gradeIndex(levels, this.value) - 1;
        if (this.segmentIndex < 0) {
            this.segmentIndex = 0;
        }
        // Without a target, targetValue was set to -1 above, and targetIndex is forced to -1
        // whatever gradeIndex returns.
        this.targetIndex = WidgetUpdater.gradeIndex(this.levels, targetValue) - 1;
        if (!hasTarget) {
            this.targetIndex = -1;
        }
        else if (this.targetIndex < 0) {
            this.targetIndex = 0;
        }
    }

    /**
     * Height is always 36% of the given width, and the height spec is ignored; for example, width
     * 500 gives height 180.
     */
    @Override
    public final void onMeasure(int wms, int hms) {
        int width = View.MeasureSpec.getSize(wms);
        int height = (int) (width * 0.36d);
        setMeasuredDimension(width, height);
    }

    /**
     * Computes the geometry from the view height, then draws the band segments with their labels
     * and the track. After that it draws either the no-current text or the value arc, needle and
     * texts, and advances the animation by one step. Any exception ends the draw silently, leaving
     * whatever was already drawn.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        try {
            Context context = (Context) this.contextRef.get();
            AirQualitySettings env = new AirQualitySettings(context);
            int labelColor = env.getDefaultTextColor();
            int outlineColor = env.getFadedTextColor();
            int accentColor = env.getThemeColorPrimary();
            RectF outerOval = new RectF();
            RectF innerOval = new RectF();
            Rect valueTextBounds = new Rect();
            Rect unitTextBounds = new Rect();
            boolean showLabels = env.preferences.prefs.getBoolean("etc_maingraphlegend", true);
            // Every size scales with height. Example at height 180: the outer stroke is 18, the
            // inner stroke 6, and labels 14 (0.8·18 = 14.4, truncated).
            float outerStrokeWidth = getHeight() / 10.0f;
            float innerStrokeWidth = outerStrokeWidth / 3.0f;
            int labelTextSize = (int) (0.8d * outerStrokeWidth);
            float topOffset;
            if (showLabels) {
                // With the same numbers, labels on give topOffset 14 + 6 = 20; with labels off it
                // is 6.
                topOffset = labelTextSize + innerStrokeWidth;
            }
            else {
                topOffset = innerStrokeWidth;
            }
            // gaugeSize is the diameter of the full circle whose upper half is drawn. At height
            // 180 with labels on it is 360 - 60 = 300, centred horizontally.
            float gaugeSize = getHeight() * 2.0f - topOffset * 3.0f;
            float gaugeLeft = (getWidth() - gaugeSize) / 2.0f;
            float gaugeRight = ((getWidth() - gaugeSize) / 2.0f) + gaugeSize;
            float gaugeBottom = topOffset + gaugeSize;
            outerOval.set(gaugeLeft, topOffset, gaugeRight, gaugeBottom);
            float halfOuterStroke = outerStrokeWidth / 2.0f;
            float halfInnerStroke = innerStrokeWidth / 2.0f;
            // The inner oval is inset on every side by half of each stroke plus 3 px, so the thick
            // track and value arc on it sit 3 px inside the thin band ring drawn on the outer
            // oval.
            float innerLeft = gaugeLeft + halfOuterStroke + halfInnerStroke + 3.0f;
            float innerRight = gaugeRight - halfOuterStroke - halfInnerStroke - 3.0f;
            innerOval.set(innerLeft, topOffset + halfOuterStroke + halfInnerStroke + 3.0f, innerRight, gaugeBottom - halfOuterStroke - halfInnerStroke - 3.0f);
            double innerRadius = outerOval.width() / 2.0f - outerStrokeWidth - innerStrokeWidth;
            double outerRadius = outerOval.width() / 2.0f + halfInnerStroke;
            double centerX = outerOval.centerX();
            double centerY = outerOval.centerY();
            // These radii set where the needle base sits and where the range labels go, measured
            // from the oval centre.
            double hubHalfLength = innerRadius - innerStrokeWidth * 2.0f;
            double tipRadiusBase = labelTextSize / 5.0d + outerRadius;
            Paint trackPaint = new Paint();
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setColor(outlineColor);
            trackPaint.setStrokeWidth(outerStrokeWidth);
            Paint segmentPaint = new Paint();
            segmentPaint.setAntiAlias(true);
            segmentPaint.setStyle(Paint.Style.STROKE);
            segmentPaint.setStrokeWidth(innerStrokeWidth);
            Paint rangeLabelPaint = new Paint();
            rangeLabelPaint.setAntiAlias(true);
            rangeLabelPaint.setTextAlign(Paint.Align.CENTER);
            rangeLabelPaint.setTextSize(labelTextSize);
            rangeLabelPaint.setColor(labelColor);
            Paint fillArcPaint = new Paint();
            fillArcPaint.setAntiAlias(true);
            fillArcPaint.setStyle(Paint.Style.STROKE);
            Paint valueNumberPaint = new Paint();
            valueNumberPaint.setAntiAlias(true);
            valueNumberPaint.setTextAlign(Paint.Align.CENTER);
            Paint statusTextPaint = new Paint();
            statusTextPaint.setAntiAlias(true);
            statusTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint needleFillPaint = new Paint();
            needleFillPaint.setAntiAlias(true);
            needleFillPaint.setStrokeWidth(halfInnerStroke);
            needleFillPaint.setStyle(Paint.Style.FILL);
            Paint needleOutlinePaint = new Paint();
            needleOutlinePaint.setAntiAlias(true);
            needleOutlinePaint.setColor(accentColor);
            needleOutlinePaint.setStrokeWidth(halfInnerStroke + 4.0f);
            needleOutlinePaint.setStyle(Paint.Style.FILL);
            if (this.levels != null && this.value >= 0.0d) {
                String[] rangeStartLabels = env.getRangeLabels(this.mode);
                int i = 0;
                while (i < this.levels.length) {
                    double levelStart = this.levels[i];
                    double levelEnd = this.maxValue;
                    float max = (float) levelEnd;
                    // Angles are fractions of maxValue times 180. Example with levels {0, 50, 100}
                    // and max 125: band 1 starts at 72 degrees and sweeps 72, and band 2 starts at
                    // 144 and sweeps 36.
                    float startAngle = (float) levelStart / max * 180.0f;
                    if (i < this.levels.length - 1) {
                        levelEnd = this.levels[i + 1];
                    }
                    float sweepAngle = (float) (levelEnd - levelStart) / max * 180.0f;
                    // Leave small gaps between neighbouring segments
                    if (i != 0) {
                        // Each inner boundary gets a 1 degree gap, because the earlier band ends
                        // 0.5 short and the later one starts 0.5 late; band 1 above becomes 72.5
                        // to 143.5.
                        startAngle = (float) (startAngle + 0.5d);
                        if (i != this.levels.length - 1) {
                            sweepAngle -= 1.0f;
                        }
                        else {
                            sweepAngle = (float) (sweepAngle - 0.5d);
                        }
                    }
                    else {
                        sweepAngle = (float) (sweepAngle - 0.5d);
                    }
                    try {
                        // Labels are drawn only when there is exactly one per level. Band i gets
                        // label i-1, placed at the band's start angle, so the first band gets
                        // none.
                        if (showLabels && i > 0 && this.levels.length == rangeStartLabels.length && rangeStartLabels.length > 0) {
                            String rangeText = rangeStartLabels[i - 1];
                            Rect textBounds = new Rect();
                            rangeLabelPaint.getTextBounds(rangeText, 0, rangeText.length(), textBounds);
                            // The horizontal distance grows by 0.6 of the text width so that wider
                            // labels clear the ring, while the vertical distance uses only
                            // tipRadiusBase.
                            double tipRadius = (textBounds.width() * 0.6d) + tipRadiusBase;
                            // startAngle is measured from the left end; 180 minus it gives the
                            // usual counter-clockwise angle from the right, so cos runs from -1 at
                            // the left end to 1 at the right.
                            double angleRad = ((180.0f - startAngle) * 3.141592653589793d) / 180.0d;
                            double textX = (tipRadius * Math.cos(angleRad)) + centerX;
                            double textY = centerY - (Math.sin(angleRad) * tipRadiusBase);
                            if (rangeText.length() > 0) {
                                canvas.drawText(rangeText, (float) textX, (float) textY, rangeLabelPaint);
                            }
                        }
                        segmentPaint.setColor(env.gradeColor(i));
                        // Canvas angles run clockwise from the positive x axis. Adding 180 starts
                        // the arc at the left end, and a positive sweep goes over the top.
                        canvas.drawArc(outerOval, startAngle + 180.0f, sweepAngle, false, segmentPaint);
                    }
                    catch (Exception ex) {
                    }
                    i++;
                }
            }
            // The whole upper half of the inner oval is drawn as the track, under the value arc.
            canvas.drawArc(innerOval, 180.0f, 180.0f, false, trackPaint);
            if (-1.0d == this.value) {
                valueNumberPaint.setTextSize(gaugeSize / 2.0f);
                valueNumberPaint.setColor(labelColor);
                String statusText = DateUtils.getString(context, R.string.nocurrent);
                valueNumberPaint.setTextSize(getHeight() / 3.0f);
                valueNumberPaint.getTextBounds("00", 0, 2, valueTextBounds);
                canvas.drawText(statusText, (innerRight - innerLeft) / 2.0f + innerLeft, getHeight() - outerStrokeWidth, valueNumberPaint);
            }
            else if (-2.0d != this.value) {
                int valueColor = env.colorForValue(this.levels, this.displayValue);
                fillArcPaint.setColor(valueColor);
                fillArcPaint.setStrokeWidth(outerStrokeWidth);
                // Example: displayValue 62.5 with max 125 gives a 90 degree sweep, so the needle
                // points straight up.
                float valueSweep = (float) this.displayValue / (float) this.maxValue * 180.0f;
                if (valueSweep > 360.0f) {
                    valueSweep = 360.0f;
                }
                canvas.drawArc(innerOval, 180.0f, valueSweep, false, fillArcPaint);
                float midAngle = valueSweep + 180.0f;
                // 360 minus the canvas angle turns it back into a counter-clockwise math angle. y
                // is subtracted from centerY because canvas y grows downward.
                double hubAngle = ((360.0f - midAngle) * 3.141592653589793d) / 180.0d;
                double hubCos = Math.cos(hubAngle);
                double hubSin = Math.sin(hubAngle);
                // The two base corners sit 5 degrees either side of the needle direction at
                // hubHalfLength. With the point at innerRadius they form a thin triangle that
                // points outward.
                double leftAngle = ((365.0f - midAngle) * 3.141592653589793d) / 180.0d;
                double arrowLeftX = Math.cos(leftAngle) * hubHalfLength;
                double tipY = centerY - (hubSin * outerRadius);
                double arrowLeftY = centerY - (Math.sin(leftAngle) * hubHalfLength);
                double tipX = (hubCos * outerRadius) + centerX;
                double rightAngle = ((355.0f - midAngle) * 3.141592653589793d) / 180.0d;
                double arrowRightX = Math.cos(rightAngle) * hubHalfLength;
                double arrowRightY = centerY - (Math.sin(rightAngle) * hubHalfLength);
                Path dialOuterPath = new Path();
                dialOuterPath.reset();
                float hubX = (float) ((innerRadius * hubCos) + centerX);
                float hubY = (float) (centerY - (innerRadius * hubSin));
                dialOuterPath.moveTo(hubX, hubY);
                dialOuterPath.lineTo((float) (arrowLeftX + centerX), (float) arrowLeftY);
                dialOuterPath.lineTo((float) (arrowRightX + centerX), (float) arrowRightY);
                needleFillPaint.setColor(valueColor);
                canvas.drawPath(dialOuterPath, needleFillPaint);
                float arrowConnectX = (float) tipX;
                float arrowConnectY = (float) tipY;
                // The line is drawn twice, first wider in the accent colour and then narrower in
                // the value colour, which gives an outlined needle.
                canvas.drawLine(hubX, hubY, arrowConnectX, arrowConnectY, needleOutlinePaint);
                canvas.drawLine(hubX, hubY, arrowConnectX, arrowConnectY, needleFillPaint);
                // Modes 0, 5, 6 and 7 show a truncated integer; other modes use Double.toString.
                // When the value was capped, the uncapped overflowValue is shown, so overflowValue
                // 150.7 in mode 0 shows 150.
                String valueText = (5 == this.mode || 0 == this.mode || 6 == this.mode || 7 == this.mode) ? this.overflowValue > this.value ? Integer.toString((int) this.overflowValue) : Integer.toString((int) this.value) : this.overflowValue > this.value ? Double.toString(this.overflowValue) : Double.toString(this.value);
                float horizontalCenter = (innerRight - innerLeft) / 2.0f + innerLeft;
                valueNumberPaint.setColor(valueColor);
                valueNumberPaint.setTextSize(gaugeSize / 2.0f);
                // Longer text gets a smaller size relative to height. Above 7 characters the
                // gaugeSize/2 size set above stays.
                if (3 >= valueText.length()) {
                    valueNumberPaint.setTextSize(getHeight() / 2.2f);
                }
                else if (4 >= valueText.length()) {
                    valueNumberPaint.setTextSize((int) (getHeight() / 2.5f));
                }
                else if (5 >= valueText.length()) {
                    valueNumberPaint.setTextSize((int) (getHeight() / 2.7f));
                }
                else if (6 >= valueText.length()) {
                    valueNumberPaint.setTextSize((int) (getHeight() / 2.85f));
                }
                else if (7 >= valueText.length()) {
                    valueNumberPaint.setTextSize((int) (getHeight() / 3.3f));
                }
                valueNumberPaint.getTextBounds(valueText, 0, valueText.length(), valueTextBounds);
                // A segmentIndex beyond the label array throws here; the outer catch then ends the
                // draw before the value text is drawn.
                String caiLabel = env.getCurrentCaiLabels()[this.segmentIndex];
                statusTextPaint.setColor(valueColor);
                statusTextPaint.setTextSize((int) (getHeight() / 7.5f));
                statusTextPaint.getTextBounds(caiLabel, 0, caiLabel.length(), unitTextBounds);
                int arrowPadding = 0;
                // An up arrow is added when the value's band is above the target's, and a down
                // arrow when it is below. arrowPadding, the arrow's width, shifts the centred
                // label to the right.
                if (this.segmentIndex >= 0 && this.targetIndex >= 0) {
                    if (this.segmentIndex > this.targetIndex) {
                        caiLabel = caiLabel + "\u2191";
                        Rect arrowBounds = new Rect();
                        statusTextPaint.getTextBounds("\u2191", 0, 1, arrowBounds);
                        arrowPadding = arrowBounds.width();
                    }
                    else if (this.segmentIndex < this.targetIndex) {
                        caiLabel = caiLabel + "\u2193";
                        Rect arrowBounds = new Rect();
                        statusTextPaint.getTextBounds("\u2191", 0, 1, arrowBounds);
                        arrowPadding = arrowBounds.width();
                    }
                }
                // Grade setting 0 or 1 puts the number on the bottom line, setting 2 raises it by
                // the label height, and any other setting draws no number.
                if (env.getMainGraphGrade() != 0 && 1 != env.getMainGraphGrade()) {
                    if (2 == env.getMainGraphGrade()) {
                        canvas.drawText(valueText, horizontalCenter, getHeight() - outerStrokeWidth - unitTextBounds.height(), valueNumberPaint);
                    }
                }
                else {
                    canvas.drawText(valueText, horizontalCenter, getHeight() - outerStrokeWidth, valueNumberPaint);
                }
                // Setting 1 draws the label above the number. Setting 2 draws it below, half a
                // label height under the bottom line. Other settings draw no label.
                if (1 == env.getMainGraphGrade()) {
                    canvas.drawText(caiLabel, horizontalCenter + arrowPadding, getHeight() - outerStrokeWidth - valueTextBounds.height() - ((int) (unitTextBounds.height() / 2.0f)), statusTextPaint);
                }
                else if (2 == env.getMainGraphGrade()) {
                    canvas.drawText(caiLabel, horizontalCenter + arrowPadding, (getHeight() - outerStrokeWidth) - unitTextBounds.height() + unitTextBounds.height() + ((int) (unitTextBounds.height() / 2.0f)), statusTextPaint);
                }
                // reached is set before the step below, so it turns true on the frame after
                // displayValue lands on value.
                if (this.displayValue == this.value || this.displayValue == this.maxValue) {
                    this.reached = true;
                }
                // Each frame adds animStep and calls invalidate to request the next frame.
                // Example: value 70 gives animStep 10, so displayValue climbs from 0 to 70 in
                // seven steps, with the last step clamped to value.
                if (this.value > this.displayValue) {
                    this.displayValue += this.animStep;
                    if (this.displayValue > this.value) {
                        this.displayValue = this.value;
                    }
                    if (this.displayValue > this.maxValue) {
                        this.displayValue = this.maxValue;
                    }
                    invalidate();
                }
            }
        }
        catch (Exception ex) {
        }
    }
}
