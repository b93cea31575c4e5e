package com.selsara.cai;

import android.content.Context;
import android.util.AttributeSet;

import widget.CompatTextView;

/**
 * Text view subclass with no added behaviour; exists so layouts can reference this type.
 */
public class TextViewFloatingActionButton extends CompatTextView {
	public TextViewFloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
