/*
 * Inflates the empty-clipboard layout directly into this frame and connects its learn-more text to
 * LearnMoreClickListener. setParent stores the FormCloud that owns this view.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.norvavio.clip.R;
import cn.norvavio.clip.view.FormCloud;

/**
 * <br>
 * 空剪贴板<br>
 * 
 */
public class SystemClipContentEmpty extends FrameLayout {

	FormCloud parentCloud;

	static final String placeholderText = null;

	public SystemClipContentEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.system_clip_content_empty, this);
		findViewById(R.id.learn_more_text).setOnClickListener(
				new LearnMoreClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches get the default FrameLayout handling, with nothing added.
		return super.onTouchEvent(event);
	}

	public void setParent(FormCloud c) {
		parentCloud = c;
	}

}
