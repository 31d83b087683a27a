/*
 * Arranges one TextView per string given to setTxt in rows that wrap, with fixed dp padding and
 * gaps turned into pixels once at construction. onMeasure stores the spec sizes in maxWidth and
 * maxHeight. For wrap-content cases, getMaxWidthAndHeight uses the stored width as the row limit
 * and replaces both fields with the size of the wrapped rows. onLayout then breaks rows against
 * maxWidth, so it depends on the latest measure pass.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoChangeLineTextView extends ViewGroup implements View.OnClickListener {
	// 控件的最大宽度
	private int maxWidth;
	// 控件的最大高度
	private int maxHeight;
	//上下文
	private Context mContext;
	//TextView之间的X轴的间距
	private int tvMarginLeftPx;
	//TextView之间的Y轴的间距
	private int tvMarginTopPx;
	//TextView上下左右的Padding值
	private int tvPaddingLeftPx;
	private int tvPaddingRightPx;
	private int tvPaddingTopPx;
	private int tvPaddingBottomPx;
	//TextView的文字颜色
	private int tvColor;
	//TextView的背景
	private int tvBackgroundRes;
	//最终要显示的文字，是一个字符串数组
	private String[] txt;

	@Override
	public void onClick(View v) {
	}

	/**
	 * mContext must be set before initValue, because dp2px reads the display density through it.
	 */
	public AutoChangeLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		initValue();
	}

	//TextView上下左右的Padding值
	private final int tvPaddingLeftDp = 10;
	private final int tvPaddingRightDp = 10;
	private final int tvPaddingTopDp = 3;
	private final int tvPaddingBottomDp = 3;
	//TextView之间的间距
	private final int tvMarginLeftDp = 10;
	private final int tvMarginTopDp = 10;

	/**
	 * 初始化各个值
	 */
	private void initValue() {
		tvPaddingLeftPx = dp2px(tvPaddingLeftDp);
		tvPaddingRightPx = dp2px(tvPaddingRightDp);
		tvPaddingTopPx = dp2px(tvPaddingTopDp);
		tvPaddingBottomPx = dp2px(tvPaddingBottomDp);

		tvMarginLeftPx = dp2px(tvMarginLeftDp);
		tvMarginTopPx = dp2px(tvMarginTopDp);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px
	 */
	public int dp2px(float dp) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 2.75 is
		// 8.25, then 8.75, truncated to 8.
		return (int) (dp * scale + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 1、保存宽高值和模式值
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		// The spec width must be stored here first, because getMaxWidthAndHeight reads this field
		// as the row width limit.
		maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		maxHeight = MeasureSpec.getSize(heightMeasureSpec);

		// 2、循环测量包含的子控件
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// 测量子view的大小
			child.measure(child.getMeasuredWidth(), child.getHeight());
		}

		// 3、保存当前控件最终的宽度高度
		// 如果当前的MeasureSpec是wrap_content模式，那么赋值, maxWidth,maxHeight在循环内进行赋值
		if (modeWidth == MeasureSpec.AT_MOST && modeHeight == MeasureSpec.EXACTLY) {
			// Wrap width with exact height: the width shrinks to the widest row while the height
			// stays at the spec size.
			getMaxWidthAndHeight();
			// 重新设定maxHeight
			maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		// An UNSPECIFIED height (wrap height inside a vertical scroller) is measured like AT_MOST.
		if (modeWidth == MeasureSpec.EXACTLY && modeHeight != MeasureSpec.EXACTLY) {
			// Exact width with a non-exact height: the height comes from the rows, and the width
			// goes back to the spec size.
			getMaxWidthAndHeight();
			// 重新设定maxWidth
			maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		// Both wrap: keep both computed values. When no branch runs, as when both are exact, the
		// spec sizes stand.
		if (modeWidth == MeasureSpec.AT_MOST && modeHeight != MeasureSpec.EXACTLY) {
			getMaxWidthAndHeight();
		}
		setMeasuredDimension(maxWidth, maxHeight);
	}

	/**
	 * 获取在AT模式下的maxWidth和maxHeight
	 */
	private void getMaxWidthAndHeight() {
		// 当前行的宽度
		int currentWidth = -tvMarginLeftPx;
		// These locals shadow the fields, so this.maxWidth stays the wrap limit for the whole loop
		// and is only replaced at the end.
		int maxWidth = 0;
		int maxHeight = 0;


		// Starting at minus one gap cancels the gap before the first child. With a limit of 100,
		// gaps of 10 and three children 40 wide and 20 high, the widths run 40, 90, then 140,
		// which overflows. The third child opens a new row, and the result is 90 wide and 20 + 30
		// = 50 high.
		for (int i = 0; i < getChildCount(); i++) {

			View childView = getChildAt(i);

			int childWidth = childView.getMeasuredWidth();
			int childHeight = childView.getMeasuredHeight();
			// 如果是第一行，加上子VIEW的高度
			if (i == 0) {
				// The first row's height is child 0's height; each later row adds the height of
				// the child that opens it plus the vertical gap.
				maxHeight += childHeight;
			}
			// 加上子VIEW的宽度,进行累加
			currentWidth += childWidth + tvMarginLeftPx;
			// 比较当前最大宽度是否已经超过控件的maxWidth
			if (currentWidth > this.maxWidth) {
				if (currentWidth - childWidth - tvMarginLeftPx > maxWidth) {
					// 开始换行啦
					// 重新比较最大宽度
					maxWidth = currentWidth - childWidth - tvMarginLeftPx;
				}
				// The child that overflowed opens the next row, which may already be the widest.
				currentWidth = childWidth;
				maxWidth = Math.max(maxWidth, currentWidth);
				// 控件的最大高度增加一行的高度
				maxHeight += childHeight + tvMarginTopPx;
			} else {
				// 比较宽度
				if (maxWidth < currentWidth) {
					maxWidth = currentWidth;
				}
			}
		}
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	// 根据上面测量过的宽高摆放子View
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int currentWidth = 0;
		int currentHeight = 0;
		// 循环摆放子view
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			// 当前子VIEW的宽高
			int childWidth = childView.getMeasuredWidth();
			int childHeight = childView.getMeasuredHeight();
			// 判断当前行要放下当前子VIEW是否能放的下
			if (currentWidth + childWidth > maxWidth) {
				// 放不下了,换行
				currentWidth = 0;
				// A new row drops by the height of the child that opens it plus the vertical gap,
				// the same way measuring adds row heights.
				currentHeight += childHeight + tvMarginTopPx;
			}
			// 进行子控件摆放
			childView.layout(currentWidth, currentHeight, currentWidth + childWidth, currentHeight + childHeight);
			// 累加当前的宽度
			currentWidth += childWidth + tvMarginLeftPx;
		}
	}

	/**
	 * 文字变化后去调用此方法，将文字一个一个加入ViewGroup中
	 */
	private void addTextView() {
		//先清除之前的数据
		removeAllViews();
		//为各项数据增加TextView
		for (int i = 0; i < txt.length; i++) {

			// Each TextView is tagged with its index in txt and given the converted padding; an
			// empty array leaves no children.
			TextView tv = new TextView(mContext);
			tv.setText(txt[i]);
			tv.setTag(i);
			tv.setTextColor(0xFF1F2329);
			tv.setPadding(tvPaddingLeftPx, tvPaddingTopPx, tvPaddingRightPx, tvPaddingBottomPx);
			addView(tv);
		}
		requestLayout();
	}


	/**
	 * 设置要显示的文字
	 */
	public void setTxt(String[] txt) {
		this.txt = txt;
		addTextView();
	}

	/**
	 * 获得随机颜色的Int值
	 */
	private int getRandomColor() {
		int r = (int) (0 + Math.random() * (255 - 0 + 0));
		int g = (int) (0 + Math.random() * (255 - 0 + 0));
		int b = (int) (0 + Math.random() * (255 - 0 + 0));
		String colorR, colorG, colorB;
		colorR = Integer.toHexString(r);
		colorG = Integer.toHexString(g);
		colorB = Integer.toHexString(b);
		colorR = colorR.length() == 1 ? "0" + colorR : colorR;
		String randomcolor = colorR + colorG;
		if (randomcolor.length() == 3) {
			randomcolor = "0" + randomcolor;
		}
		randomcolor = randomcolor + colorB;
		if (randomcolor.length() == 5) {
			randomcolor = "0" + randomcolor;
		}
		randomcolor = "#" + randomcolor;
		return Color.parseColor(randomcolor);
	}
}
