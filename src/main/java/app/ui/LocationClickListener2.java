/*
 * Remembers the adapter position and an action mode from bind time and, on click, forwards them to
 * the activity held by the adapter's weak reference.
 */
package app.ui;

import android.view.View;

import com.selsara.cai.SaveLocationActivity2;

/**
 * 저장된 위치 목록 항목의 아이콘 클릭을 처리한다.
 *
 * 항목 위치와 mode(0 또는 1)를 SaveLocationActivity2.handleSelection(position, mode)에 전달한다.
 */
public final class LocationClickListener2 implements View.OnClickListener
{
	final public LocationListAdapter adapter;

	final public int position;
	final public int mode;

	public LocationClickListener2(LocationListAdapter adapter, int position, int mode)
	{
		this.mode = mode;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		int mode = this.mode;
		int position = this.position;
		LocationListAdapter adapter = this.adapter;
		switch (mode)
		{
			case 0: ((SaveLocationActivity2)adapter.activityRef.get()).handleSelection(position, 0); break;
			// Any mode other than 0, not only 1, is forwarded as 1.
			default: ((SaveLocationActivity2)adapter.activityRef.get()).handleSelection(position, 1); break;
		}//switch
	}

}
