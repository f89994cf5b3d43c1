package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a listing: total count, start offset and the items. The list starts empty, not null.
 */
public class StructMutilList {
	private int total = 0;
	private int offset = 0;
	private List<Object> list = new ArrayList<Object>();

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public List<Object> getList() {
		return list;
	}
	public void setList(List<Object> list) {
		this.list = list;
	}
}
