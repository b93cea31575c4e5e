/*
 * Draws a half-circle gauge that shows a grade rather than a measured value: a row of equal
 * coloured segments across the top arc, a grey track under them, the grade's label near the
 * bottom, and a needle pointing at the middle of that grade's segment. The caller sets fillMode to
 * the grade index (with -1 showing a no-reading message and -2 showing only the bands and the
 * track) and tgradePt to a target grade. onDraw paints one frame from those fields and the
 * settings' grade-range preset, and does not animate.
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

public class GaugeViewSimple extends View {
    public final WeakReference<Context> contextRef;
    /**
     * Grade index to show; it is also used as the index into the label array and the colour list.
     */
    public int fillMode = -1;
    /**
     * Target grade index; -1 turns off the comparison arrow.
     */
    public int tgradePt = -1;
    /**
     * Set to true once a grade label and needle have been drawn.
     */
    public boolean gradePt = false;
    public boolean ready = false;


    public GaugeViewSimple(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The view is always 36% as tall as it is wide.
        setMeasuredDimension(size, (int) (size * 0.36d));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Any exception while drawing ends this frame without painting the remaining parts.
        try {
            Context context = this.contextRef.get();
            AirQualitySettings airQualitySettings = new AirQualitySettings(context);
            RectF outerRect = new RectF();
            RectF innerRect = new RectF();
            new Rect();
            float trackWidth = getHeight() / 10.0f;
            float bandWidth = trackWidth / 3.0f;
            // The circle is about twice the view height, with its top at bandWidth, so only its
            // upper half falls inside the view. For example, a height of 200 gives track 20, band
            // about 6.7, diameter about 373, and a centre near y = 193.
            float diameter = getHeight() * 2.0f - bandWidth * 4.0f;
            float left = (getWidth() - diameter) / 2.0f;
            float right = (getWidth() - diameter) / 2.0f + diameter;
            float bottom = bandWidth + diameter;
            outerRect.set(left, bandWidth, right, bottom);
            float halfTrack = trackWidth / 2.0f;
            float halfBand = bandWidth / 2.0f;
            float innerLeft = left + halfTrack + halfBand + 3.0f;
            float innerRight = right - halfTrack - halfBand - 3.0f;
            innerRect.set(innerLeft, bandWidth + halfTrack + halfBand + 3.0f, innerRight, bottom - halfTrack - halfBand - 3.0f);
            Paint trackPaint = new Paint();
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setColor(-12766161);
            trackPaint.setStrokeWidth(trackWidth);
            Paint bandPaint = new Paint();
            bandPaint.setAntiAlias(true);
            bandPaint.setStyle(Paint.Style.STROKE);
            bandPaint.setStrokeWidth(bandWidth);
            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.STROKE);
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint needlePaint = new Paint();
            needlePaint.setAntiAlias(true);
            needlePaint.setColor(-65536);
            needlePaint.setStrokeWidth(halfBand);
            needlePaint.setStyle(Paint.Style.FILL);
            Paint needleOutlinePaint = new Paint();
            needleOutlinePaint.setAntiAlias(true);
            needleOutlinePaint.setColor(-12766161);
            needleOutlinePaint.setStrokeWidth(4.0f + halfBand);
            needleOutlinePaint.setStyle(Paint.Style.FILL);
            int segmentCount;
            // The preset decides how many grades the arc is split into: ±2 gives 6 segments, ±3
            // gives 8, and anything else gives 4.
            if (2 == airQualitySettings.getGradeRangePreset() || -2 == airQualitySettings.getGradeRangePreset()) {
                segmentCount = 6;
            } else if (3 != airQualitySettings.getGradeRangePreset() && -3 != airQualitySettings.getGradeRangePreset()) {
                segmentCount = 4;
            } else {
                segmentCount = 8;
            }
            if (-1 != this.fillMode) {
                for (int index = 0; index < segmentCount; index++) {
                    float count = segmentCount;
                    float startAngle = index / count * 180.0f;
                    int last = segmentCount - 1;
                    // Both branches give one unit, so every segment spans 180 / count degrees.
                    float span = (index >= last ? segmentCount - index : index + 1 - index) / count * 180.0f;
                    float sweep;
                    // The gaps are trimmed only between neighbours: the first segment loses 0.5°
                    // at its end, the middle ones 0.5° at each side, and the last 0.5° at its
                    // start. For 4 segments, segment 0 runs from 180° to 224.5° and segment 1 from
                    // 225.5° to 269.5°.
                    if (index == 0) {
                        sweep = (float) (span - 0.5d);
                    } else {
                        startAngle = (float) (startAngle + 0.5d);
                        sweep = index == last ? (float) (span - 0.5d) : span - 1.0f;
                    }
                    bandPaint.setColor(airQualitySettings.gradeColor(index));
                    // Adding 180° moves the segments onto the upper half, since canvas angles run
                    // clockwise from 3 o'clock.
                    canvas.drawArc(outerRect, startAngle + 180.0f, sweep, false, bandPaint);
                }
            }
            // The track covers the same upper half and is drawn over the segments.
            canvas.drawArc(innerRect, 180.0f, 180.0f, false, trackPaint);
            int mode = this.fillMode;
            if (-1 == mode) {
                textPaint.setColor(airQualitySettings.getDefaultTextColor());
                String text = DateUtils.getString(context, R.string.unsension);
                textPaint.setTextSize(diameter / 5.2f);
                canvas.drawText(text, (innerRight - innerLeft) / 2.0f + innerLeft, getHeight() - trackWidth, textPaint);
            } else if (-2 != mode) {
                this.gradePt = true;
                float textX = (innerRight - innerLeft) / 2.0f + innerLeft;
                String[] labels = airQualitySettings.getCurrentCaiLabels();
                int grade = this.fillMode;
                String str2 = labels[grade];
                int gradeColor = airQualitySettings.gradeColor(grade);
                textPaint.setColor(gradeColor);
                float labelTextSize;
                float divisor;
                // Labels of four or more characters get smaller label and arrow text.
                if (str2.length() >= 4) {
                    labelTextSize = diameter / 5.6f;
                    divisor = 6.6f;
                } else {
                    labelTextSize = diameter / 5.2f;
                    divisor = 6.2f;
                }
                float arrowTextSize = diameter / divisor;
                String arrow = "";
                int arrowOffset;
                // The arrow's bounds are measured at the arrow text size before the paint switches
                // to the label size. Half its width then shifts the label left, so the label and
                // arrow together stay roughly centred.
                if (this.fillMode >= 0 && this.tgradePt >= 0) {
                    textPaint.setTextSize(arrowTextSize);
                    Rect arrowBounds = new Rect();
                    int current = this.fillMode;
                    int target = this.tgradePt;
                    if (current > target) {
                        arrow = "↑";
                        textPaint.getTextBounds("↑", 0, 1, arrowBounds);
                        arrowOffset = arrowBounds.width() / 2;
                    } else if (current >= target) {
                        arrowOffset = 0;
                    } else {
                        arrow = "↓";
                        textPaint.getTextBounds("↓", 0, 1, arrowBounds);
                        arrowOffset = arrowBounds.width() / 2;
                    }
                } else {
                    arrowOffset = 0;
                }
                textPaint.setTextSize(labelTextSize);
                float f4 = arrowOffset;
                canvas.drawText(str2, textX - f4, getHeight() - trackWidth, textPaint);
                if (arrowOffset != 0) {
                    Rect labelBounds = new Rect();
                    // The label is measured at its own text size, before the paint switches back
                    // to the arrow size, so the arrow is placed just past the label's right half.
                    textPaint.getTextBounds(str2, 0, str2.length(), labelBounds);
                    textPaint.setTextSize(arrowTextSize);
                    canvas.drawText(arrow, textX + (int) (labelBounds.width() / 2.0f) + (int) (f4 / 2.0f), getHeight() - trackWidth, textPaint);
                }
                double needleBase = outerRect.width() / 2.0f - trackWidth - bandWidth;
                double needleTip = outerRect.width() / 2.0f + halfBand;
                double centerX = outerRect.centerX();
                double centerY = outerRect.centerY();
                // the needle points at the middle of the current grade's segment
                float gradePosition = this.fillMode;
                float count = segmentCount;
                // The needle angle is 180 + (grade + 0.5) × 180 / count. For example, grade 1 of 4
                // gives 180 + 67.5 = 247.5°.
                float needleAngle = 1.0f / count * 180.0f / 2.0f + 180.0f + gradePosition / count * 180.0f;
                // Canvas y grows downward, so the angle is mirrored to 360 − angle before using
                // cos and sin with y subtracted.
                double angle = (360.0f - needleAngle) * 3.141592653589793d / 180.0d;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                double needleBack = needleBase - bandWidth * 2.0f;
                // The triangle's back corners sit 5° either side of the needle, at the shorter
                // needleBack radius.
                double leftAngle = (365.0f - needleAngle) * 3.141592653589793d / 180.0d;
                double leftOffsetX = Math.cos(leftAngle) * needleBack;
                double tipY = centerY - needleTip * sin;
                double leftY = centerY - Math.sin(leftAngle) * needleBack;
                double tipX = cos * needleTip + centerX;
                double rightAngle = (355.0f - needleAngle) * 3.141592653589793d / 180.0d;
                double rightX = centerX + Math.cos(rightAngle) * needleBack;
                double rightY = centerY - Math.sin(rightAngle) * needleBack;
                Path path = new Path();
                path.reset();
                float baseX = (float) (needleBase * cos + centerX);
                float baseY = (float) (centerY - needleBase * sin);
                path.moveTo(baseX, baseY);
                path.lineTo((float) (leftOffsetX + centerX), (float) leftY);
                path.lineTo((float) rightX, (float) rightY);
                needlePaint.setColor(gradeColor);
                canvas.drawPath(path, needlePaint);
                float lineEndX = (float) tipX;
                float lineEndY = (float) tipY;
                // The wider outline line is drawn first, so the grade-coloured line drawn on top
                // leaves it visible around the edges.
                canvas.drawLine(baseX, baseY, lineEndX, lineEndY, needleOutlinePaint);
                canvas.drawLine(baseX, baseY, lineEndX, lineEndY, needlePaint);
            }
        } catch (Exception unused) {
        }
    }
}
