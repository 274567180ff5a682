/*
 * Binds a list of ListItemBean to rows of two recycled kinds. getItemViewType picks the kind for
 * each position, so getView only receives a convertView of the matching layout. Each device row
 * passes its touch, rename and delete events, with the row's position, to three listeners. Those
 * listeners are called without null checks, so they must be set before any row is touched or
 * clicked. setData swaps the whole list and redraws.
 */
package com.cn.zalmenia.android.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.beans.ListItemBean;
import com.cn.zalmenia.android.util.Constants;

import java.util.List;

/**
 * The device list's adapter: a site title row for item type "1", a device row otherwise. A device
 * row is a LinearLayout of the row itself and the rename and delete buttons that SlideCutListView
 * slides out; a title row has two children, so it never slides.
 */
public class SlideListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, and then getCount reports zero; getItem and getView assume the list is not
	 * null.
	 */
	private List<ListItemBean> data;
	private onRightDeleteClickListener deleteListener;
	private onRightRenameClickListener renameListener;
	private holderOntouchListener touchListener;

	public SlideListAdapter(Context context, List<ListItemBean> data) {
		this.context = context;
		this.data = data;
	}

	public void setData(List<ListItemBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types, matching the 0 for a title and the 1 for a device that getItemViewType
		// returns; ListView recycles a row only within its own type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return Constants.ITEM_TYPE_TITLE.equals(data.get(position).getItemType()) ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemBean item = data.get(position);
		if (Constants.ITEM_TYPE_TITLE.equals(item.getItemType())) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.slide_list_title, parent, false);
			}
			((TextView) convertView.findViewById(R.id.groupNameText)).setText(item.getGroupName());
			// Title rows get no listeners and no scroll reset.
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.slide_list_item, parent, false);
		}
		// Drawn closed: a reused row may still be slid open.
		convertView.scrollTo(0, 0);
		// 设备名称不显示分组名
		((TextView) convertView.findViewById(R.id.deviceNameText))
				.setText(item.getDeviceName().replace(item.getGroupName() + "/", ""));
		TextView onlineText = (TextView) convertView.findViewById(R.id.onlineText);
		// Only VALUE_ONLINE_ONE counts as online; a null or any other value shows as offline,
		// because equals is called on the constant.
		if (Constants.VALUE_ONLINE_ONE.equals(item.getIsOnline())) {
			onlineText.setText(R.string.lang_txt_online);
			onlineText.setTextColor(context.getResources().getColor(R.color.color_online));
		} else {
			onlineText.setText(R.string.lang_txt_offline);
			onlineText.setTextColor(context.getResources().getColor(R.color.color_offline));
		}
		// The listeners are set again on every bind because a recycled row now stands for a new
		// position; position is final so the anonymous classes can capture it.
		convertView.findViewById(R.id.itemHolder).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// What the touch listener returns decides whether the holder consumes the event.
				return touchListener.holderOntouch(v, event, position);
			}
		});
		convertView.findViewById(R.id.renameBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				renameListener.onRightRenameClick(v, position);
			}
		});
		convertView.findViewById(R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteListener.onRightDeleteClick(v, position);
			}
		});
		return convertView;
	}

	public void setOnRightDeleteClickListener(onRightDeleteClickListener listener) {
		this.deleteListener = listener;
	}

	public void setOnRightRenameClickListener(onRightRenameClickListener listener) {
		this.renameListener = listener;
	}

	public void setHolderOntouchListener(holderOntouchListener listener) {
		this.touchListener = listener;
	}

	/**
	 * 删除按钮点击
	 */
	public interface onRightDeleteClickListener {
		void onRightDeleteClick(View v, int position);
	}

	/**
	 * 重命名按钮点击
	 */
	public interface onRightRenameClickListener {
		void onRightRenameClick(View v, int position);
	}

	/**
	 * 列表项触摸
	 */
	public interface holderOntouchListener {
		boolean holderOntouch(View v, MotionEvent ev, int position);
	}
}
