/*
 * Inflates the first guide page into itself and keeps its root in contentView. The empty
 * dispatchSetPressed stops this frame's pressed state from reaching the page's children.
 */
package cn.norvavio.clip.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.clip.R;

public class GuideLoginView extends FrameLayout
{
  View contentView;
  
  public GuideLoginView(Context context)
  {
    super(context);
    this.contentView = LayoutInflater.from(context).inflate(R.layout.guide_item_first_layout, this, true);
  }
  
  @Override
  protected void dispatchSetPressed(boolean pressed) {}
}
