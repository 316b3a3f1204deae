/*
 * Pairs one header ItemInfo with a list of child ItemInfo entries, which is the shape
 * InfoDetailsAdapter renders as one expandable group. The constructor keeps the caller's list as
 * it is, so add, remove and getChild work on that same list and the caller sees the changes.
 */
package com.dalsabex.iVMS.RealPlay;

import java.util.List;

public class GroupInfo {
	
	private ItemInfo m_group;
	private List<ItemInfo> m_child;
	
	public GroupInfo(ItemInfo group, List<ItemInfo> child) {
		m_group = group;
		m_child = child;
	}
	public void add(ItemInfo info) {
		m_child.add(info);
	}
	/**
	 * ItemInfo does not override equals, so this removes the first entry that is the very same
	 * object.
	 */
	public void remove(ItemInfo info) {
		m_child.remove(info);
	}
	public void remove(int index) {
		m_child.remove(index);
	}
	public int getChildSize() {
		return m_child.size();
	}
	public ItemInfo getChild(int index) {
		return m_child.get(index);
	}
	public ItemInfo getGroupInfo() {
		return m_group;
	}
	public void setGroupInfo(ItemInfo group) {
		this.m_group = group;
	}
	public List<ItemInfo> getChild() {
		return m_child;
	}
	public void setChild(List<ItemInfo> child) {
		m_child = child;
	}
}
