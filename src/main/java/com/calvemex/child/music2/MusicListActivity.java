/*
 * Shows the songs listed in the file named by the launching intent, plays a chosen song and can
 * save songs for offline play. A row click, the next and previous buttons and the end of a song
 * all follow one path: update currentPosition and link, highlight the row, show a spinner, then
 * start a thread that reloads the shared player. That thread plays the copy in the SD card music
 * folder if one exists, otherwise streams the link when a network is present. Background threads
 * report back only through numeric codes sent to handler, which updates the dialog and buttons on
 * the main thread. download() streams a file to that folder and reports progress and its end
 * through the same handler.
 */
package com.calvemex.child.music2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvemex.child.music2.extra.DialogUtils;
import com.calvemex.child.music2.extra.DownloadCallback;
import com.calvemex.child.music2.extra.DownloadService;
import com.calvemex.child.music2.extra.NetworkDetector;
import com.calvemex.child.music2.extra.SDCardHelper;
import com.calvemex.child.music2.extra.XmlService;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * Implements DownloadCallback through download(), which the download icon on each row calls.
 */
public class MusicListActivity extends Activity implements DownloadCallback {
	
	/**
	 * One player serves the whole screen: every loader resets and reuses it, and it is released
	 * when the screen closes.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Each action replaces this with a fresh dialog, and the handler dismisses whichever dialog is
	 * stored when a result arrives.
	 */
	ProgressDialog m_pDialog;
	ListView lvMusic;
	ImageButton ibPlay,ibStop ;
	
	Button btnBack,btn_prev,btn_next;
	
	/**
	 * link is the song last chosen, and is null until one is, which the play button checks; url
	 * and filename carry download() arguments to its worker thread.
	 */
	String url,link;
	/**
	 * Index into list of the highlighted song, which next, previous and song end step from and
	 * wrap around.
	 */
	int currentPosition = 0;
	
	/**
	 * Rows with keys name, time and link; the adapter receives this same list object, so both read
	 * the same rows.
	 */
	List<Map<String, String>> list ;
	StoryListAdapter adapter;
	
	ImageView downloadImageView;
	TextView TV_Title;
	
	/**
	 * Message code for a missing network, next to the numeric codes the handler also reads.
	 */
	private static final int NOTIFY_NO_INTERNET = 0;
	
	/**
	 * Built on the main thread in onCreate, so messages sent from worker threads are handled
	 * there.
	 */
	Handler handler;
	String filename;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music);
		btnBack = (Button)findViewById(R.id.btn_back);
		TV_Title = (TextView)findViewById(R.id.tv_app_title);

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( mediaPlayer != null) {
					// Stop then release; the player can't be used after this.
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				finish();
			}
		});
		
		// The launching intent must carry the name and file extras.
		Bundle bundle = getIntent().getExtras();
		String name = bundle.getString("name");
		String file = bundle.getString("file");
		
		setTitle("儿童音乐台-" + name);
		TV_Title.setText(name);
		
		// Configured but not shown here; each action builds and shows its own dialog.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setTitle("加载语音文件");
		m_pDialog.setMessage("正在努力加载音频文件");
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// When a song ends, the next one loads as if next had been pressed.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				m_pDialog = new ProgressDialog(MusicListActivity.this);
				m_pDialog.setMessage("正在连接服务器...");
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.show();
				
				currentPosition ++ ;
				// Wraps to the first song: with 3 songs at position 2, the step gives 3, which is
				// above 2, so it becomes 0.
				if(currentPosition > list.size()-1 ) {
					currentPosition = 0;
				}
				Map<String, String> nextPathSoundMap = list.get(currentPosition);
				link = nextPathSoundMap.get("link");
				adapter.setSelectItem(currentPosition);
				// setSelectItem only stores the index, so the list is told to redraw to move the
				// highlight.
				adapter.notifyDataSetInvalidated();
				
				// Runs off the main thread because prepare() blocks while the file or stream
				// opens.
				new Thread(new Runnable() {
					// The link chosen now, not whichever one the field holds once the thread runs.
					final String link = MusicListActivity.this.link;
					
					@Override
					public void run() {
						// Loaders take turns with the shared player, so one never resets it while
						// another sets its source or prepares.
						synchronized (mediaPlayer) {
							try {
								mediaPlayer.reset();
								// Keeps the last slash: a link ending in dir/song.mp3 gives
								// /song.mp3, which is appended straight to the music folder path.
								String str1 = link.substring(link.lastIndexOf("/"), link.length());
								String str2 = SDCardHelper.getMusicDirInSDCard() + str1;
							
								// A saved copy wins over the network; without one and with no
								// network, nothing is loaded and the no-network code is sent.
								if (new File(str2).exists()) {
									mediaPlayer.setDataSource(str2);
									mediaPlayer.prepare();
									mediaPlayer.start();
									handler.sendEmptyMessage(4096);
								} 
								else if (!NetworkDetector.detect(MusicListActivity.this)) {
									handler.sendEmptyMessage(NOTIFY_NO_INTERNET);
								}
								else{
									mediaPlayer.setDataSource(link);
									mediaPlayer.prepare();
									mediaPlayer.start();
									handler.sendEmptyMessage(4096);
								}
							} catch (IllegalArgumentException e) {
								// Every failure sends 4097, so the spinner is dismissed rather
								// than left showing.
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							} catch (IllegalStateException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							} catch (IOException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							}
						}
					}
				}).start();	
			}
		});
		XmlService myXmlService = new XmlService();
		// Parses the file named by the extra into the rows the list shows.
		list = myXmlService.getData(file);
		
		lvMusic = (ListView)findViewById(R.id.lv_music);
		
		adapter = new StoryListAdapter(list,this);
		lvMusic.setAdapter(adapter);
		lvMusic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				m_pDialog = new ProgressDialog(MusicListActivity.this);
				m_pDialog.setTitle("加载语音文件");
				m_pDialog.setMessage("正在努力加载音频文件");
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.show();
				
				// Stored so that next, previous and song end step from the clicked row.
				currentPosition = position;
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
				link = map.get("link");
				adapter.setSelectItem(position);
				adapter.notifyDataSetInvalidated();
				
				new Thread(new Runnable() {
					final String link = MusicListActivity.this.link;
					
					@Override
					public void run() {
						synchronized (mediaPlayer) {
							try {
								mediaPlayer.reset();
								String str1 = link.substring(link.lastIndexOf("/"), link.length());
								String str2 = SDCardHelper.getMusicDirInSDCard() + str1;
								Log.d("moon", "str1 = " + str1);
								Log.d("moon", "str2 = " + str2);
							
								if (new File(str2).exists()) {
									mediaPlayer.setDataSource(str2);
									mediaPlayer.prepare();
									mediaPlayer.start();
									handler.sendEmptyMessage(4096);
									Log.d("moon", "File(str2).exists()");
								} 
								else if (!NetworkDetector.detect(MusicListActivity.this)) {
									handler.sendEmptyMessage(NOTIFY_NO_INTERNET);
								} 
								else{
								    mediaPlayer.setDataSource(link);
									mediaPlayer.prepare();
									mediaPlayer.start();
									handler.sendEmptyMessage(4096);
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							} catch (IllegalStateException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							} catch (IOException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							}
						}
					}
				}).start();	
			}
		});

		ibPlay = (ImageButton)findViewById(R.id.btnPlayAndPause);
		btn_prev = (Button)findViewById(R.id.btnPrev);
		btn_next = (Button)findViewById(R.id.btnNext);
		
		// 4096: playback started, 8192: download progress, 8193: download finished
		// 4097: playback failed, 8194: download failed
		handler = new Handler(){
			// Dismisses the current dialog for each result code except progress, which only moves
			// the bar.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case NOTIFY_NO_INTERNET:
					m_pDialog.dismiss();
					// Asks whether to open the network settings now.
					DialogUtils.showConfirmWebDialog(MusicListActivity.this, "提示信息", "网络不可用，是否现在设置网络？");
					break;
				case 4096:
					ibPlay.setBackgroundResource(R.drawable.btn_pause);
					m_pDialog.dismiss();
					break;
				case 4097:
					m_pDialog.dismiss();
					Toast.makeText(MusicListActivity.this, "歌曲加载失败！", Toast.LENGTH_SHORT).show();
					break;
				case 8192:
					// arg1 carries a percent, from 0 to 100.
					int progress = msg.arg1;
					m_pDialog.setProgress(progress);
					break;
				case 8193:
					m_pDialog.dismiss();
					// Hides the icon last clicked, then redraws rows so getView shows the saved
					// icon for the new file.
					downloadImageView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					break;
				case 8194:
					m_pDialog.dismiss();
					Toast.makeText(MusicListActivity.this, "歌曲下载失败！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}				
			}
		};
		
		ibPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until a song has been chosen and loaded.
				if(link!=null && mediaPlayer!=null){
					if ( mediaPlayer.isPlaying()) {
						// Swaps the icon to show the action the next tap will take.
						mediaPlayer.pause();
						ibPlay.setBackgroundResource(R.drawable.btn_play);
					}else {
						mediaPlayer.start();
						ibPlay.setBackgroundResource(R.drawable.btn_pause);
					}
				}
			}
		});
		
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_pDialog = new ProgressDialog(MusicListActivity.this);
				m_pDialog.setMessage("正在连接服务器...");
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.show();
				
				currentPosition ++ ;
				// Same wrap as at song end: past the last row goes back to row 0.
				if(currentPosition > list.size()-1 ) {
					currentPosition = 0;
				}
				Map<String, String> nextPathSoundMap = list.get(currentPosition);
				link = nextPathSoundMap.get("link");
				adapter.setSelectItem(currentPosition);
				adapter.notifyDataSetInvalidated();
				
				new Thread(new Runnable() {
					final String link = MusicListActivity.this.link;
					@Override
					public void run() {
						synchronized (mediaPlayer) {
							try {
								mediaPlayer.reset();
								String str1 = link.substring(link.lastIndexOf("/"), link.length());
								String str2 = SDCardHelper.getMusicDirInSDCard() + str1;
								if (new File(str2).exists()) {
									mediaPlayer.setDataSource(str2);
									mediaPlayer.prepare();
									mediaPlayer.start();
									handler.sendEmptyMessage(4096);
								}
								else if (!NetworkDetector.detect(MusicListActivity.this)) {
									handler.sendEmptyMessage(NOTIFY_NO_INTERNET);
								}
								else
								{
									mediaPlayer.setDataSource(link);
									mediaPlayer.prepare();
									mediaPlayer.start();
									handler.sendEmptyMessage(4096);
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							} catch (IllegalStateException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							} catch (IOException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							}
						}
					}
				}).start();				
			}
		});
		
		btn_prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_pDialog = new ProgressDialog(MusicListActivity.this);
				m_pDialog.setMessage("正在连接服务器...");
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.show();
				
				currentPosition -- ;
				if(currentPosition < 0 ) {
					// Wraps backwards: stepping back from 0 with 3 songs gives index 2.
					currentPosition = list.size() -1 ;
				}
				Map<String, String> lastPathSoundMap = list.get(currentPosition);
				link = lastPathSoundMap.get("link");
				adapter.setSelectItem(currentPosition);
				adapter.notifyDataSetInvalidated();
				
				new Thread(new Runnable() {
					final String link = MusicListActivity.this.link;
					
					@Override
					public void run() {
						synchronized (mediaPlayer) {
							try {
								mediaPlayer.reset();
								String str1 = link.substring(link.lastIndexOf("/"), link.length());
								String str2 = SDCardHelper.getMusicDirInSDCard() + str1;
								if (new File(str2).exists()) {
									mediaPlayer.setDataSource(str2);
									mediaPlayer.prepare();
									mediaPlayer.start();
									handler.sendEmptyMessage(4096);
								}
								else if (!NetworkDetector.detect(MusicListActivity.this)) {
									handler.sendEmptyMessage(NOTIFY_NO_INTERNET);
								}
								else
								{
									mediaPlayer.setDataSource(link);
									mediaPlayer.prepare();
									mediaPlayer.start();
									handler.sendEmptyMessage(4096);
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							} catch (IllegalStateException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							} catch (IOException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4097);
							}
						}
					}
				}).start();				
			}
		});
	}
	
	/**
	 * An inner class, so its download icon handler can set the activity's downloadImageView and
	 * call download().
	 */
	class StoryListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * -1 means no row is highlighted until a song is chosen.
		 */
		private int selectItem = -1;
		String fileName;
		ImageView downloadIcon;
		String link;
		private List<Map<String, String>> list;

		public StoryListAdapter(List<Map<String, String>> list, Context context) {
			this.list = list;
			Log.d("moon", "this.list.size()=" + this.list.size());
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, so they stay valid only while the list is unchanged.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row, so the download icon starts as the layout's image
			// and changes only if the file is found below.
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.music_list_item, null);
			holder.tvmusicName = (TextView) convertView.findViewById(R.id.tv_music_name);
			holder.tvMusicTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ivDownload = (ImageView) convertView.findViewById(R.id.iv_download);
			convertView.setTag(holder);
			
			Map<String, String> map = list.get(position);
			holder.tvmusicName.setText(map.get("name"));
			holder.tvMusicTime.setText(map.get("time"));
			
			// The chosen row gets a pink background; every other row is reset to white.
			if (position == selectItem) {
				convertView.setBackgroundColor(Color.rgb(219, 112, 147));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			
			// Looks for a saved copy only when an SD card is present; otherwise the icon keeps its
			// layout image.
			if (SDCardHelper.hasSDCard()) {
				link = map.get("link");
				Log.d("moon", "str1  =" + link);
				// Same name derivation as the loaders and download(), so the icon matches the file
				// they look for.
				fileName = link.substring(link.lastIndexOf("/"),
						link.length());
				File fileDownload = new File(
						SDCardHelper.getMusicDirInSDCard() + fileName);
				if (fileDownload.exists()) {
					holder.ivDownload.setImageResource(R.drawable.has_download);
				}
			}
			downloadIcon = holder.ivDownload;
			// The row's own map rides on the icon, because the adapter's link field holds
			// whichever row was drawn last.
			holder.ivDownload.setTag(map);
			holder.ivDownload.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					@SuppressWarnings("unchecked")
					Map<String, String> map = (Map<String, String>) v.getTag();
					String url = map.get("link");
					String filename = url.substring(url.lastIndexOf("/"), url.length());
					// Kept so the handler can hide this icon when the download finishes.
					downloadImageView = (ImageView) v;
					download(url,filename);
				}
			});
			
			return convertView;
		}

		/**
		 * Stores only; the caller must then have the list redraw.
		 */
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}
	
	/**
	 * Holds the three views of one row; getView stores it as the row's tag.
	 */
	static class ViewHolder {
		TextView tvmusicName;
		TextView tvMusicTime;
		ImageView ivDownload;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts on the first press only; a held key's repeats fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ( mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			finish();
			// Returning true consumes the key so the default back handling doesn't run as well.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void download(String url, String filename) {
			this.url = url;
			this.filename = filename;
			Log.d("moon","url = " + this.url);
			Log.d("moon", "filename = " +this. filename);
			
			String str2 = SDCardHelper.getMusicDirInSDCard() + filename;
			// An existing file ends here with a toast, before any dialog or thread starts.
			if (new File(str2).exists()) {
				Toast.makeText(MusicListActivity.this, "歌曲已经下载！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			m_pDialog = new ProgressDialog(MusicListActivity.this);
			m_pDialog.setTitle("下载进度");
			m_pDialog.setMessage("正在努力下载音频文件");
			// A horizontal bar filled by code 8192, from 0 to 100.
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			m_pDialog.setProgress(0);
			m_pDialog.show();
					
			Log.d("moon","url = " + this.url);
			Log.d("moon", "filename = " +this. filename);
					
			// Cleared before each download, because the flag is static and a past cancel would
			// otherwise stop the new one.
			DownloadService.isCancelDownload = false;
			m_pDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Pressing back on the dialog cancels it, and setting this flag tells
					// DownloadService to stop.
					DownloadService.isCancelDownload = true;
				}
			});
					
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						DownloadService downLoadService = new DownloadService(
								new DownloadService.DownloadProcessCallBack() {
									@Override
									public void updateProcess(int sectionCount, long currentDownload) {
										// Reuses a pooled message so arg1 can carry the percent.
										Message m = handler.obtainMessage();
										m.what = 8192;
										m.arg1 = sectionCount;
										handler.sendMessage(m);
										// sectionCount counts hundredths of the file, matching the
										// progress dialog's default maximum of 100; reaching 100
										// reports that the download is finished.
										if (sectionCount == 100) {
											handler.sendEmptyMessage(8193);
										}
									}
								});
						// The progress may stop short of 100, so the saved file reports the end too; a
						// cancelled download ends quietly.
						if (downLoadService.downloadSoundFile(MusicListActivity.this.url, SDCardHelper.getMusicDirInSDCard(), MusicListActivity.this.filename)) {
							handler.sendEmptyMessage(8193);
						} else if (!DownloadService.isCancelDownload) {
							handler.sendEmptyMessage(8194);
						}
					} catch (ClientProtocolException e) {
						// Protocol and I/O failures both send 8194, which dismisses the bar and
						// shows a failure toast.
						e.printStackTrace();
						handler.sendEmptyMessage(8194);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(8194);
					}
			}
		}).start();
	}
	@Override
	protected void onDestroy() {
		// Playback is not paused in onPause either, so a song keeps playing while the screen is
		// hidden, until it closes.
		super.onDestroy();
		// Also when the screen closes without the back button or key, as on rotation.
		mediaPlayer.release();
	}

	@Override
	protected void onPause() {
		// Only calls through; playback goes on while the screen is in the background.
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Only calls through; the player is left in whatever state it had.
		super.onResume();
	}
	
}
