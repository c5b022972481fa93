/*
 * Inflates the other guide page into itself, and the empty dispatchSetPressed keeps pressed state
 * from reaching its children.
 */
package cn.norvavio.clip.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.norvavio.clip.R;

public class GuideOtherView extends FrameLayout
{
  public GuideOtherView(Context context)
  {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.guide_item_other_layout, this, true);
  }
  
  @Override
  protected void dispatchSetPressed(boolean pressed) {}
}
