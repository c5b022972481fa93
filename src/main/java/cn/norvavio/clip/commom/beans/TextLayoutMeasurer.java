/*
 * Breaks a string into lines that fit a pixel width, limited by a line count and a total height,
 * and records each line as an {start, end} index pair with an inclusive end. As a limit nears, the
 * last line is narrowed to leave room for the prefix and suffix widths and is broken at any
 * character. The getters read the results of the latest layout call.
 */
package cn.norvavio.clip.commom.beans;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

class TextLayoutMeasurer {

	private Context context;
	private boolean truncated;
	private float lastLineWidth;
	private float prefixWidth;
	private float suffixWidth;
	private ArrayList lines;

	public TextLayoutMeasurer(Context context) {
		this.context = context;
		truncated = false;
		lines = new ArrayList();
	}

	public int layoutText(String text, int width, int maxHeight, TextPaint paint) {
		// The line limit of -1 is never reached, so only width and height stop this layout.
		return layoutTextWithAffixes(text, null, null, -1, width, maxHeight, paint);
	}

	public int layoutTextWithAffixes(String text, String prefix, String suffix, int maxLines,
			int width, int maxHeight, TextPaint paint) {
		lines.clear();
		truncated = false;
		lastLineWidth = 0F;
		prefixWidth = 0F;
		suffixWidth = 0F;
		// Width -1 means no wrapping: a single entry {0, length}, and the width is rounded by
		// adding 0.5 before truncating.
		if (width == -1) {
			lines.add(new int[] { 0, text.length() });
			return (int) (paint.measureText(text) + 0.5F);
		}
		if (prefix != null)
			prefixWidth = paint.measureText(prefix);
		if (suffix != null)
			suffixWidth = paint.measureText(suffix);
		int lineStart = -1;
		boolean wordWrap = true;
		float lineWidth = 0F;
		int pos = 0;
		do {
			if (pos >= text.length())
				break;
			if (lineStart == -1)
				lineStart = pos;
			Paint.FontMetrics metrics = paint.getFontMetrics();
			// Ascent is negative, so ascent -12 and descent 4 give a line height of 16.
			float lineHeight = metrics.descent - metrics.ascent;
			if (lines.size() == maxLines) {
				truncated = true;
				break;
			}
			if (maxHeight > 0 && lineHeight * (float) lines.size() > (float) maxHeight) {
				lines.remove(lines.size() - 1);
				truncated = true;
				break;
			}
			float charWidth = paint.measureText((new StringBuilder(""))
					.append(text.charAt(pos)).toString());
			boolean lineEnded;
			if (text.charAt(pos) == '\n') {
				// The newline belongs to no line; a newline at a line's start gives an empty line
				// whose end is below its start.
				lines.add(new int[] { lineStart, pos - 1 });
				lineEnded = true;
			} else if (lineWidth + charWidth >= (float) width) {
				if (text.charAt(pos) == ' ' || !wordWrap) {
					// The line ends at the previous character, and the space or overflowing
					// character is measured again as the start of the next line.
					pos--;
					lines.add(new int[] { lineStart, pos });
					lineEnded = true;
				} else {
					// break the line at the last space, if there is one
					int breakPos;
					// Walks back to a space after the line's second character; with none, the line
					// is cut just before the overflowing character.
					for (breakPos = pos; breakPos > lineStart + 1 && text.charAt(breakPos) != ' '; breakPos--)
						;
					if (breakPos == lineStart + 1)
						pos--;
					else
						pos = breakPos;
					lines.add(new int[] { lineStart, pos });
					lineEnded = true;
				}
			} else {
				lineEnded = false;
			}
			if (lineEnded) {
				lineStart = -1;
				lineWidth = 0F;
				// Example: with a limit of 3 lines, once the second line ends, width 200 with
				// prefix 10 and suffix 30 becomes 160 for the third line.
				if (lines.size() == maxLines - 1
						|| maxHeight > 0
						&& (float) (1 + lines.size()) * lineHeight > (float) maxHeight) {
					width = (int) ((float) width - (prefixWidth + suffixWidth));
					wordWrap = false;
				}
			} else {
				lineWidth += charWidth;
				if (pos == -1 + text.length())
					lines.add(new int[] { lineStart, pos });
			}
			pos++;
		} while (true);
		if (truncated) {
			int line[] = (int[]) lines.get(-1 + lines.size());
			lastLineWidth = paint.measureText(text.substring(line[0],
					1 + line[1]));
		}
		if (lines.size() == 0)
			return 0;
		if (lines.size() == 1) {
			// The one line kept may be shorter than the string, when a limit or newline ended it.
			int line[] = (int[]) lines.get(0);
			width = (int) (paint.measureText(text.substring(line[0], 1 + line[1])) + 0.5F);
		}

		// With two or more lines this is the wrap width, already reduced if the last-line
		// reservation happened.
		return width;
	}

	public boolean isTruncated() {
		return truncated;
	}

	/**
	 * Returns the internal list, which the next layout call clears.
	 */
	public List getLines() {
		return lines;
	}

	public float getLastLineWidth() {
		return lastLineWidth;
	}

	public float getLastLineWithPrefixWidth() {
		return lastLineWidth + prefixWidth;
	}

	public float getSuffixWidth() {
		return suffixWidth;
	}
}
