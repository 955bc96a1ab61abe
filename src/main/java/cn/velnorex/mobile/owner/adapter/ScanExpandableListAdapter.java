/*
 * Builds a two-level list from KeyScanVO groups: each group header shows the group name, and each
 * child row shows an item's name and value. Each child's value view gets the item's getmId as its
 * tag, and every child is selectable, so a child-click listener can read the tag from the clicked
 * row. Ids are positions and are declared unstable.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.KeyScanVO;

import java.util.List;

/**
 * The results of the one-tap scan: a header per group of checked items and a row per item with
 * its value. The value view carries the item's maintenance id as its tag, which a tap on a
 * maintenance row hands to the service screen.
 */
public class ScanExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private List<KeyScanVO.Group> groups;

	public ScanExpandableListAdapter(Context context, List<KeyScanVO.Group> groups) {
		this.groups = groups;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// A null group list shows no groups. getChildrenCount and the view methods read groups
		// without a check.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes every group's getItems is non-null. An empty item list gives a header with no
		// children.
		return groups.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are just positions, so the list view cannot track rows across a data change.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_scan_group, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.scan_group_name);
		name.setText(groups.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_scan_child, parent, false);
		}
		KeyScanVO.Item item = groups.get(groupPosition).getItems().get(childPosition);
		TextView name = (TextView) convertView.findViewById(R.id.scan_item_name);
		TextView value = (TextView) convertView.findViewById(R.id.scan_item_value);
		name.setText(item.getName());
		value.setText(item.getValue());
		// Set on every bind, so a recycled row never carries the tag of the item it showed before.
		value.setTag(item.getmId());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// True so taps on item rows reach the child-click listener; false would block them.
		return true;
	}
}
