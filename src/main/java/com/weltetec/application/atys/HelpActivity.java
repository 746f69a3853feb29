/*
 * Shows a static help screen by inflating one layout; it keeps no state and reads no intent
 * extras.
 */
package com.weltetec.application.atys;

import android.app.Activity;
import android.os.Bundle;

import com.weltetec.application.R;

//功能：显示帮助信息
public class HelpActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help);
	}
}
