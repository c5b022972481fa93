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

	public TextLayoutMeasurer(Context context2) {
		context = context2;
		truncated = false;
		lines = new ArrayList();
	}

	public int layoutText(String s, int i, int j, TextPaint textpaint) {
		// The line limit of -1 is never reached, so only width and height stop this layout.
		return layoutTextWithAffixes(s, null, null, -1, i, j, textpaint);
	}

	public int layoutTextWithAffixes(String s, String s1, String s2, int i,
			int j, int k, TextPaint textpaint) {
		lines.clear();
		truncated = false;
		lastLineWidth = 0F;
		prefixWidth = 0F;
		suffixWidth = 0F;
		// Width -1 means no wrapping: a single entry {0, length}, and the width is rounded by
		// adding 0.5 before truncating.
		if (j == -1) {
			lines.add(new int[] { 0, s.length() });
			return (int) (textpaint.measureText(s) + 0.5F);
		}
		if (s1 != null)
			prefixWidth = textpaint.measureText(s1);
		if (s2 != null)
			suffixWidth = textpaint.measureText(s2);
		int k1 = -1;
		boolean flag = true;
		float f1 = 0F;
		int l = 0;
		do {
			if (l >= s.length())
				break;
			if (k1 == -1)
				k1 = l;
			Paint.FontMetrics fontmetrics = textpaint.getFontMetrics();
			// Ascent is negative, so ascent -12 and descent 4 give a line height of 16.
			float f2 = fontmetrics.descent - fontmetrics.ascent;
			if (lines.size() == i) {
				truncated = true;
				break;
			}
			if (k > 0 && f2 * (float) lines.size() > (float) k) {
				lines.remove(lines.size() - 1);
				truncated = true;
				break;
			}
			float f3 = textpaint.measureText((new StringBuilder(""))
					.append(s.charAt(l)).toString());
			boolean flag1;
			if (s.charAt(l) == '\n') {
				// The newline belongs to no line; a newline at a line's start gives an empty line
				// whose end is below its start.
				lines.add(new int[] { k1, l - 1 });
				flag1 = true;
			} else if (f1 + f3 >= (float) j) {
				if (s.charAt(l) == ' ' || !flag) {
					// The line ends at the previous character, and the space or overflowing
					// character is measured again as the start of the next line.
					l--;
					lines.add(new int[] { k1, l });
					flag1 = true;
				} else {
					// break the line at the last space, if there is one
					int i1;
					// Walks back to a space after the line's second character; with none, the line
					// is cut just before the overflowing character.
					for (i1 = l; i1 > k1 + 1 && s.charAt(i1) != ' '; i1--)
						;
					if (i1 == k1 + 1)
						l--;
					else
						l = i1;
					lines.add(new int[] { k1, l });
					flag1 = true;
				}
			} else {
				flag1 = false;
			}
			if (flag1) {
				k1 = -1;
				f1 = 0F;
				// Example: with a limit of 3 lines, once the second line ends, width 200 with
				// prefix 10 and suffix 30 becomes 160 for the third line.
				if (lines.size() == i - 1
						|| k > 0
						&& (float) (1 + lines.size()) * f2 > (float) k) {
					j = (int) ((float) j - (prefixWidth + suffixWidth));
					flag = false;
				}
			} else {
				f1 += f3;
				if (l == -1 + s.length())
					lines.add(new int[] { k1, l });
			}
			l++;
		} while (true);
		if (truncated) {
			int ai[] = (int[]) lines.get(-1 + lines.size());
			lastLineWidth = textpaint.measureText(s.substring(ai[0],
					1 + ai[1]));
		}
		if (lines.size() == 0)
			return 0;
		if (lines.size() == 1) {
			// The one line kept may be shorter than the string, when a limit or newline ended it.
			int ai[] = (int[]) lines.get(0);
			j = (int) (textpaint.measureText(s.substring(ai[0], 1 + ai[1])) + 0.5F);
		}

		// With two or more lines this is the wrap width, already reduced if the last-line
		// reservation happened.
		return j;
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
