/*
 * Backs a list view with AppItem entries, filling the name, score and detail text of the
 * appitemview layout for each row. getView inflates a new row on every call and ignores the
 * recycled view.
 */
package com.torrara.qfyf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.qfyf.model.AppItem;
import com.torrara.qfyf.ui.R;

import java.util.ArrayList;

public class AppAdapter extends BaseAdapter
{
	
	
	private ArrayList<AppItem> mItems;
	private LayoutInflater mInflater;

	private Context mcontext;
	public AppAdapter(Context context,ArrayList<AppItem> Items) 
	{
		// The list is kept by reference, so changes the caller makes to it show up in getCount and
		// getView. A null list fails at the first getCount.
		this.mItems = Items;
		
		this.mcontext=context;
		this.mInflater = LayoutInflater.from(mcontext);
	}  
	@Override
	public int getCount()
	{
		
		return this.mItems.size();
	}
	@Override
	public AppItem getItem(int position) 
	{
		
		return mItems.get(position);
	}
	@Override
	public long getItemId(int id)
	{
		
		// The id is simply the position.
		return id;
	}
	@Override
	public View getView(int position, View convertview, ViewGroup parent) 
	{

		// The App holder is built but never stored on the view, so each row is inflated and looked
		// up again from scratch.
		View view = mInflater.inflate(R.layout.appitemview, null);
		App mAPP=new App();
		
		mAPP.name=(TextView)view.findViewById(R.id.appname);
		mAPP.score=(TextView)view.findViewById(R.id.appscore);
		mAPP.detail=(TextView)view.findViewById(R.id.appdetail);
		
		
		mAPP.name.setText(mItems.get(position).getName());
		mAPP.score.setText(mItems.get(position).getScore());
		mAPP.detail.setText(mItems.get(position).getDetail());
		
	
		return view;
	}

	class App
	{
		public ImageView icon;
		public TextView name;
		public TextView score;
		public TextView detail;
	}
}
