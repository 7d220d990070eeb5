/*
 * Binds a SearchActivity's search edit field, search keyboard and content frame from the given
 * source through Butter Knife's Finder, and forwards clicks on the search-enter button to the
 * activity's onClick through a debouncing listener. unbind undoes all of this and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.evtalor.tv.threebears.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.view.keyboard.SearchKeyBoard;

public class SearchActivityBinding<T extends SearchActivity> implements Unbinder
{	protected T target;
	
	/**
	 * Held only so unbind can detach its click listener, since the activity keeps no field for
	 * this button.
	 */
	private View searchButton;
	
	public SearchActivityBinding(final T target, Finder finder, Object obj)
	{
		this.target = target;

		target.mSearchEdit = finder.findRequiredViewAsType(obj, R.id.et_search_edit, "field 'mSearchEdit'", EditText.class);
		target.mKeyBoard = finder.findRequiredViewAsType(obj, R.id.key_board, "field 'mKeyBoard'", SearchKeyBoard.class);
		target.mSearchContent = finder.findRequiredViewAsType(obj, R.id.search_content, "field 'mSearchContent'", FrameLayout.class);

		searchButton = finder.findRequiredView(obj, R.id.bt_search_enter, "method 'onClick'");
		searchButton.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.onClick(view);
			}
		});
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mSearchEdit = null;
		target.mKeyBoard = null;
		target.mSearchContent = null;
		searchButton.setOnClickListener(null);
		searchButton = null;
		this.target = null;
	}
}
