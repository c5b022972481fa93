/*
 * Hosts the three send pages in a ViewAnimator and switches between them with slide animations.
 * showMain slides right as a step back, while showText and showClip slide left as a step forward.
 * Indexes 0, 1 and 2 follow the child order in the group layout, so main, text and clip must stay
 * in that order.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import cn.norvavio.clip.R;

/**
 * 发送界面的整体布局
 * 
 */
public class SendViewGroup extends FrameLayout {
	/**
	 * The attribute set passed to the superclass is null, so this group is built only from code.
	 */
	public SendViewGroup(Context context) {
		super(context, null);
		this.context = context;
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.qrcode_send_group_layout, this);
		mainView = (SendMainView) findViewById(R.id.tab_main);
		textView = (SendTextView) findViewById(R.id.tab_send_text);
		clipView = (SendClipView) findViewById(R.id.tab_send_clip);
		animator = (ViewAnimator) findViewById(R.id.view_animator);
	}

	// 前进动画
	private void useForwardAnimation() {
		animator.setInAnimation(context, R.anim.push_left_in);
		animator.setOutAnimation(context, R.anim.push_left_out);
	}

	// 后退动画
	private void useBackwardAnimation() {
		animator.setInAnimation(context, R.anim.push_right_in);
		animator.setOutAnimation(context, R.anim.push_right_out);
	}

	public boolean isMainShown() {
		int child = animator.getDisplayedChild();
		return child == 0;
	}

	public int getCurrentPage() {
		return animator.getDisplayedChild();
	}

	public void showMain() {
		// The animations are set before the switch because the animator uses the ones in place at
		// the moment it switches.
		useBackwardAnimation();
		animator.setDisplayedChild(0);
	}

	public void showText() {
		useForwardAnimation();
		animator.setDisplayedChild(1);
	}

	public void showClip() {
		useForwardAnimation();
		animator.setDisplayedChild(2);
	}

	public SendMainView getMainView() {
		return mainView;
	}

	public SendTextView getTextView() {
		return textView;
	}

	public SendClipView getClipView() {
		return clipView;
	}

	private SendMainView mainView;
	private SendTextView textView;
	private SendClipView clipView;
	private ViewAnimator animator;
	private Context context;
}
