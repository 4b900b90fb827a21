/*
 * Fills a grid of album images, chosen at construction: the user's own albums followed by an
 * add-photo cell, or someone else's albums without it. Cells are square image views, a third of
 * the screen width minus 4dp on each side, and they are reused across positions. setData,
 * changeAlbumUrl and removeAlbum all edit the shared list and then redraw.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.AlbumInfo;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.UnitFormatter;

import java.util.ArrayList;
import java.util.List;

public class GoddessAlbumAdapter extends BaseAdapter {

	private Context mContext;
	private boolean isSelf;//是否是用来显示自己的

	private List<AlbumInfo> mGoddessAlbum = new ArrayList<AlbumInfo>();

	public GoddessAlbumAdapter(Context context,boolean isSelf) {
		mContext = context;
		this.isSelf = isSelf;
	}

	public void setData(List<AlbumInfo> goddessAlbum) {
		// Only a non-empty list replaces the current one; null or an empty list keeps the old
		// albums but still redraws.
		if (goddessAlbum != null && goddessAlbum.size() > 0) {
			mGoddessAlbum = goddessAlbum;
		}
		notifyDataSetChanged();
	}

	/**
	 * 更新部分数据
     */
	public void changeAlbumUrl(AlbumInfo albumInfo) {
		for(AlbumInfo info:mGoddessAlbum){
			// Album ids are compared by their text. Only the first match is updated, and the grid
			// is redrawn once.
			if(TextUtils.equals(albumInfo.getAlbum_id(), info.getAlbum_id())){
				info.setImage_url(albumInfo.getImage_url());
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 删除某个相册
	 */
	public void removeAlbum(AlbumInfo info) {
		// List.remove matches by AlbumInfo's equals; if nothing matches, the list is unchanged but
		// the grid still redraws.
		mGoddessAlbum.remove(info);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(isSelf){
			// The own-album view has one extra slot after the albums for the add button: 3 albums
			// give 4 cells, and an empty list gives 1.
			return mGoddessAlbum!=null?mGoddessAlbum.size()+1:1;
		}else{
			return mGoddessAlbum==null?0:mGoddessAlbum.size();
		}

	}

	@Override
	public AlbumInfo getItem(int position) {
		// Valid only for album positions; the trailing add slot has no AlbumInfo.
		return mGoddessAlbum.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imgView;
		if (convertView == null) {
			imgView = new ImageView(mContext);
			// Example: on a 1080-pixel-wide screen each side is 360 pixels minus dp2px(4).
			int size = SytaviaAPPManager.getInstance().getMetrics().widthPixels / 3 -UnitFormatter.dp2px(4);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
			imgView.setLayoutParams(params);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgView.setBackgroundResource(R.drawable.shape_photo_bg);
		 	convertView = imgView;
		} else {
			 imgView = (ImageView) convertView;
		}

		if(isSelf){
			// The position equal to the album count is the add slot; setting the icon here also
			// replaces any image a recycled view was showing.
			if (position == mGoddessAlbum.size()) {//添加相册
				imgView.setImageResource(R.drawable.add_photo);
				LogUtils.e("gg","=="+imgView.toString());
			} else {
				LogUtils.e("gg",position+imgView.toString());
				String url = mGoddessAlbum.get(position).getImage_url();
				SytaviaAPPManager.getInstance().displayImage(url, imgView);
			}
		}else{
			LogUtils.e("gg",position+imgView.toString());
			String url = mGoddessAlbum.get(position).getImage_url();
			SytaviaAPPManager.getInstance().displayImage(url, imgView);
		}
		return convertView;
	}


}
