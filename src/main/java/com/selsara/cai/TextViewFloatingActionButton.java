/*
 * A plain AppCompatTextView subclass offering only the inflation constructor and adding no
 * behavior.
 */
package com.selsara.cai;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewFloatingActionButton extends AppCompatTextView {
	public TextViewFloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
