/*
 * Binds a list of WaveDatingVO entries to ListView rows, each showing an avatar, the nickname with
 * a formatted distance under it, and an add button. getView reuses rows through a ViewHolder
 * cached in the view tag, loads the avatar through the shared ImageLoader, and wires the button to
 * EaseMobWidget.addContact with the entry's friend and channel ids.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.WaveDatingVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.ToastUtil;
import cn.velnorex.mobile.chat.widget.EaseMobWidget;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterWaveDating extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<WaveDatingVO> waveDatings;
	private ListView mListView;
	private Context mContext;

	public AdapterWaveDating(Context context, ListView listView,
			List<WaveDatingVO> waveDatings) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.waveDatings = waveDatings;
		this.mListView = listView;
	}

	public int getCount() {
		return waveDatings == null ? 0 : waveDatings.size();
	}

	/**
	 * Returns the boxed position rather than the WaveDatingVO at it, or null when the list is
	 * null.
	 */
	public Object getItem(int postion) {
		return waveDatings == null ? null : postion;
	}

	public long getItemId(int postion) {
		return waveDatings == null ? 0 : postion;
	}

	public View getView(final int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_friendsnearby_layout,
					null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			holder.add = (TextView) convertView.findViewById(R.id.add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if ((waveDatings != null) && (!waveDatings.isEmpty())) {
			WaveDatingVO wave = waveDatings.get(postion);
			if (wave != null) {
				// The host is written out here rather than taken from ConfigApp.SERVER_API, so
				// changing that constant does not move avatar requests.
				String imgUrl="http://api.travel.example"+wave.getPATHNAME();
				ImageLoader.getInstance().displayImage(imgUrl,
						holder.avatar);

				// Distance is in kilometres: below 1 km it is shown in metres
				String result = "";
				// A blank or zero distance leaves result empty, so only the nickname line shows; a
				// non-numeric value makes Float.parseFloat throw NumberFormatException, which
				// nothing here catches.
				if ((!StringUtil.isBlank(wave.getDISTANCE()))
						&& (!(Float.parseFloat(wave.getDISTANCE()) == 0.0F))) {
					float distance = Float.parseFloat(wave.getDISTANCE());
					if (distance < 1.0F) {
						// The cast truncates, so 0.3456 becomes 345 metres, not 346.
						int _dis = (int) (distance * 1000.0F);
						String s = String.valueOf(_dis);
						result = new StringBuilder(s).append("米").toString();
					} else if (distance >= 1.0F) {
						// Values of 1 or more keep Float's own text, so 2.5 shows as 2.5
						// kilometres and 12 as 12.0.
						String s = String.valueOf(distance);
						result = new StringBuilder(s).append("公里").toString();
					}
				}
				// The placeholder is written back into the list element, so it stays for later
				// binds of this entry.
				if (StringUtil.isBlank(wave.getNICKNAME()))
					wave.setNICKNAME("Empty Name");
				// htmlEncode escapes the nickname so characters such as angle brackets in it
				// display as text instead of being parsed as markup.
				Spanned html = Html.fromHtml("<font color='#000000'>"
						+ TextUtils.htmlEncode(wave.getNICKNAME()) + "<font>" + "<br/>" + result);
				holder.nickname.setText(html);

				holder.add.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The entry is looked up again at click time, so the click acts on
						// whatever the list holds at this row's bound position; a null channel id
						// shows a failure toast and sends nothing.
						if (waveDatings.get(postion).getFCHANNELID()==null) {
							ToastUtil.showS(mContext, "添加好友失败");
							return;
						}
						EaseMobWidget.getInstance().addContact(mContext,waveDatings.get(postion).getFRIENDID(),waveDatings.get(postion).getFCHANNELID());
					}
				});
			}
		}

		return convertView;
	}

	private static final class ViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView add;
	}
}
