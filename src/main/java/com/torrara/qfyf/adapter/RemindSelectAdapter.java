/*
 * Shows a list of strings in a choice dialog, one platform simple_list_item_1 row per string.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 选择对话框的列表（每行一个文字），如正文字号的选择。
 */
public class RemindSelectAdapter extends ArrayAdapter<String> {

	public RemindSelectAdapter(Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
