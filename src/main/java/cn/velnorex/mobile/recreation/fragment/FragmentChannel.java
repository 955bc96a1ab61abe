/*
 * Shows channel types in one list and the channels of the selected type in another, with
 * play/pause, previous, next and a seek bar that act on the shared MusicPlayService from
 * MusicPlayServiceProxy. Picking a type stores its index in currentChannel and reloads the
 * channels through ChannelVoiceManager. Playing a row hands the service a copy of the list with
 * the type index and row position, which refreshContents later compares with currentChannel to
 * mark the playing row. refresh and the load callbacks need onResume to have set mService first.
 */
package cn.velnorex.mobile.recreation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.velnorex.mobile.recreation.R;
import cn.velnorex.mobile.recreation.adapter.AdapterChannel;
import cn.velnorex.mobile.recreation.adapter.AdapterChannelType;
import cn.velnorex.mobile.recreation.config.ConfigApp;
import cn.velnorex.mobile.recreation.http.HttpUtil;
import cn.velnorex.mobile.recreation.model.ChannelTypeVO;
import cn.velnorex.mobile.recreation.model.ChannelVO;
import cn.velnorex.mobile.recreation.service.MusicPlayService;
import cn.velnorex.mobile.recreation.service.MusicPlayServiceProxy;
import cn.velnorex.mobile.recreation.task.ChannelVoiceManager;
import cn.velnorex.mobile.recreation.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FragmentChannel extends AbstractFragment implements android.view.View.OnClickListener {

	private static final String TAG = "FragmentChannel";

	private ListView listview;

	private AdapterChannel adapter;

	private List<ChannelVO> list = new ArrayList<ChannelVO>();

	private TextView tv_not_data;

	private Button btn_play;

	private MusicPlayService mService;

	private SeekBar musicProgress;

	private String userId;

	private int currentChannel = 0;

	private ListView lv_type;

	private AdapterChannelType typeAdapter;

	private List<ChannelTypeVO> types = new ArrayList<ChannelTypeVO>();

	/**
	 * Playing a row starts the track and then reports it as recently played with flag 0.
	 * Collecting posts with flag 1, the only flag that changes the row on success.
	 */
	private AdapterChannel.OnChannelListener channelListener = new AdapterChannel.OnChannelListener() {

		@Override
		public void onPlay(String modulesId, String typeId, int position) {
			doPlayMp3(position);
			String url = ConfigApp.HC_SET_RECENTLY;
			doCollectAndRecently(url, modulesId, typeId, position, 0);
		}

		@Override
		public void onCollect(String modulesId, String typeId, int position) {
			String url = ConfigApp.HC_SET_COLLECT;
			doCollectAndRecently(url, modulesId, typeId, position, 1);
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_channel, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read once here and sent with every collect and recently-played request.
		userId = UtilPreference.getStringValue(mContext, "userId");
		initView();
	}

	private void initView() {
		listview = (ListView) fragment.findViewById(R.id.list);
		adapter = new AdapterChannel(mContext, R.layout.item_channel, list, channelListener);
		listview.setAdapter(adapter);

		tv_not_data = (TextView) fragment.findViewById(R.id.tv_not_data);
		fragment.findViewById(R.id.btn_next).setOnClickListener(this);
		btn_play = findButtonById(R.id.btn_play);
		btn_play.setOnClickListener(this);
		fragment.findViewById(R.id.btn_previous).setOnClickListener(this);

		lv_type = (ListView) fragment.findViewById(R.id.lv_types);
		typeAdapter = new AdapterChannelType(mContext, R.layout.item_channel_type, types);
		lv_type.setAdapter(typeAdapter);

		lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Highlight the tapped type, remember its index as the shown channel, then fetch
				// that type's channels.
				typeAdapter.setSelectedPosition(position);
				typeAdapter.notifyDataSetInvalidated();
				currentChannel = position;
				loadAllChannels(types.get(position));
			}
		});

		musicProgress = (SeekBar) fragment.findViewById(R.id.music_progress);
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
	}

	@Override
	public void onResume() {
		// The service is fetched once and given the fragment manager and the seek bar; later
		// resumes reuse it.
		if (mService == null) {
			mService = MusicPlayServiceProxy.getInstance(mContext).getmService();
			mService.setFragment(getFragmentManager());
			mService.setSeekBar(musicProgress);
		}
		refreshPlayButton();
		// Types are fetched again on every resume, and that callback reloads the channels of
		// currentChannel.
		loadTypes();
		super.onResume();
	}

	public void refresh() {
		refreshPlayButton();
		refreshChannel();
		refreshContents();
	}

	private void refreshPlayButton() {
		if (mService.isPlay()) {
			btn_play.setBackgroundResource(R.drawable.music_pause);
		} else {
			btn_play.setBackgroundResource(R.drawable.music_play);
		}
	}

	private void refreshChannel() {
		// Follows the service when it reports another type index. The size check skips the reload
		// while fewer types are held than that index, as before the first load returns.
		int position = mService.getCurrentChannel();
		if(position != currentChannel){
			currentChannel = position;
			typeAdapter.setSelectedPosition(position);
			typeAdapter.notifyDataSetInvalidated();
			if(types.size() > position){
				loadAllChannels(types.get(position));
			}
		}
	}
	 
	private void refreshContents() {
		// A row is marked playing only when the shown type is the one the service plays from.
		// Example: the service is on type 2, item 3, and type 2 is shown, so only row 3 is
		// flagged; with type 0 shown, no row is.
		if(currentChannel == mService.getCurrentChannel()){
			int currentItme = mService.getCurrentListItme();
			for (int i = 0; i < list.size(); i++) {
				if(i == currentItme){
					list.get(i).setPlaying(true);
				}else{
					list.get(i).setPlaying(false);
				}
			}
			adapter.notifyDataSetChanged();
		}else{
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setPlaying(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void loadTypes(){
		ChannelVoiceManager.getInstance(mContext).loadTypes(new ChannelVoiceManager.GetChannelTypesListener() {
			@Override
			public void onGetTypes(List<ChannelTypeVO> datas) {
				types.clear();
				if(datas != null && datas.size() > 0){
					// Clamp a stale index to the first type, e.g. currentChannel 4 with only 3
					// types returned becomes 0.
					if(currentChannel >= datas.size()){
						currentChannel = 0;
					}
					typeAdapter.setSelectedPosition(currentChannel);
					loadAllChannels(datas.get(currentChannel));
				}
				types.addAll(datas);
				mService.setTypes(types);
				typeAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void loadAllChannels(ChannelTypeVO vo) {
		ChannelVoiceManager.getInstance(mContext).loadChannels(vo, new ChannelVoiceManager.GetChannelsListener() {
			@Override
			public void onGetChannels(List<ChannelVO> datas) {
				list.clear();
				// The empty-data text and the list swap visibility by whether any channels came
				// back; refreshContents then reapplies the playing flags to the new rows.
				if (datas != null && datas.size() > 0) {
					tv_not_data.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				} else {
					tv_not_data.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
				list.addAll(datas);
				refreshContents();
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void doPlayMp3(int position) {
		// The service gets its own copy, so later clears and reloads of list leave its songs
		// alone. The type index and row position are set before playMusic starts that row's file.
		List<ChannelVO> channels = new ArrayList<ChannelVO>();
		channels.addAll(list);
		ChannelVO vo = channels.get(position);
		mService.setCurrentChannel(currentChannel);
		mService.setSongs(channels);
		mService.setCurrentListItme(position);
		mService.playMusic(vo.getFILE_URL());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A click can arrive before onResume has set the service, so it is fetched here too.
		if(mService == null){
			mService = MusicPlayServiceProxy.getInstance(mContext).getmService();
		}
		if (id == R.id.btn_next) {// 下一首
			mService.nextMusic();
		} else if (id == R.id.btn_previous) {// 上一首
			mService.frontMusic();
		} else if (id == R.id.btn_play) {// 播放/暂停
			// If the service reports -1 as its current item, the button starts the first row, or
			// does nothing on an empty list; otherwise it calls pausePlay.
			if(mService.getCurrentListItme() == -1){
				if(list.size() > 0){
					doPlayMp3(0);
				}
			}else{
				mService.pausePlay();
			}
		}
	}

	/**
	 * Sends userId, modulesId and the item id as coId. With flag 1, success marks the row at
	 * position as collected and redraws it; with flag 0 the response is ignored. Any failure shows
	 * the error message.
	 */
	private void doCollectAndRecently(String url, String modulesId, String id, final int position, final int flag) {
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("modulesId", modulesId);
		params.add("coId", id);

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				if (flag == 1) {
					list.get(position).setCOLLECTION_FLAG("1");
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	/**
	 * Turns the bar position into a playback position as duration * progress / max, e.g. duration
	 * 200000 and progress 25 of 100 give 50000. The seek is sent only when the touch is released,
	 * using the last computed value.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			this.progress = mService.getDuration() * progress / seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mService.movePlay(progress);
		}
	}
}
