/*
 * Draws a full-circle gauge for one air-quality reading: coloured grade bands on an outer ring, a
 * grey inner track, a fill arc and needle for the value, the number in the centre, and an optional
 * grade label with an arrow comparing it to a target grade. setData stores the value, the grade
 * levels and the target, and resets the fill animation. Each onDraw reads those fields and paints
 * one frame. While the drawn value (collectPercent) is below fillPercent, onDraw moves it one step
 * closer and calls invalidate(), so the fill grows over several frames.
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

public class GaugeViewCircle extends View {
    /**
     * Held weakly; onDraw reads it on every frame to build AirQualitySettings and to look up
     * strings.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Chooses the range label set passed to getRangeLabels, and whether the centre number is shown
     * as an integer (modes 0, 5, 6, 7) or as a decimal.
     */
    public int fillMode = -1;
    /**
     * -2 until setData runs, which draws only the track; -1 draws the no-reading text instead of a
     * value; values above the scale end are clamped to pctToAt by setData.
     */
    public double fillPercent = -2.0d;
    /**
     * Value drawn on the current frame; it starts at 0 when animating and climbs to fillPercent.
     */
    public double collectPercent = 0.0d;
    /**
     * End of the scale, which maps to a full 360° sweep.
     */
    public double pctToAt = 0.0d;
    /**
     * Step added to collectPercent on each animated frame.
     */
    public double limitPercent = 0.0d;
    /**
     * Raw value when it exceeds the scale end, otherwise 0; it is used only for the centre text.
     */
    public double overflowPercent = 0.0d;
    /**
     * Grade thresholds in ascending order, one coloured band per entry.
     */
    public double[] pctLevel = null;
    /**
     * Set by onDraw once the drawn value has reached its target.
     */
    public boolean ready = false;
    /**
     * Index into getCurrentCaiLabels() for the value's grade, never below 0.
     */
    public int gradePt;
    /**
     * Grade index of the target, or -1 when the target is hidden, which turns off the arrow.
     */
    public int tgradePt;

    /**
     * Must run before the gauge shows a value. pctToAt, the animation step and both grade indexes
     * depend on the levels passed here. Callers redraw afterwards, since this method does not
     * invalidate the view.
     */
    public final void setData(int mode, double value, double[] levels, double targetValue, boolean animate, boolean showTarget) {
        this.fillMode = mode;
        this.fillPercent = value;
        // A target of -1 makes gradeIndex run below every level, and tgradePt is set to -1 when
        // no target is shown, so no arrow is drawn.
        double target = showTarget ? targetValue : -1.0d;
        this.pctLevel = levels;
        if (levels.length >= 1) {
            // The scale runs a quarter past the last level, so the top band has room. For example,
            // levels {0, 50, 100, 200} give pctToAt = 250.
            this.pctToAt = (levels[levels.length - 1] / 4.0d) + levels[levels.length - 1];
        }
        this.overflowPercent = 0.0d;
        // With an empty levels array, pctToAt keeps its previous value; on a fresh view that value
        // is 0.
        double max = this.pctToAt;
        // values above the scale are drawn at the scale's end but shown as text
        if (value > max) {
            this.overflowPercent = value;
            this.fillPercent = max;
        }
        // step added to the drawn value on each frame of the fill animation
        this.limitPercent = (max / 70.0d) * (this.fillPercent / max * 10.0d);
        if (!animate) {
            this.collectPercent = this.fillPercent;
        } else {
            this.collectPercent = 0.0d;
        }
        this.ready = false;
        // Subtracting 1 and clamping at 0 turns gradeIndex's result into a label index.
        this.gradePt = WidgetUpdater.gradeIndex(levels, this.fillPercent) - 1;
        if (this.gradePt < 0) {
            this.gradePt = 0;
        }
        this.tgradePt = WidgetUpdater.gradeIndex(this.pctLevel, target) - 1;
        if (this.tgradePt < 0) {
            this.tgradePt = 0;
        }
        if (!showTarget) {
            this.tgradePt = -1;
        }
    }


    public GaugeViewCircle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The view is always 55% as tall as it is wide, and all drawing sizes below come from the
        // height.
        setMeasuredDimension(size, (int) (size * 0.55d));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Any exception while drawing ends this frame without painting the remaining parts.
        try {
            Context context = this.contextRef.get();
            AirQualitySettings airQualitySettings = new AirQualitySettings(context);
            int defaultTextColor = airQualitySettings.getDefaultTextColor();
            int fadedTextColor = airQualitySettings.getFadedTextColor();
            int themeColorPrimary = airQualitySettings.getThemeColorPrimary();
            RectF outerRect = new RectF();
            RectF innerRect = new RectF();
            Rect valueBounds = new Rect();
            Rect gradeBounds = new Rect();
            boolean mainGraphLegend = airQualitySettings.preferences.prefs.getBoolean("etc_maingraphlegend", true);
            // Example with a height of 300: track 20, band about 6.7, legend text 16, margin about
            // 22.7 with the legend on, and a circle diameter of about 254.7, centred horizontally.
            float trackWidth = getHeight() / 15.0f;
            float bandWidth = trackWidth / 3.0f;
            int legendTextSize = (int) (trackWidth * 0.8d);
            float margin = mainGraphLegend ? legendTextSize + bandWidth : bandWidth;
            float diameter = getHeight() - margin * 2.0f;
            float left = (getWidth() - diameter) / 2.0f;
            float top = margin * 1.0f;
            float right = (getWidth() - diameter) / 2.0f + diameter;
            float bottom = top + diameter;
            outerRect.set(left, top, right, bottom);
            float halfTrack = trackWidth / 2.0f;
            float halfBand = bandWidth / 2.0f;
            // The inner ring is inset by half of each stroke plus 3px, so the thick track and the
            // thin band strokes do not overlap.
            float innerLeft = left + halfTrack + halfBand + 3.0f;
            float innerRight = right - halfTrack - halfBand - 3.0f;
            innerRect.set(innerLeft, top + halfTrack + halfBand + 3.0f, innerRight, bottom - halfTrack - halfBand - 3.0f);
            // Needle radii: the base sits just inside the track, the tip reaches the outer edge of
            // the bands, and the triangle's back corners lie two band widths further in.
            double needleBase = outerRect.width() / 2.0f - trackWidth - bandWidth;
            double needleTip = outerRect.width() / 2.0f + halfBand;
            double centerX = outerRect.centerX();
            double centerY = outerRect.centerY();
            double needleBack = needleBase - bandWidth * 2.0f;
            double labelRadius = legendTextSize / 5.0d + needleTip;
            Paint trackPaint = new Paint();
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setColor(fadedTextColor);
            trackPaint.setStrokeWidth(trackWidth);
            Paint bandPaint = new Paint();
            bandPaint.setAntiAlias(true);
            bandPaint.setStyle(Paint.Style.STROKE);
            bandPaint.setStrokeWidth(bandWidth);
            Paint legendPaint = new Paint();
            legendPaint.setAntiAlias(true);
            legendPaint.setTextAlign(Paint.Align.CENTER);
            legendPaint.setTextSize(legendTextSize);
            legendPaint.setColor(defaultTextColor);
            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.STROKE);
            Paint gradePaint = new Paint();
            gradePaint.setAntiAlias(true);
            gradePaint.setTextAlign(Paint.Align.CENTER);
            Paint valuePaint = new Paint();
            valuePaint.setAntiAlias(true);
            valuePaint.setTextAlign(Paint.Align.CENTER);
            Paint needlePaint = new Paint();
            needlePaint.setAntiAlias(true);
            needlePaint.setColor(-65536);
            needlePaint.setStrokeWidth(halfBand);
            needlePaint.setStyle(Paint.Style.FILL);
            Paint needleOutlinePaint = new Paint();
            needleOutlinePaint.setAntiAlias(true);
            needleOutlinePaint.setColor(themeColorPrimary);
            needleOutlinePaint.setStrokeWidth(halfBand + 4.0f);
            needleOutlinePaint.setStyle(Paint.Style.FILL);
            // Bands are drawn only after setData has supplied levels and a non-negative value.
            if (this.pctLevel != null && this.fillPercent >= 0.0d) {
                String[] rangeLabels = airQualitySettings.getRangeLabels(this.fillMode);
                int index = 0;
                while (true) {
                    double[] levels = this.pctLevel;
                    if (index >= levels.length) {
                        break;
                    }
                    float level = (float) levels[index];
                    float max = (float) this.pctToAt;
                    // Canvas arcs run clockwise from 3 o'clock. Each band spans from its level to
                    // the next one, or to 360° for the last band, trimmed by 0.5° at each end to
                    // leave a 1° gap. For example, level 50 on a 250 scale starts at 72.5°.
                    float startAngle = (float) (level / max * 360.0d) + 0.5f;
                    float nextAngle = index >= levels.length - 1 ? 360.0f : (float) ((float) levels[index + 1] / max * 360.0d);
                    float endAngle = nextAngle - 0.5f;
                    // The first band gets no label. Label i-1 marks the start of band i, so there
                    // is one fewer label than levels.
                    if (mainGraphLegend && index > 0) {
                        // a label that fails to draw is skipped, the band is still drawn
                        try {
                            if (levels.length == rangeLabels.length && rangeLabels.length > 0) {
                                String str = rangeLabels[index - 1];
                                Rect labelBounds = new Rect();
                                legendPaint.getTextBounds(str, 0, str.length(), labelBounds);
                                // Canvas y grows downward, so the clockwise angle is mirrored to
                                // 360 − angle before using cos and sin with y subtracted.
                                double angle = (360.0f - startAngle) * 3.141592653589793d / 180.0d;
                                double labelX = (labelBounds.width() + labelRadius) * Math.cos(angle) + centerX;
                                double labelY;
                                // Angles from 30° to 150° are the lower part of the circle. Text
                                // hangs above its baseline, so those labels are pushed out by
                                // their own height to clear the ring.
                                if (startAngle >= 30.0f && startAngle <= 150.0f) {
                                    labelY = centerY - (labelBounds.height() + labelRadius) * Math.sin(angle);
                                } else {
                                    labelY = centerY - Math.sin(angle) * labelRadius;
                                }
                                if (str.length() > 0) {
                                    canvas.drawText(str, (float) labelX, (float) labelY, legendPaint);
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                    bandPaint.setColor(airQualitySettings.gradeColor(index));
                    canvas.drawArc(outerRect, startAngle, endAngle - startAngle, false, bandPaint);
                    index++;
                }
            }
            // The track is drawn after the bands and before the fill, so the fill arc paints over
            // it.
            canvas.drawArc(innerRect, 0.0f, 360.0f, false, trackPaint);
            double value = this.fillPercent;
            if (-1.0d == value) {
                float middleY = getHeight() / 2.0f;
                valuePaint.setTextSize(diameter / 3.4f);
                valuePaint.setColor(defaultTextColor);
                String text = DateUtils.getString(context, R.string.unsension);
                valuePaint.setTextSize(getHeight() / 3.0f);
                valuePaint.getTextBounds("00", 0, 2, valueBounds);
                canvas.drawText(text, (innerRight - innerLeft) / 2.0f + innerLeft, middleY + (int) (valueBounds.height() / 2.0f), valuePaint);
            } else if (-2.0d != value) {
                int colorForValue = airQualitySettings.colorForValue(this.pctLevel, this.collectPercent);
                fillPaint.setColor(colorForValue);
                fillPaint.setStrokeWidth(trackWidth);
                // The drawn value scales to degrees against pctToAt, capped at a full circle. For
                // example, 125 of 250 gives 180°.
                float sweep = (float) ((float) this.collectPercent / (float) this.pctToAt * 360.0d);
                if (sweep > 360.0f) {
                    sweep = 360.0f;
                }
                canvas.drawArc(innerRect, 0.0f, sweep, false, fillPaint);
                // needle: a triangle from the inner ring plus a line out to the outer band
                double angle = (360.0f - sweep) * 3.141592653589793d / 180.0d;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                double tipY = centerY - sin * needleTip;
                // The triangle's two back corners sit 5° either side of the needle direction, at
                // the shorter needleBack radius.
                double leftAngle = (365.0f - sweep) * 3.141592653589793d / 180.0d;
                double leftCos = Math.cos(leftAngle);
                double tipX = cos * needleTip + centerX;
                double leftY = centerY - Math.sin(leftAngle) * needleBack;
                double rightAngle = (355.0f - sweep) * 3.141592653589793d / 180.0d;
                double rightX = Math.cos(rightAngle) * needleBack + centerX;
                double rightY = centerY - Math.sin(rightAngle) * needleBack;
                Path path = new Path();
                path.reset();
                float baseX = (float) (needleBase * cos + centerX);
                float baseY = (float) (centerY - needleBase * sin);
                path.moveTo(baseX, baseY);
                path.lineTo((float) (leftCos * needleBack + centerX), (float) leftY);
                path.lineTo((float) rightX, (float) rightY);
                needlePaint.setColor(colorForValue);
                canvas.drawPath(path, needlePaint);
                float lineEndX = (float) tipX;
                float lineEndY = (float) tipY;
                // The wider theme-coloured line is drawn first, so the value-coloured line on top
                // leaves it visible as an outline.
                canvas.drawLine(baseX, baseY, lineEndX, lineEndY, needleOutlinePaint);
                canvas.drawLine(baseX, baseY, lineEndX, lineEndY, needlePaint);
                int mode = this.fillMode;
                String num;
                // The shown number is the raw overflow value when the reading exceeded the scale.
                // For example, a value of 300 on a 250 scale draws the needle at 250 but prints
                // 300 (or 300.0 outside the integer modes).
                if (5 != mode && mode != 0 && 6 != mode && 7 != mode) {
                    double overflow = this.overflowPercent;
                    double fill = this.fillPercent;
                    if (overflow > fill) {
                        num = Double.toString(overflow);
                    } else {
                        num = Double.toString(fill);
                    }
                } else {
                    double overflow = this.overflowPercent;
                    double fill = this.fillPercent;
                    if (overflow > fill) {
                        num = Integer.toString((int) overflow);
                    } else {
                        num = Integer.toString((int) fill);
                    }
                }
                float textX = (innerRight - innerLeft) / 2.0f + innerLeft;
                float middleY = getHeight() / 2.0f;
                valuePaint.setColor(colorForValue);
                // Longer numbers get smaller text so they fit inside the ring. Strings over seven
                // characters keep the size based on the diameter.
                valuePaint.setTextSize(diameter / 3.4f);
                if (3 >= num.length()) {
                    valuePaint.setTextSize(getHeight() / 3.4f);
                } else if (4 >= num.length()) {
                    valuePaint.setTextSize((int) (getHeight() / 3.8f));
                } else if (5 >= num.length()) {
                    valuePaint.setTextSize((int) (getHeight() / 4.4f));
                } else if (6 >= num.length()) {
                    valuePaint.setTextSize((int) (getHeight() / 5.2f));
                } else if (7 >= num.length()) {
                    valuePaint.setTextSize((int) (getHeight() / 6.2f));
                }
                valuePaint.getTextBounds(num, 0, num.length(), valueBounds);
                String gradeLabel = airQualitySettings.getCurrentCaiLabels()[this.gradePt];
                gradePaint.setColor(colorForValue);
                gradePaint.setTextSize((int) (getHeight() / 12.0f));
                gradePaint.getTextBounds(gradeLabel, 0, gradeLabel.length(), gradeBounds);
                int current = this.gradePt;
                int target;
                int arrowWidth;
                // An up arrow is added when the current grade is above the target grade, a down
                // arrow when it is below, and nothing when they are equal or no target is shown.
                if (current >= 0 && (target = this.tgradePt) >= 0) {
                    if (current > target) {
                        gradeLabel = gradeLabel + "↑";
                        Rect arrowBounds = new Rect();
                        gradePaint.getTextBounds("↑", 0, 1, arrowBounds);
                        arrowWidth = arrowBounds.width();
                    } else if (current >= target) {
                        arrowWidth = 0;
                    } else {
                        gradeLabel = gradeLabel + "↓";
                        Rect arrowBounds = new Rect();
                        gradePaint.getTextBounds("↑", 0, 1, arrowBounds);
                        arrowWidth = arrowBounds.width();
                    }
                } else {
                    arrowWidth = 0;
                }
                canvas.drawText(num, textX, (int) (valueBounds.height() / 2.0f) + middleY, valuePaint);
                // The grade setting places the label above the number (1) or below it (2); any
                // other value hides it.
                if (1 == airQualitySettings.getMainGraphGrade()) {
                    canvas.drawText(gradeLabel, textX + arrowWidth, middleY - (int) (valueBounds.height() / 2.0f) - (int) (gradeBounds.height() / 3.0f), gradePaint);
                } else if (2 == airQualitySettings.getMainGraphGrade()) {
                    canvas.drawText(gradeLabel, textX + arrowWidth, middleY + (int) (valueBounds.height() / 2.0f) + gradeBounds.height() + (int) (gradeBounds.height() / 3.0f), gradePaint);
                }
                double collected = this.collectPercent;
                double fill = this.fillPercent;
                // The check runs before stepping, so ready becomes true on the frame after the
                // final step has been drawn, or at once when not animating.
                if (collected == fill || collected == this.pctToAt) {
                    this.ready = true;
                }
                if (fill > collected) {
                    // Each step is clamped to fillPercent and to the scale end, and the redraw is
                    // requested only while the target is still ahead. For example, a fill of 140
                    // with a step of 20 draws 0, 20, … up to 140.
                    this.collectPercent = collected + this.limitPercent;
                    if (this.collectPercent > fill) {
                        this.collectPercent = fill;
                    }
                    double drawn = this.collectPercent;
                    double max = this.pctToAt;
                    if (drawn > max) {
                        this.collectPercent = max;
                    }
                    invalidate();
                }
            }
        } catch (Exception unused) {
        }
    }
}
