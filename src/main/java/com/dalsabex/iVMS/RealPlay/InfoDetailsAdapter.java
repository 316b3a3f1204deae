/*
 * Feeds a list of GroupInfo entries to an ExpandableListView. Each GroupInfo becomes one header
 * row showing its header ItemInfo's text, and each child ItemInfo becomes a row with its text and
 * drawable. Counts and items are read from the shared list every time they are asked for, so
 * changes to that list show up after the view refreshes. Header rows and child rows use separate
 * layouts, and a holder stored in each row's tag lets recycled rows skip the findViewById lookups.
 */
package com.dalsabex.iVMS.RealPlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsabex.iVMS.R;

import java.util.List;

public class InfoDetailsAdapter extends BaseExpandableListAdapter {
	private Context m_context = null;
	private LayoutInflater mChildInflater = null;
	private LayoutInflater mGroupInflater = null;
	private List<GroupInfo> m_group = null;

	public InfoDetailsAdapter(Activity activity, List<GroupInfo> group) {
		m_context = activity;
		m_group = group;
		mChildInflater = (LayoutInflater) m_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupInflater = (LayoutInflater) m_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Child rows fill both fields, while group rows only fill appInfo, so appIcon stays null in a
	 * group row's holder.
	 */
	class ExpandableListHolder {
		ImageView appIcon;
		TextView appInfo;
	}

	@Override
	public Object getChild(int itemPosition, int childPosition) {
		return m_group.get(itemPosition).getChild(childPosition);
	}

	/**
	 * Child ids are positions and repeat across groups, which is why hasStableIds returns false.
	 */
	@Override
	public long getChildId(int itemPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int itemPosition) {
		return m_group.get(itemPosition).getChildSize();
	}

	@Override
	public View getChildView(int itemPosition, int childPosition,
			boolean last_Item, View convertView, ViewGroup parent) {

		ExpandableListHolder holder;
		if (convertView == null) {
			convertView = mChildInflater.inflate(R.layout.channelistitem, null);

			holder = new ExpandableListHolder();
			holder.appIcon = (ImageView) convertView
					.findViewById(R.id.img_Channel);

			// The tag holds a reference to the holder, so setting appInfo after this line still
			// reaches the stored holder.
			convertView.setTag(holder);

			holder.appInfo = (TextView) convertView
					.findViewById(R.id.tex_ChanName);
		} else {
			holder = (ExpandableListHolder) convertView.getTag();
		}
		ItemInfo app_info = (ItemInfo) m_group.get(itemPosition).getChild(
				childPosition);
		if (app_info != null) {
			holder.appInfo.setText(app_info.getAppInfo());
			// getImageId must be a valid drawable resource id, because the -1 default would not
			// resolve to a drawable.
			Drawable draw = m_context.getResources().getDrawable(
					app_info.getImageId());
			holder.appIcon.setImageDrawable(draw);
		}
		return convertView;
	}

	@Override
	public Object getGroup(int itemPosition) {

		return m_group.get(itemPosition);
	}

	@Override
	public long getGroupId(int itemPosition) {
		return itemPosition;
	}

	@Override
	public int getGroupCount() {

		return m_group.size();
	}

	@Override
	public View getGroupView(int itemPosition, boolean flag, View view,
			ViewGroup parent) {

		ExpandableListHolder holder;
		if (view == null) {
			view = mGroupInflater.inflate(R.layout.groupitem, null);
			holder = new ExpandableListHolder();
			view.setTag(holder);
			holder.appInfo = (TextView) view.findViewById(R.id.tex_GroupName);
		} else {
			holder = (ExpandableListHolder) view.getTag();
		}

		GroupInfo group_info = (GroupInfo) m_group.get(itemPosition);
		if (group_info != null) {
			// The header text comes from the group's header ItemInfo and not from its children.
			holder.appInfo.setText(group_info.getGroupInfo().getAppInfo());
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int itemPosition, int childPosition) {

		// Every child can be selected, so the activity's child-click listener fires for each
		// channel row.
		return true;
	}

}
