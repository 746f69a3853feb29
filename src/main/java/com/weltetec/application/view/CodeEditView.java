/*
 * Code editor field that paints line numbers in a left gutter, plus a translucent band on every
 * other line, on top of the normal text rendering.
 */
package com.weltetec.application.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/*
 * 功能：实现代码编辑区域
 * 
 * */
public class CodeEditView extends EditText {

	private int mLineHeight;// 编辑区中每行的文本高度

	// 左边留边
	private static final int LEFT_PADDING = 120;

	public CodeEditView(Context context) {
		this(context, null);
	}

	public CodeEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 120-pixel left padding moves the text clear of the gutter, where onDraw writes the
		// numbers and the divider line.
		setPadding(LEFT_PADDING, 0, 0, 0);
		mLineHeight = getLineHeight();
	}

	/*
	 * 绘制左侧行号，并隔一行着色
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < getLineCount(); i++) {// 执行要执行的次数
			Paint paintLeft = new Paint();
			paintLeft.setColor(Color.BLUE);
			paintLeft.setAlpha(40);
			Paint paintText = new Paint();
			paintText.setTextSize(50);
			canvas.drawText(String.valueOf(i + 1), 5, (i + 1) * mLineHeight
					- mLineHeight / 4, paintText);
			if (i % 2 == 0) {
				canvas.drawRect(0, i * mLineHeight, getWidth(), (i + 1)
						* mLineHeight, paintLeft);
			}
		}
		// 绘制边框线
		Paint paintline = new Paint();
		paintline.setColor(Color.BLUE);
		paintline.setAlpha(40);
		canvas.drawLine(LEFT_PADDING, 0, LEFT_PADDING, getHeight(), paintline);
	}
}
