/*
 * Shows pending friend and group applications as list rows, each with a nickname or group name and
 * one action button. getView checks the item's subtype to fill the row and stores the application
 * id and type in the button's tag. The button listener reads that tag back to pick an endpoint,
 * and doApplyProcess sends the request and greys the button on success. Friend rows also carry a
 * second bundle on the avatar, which friendInfoClick turns into an intent for ActivityFriendInfo.
 * Rows are recycled, so any visual property one branch sets has to be reset by the others.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityFriendInfo;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ApplyVO;
import cn.velnorex.mobile.chat.model.FriendApplyVO;
import cn.velnorex.mobile.chat.model.GroupApplyVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterNewFriend extends ArrayAdapter<ApplyVO>{
	
	private LayoutInflater inflater;
	private int res;
    private Context mContext;
    /**
     * The button's text colours as inflated from the layout, taken once from the first row built,
     * before any branch restyles it; the pending state reapplies them to undo the black text set
     * on finished rows.
     */
    private ColorStateList defaultTextColors;


	public AdapterNewFriend(Context context, int resource,
			List<ApplyVO> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		res = resource;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// Recycled rows keep the previous row's button styling until the branches below
		// overwrite it; the pending branch restores the layout's text colours and enabled state.
		if(null == convertView){
			convertView = inflater.inflate(res, null);
			if(defaultTextColors == null){
				defaultTextColors = ((Button) convertView.findViewById(R.id.btn_add)).getTextColors();
			}
		}
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView nick = (TextView) convertView.findViewById(R.id.tv_nick);
        Button button = (Button) convertView.findViewById(R.id.btn_add);

        ApplyVO obj = getItem(position);
        
        // Holds applyType and applyId for the button tag; a new Bundle on every bind keeps rows
        // from sharing one tag object.
        Bundle bundle = new Bundle();
        
        String applyId = "";
        String name = "";
        String status = "";
        
        // Only friend applications get an avatar image and a click handler; group applications
        // clear the avatar, its tag and its click handler.
        if(obj instanceof FriendApplyVO){
        	FriendApplyVO vo = (FriendApplyVO)obj;
        	applyId = vo.getApplyId();
        	name = vo.getNickName();
        	status = vo.getApplyStatus();
        	
        	bundle.putString("applyType", "1");

        	// The item's path is relative and is appended to the fixed host to form the image URL.
        	String imgUrl = "http://api.example" + vo.getPathName();
        	ImageLoader.getInstance().displayImage(imgUrl,avatar);
        	
        	Bundle b = new Bundle();
        	b.putString("fchannelId", vo.getFchannelId());
        	b.putString("nickName", vo.getNickName());
        	b.putString("friendId", vo.getFriendId());
        	// friendInfoClick reads this tag back as a Bundle and copies its three values into the
        	// intent it starts.
        	avatar.setTag(b);
        	avatar.setOnClickListener(friendInfoClick);
        }else if(obj instanceof GroupApplyVO){
        	GroupApplyVO vo = (GroupApplyVO)obj;
        	applyId = vo.getApplyId();
        	name = vo.getGroupName();
        	status = vo.getApplyStatus();
        	
        	bundle.putString("applyType", "2");

        	ImageLoader.getInstance().cancelDisplayTask(avatar);
        	avatar.setImageDrawable(null);
        	avatar.setTag(null);
        	avatar.setOnClickListener(null);
        }
        
        nick.setText(name);
        
        // Status "1" gets the orange, enabled button. "2" gets the second label, and "3" or any
        // other value gets the third, including the empty default when the item is neither
        // subclass. Only "2" and "3" are greyed and disabled below, so any other value keeps the
        // colours and enabled state the recycled view already had.
        if(status.equals("1")){
        	button.setText("添加");
        	button.setBackgroundColor(Color.rgb(242, 129, 0));
        	if(defaultTextColors != null){
        		button.setTextColor(defaultTextColors);
        	}
        	button.setEnabled(true);
        } else if(status.equals("2")){
        	button.setText("已添加");
        } else {
        	button.setText("已拒绝");
        }
        
    	if(status.equals("2") || status.equals("3")){
    		button.setBackgroundColor(Color.rgb(224, 224, 224));
        	button.setTextColor(Color.BLACK);
        	button.setEnabled(false);
    	}
    	
        // The tag is rewritten on every bind so a click always refers to the item now shown, not
        // the one the view was first built for.
        bundle.putString("applyId", applyId);
    	button.setTag(bundle);
    	button.setOnClickListener(myOnClickListener);

		return convertView;
	}
	

    private View.OnClickListener friendInfoClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The user and channel ids come from stored preferences; only the friend-specific
			// values come from the tapped avatar's tag.
			String userId = UtilPreference.getStringValue(mContext, "userId");
            String channelId = UtilPreference.getStringValue(mContext, "channelId");

			Bundle b = (Bundle)v.getTag();
			Intent intent = new Intent(mContext, ActivityFriendInfo.class);
			intent.putExtra("userId", userId);
			intent.putExtra("fchannelId", b.getString("fchannelId"));
			intent.putExtra("channelId", channelId);
			intent.putExtra("applyNickName", b.getString("nickName"));
			intent.putExtra("friendId", b.getString("friendId"));
			mContext.startActivity(intent);
		}
	};
    
	
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

        	Bundle bundle = (Bundle)v.getTag();
        	
        	String applyId = bundle.getString("applyId");
        	String applyType = bundle.getString("applyType");
        	
        	// A blank applyId sends nothing. An applyType of "1" (friend rows) goes to the friend
        	// endpoint, and any other value, "2" from group rows, goes to the group endpoint.
        	if(!StringUtil.isBlank(applyId)){
        		
        		if(applyType.equals("1")){
        			String url = "http://api.example/applyFriendProcess.do";
        			doApplyProcess(url, applyId, v);
        		} else {
        			String url = "http://api.example/addUserToGroup.do";
        			doApplyProcess(url, applyId, v);
        		}
        	}

        }
    };
    
    /**
     * Sends applyId with applyStatus fixed at "2" as a GET request. On success the "result" string
     * inside the reply's "body" object is shown in a toast, and the clicked button is greyed and
     * disabled. Only the view changes and the ApplyVO keeps its status, so a later rebind styles
     * the row from the old status. A reply without body or result ends in the caught JSONException
     * and leaves the button as it was. On failure the error message is toasted.
     */
    private void doApplyProcess(String url, String applyId, final View v){
    	
        RequestParams params = new RequestParams();
    	params.add("applyId", applyId);
    	params.add("applyStatus", "2");
    	
        HttpUtil.get(url, params, new HttpUtil.RequestListener(){

			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response).getJSONObject("body");
					Toast.makeText(AdapterNewFriend.this.mContext, result.getString("result"), Toast.LENGTH_SHORT).show();
					
					Button btn = (Button)v;
					btn.setBackgroundColor(Color.rgb(224, 224, 224));
					btn.setTextColor(Color.BLACK);
					btn.setEnabled(false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				Toast.makeText(AdapterNewFriend.this.mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
        });
    }
    
	private static class ViewHolder {
		ImageView avatar;
		TextView nick;
		Button button;
	}
}
