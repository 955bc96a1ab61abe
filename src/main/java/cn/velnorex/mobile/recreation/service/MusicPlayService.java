/*
 * Plays a list of channel audio items through one MediaPlayer inside a bindable Android service,
 * stepping through items and wrapping across channel types when a list runs out. Bound clients
 * reach the service through LocalBinder and feed it the SeekBar, FragmentManager, song list and
 * type list through setters. A one-second Timer, the buffering callback and refresh() push
 * progress and state back to that UI. Headset plug and button events, voice-message broadcasts and
 * phone call state all pause or resume the same player. The shared indices currentListItme and
 * currentChannel decide what plays next.
 */
package cn.velnorex.mobile.recreation.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.SeekBar;

import cn.velnorex.mobile.recreation.fragment.FragmentChannel;
import cn.velnorex.mobile.recreation.headset.HeadSetHelperMusic;
import cn.velnorex.mobile.recreation.model.ChannelTypeVO;
import cn.velnorex.mobile.recreation.model.ChannelVO;
import cn.velnorex.mobile.recreation.task.ChannelVoiceManager;
import cn.velnorex.mobile.recreation.utils.StringUtil;
import cn.velnorex.mobile.recreation.utils.WiFiChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 音频播放服务
 *
 */
public  class MusicPlayService extends Service 
			implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
MediaPlayer.OnPreparedListener{
	
	private static final String TAG="MusicPlayService";
	/**
	 * Returned from onBind so that clients in the same process can call the service's public
	 * methods directly.
	 */
	private final IBinder mBinder = new LocalBinder();//绑定服务
    private MediaPlayer mMediaPlayer = null; 
    
    /**
     * Position in milliseconds saved when playback pauses or seeks, so getCurrent still has a
     * value while the player is stopped.
     */
    private int currentTime=0;//当前播放时间
    /**
     * -1 means no item has been chosen yet; the headset play button and autoPlay test for this
     * value.
     */
    private int currentListItme=-1;//正在播放的媒体列表索引
    private List<ChannelVO> songs=new ArrayList<ChannelVO>();//正在播放的媒体列表
    private List<ChannelTypeVO> types=new ArrayList<ChannelTypeVO>();
    private int currentChannel=-1;//当前频道索引
    private Context context;
    private SeekBar seekBar;
    private FragmentManager fm;
    /**
     * Set by startPlayVoice and read by endPlayVoice, so music resumes only if it was playing
     * before the voice message.
     */
    private boolean isPlayed=false;//语音消息到来前是否正在播放
    private boolean isPhoneCall=false;//是否有电话呼入电话 
    /**
     * Lets call-idle handling resume only playback that the call itself paused, and not playback
     * the user had already paused.
     */
    private boolean isPausedByCall=false;//是否因来电而暂停
    private MobliePhoneStateListener phoneStateListener;
    
    private FileDownloader fileDownloader;
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	this.context=this;
    	// A creation failure is only logged, so mMediaPlayer can stay null after this block.
    	if(mMediaPlayer==null){
    		try{
    			mMediaPlayer=new MediaPlayer();
        		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        		mMediaPlayer.setOnBufferingUpdateListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);  
            }catch(Exception e){
           	 e.printStackTrace(); 
            }  
    	}
    	
    	HeadSetHelperMusic.getInstance().setOnMusicListener(musicListener);
    	HeadSetHelperMusic.getInstance().open(this);
    	registerBroadcastReceiver();//注册监听器
    	//每隔一秒刷新一次播放进度条
    	mTimer.schedule(timerTask, 0, 1000);
    	//通过TelephonyManager注册我们要监听的电话状态改变事件。 
    	TelephonyManager telManager =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	phoneStateListener=new MobliePhoneStateListener();
    	telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    	
    	fileDownloader=new FileDownloader(context);
    }
    
    /**
     * 获取当前播放时间
     * @return
     */
    public int getCurrent(){
    	// While paused, the live position is not queried; the value last saved by pause, pausePlay
    	// or movePlay is returned instead.
    	return mMediaPlayer.isPlaying()?mMediaPlayer.getCurrentPosition():currentTime;
    }
    
    /**
     * 跳转到某一时间播放
     * @param progress
     */
    public void movePlay(int progress){
    	mMediaPlayer.seekTo(progress);
    	currentTime=progress;
	} 
    
    /**
     * 播放url中指定歌曲
     * @param url
     */
    public void playMusic(String url){
    	// During a ringing or active call the request is dropped, not queued, so nothing starts
    	// until another play call arrives.
    	if(!isPhoneCall){
    		// The relative FILE_URL of an item is turned into a full address by adding a fixed
    		// prefix.
    		url="http://media.example"+url;
    		Log.i(TAG,"音频文件路径:"+url);
    		 try { 
    			 String localpath=fileDownloader.getLocalPath(url);
    			 WiFiChecker wifi=new WiFiChecker(context);
    			 // With no cached copy and Wi-Fi on, a download starts while this call still
    			 // streams from the remote URL; with a cached copy, the local path is played.
    			 // Without Wi-Fi and without a cache, the remote URL streams.
    			 if(StringUtil.isBlank(localpath)&&wifi.checkWifi()){
    				 fileDownloader.download(url);
    			 }else if(!StringUtil.isBlank(localpath)){
    				 url=localpath;
    			 }
    			 // reset() is required before setDataSource can be called on a player that has
    			 // already played; onPrepared then starts playback.
    			 mMediaPlayer.reset();
    			 mMediaPlayer.setDataSource(url);
    			 mMediaPlayer.prepare();
    		 } catch (IllegalArgumentException e) {  
    			 e.printStackTrace();  
    		 } catch (SecurityException e) {  
    			 e.printStackTrace();  
    		 } catch (IllegalStateException e) {  
    			 e.printStackTrace();  
    		 } catch (IOException e) {  
    			 e.printStackTrace();  
    		 }  
    	}
   }
    
    /**
     * 播放下一首
     */
	public void nextMusic() {
		if (songs.size() > 0) {
			// Example: with 3 songs at index 2, the index becomes 3, which is past the end, so the
			// next channel type loads. The index stays at 3 until that asynchronous load sets it
			// to 0.
			currentListItme = currentListItme + 1;
			if (currentListItme >= songs.size()) {
				nextChannel();
			} else {
				playMusic(songs.get(currentListItme).getFILE_URL());
			}
		}
	}
    
	/**
	 * 播放上一首
	 */
    public void frontMusic(){
    	if(songs.size()>0){
    		// From index 0 the index becomes -1 and the previous channel type loads, which wraps
    		// to the last type.
    		currentListItme = currentListItme - 1;
			if(currentListItme < 0){
				frontChannel();
			}else{
				playMusic(songs.get(currentListItme).getFILE_URL());
			}
    	}
    }
    
    /**
     * 判断是否正在播放
     * @return
     */
    public boolean isPlay(){
    	return mMediaPlayer.isPlaying();
    }
    
    /**
     * 播放或暂停
     */
    public void pausePlay(){
    	if(mMediaPlayer.isPlaying()){
    		// The position is saved before pausing so that getCurrent keeps returning it while the
    		// player is idle.
    		currentTime=mMediaPlayer.getCurrentPosition();
			mMediaPlayer.pause();
    	}else{
    		mMediaPlayer.start();
    	}
    	refresh();
    }
    
    public void play(){
    	if(!mMediaPlayer.isPlaying()){
    		mMediaPlayer.start();
    		refresh();
    	}
    }
    
    public void pause(){
    	if(mMediaPlayer.isPlaying()){
    		currentTime=mMediaPlayer.getCurrentPosition();
			mMediaPlayer.pause();
			refresh();
    	}
    }
    
    /**
     * 停止播放
     */
    public  void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    
    private void refresh(){
    	// UI refresh happens only if setFragment was called and the fragment tagged "channel"
    	// exists and is visible.
    	if(fm!=null&&fm.findFragmentByTag("channel")!=null){
    		Log.i(TAG, "获取到车娱乐——频道页面");
    		FragmentChannel channelfm=(FragmentChannel)fm.findFragmentByTag("channel");
    		if(!channelfm.isHidden()){
    			Log.i(TAG, "刷新到车娱乐——频道页面");
    			channelfm.refresh();
    		}
    	}
    }
    
    @Override
	public void onStart(Intent intent, int startId) {
	}
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Log.i("Service","Received start id " + startId + ": " + intent);  
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }
    
    private void nextChannel(){
    	if(types.size()>0){
    		currentChannel=currentChannel+1;
    		// Wraps around the type list, for example from index 1 of 2 types to index 0, so
    		// skipping forward past the last channel goes back to the first.
    		if(currentChannel>=types.size()){
    			currentChannel=0;
    		}
    		loadVoiceAndPlay(types.get(currentChannel));
    	}
    }
    
    private void frontChannel() {
    	if(types.size()>0){
    		currentChannel=currentChannel-1;
    		if(currentChannel<0){
    			// Example: from index 0 of 3 types, -1 becomes 2, the last type.
    			currentChannel=types.size()-1;
    		}
    		loadVoiceAndPlay(types.get(currentChannel));
    	}
	}
    
    /**
     * 检测到耳机插入时，自动播放音乐
     */
    private void autoPlay(){
    	// When an item is already selected, it is played again through playMusic, which resets the
    	// player, so playback restarts at the item's beginning.
    	if(currentListItme>-1&&songs.size()>0){
			if(!isPlay()){
				playMusic(songs.get(currentListItme).getFILE_URL());
			}
    	}else{//第一次访问，音乐播放数据为空，初始化数据，自动播放
    		if(types!=null&&types.size()>0){
    			
    		}else{
    			// With no types loaded yet, the types are fetched asynchronously, and the first
    			// channel's list is loaded and played from its first item.
    			ChannelVoiceManager.getInstance(context).loadTypes(new ChannelVoiceManager.GetChannelTypesListener(){
    				@Override
    				public void onGetTypes(List<ChannelTypeVO> datas) {
    					types.addAll(datas);
    					if(types.size()>0){
    						currentChannel=0;
    						loadVoiceAndPlay(types.get(0));
    					}
    				}
    			});
    		}
    	}
    }
    
    private void loadVoiceAndPlay(ChannelTypeVO vo){
    	ChannelVoiceManager.getInstance(context).loadChannels(vo, new ChannelVoiceManager.GetChannelsListener(){
			@Override
			public void onGetChannels(List<ChannelVO> channels) {
				// Replaces the current list in place, so any client holding the list from getSongs
				// sees the new channel items.
				songs.clear();
				songs.addAll(channels);
				if(songs.size()>0){
					currentListItme=0;
					playMusic(songs.get(0).getFILE_URL());
				}
			}
		});
    }
    
    /**
     *------------------------------------------------------------------------- 
     * @ClassName: HeadPlugReceiver 
     * @Description: 注册一个广播接收者，来监听耳机插入和拔出的动作，其中0表示耳机未插入，1表示耳机插入
     */
    private class HeadPlugReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction =intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(intentAction)) {
				// The "state" extra is 1 for plugged in; any other value, including a missing
				// extra (default 0), counts as unplugged and pauses.
				int isPlugState = intent.getIntExtra("state",0);
				if(isPlugState==1){
					Log.i(TAG, "检测到有耳机插入");
					autoPlay();
				}else{
					Log.i(TAG, "检测到耳机拔出");
					pause();
				}
			}else if("startPlayVoice".equals(intentAction)){
				Log.i(TAG, "有语音消息，暂停音乐播放");
				if(isPlay()){
					isPlayed=true;
					pause();
				}else{
					isPlayed=false;
				}
			}else if("endPlayVoice".equals(intentAction)){
				Log.i(TAG, "语音消息播放结束");
				if(isPlayed){
					isPlayed=false;
					// pausePlay toggles, and here the player was paused by startPlayVoice, so the
					// toggle resumes it.
					pausePlay();
				}
			}
		}
    } 
    
    /**-------------------------- 注册监听器 -------------------------**/
    private HeadPlugReceiver headReceiver;//监听器 
	private void registerBroadcastReceiver() {
		Log.i(TAG, "注册耳机插入拔出监听器");
		headReceiver=new HeadPlugReceiver();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		intentFilter.addAction("startPlayVoice");
		intentFilter.addAction("endPlayVoice");
		// The priority only affects ordered broadcasts of these actions.
		intentFilter.setPriority(5);
		context.registerReceiver(headReceiver, intentFilter);
	}
	
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i(TAG, "开始播放音频文件");
		mp.start();
		refresh();
	}

	/**
	 * Each finished item advances through nextMusic, so playback continues through the list and
	 * then on to the next channel type.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) { 
		Log.i(TAG, "音频播放完成");
		nextMusic();
	}
	
	@Override
	public void onDestroy() {
		Log.i(TAG, "销毁服务,停止播放音乐,释放暂用内存");
		TelephonyManager telManager =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// The listener must be removed here, or the telephony service keeps calling into this
		// destroyed service.
		telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		stop();
		if(mTimer!=null){
			mTimer.cancel();
		}
		if(timerTask!=null){
			timerTask.cancel();
		}
		songs=null;
		types=null;
		ChannelVoiceManager.getInstance(context).onDestroy();
		HeadSetHelperMusic.getInstance().close(this);
		try{
			// An unregister failure, such as when the receiver was never registered, is ignored so
			// that super.onDestroy still runs.
			context.unregisterReceiver(headReceiver);
		}catch(Exception e){}
		super.onDestroy();
	}
	
	/**
	 * Clears both lists and resets every index to "nothing chosen", so the next autoPlay reloads
	 * the types from the start.
	 */
	public void onReset(){
		Log.i(TAG, "频道编辑后重置播放列表");
		currentTime=0;
	    currentListItme=-1;
	    currentChannel=-1;
	    pause();
		if(songs.size()>0){
			songs.clear();
		}
		if(types.size()>0){
			types.clear();
		}
	}
	
	 /**
     *-------------------------------------------------------------------------
     * @Description: 定时器实时更新seekbar
     */
    private Timer mTimer = new Timer();
    TimerTask timerTask=new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts a message; the SeekBar is updated by the
			// handler. Ticks are skipped while the user holds the bar, so dragging is not
			// overwritten.
			if(mMediaPlayer!=null&&seekBar!=null&&mMediaPlayer.isPlaying()&&!seekBar.isPressed()){
					handler.sendEmptyMessage(0);//发送消息 
			}
		}
	};
    
	Handler handler = new Handler() {
		//当有消息发送出来的时候就执行Handler的这个方法 
		@Override
		public void handleMessage(Message msg) {
			int position = mMediaPlayer.getCurrentPosition();
			int duration = mMediaPlayer.getDuration(); 
			if(duration>0){
				//按当前播放位置换算进度条刻度
				long pos = seekBar.getMax()* position/duration;
				seekBar.setProgress((int) pos);
			}
		}
	};
	
	/**
     *------------------------------------------------------------------------- 
     * @ClassName: MobliePhoneStateListener 
     * @Description: 监听电话状态改变
     */
	public class MobliePhoneStateListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			 switch (state){
				 // On returning to idle, the block on playMusic is lifted and playback is resumed
				 // if the call paused it.
				 case TelephonyManager.CALL_STATE_IDLE:
					isPhoneCall=false;
					if(isPausedByCall){
						isPausedByCall=false;
						play();
					}
			 		break;
			 	 case TelephonyManager.CALL_STATE_OFFHOOK:
			 	 case TelephonyManager.CALL_STATE_RINGING: //当没接电话，但是有电话响起
			 		// Ringing and off-hook are handled the same way: new playMusic calls are
			 		// blocked and current playback pauses.
			 		isPhoneCall=true;
			 		if(isPlay()){
			 			isPausedByCall=true;
			 		}
			 		pause();
			 		break;
			 }
		}
	}
	
	/**
	 * 当加载音乐缓存变化时回调
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if(seekBar!=null){
			// The buffering percent is written directly as the secondary progress, which matches
			// the bar's scale when its max is 100.
			seekBar.setSecondaryProgress(percent);
	        int duration = mMediaPlayer.getDuration();
	        // Computed only for the log line below; the SeekBar itself is driven by the timer
	        // handler.
	        int currentProgress = duration>0 ?
                seekBar.getMax()*mMediaPlayer.getCurrentPosition()/duration : 0;
	        Log.i(currentProgress+"% play", percent + " buffer");  
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public class LocalBinder extends Binder{
		public MusicPlayService getService(){
			return MusicPlayService.this;
		}
	}
	
	private HeadSetHelperMusic.OnMusicListener musicListener=new HeadSetHelperMusic.OnMusicListener(){
		@Override
		public void onPlayOrStop() {
			if(songs.size()>0){
				// The first press after a list is loaded starts item 0; later presses toggle pause
				// and play.
				if(currentListItme==-1){
					setCurrentListItme(0);
					playMusic(songs.get(0).getFILE_URL());
				}else{
					pausePlay();
				}
			}
		}
		@Override
		public void onNext() {
			Log.i(TAG, "下一首歌");
			nextMusic();
		}
		@Override
		public void onFront() {
			Log.i(TAG, "上一首歌");
			frontMusic();
		}
	};
	
	public String getSongName(){
		// Requires currentListItme to be a valid index into songs; at -1 or past the end, the list
		// access throws.
		return songs.get(currentListItme).getNAME();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	public int getCurrentListItme() {
		return currentListItme;
	}

	public void setCurrentListItme(int currentListItme) {
		this.currentListItme = currentListItme;
	}

	public int getDuration(){
		return mMediaPlayer.getDuration();
	}

	public List<ChannelVO> getSongs() {
		return songs;
	}

	public void setSongs(List<ChannelVO> songs) {
		// The caller's list object is stored itself, so later changes made by either side are seen
		// by both.
		this.songs = songs;
	}

	public void setFragment(FragmentManager fm) {
		this.fm = fm;
	}

	public int getCurrentChannel() {
		return currentChannel;
	}

	public void setCurrentChannel(int currentChannel) {
		this.currentChannel = currentChannel;
	}

	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	public void setTypes(List<ChannelTypeVO> types) {
		this.types = types;
	}
}
