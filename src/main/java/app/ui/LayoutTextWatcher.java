/*
 * Asks the ScalableLayout to recompute its layout whenever the watched text changes; onTextChanged
 * and afterTextChanged both refresh, so each edit causes two refreshes, while beforeTextChanged
 * does nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.selsara.cai.ScalableLayout;

// 텍스트 변화 시 레이아웃을 갱신하기 위한 간단한 TextWatcher이다.
public final class LayoutTextWatcher implements TextWatcher
{
	public final ScalableLayout layout;

	public LayoutTextWatcher(ScalableLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		layout.refreshLayout();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) 
	{
		layout.refreshLayout();
	}

}
