/*
 * Draws a TextView's text itself so each wrapped line is stretched across the view's width by
 * spreading its spare width between characters. onDraw replaces the default drawing without
 * calling super: it walks the lines of the TextView's layout, draws lines ending in a newline and
 * the last line as they are, and sends the other lines to drawJustifiedLine. baseline is a shared
 * field that onDraw advances by one line height per line and drawJustifiedLine reads. Every line
 * starts at x = 0, with no padding applied.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private TextPaint textPaint;

    private int baseline = 0;
    private int viewWidth;

    public JustifyTextView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        // Uses the TextView's own paint, so its text size, typeface and color carry over.
        textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private boolean hasLeadingIndent(String lineText) {
        // Two leading spaces on a line longer than three characters mark an indent that is drawn
        // without stretching.
        return lineText.length() > 3 && lineText.charAt(0) == ' ' && lineText.charAt(1) == ' ';
    }

    private boolean isWrappedLine(String lineText) {
        // A line without a trailing newline was broken by the layout; an empty line counts as not
        // wrapped.
        if (lineText.length() == 0) {
            return false;
        } else {
            if (lineText.charAt(lineText.length() - 1) != '\n') {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        baseline = 0;

        viewWidth = getMeasuredWidth();

        // The first baseline sits one text size below the top.
        baseline += getTextSize();

        String text = getText().toString();

        Layout layout = getLayout();
        int lineCount = layout.getLineCount();

        String line;
        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            line = text.substring(lineStart, lineEnd);
            boolean isWrappedLine = isWrappedLine(line);
            if (isWrappedLine) {
                // The final line stays unjustified even when it was wrapped.
                if (i == lineCount - 1) {
                    canvas.drawText(line, 0, baseline, textPaint);
                } else {
                    // Natural width of the line; the gap between this and viewWidth is what gets
                    // spread out.
                    float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, textPaint);
                    drawJustifiedLine(canvas, line, width);
                }
            } else {
                canvas.drawText(line, 0, baseline, textPaint);
            }
            baseline += getLineHeight();
        }
    }

    private void drawJustifiedLine(Canvas canvas, String line, float width) {
        String indentedHeader = "  ";

        boolean hasIndent = hasLeadingIndent(line);

        float currentPosition = 0;
        if (hasIndent) {
            canvas.drawText(indentedHeader, 0, baseline, textPaint);
            currentPosition += StaticLayout.getDesiredWidth(indentedHeader, textPaint);
            line = line.substring(indentedHeader.length());
        }

        // Example: viewWidth 300, natural width 270 and 11 characters give (300-270)/10 = 3 px
        // added after each character.
        int num = line.length();
        // 剩余宽度平均分配到字符间隔
        float spaceOffset = (viewWidth - width) / (num - 1);

        String printChar;
        for (int j = 0; j < line.length(); j++) {
            printChar = String.valueOf(line.charAt(j));
            float charWidth = StaticLayout.getDesiredWidth(printChar, textPaint);
            canvas.drawText(printChar, currentPosition, baseline, textPaint);
            // Each character advances by its own width plus the same extra gap, so the run of
            // characters ends close to viewWidth.
            currentPosition += charWidth + spaceOffset;
        }
    }
}
