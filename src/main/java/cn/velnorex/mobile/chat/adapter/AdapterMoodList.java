/*
 * Binds friend mood posts to rows with avatar, name, text, place, date, comments, an image grid
 * and a delete action. Each bind wires the row's controls. A tap on the name or on delete hands
 * the id kept in that view's tag to OnItemClickListener. The comment icon opens a reply popup for
 * the post, and a grid image opens ActivityImagePager at the tapped index. The current user's id
 * is read from preferences once, at construction, and it decides whether delete is shown.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityImagePager;
import cn.velnorex.mobile.chat.model.MoodCommentsVO;
import cn.velnorex.mobile.chat.model.MoodListVO;
import cn.velnorex.mobile.chat.utils.LvHeightUtil;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.utils.photoview.MyGridAdapter;
import cn.velnorex.mobile.chat.utils.photoview.NoScrollGridView;
import cn.velnorex.mobile.chat.widget.PopupWriteComment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterMoodList extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<MoodListVO> mList;
	
	private OnItemClickListener itemClickListener;
	/**
	 * It is read once in the constructor and compared with each post's owner id.
	 */
	private String userId;
	
	public AdapterMoodList(Context context,List<MoodListVO> list,OnItemClickListener itemClickListener) {  
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		this.itemClickListener = itemClickListener;
		
		userId = UtilPreference.getStringValue(mContext, "userId");
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override 
	public MoodListVO getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // Child views are found once per inflated row and kept in the holder, and recycled rows
		 // reuse them.
		 final ViewHolder holder; 
		 if (convertView == null) {
			 holder = new ViewHolder();
 
			 convertView = mInflater.inflate(R.layout.item_friend_mood,null);
			 holder.avator = (ImageView) convertView.findViewById(R.id.avator);
			 holder.name = (TextView) convertView.findViewById(R.id.name);
			 holder.content = (TextView) convertView.findViewById(R.id.content);
			 holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			 holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			 holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			 holder.command = (ImageView) convertView.findViewById(R.id.iv_comment);
			 holder.comment = (ListView) convertView.findViewById(R.id.lv_comment);
			 
			 holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
			 
			 convertView.setTag(holder);
		 } else {
			 holder = (ViewHolder) convertView.getTag();
		 }
		 final MoodListVO bean = getItem(position);
		 
		 /* 封装数据*/
		 if (!StringUtil.isBlank(bean.getHead_path())) {
			 // The head path is appended to the media host prefix as is, with no separator added.
			 String imgUrl = "http://media.example" + bean.getHead_path();
			 ImageLoader.getInstance().displayImage(imgUrl,holder.avator);
		}
		holder.name.setText(bean.getFriend_nickname());
		// The owner id is stored on the view itself, so the shared listener reads the id of
		// whatever post the row now shows.
		holder.name.setTag(bean.getOwner_id());
		 holder.name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String id = (String) v.getTag();
				itemClickListener.onFriendMoodList(id);
			}
		});
		holder.content.setText(bean.getContent());
		String address = bean.getSend_loaction();
		// A blank location hides the address line so it takes no space.
		if (!StringUtil.isBlank(address)) {
			holder.address.setText(address);
			holder.address.setVisibility(View.VISIBLE);
		} else {
			holder.address.setVisibility(View.GONE);
		}
		String time = bean.getSend_time();
		if (!StringUtil.isBlank(time)) {
			// The send time is reformatted to a year-month-day date before display.
			time  = StringUtil.getDateForFormat(time,"yyyy-MM-dd");
			holder.time.setText(time);
		}
		// A reply popup is opened for this post, anchored at the tapped icon.
		holder.command.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toReplyBox(v,bean);
			}
		});
		// 删除
		if (userId.equals(bean.getOwner_id())) {
			// Delete appears only when the post's owner id equals the stored user id.
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.GONE);
		}
		// The message id is kept on the delete view, so the click sends the current row's id to
		// deleteMood.
		holder.delete.setTag(bean.getMsg_id());
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String id = (String) v.getTag();
				itemClickListener.deleteMood(id);
			}
		});
		
		// Each comment becomes one map under the key content, which SimpleAdapter places in
		// tv_comment.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		List<MoodCommentsVO> comments = bean.getFcEvalueate();
		// The comment list must not be null, and an empty list hides the comment view.
		if (comments.size() > 0) {
			for (MoodCommentsVO vo : comments) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Each line shows the person, a colon and the text. For example, a comment by Ann
				// saying hi shows Ann:hi.
				String content = vo.getPerson() + ":" + vo.getEva_content();
				map.put("content", content);
				list.add(map);
			}
			SimpleAdapter listAdapter = new SimpleAdapter(mContext,
					list, R.layout.item_comment,
					new String[] { "content" }, new int[] { R.id.tv_comment });
			holder.comment.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();

			holder.comment.setVisibility(View.VISIBLE);
			
			// 设置当前listview的高度取决于内容高度
			LvHeightUtil.setListViewHeightBasedOnChildren(holder.comment);
		}else {
			holder.comment.setVisibility(View.GONE);
		}
		
		// A blank total counts as zero images, and the grid is then hidden.
		int imgTotal = 0;
		if (!StringUtil.isBlank(bean.getTotal())) {
			imgTotal = StringUtil.getInt(bean.getTotal());
		}
			if (imgTotal > 0) {
				holder.gridView.setVisibility(View.VISIBLE);

				// The URLs come from the comma-separated paths, not from the total. For example,
				// a.jpg,b.jpg yields two URLs, each with the host prefix and a slash.
				String[] imgs = bean.getImgs_path().split(",");
				final String[] serverImgs = new String[imgs.length];

				for (int i = 0; i < imgs.length; i++) {
					serverImgs[i] = "http://media.example/" + imgs[i];
				}

				holder.gridView.setAdapter(new MyGridAdapter(serverImgs,mContext));
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						// The grid position indexes the same URL array given to the pager.
						imageBrower(position, serverImgs);
					}
				});
			} else {
				holder.gridView.setVisibility(View.GONE);
			}
		return convertView;
	}
	
	/**
	 * The popup gets two icon tabs, heart then remind box, together with the post it replies to.
	 */
	private void toReplyBox(View view,MoodListVO mood) {
		List<Integer> tabs = new ArrayList<Integer>();
		tabs.add(R.drawable.png_heart);
		tabs.add(R.drawable.png_remindbox);
		
		PopupWriteComment<Integer> replyBox = new PopupWriteComment<Integer>(mContext);
		replyBox.showActionWindow(view, mContext, mood, tabs);
	}
	
	/**
	 * 打开图片查看器
	 * @param position
	 * @param imgUrls
	 */
	private void imageBrower(int position, String[] imgUrls) {
		// The pager receives every image URL plus the tapped index under image_urls and
		// image_index.
		Intent intent = new Intent(mContext, ActivityImagePager.class);
		intent.putExtra("image_urls", imgUrls);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}
	
	/**
	 * The host implements these callbacks. deleteMood receives a message id, and onFriendMoodList
	 * receives the post owner's id.
	 */
	public interface OnItemClickListener {
		void deleteMood(String msgId);
		void onFriendMoodList(String userId);
	}
	
	private static class ViewHolder {
		public ImageView avator;
		public TextView name;
		TextView content;
		NoScrollGridView gridView;
		TextView address;
		TextView time;
		ImageView command;
		ListView comment;
		
		TextView delete;
		
	}
	
}
