/*
 * Runs a one-to-one chat screen: it reads the conversation from the launching intent, loads
 * history pages over HTTP into a message list adapter, and sends text, voice, image, video and
 * emoji messages. Outgoing media first goes through the upload task, and the returned object key
 * is wrapped into a JSON payload and sent by the local UDP sender. The sender's result code then
 * moves the bubble from going to succeeded or failed. Incoming messages arrive through the
 * ChatTransDataEvent callback and are shown only when they come from the conversation's peer. A
 * proximity sensor, a wake lock and a headset broadcast receiver route voice playback between
 * speaker and earpiece, while currentMediaType tells takeSuccess whether the picker returned
 * images or a video.
 */
package com.jalribex.freetime.ui.im.messages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.chatinput.model.FileItem;
import cn.jiguang.imui.chatinput.model.VideoItem;
import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.messages.ViewHolderController;
import cn.jiguang.imui.messages.ptr.PtrHandler;
import cn.jiguang.imui.messages.ptr.PullToRefreshLayout;
import cn.jiguang.imui.request.GetMessageListForSingleRequest;
import cn.jiguang.imui.response.ConversationBean;
import cn.jiguang.imui.response.MessageListResponse;
import cn.jiguang.imui.response.MsgBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.utils.util.AudioPlayerUtil;
import com.fenmedex.utils.util.CopyUtils;
import com.fenmedex.utils.util.JsonUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UploadTask;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.models.DefaultUser;
import com.jalribex.freetime.ui.im.models.MyMessage;
import com.jalribex.freetime.ui.im.sdk.ClientCoreSDK;
import com.jalribex.freetime.ui.im.sdk.core.LocalUDPDataSender;
import com.jalribex.freetime.ui.im.sdk.event.ChatTransDataEvent;
import com.jalribex.freetime.ui.im.views.ChatView;
import com.jalribex.freetime.utils.UiOps;
import com.jalribex.freetime.utils.UserUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能：消息对话界面
 **/
public class MessageListActivity extends TakePhotoActivity implements View.OnTouchListener, EasyPermissions.PermissionCallbacks, SensorEventListener, ChatTransDataEvent,View.OnClickListener {
	/**
	 * Request codes handed to EasyPermissions by the mode-switch handlers, one per input mode, so
	 * each permission result can be matched to the mode that asked for it.
	 */
	private final int RC_RECORD_VOICE = 1;
	private final int RC_CAMERA = 2;
	private final int RC_PHOTO = 3;
	private static final String TAG = "MessageListActivity";
	public static final String CHATBEAN_FLAG = "chatBean";
	private ChatView mChatView;
	private MsgListAdapter<MyMessage> mAdapter;
	private InputMethodManager mImm;
	private Window mWindow;
	private HeadsetDetectReceiver mReceiver;
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * Filled in init from the CHATBEAN_FLAG extra. It supplies the chat id used for history and
	 * payloads, and the peer id used both as the send target and as the filter for incoming
	 * messages.
	 */
	private ConversationBean mChatBean= null;
	/**
	 * Seeds the adapter in initMsgAdapter; nothing else in this class adds to it.
	 */
	private List<MyMessage> mData = new ArrayList<>();
	/**
	 * Created once in init and shared by every voice, emoji, image and video send.
	 */
	private UploadTask      uploadTask;
	//已发送的图片path
	private ArrayList<String> mPathList = new ArrayList();
	/**
	 * Appended in step with mPathList by sendImg, one message id per image bubble; both lists grow
	 * across calls and are never cleared here.
	 */
	private ArrayList<String> mMsgIdList = new ArrayList();

	//当前选择多媒体类别 1=ALBUM_TYPE;2=VIDEO_TYPE
	int currentMediaType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// The layout must be set before init, because init looks up every view by id.
		init();
	}
	
  	@SuppressLint("ClickableViewAccessibility")
	private void init(){
		// getSerializableExtra yields null when the extra is absent, which is why the title and
		// history request check for null.
		mChatBean = (ConversationBean)getIntent().getSerializableExtra(CHATBEAN_FLAG);
		mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mWindow = getWindow();
		//注册接近传感器监听接口
		registerProximitySensorListener();
		mChatView = findViewById(R.id.chat_view);
		//返回按钮
		findViewById(R.id.btn_back).setOnClickListener(this);
		//晃动窗口按钮
		findViewById(R.id.shakeBtn).setOnClickListener(this);
		//显示消息再设置里面的按钮
		findViewById(R.id.msgSettingBtn).setOnClickListener(this);
		//向聊天服务器登录
		UserUtils.loginOtherStandard(this,UserUtils.getUserId(),false);
		//初始化模块
		mChatView.initModule();
		// Without a conversation the title falls back to a fixed text.
		mChatView.setTitle(mChatBean != null ? mChatBean.getChatNickName() : "聊天室");
		uploadTask = new UploadTask(this,false);
		// The history request goes out before the adapter is built, and its response handler uses
		// mAdapter. It therefore relies on the reply being handled after initMsgAdapter on the
		// next line has run.
		getMessages(this,20);
		initMsgAdapter();
		/*注册声音切换广播监听*/
		mReceiver = new HeadsetDetectReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mReceiver, intentFilter);
		// The activity's onTouch closes the input menu and keyboard whenever the message area is
		// pressed.
		mChatView.setOnTouchListener(this);
		// 设置从AppServer收到消息时的回调
		ClientCoreSDK.getInstance().setChatTransDataEvent(this);

		/*
		调出相应的聊天工具
		 */
		mChatView.setMenuClickListener(onMenuClickListener);
        /*
        录音点击事件监听
         */
		mChatView.setRecordVoiceListener(new RecordVoiceListener() {
			@Override
			public void onStartRecord() {
				// Voice files go into a "voice" folder on external storage, created on the first
				// recording.
				File file = new File(Environment.getExternalStorageDirectory()+"/voice");
				if (!file.exists()) {
					file.mkdirs();
				}
				// The file name comes from the current time with an hh (12-hour) hour field, so a
				// recording at 14:05:09 ends in "-020509".
				mChatView.setRecordVoiceFile(file.getPath(), DateFormat.format("yyyy-MM-dd-hhmmss", Calendar.getInstance(Locale.CHINA))+"");
			}

			@Override
			public void onFinishRecord(final File voiceFile, final int duration) {
				// The bubble is built with null text and the send-voice type and shown at once.
				// Its status is updated later by the upload and send callbacks.
				final MyMessage message = new MyMessage(null, IMessage.MessageType.SEND_VOICE.ordinal());
				message.setUserInfo(MessageUtil.getDefaultUser());
				message.setMediaFilePath(voiceFile.getPath());
				message.setDuration(duration);
				message.setTimeString(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
				// New messages are added at the start of the list, where the newest messages sit.
				mAdapter.addToStart(message, true);

				// The audio is uploaded first. Only after the upload succeeds is a UDP message
				// sent, carrying the object key and the duration as text.
				uploadTask.UploadAudio(voiceFile.getPath(), new com.fenmedex.utils.util.UploadTask.OnUploadCallBack() {
					@SuppressLint("StaticFieldLeak")
					@Override
					public void onSuccess(PutObjectRequest request, PutObjectResult result) {
						//向服务器发送语音消息
						new LocalUDPDataSender.SendCommonDataAsync(MessageListActivity.this,MessageUtil.getAudioMsg(mChatBean.getChatId(),request.getObjectKey(),duration+""), mChatBean.getChatUserInfoId() + "") {
							@Override
							protected void onPostExecute(Integer code) {
								// A result code of 0 means the sender succeeded; any other code
								// marks the bubble failed. Unlike a text send, no toast is shown
								// here.
								if (code == 0){
									Log.d(MessageListActivity.class.getSimpleName() , "9数据已成功发出！");
									message.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
									mAdapter.updateMessage(message);
								}else {
									message.setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
									mAdapter.updateMessage(message);
								}
							}
						}.execute();
					}

					// When the upload fails nothing is sent over UDP; only the bubble status
					// changes.
					@Override
					public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
						message.setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
						mAdapter.updateMessage(message);
					}
				});
			}

			@Override
			public void onCancelRecord() {

			}

			@Override
			public void onPreviewCancel() {

			}

			@Override
			public void onPreviewSend() {

			}
		});

		/*CameraView回调接口*/
		mChatView.setOnCameraCallbackListener(new OnCameraCallbackListener() {
			// All four camera callbacks are empty. Captured video comes back through takeSuccess
			// after switchToCameraMode starts the picker.
			@SuppressLint("StaticFieldLeak")
			@Override
			public void onTakePictureCompleted(String photoPath) {


			}

			@Override
			public void onStartVideoRecord() {

			}

			@Override
			public void onFinishVideoRecord(String videoPath) {
			}

			@Override
			public void onCancelVideoRecord() {

			}
		});

		//点击EditText,发送消息栏条目
			mChatView.getChatInputView().getInputView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touching the text box scrolls to the newest message. Returning false lets
					// the box still take focus and open the keyboard.
					scrollToBottom();
					return false;
				}
			});

		//点击相册，选择照片
		mChatView.getSelectAlbumBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the picker opens, so that takeSuccess treats the result as images.
				currentMediaType = 1;

				// Allows up to 9 images, compressed to at most 720 pixels; the chosen files come
				// back in takeSuccess.
				getTakePhoto()
						// 设置压缩规则，最大720像素
						.onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(), true)
						.onPickMultiple(9);
			}
		});


	}

	/**
	 * Created at field initialisation, so it already exists when init passes it to the chat view.
	 */
	public OnMenuClickListener onMenuClickListener = new OnMenuClickListener() {
		@SuppressLint("StaticFieldLeak")
		@Override
		public boolean onSendTextMessage(CharSequence input) {
			// Empty input is rejected with false; any non-empty text returns true once the send
			// has been queued.
			if (input.length() == 0) {
				return false;
			}
			//向服务器发送文本消息
			final MyMessage message = MessageUtil.getMessageBean(input.toString(), IMessage.MessageStatus.SEND_GOING);
			mAdapter.addToStart(message, true);
			//构造 JSON 数据
			Log.e(TAG,"chatId=="+mChatBean.getChatId()+" toId== "+mChatBean.getChatUserInfoId());
			// The third getRealMsg argument is 0 here, 1 for images and emoji, and 2 for video
			// across this class.
			String json = MessageUtil.getRealMsg(mChatBean.getChatId(),input.toString(),0,0);
			final String toId = mChatBean.getChatUserInfoId()+"";
			// onPostExecute receives the sender's integer result code, and the final message
			// captured from above is updated in place.
			new LocalUDPDataSender.SendCommonDataAsync(MessageListActivity.this, json, toId) {
				@Override
				protected void onPostExecute(Integer code) {
					if (code == 0) {
						Log.d(MessageListActivity.class.getSimpleName(), "数据已成功发出！");
						message.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
						mAdapter.updateMessage(message);
					} else {
						message.setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
						mAdapter.updateMessage(message);
						// The toast shows the raw result code, so a maintainer can see why a send
						// failed.
						Toast.makeText(getApplicationContext(), "数据发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
			return true;
		}

		@Override
		public void onSendFiles(List<FileItem> list) {
			// A null or empty selection does nothing.
			if (list == null || list.isEmpty()) {
				return;
			}
			mChatView.setMsgListHeight(true);

			// Only the first item's type decides the route. An image first sends the whole list as
			// images, while a video first sends that item alone.
			if (list.get(0).getType() == FileItem.Type.Image) {
				sendImg(list);
				return;
			}
			if (list.get(0).getType() == FileItem.Type.Video) {
				// The cast relies on video items in this list being VideoItem instances.
				sendVideo((VideoItem) list.get(0));
			}
		}

		//切换聊天模式为语音模式
		@Override
		public boolean switchToMicrophoneMode() {
			scrollToBottom();
			String[] perms = {Manifest.permission.RECORD_AUDIO,
					Manifest.permission.WRITE_EXTERNAL_STORAGE};
			// When permissions are missing the request dialog is shown, yet true is still
			// returned, so the mode switch goes ahead at the same time.
			if (!EasyPermissions.hasPermissions(MessageListActivity.this, perms)) {
				EasyPermissions.requestPermissions(MessageListActivity.this, getResources().getString(R.string.rationale_record_voice), RC_RECORD_VOICE, perms);
			}
			return true;
		}

		//切换聊天模式为相册模式
		@Override
		public boolean switchToGalleryMode() {
			scrollToBottom();
			String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE};
			if (!EasyPermissions.hasPermissions(MessageListActivity.this, perms)) {
				EasyPermissions.requestPermissions(MessageListActivity.this, getResources().getString(R.string.rationale_photo), RC_PHOTO, perms);
			}
			// The photo grid is refreshed whether or not permission has been granted yet.
			mChatView.getChatInputView().getSelectPhotoView().updateData();
			return true;
		}

		//切换聊天模式为相机模式
		@Override
		public boolean switchToCameraMode() {
			mChatView.setMsgListHeight(true);

			String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE};
			if (!EasyPermissions.hasPermissions(MessageListActivity.this, perms)) {
				// Unlike the other modes, camera mode returns false while permissions are missing
				// and does not open the picker.
				EasyPermissions.requestPermissions(MessageListActivity.this, getResources().getString(R.string.rationale_camera), RC_CAMERA, perms);
				return false;
			}
			// 设置拍摄保存路径
			String photoDir = getFilesDir().getAbsolutePath() + "/photo";
			String fileName = new SimpleDateFormat("yyyy-MM-dd-hhmmss", Locale.getDefault()).format(new Date());
			mChatView.setCameraCaptureFile(photoDir, fileName);

			// Media type 2 makes takeSuccess treat the picker result as a video.
			currentMediaType = 2;// 视频
			getTakePhoto().onPickVideo();    //拍摄视频


			return true;
		}

		//切换聊天模式为表情模式
		@Override
		public boolean switchToEmojiMode() {
			scrollToBottom();
			return true;
		}

		//发送表情
		@SuppressLint("StaticFieldLeak")
		@Override
		public void onSendEmoji(int emojiId) {
			scrollToBottom();
			mChatView.setMsgListHeight(true);

			final Bitmap emoji;
			final String emojiDescribe;
			// decodeResource returns null when the resource cannot be decoded as a bitmap. In that
			// case the method stops after the bubble has been shown.
			emoji = BitmapFactory.decodeResource(getResources(), emojiId);
			emojiDescribe = String.valueOf(emojiId);
			final MyMessage message = new MyMessage(null, IMessage.MessageType.SEND_IMAGE.ordinal());
			message.setTimeString(MessageUtil.getDate());
			// The media path holds the resource id written as decimal text rather than a file
			// path.
			message.setMediaFilePath(emojiDescribe);
			message.setUserInfo(MessageUtil.getDefaultUser());
			mAdapter.addToStart(message, true);
			if (emoji == null) {
				return;
			}
			// The emoji bitmap is uploaded, and its object key is sent with the same type value as
			// an image.
			uploadTask.UploadBitmap(emoji, new UploadTask.OnUploadListener() {
				@SuppressLint("StaticFieldLeak")
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					//向服务器发送图片消息
					new LocalUDPDataSender.SendCommonDataAsync(MessageListActivity.this,MessageUtil.getRealMsg(mChatBean.getChatId(),request.getObjectKey(),1,0), mChatBean.getChatUserInfoId() + "") {
						@Override
						protected void onPostExecute(Integer code) {
							if (code == 0){
								Log.d(MessageListActivity.class.getSimpleName() , "9数据已成功发出！");
								message.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
								mAdapter.updateMessage(message);
							}else {
								message.setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
								mAdapter.updateMessage(message);
							}
						}
					}.execute();
				}

				@Override
				public void onProgress(float progress) {
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
					message.setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
					mAdapter.updateMessage(message);
				}
			});
		}

	};

	@Override
	public void takeSuccess(TResult result) {
		// The base TakePhoto handler runs first; after it, currentMediaType chooses how the result
		// is sent.
		super.takeSuccess(result);

		// Types 1 and 2 are set by the album and camera handlers. Types 3 and 4 fall through with
		// no action, and nothing in this class sets them.
		switch (currentMediaType) {
			case 1:
				if (result != null && result.getImages() != null && result.getImages().size() > 0) {
					ArrayList<FileItem> files = new ArrayList<>();
					for (TImage imgData : result.getImages()) {
						// Each picked image becomes a FileItem whose path is used as both path and
						// name, with a fixed "320" and the current date.
						files.add(new FileItem(imgData.getPath(), imgData.getPath(), "320", MessageUtil.getDate()));
					}
					sendImg(files);
				}
				break;
			case 2:
				// The video path comes from result.getImage(), and the duration is passed as the
				// fixed value 10000.
				sendVideo(new VideoItem(result.getImage().getPath(), "视频", "320", MessageUtil.getDate(), 10000));
				break;
			case 3:
				break;
			case 4:
				break;
		}

	}

	/**
	 * Holds the TakePhoto call that is waiting on a permission answer, so
	 * onRequestPermissionsResult can resume it.
	 */
	InvokeParam invokeParam;

	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		// Only a WAIT result is stored; for any other type the call proceeds or stops at once and
		// no resume is needed.
		if (PermissionManager.TPermissionType.WAIT.equals(type)) {
			this.invokeParam = invokeParam;
		}
		return type;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The result is forwarded to both TakePhoto's PermissionManager and EasyPermissions, since
		// both ask for permissions through this activity. EasyPermissions then calls
		// onPermissionsGranted or onPermissionsDenied.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.handlePermissionsResult(this, type, invokeParam, this);

		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	private void sendVideo(final VideoItem file) {
		// The message text is the local file path, which is what UploadVideo receives through
		// getText below.
		final MyMessage message = new MyMessage(file.getFilePath(), IMessage.MessageType.SEND_VIDEO.ordinal());
		message.setDuration(file.getDuration());
		message.setTimeString(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
		message.setMediaFilePath(file.getFilePath());
		message.setUserInfo(MessageUtil.getDefaultUser());
		mAdapter.addToStart(message, true);
		uploadTask.UploadVideo(message.getText(), new UploadTask.OnUploadListener() {
			@SuppressLint("StaticFieldLeak")
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {

				//向服务器发送视频消息
				final String json = MessageUtil.getRealMsg(mChatBean.getChatId(),request.getObjectKey(),2,0);
				final String toId = mChatBean.getChatUserInfoId()+"";
				new LocalUDPDataSender.SendCommonDataAsync(MessageListActivity.this, json, toId) {
					@Override
					protected void onPostExecute(Integer code) {
						if (code == 0) {
							Log.d(MessageListActivity.class.getSimpleName(), "9数据已成功发出！");
							message.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
							mAdapter.updateMessage(message);
						} else {
							message.setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
							mAdapter.updateMessage(message);
							Toast.makeText(getApplicationContext(), "数据发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();

			}

			@Override
			public void onProgress(float progress) {

			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				message.setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
				mAdapter.updateMessage(message);
			}
		});
	}

	/**
	 * One bubble is created per file, and paths and messages are filled in the same order.
	 * sendImage then consumes the pairs from the front, one at a time.
	 */
	private void sendImg(List<FileItem> list) {
		final ArrayList<String> paths = new ArrayList<>();
		final ArrayList<MyMessage> messages = new ArrayList<>();
		for (FileItem item:list) {
			final MyMessage message = new MyMessage(null, IMessage.MessageType.SEND_IMAGE.ordinal());
			mPathList.add(item.getFilePath());
			paths.add(item.getFilePath());
			mMsgIdList.add(message.getMsgId());
			message.setTimeString(MessageUtil.getDate());
			message.setMediaFilePath(item.getFilePath());
			message.setUserInfo(MessageUtil.getDefaultUser());
			mAdapter.addToStart(message, true);
			messages.add(message);
		}
		// Both callers pass a non-empty list, which sendImage needs because it reads index 0
		// straight away.
		sendImage(paths,messages);
	}

	/**
	 * 依次上传并发送图片，每张处理完后再发送下一张
	 */
	@SuppressLint("StaticFieldLeak")
	private void sendImage(final List<String> images, final ArrayList<MyMessage> messages){
		// Index 0 of the two shared lists is always the current image and its bubble. With 3
		// images, the first is uploaded and sent, both heads are removed, and the method calls
		// itself with 2 left, then with 1. When only one is left, nothing is removed and the chain
		// stops.
		uploadTask.UploadOneImage(images.get(0), new UploadTask.OnUploadListener(){
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				// A success without an object key is treated like a failure: a toast is shown, the
				// bubble is marked failed and the chain moves on.
				if (request != null && !TextUtils.isEmpty(request.getObjectKey())) {
					//向服务器发送图片消息
					final String json = MessageUtil.getRealMsg(mChatBean.getChatId(), request.getObjectKey(), 1, 0);
					final String toId = mChatBean.getChatUserInfoId() + "";
					new LocalUDPDataSender.SendCommonDataAsync(MessageListActivity.this, json, toId) {
						@Override
						protected void onPostExecute(Integer code) {
							if (code == 0) {
								Log.d(MessageListActivity.class.getSimpleName(), "9数据已成功发出！");
								messages.get(0).setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
								mAdapter.updateMessage(messages.get(0));
								// The next image starts only after this image's UDP result
								// arrives, so images go out strictly one after another, in
								// selection order.
								if (images.size() > 1){
									images.remove(0);
									messages.remove(0);
									sendImage(images,messages);
								}
							} else {
								messages.get(0).setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
								mAdapter.updateMessage(messages.get(0));
								if (images.size() > 1){
									images.remove(0);
									messages.remove(0);
									sendImage(images,messages);
								}
							}
						}
					}.execute();
				}else {
					PromptUtil.showToast(MessageListActivity.this,"发送失败");
					messages.get(0).setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
					mAdapter.updateMessage(messages.get(0));
					if (images.size() > 1){
						images.remove(0);
						messages.remove(0);
						sendImage(images,messages);
					}
				}
			}
			
			@Override
			public void onProgress(float progress) {
				
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				// An upload failure also moves the chain on, so one bad image does not stop the
				// rest.
				messages.get(0).setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
				mAdapter.updateMessage(messages.get(0));
				if (images.size() > 1){
					images.remove(0);
					messages.remove(0);
					sendImage(images,messages);
				}
			}
		});
	}

	@SuppressLint("InvalidWakeLockTag")
	private void registerProximitySensorListener() {
		try {
			mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// While held, a PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off when something is
			// close to the sensor.
			mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			// Any exception here is only printed, which leaves the later fields unset.
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		try {
			// When audio goes to Bluetooth A2DP or a wired headset, the route is left alone.
			if (audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn()) {
				return;
			}
			// Speaker and earpiece switching happens only while the adapter's player is playing.
			if (mAdapter.getMediaPlayer().isPlaying()) {
				// A reading at or above the sensor's maximum range means nothing is near. That
				// case selects mode 0 and releases the lock; a closer reading selects mode 2,
				// replays the voice and turns the screen off.
				if ((event.values[0] >= mSensor.getMaximumRange())) {
					mAdapter.setAudioPlayByEarPhone(0);
					setScreenOn();
				} else {
					mAdapter.setAudioPlayByEarPhone(2);
					ViewHolderController.getInstance().replayVoice();
					setScreenOff();
				}
			} else {
				// With nothing playing, the lock is dropped so the proximity sensor stops
				// controlling the screen.
				if (mWakeLock != null && mWakeLock.isHeld()) {
					// Turning reference counting off first lets a single release free the lock,
					// however many times setScreenOff acquired it.
					mWakeLock.setReferenceCounted(false);
					mWakeLock.release();
					mWakeLock = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换到扬声器播放
	 */
	private void setScreenOn() {
		// Releases the lock and nulls the field; setScreenOff creates a new one on demand.
		if (mWakeLock != null) {
			mWakeLock.setReferenceCounted(false);
			mWakeLock.release();
			mWakeLock = null;
		}
	}

	/**
	 * 切换到听筒播放
	 */
	@SuppressLint("InvalidWakeLockTag")
	private void setScreenOff() {
		// The lock is created again when needed, because setScreenOn and onSensorChanged null it
		// out.
		if (mWakeLock == null) {
			mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
		}
		mWakeLock.acquire();
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onTransBuffer(String fingerPrint, final String fromUserId, String message, int typeu) {

		Log.d(TAG, "【DEBUG_UI】[typeu=" + typeu + "]收到来自用户" + fromUserId + "的消息:" + message);
		try {
			// Only messages from this conversation's peer are shown and announced with a sound.
			// Messages from anyone else are ignored here, and any parse error is printed and
			// dropped.
			if(!TextUtils.isEmpty(fromUserId) && fromUserId.equals(String.valueOf(mChatBean.getChatUserInfoId()))) {
				new AudioPlayerUtil().start(this,R.raw.mp3_msg);
				final MsgBean msgBean = JsonUtil.toObject(message, MsgBean.class);
				// The bubble text is messageContent, and MessageUtil.getReceiveType picks the
				// receive type from the bean.
				final MyMessage myMessage = new MyMessage(msgBean.messageContent, MessageUtil.getReceiveType(msgBean).ordinal());
				myMessage.setUserInfo(new DefaultUser(fromUserId, mChatBean.getChatNickName(),mChatBean.getChatFaceImage()));
				myMessage.setTimeString(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
				myMessage.setMessageStatus(IMessage.MessageStatus.RECEIVE_SUCCEED);
				try{
					// expandData carries a duration when it is a non-zero number: "15" sets 15,
					// while "" or "0" leave the default. Non-numeric text throws
					// NumberFormatException, which is caught so the message is still shown.
					if (!TextUtils.isEmpty(msgBean.expandData)&& Long.parseLong(msgBean.expandData) != 0l){
						myMessage.setDuration(Long.parseLong(msgBean.expandData));
					}
				}catch (NumberFormatException e){
					e.printStackTrace();
				}
				// The media path is also messageContent, so image, voice and video bubbles load
				// from it.
				myMessage.setMediaFilePath(msgBean.messageContent);
				mAdapter.addToStart(myMessage, true);
				}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorResponse(int errorCode, String errorMsg) {
		Log.d(TAG, "【DEBUG_UI】收到服务端错误消息，errorCode=" + errorCode
				+ ", errorMsg=" + errorMsg);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// When a permission has been denied for good, the app settings dialog is opened so the
		// user can grant it there.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this).build().show();
		}
	}
	/*私有方法*/
	private void getMessages(Activity activity, int pageSize) {
		GetMessageListForSingleRequest request = new GetMessageListForSingleRequest(activity);
		Log.e("userInfoId", "current UserInfo Id ==== " + UserUtils.getUserId());
		request.setUserId(UserUtils.getUserId());
		request.setChatId(mChatBean != null ? mChatBean.getChatId() : 0);
		request.setPageSize(pageSize);
		// The page number is turned into an offset: page 2 with pageSize 20 asks from item 40.
		request.setPage(page * pageSize);
		RequestManager.builder()
				.setResponse(MessageListResponse.class)
				.setRequestListener(new RequestInterface<MessageListResponse>() {
					@Override
					public void onReceivedData(final MessageListResponse response) {
						// Both the success and error callbacks move onto the UI thread before
						// touching the adapter and the pull-to-refresh layout.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (response != null && response.succeeded()) {
									final ArrayList<MyMessage> messages = new ArrayList<>();
									if (response.msgList != null) {
										messages.addAll(MessageUtil.getMsgList(response));
									}
									// The first page is added in time order and scrolled to the
									// newest message. Later pages are appended at the end, which
									// is the older side of the list.
									if (page == 0) {
										mAdapter.addToEndChronologically(messages);
										mAdapter.getLayoutManager().scrollToPosition(0);
									} else {
										mAdapter.addToEnd(messages);
									}
									// refreshComplete stops the pull-to-refresh indicator only on
									// success; the failure path stops it in onHistoryFailed.
									mChatView.getPtrLayout().refreshComplete();
								} else {
									onHistoryFailed();
								}
							}
						});

					}

					@Override
					public void onErrorData(ErrorResponse response) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onHistoryFailed();
							}
						});
					}
				})
				.requestByGet(request);
	}
	/**
	 * 功能：刷新信息列表
	 **/
	private void refreshData() {
		// Requests page 0 with a page size of 1 and sets no listener, so whatever comes back is
		// not handled here. It runs on the back key and on the back button.
		GetMessageListForSingleRequest request = new GetMessageListForSingleRequest(this);
		request.setUserId(UserUtils.getUserId());
		request.setChatId(mChatBean != null ? mChatBean.getChatId() : 0);
		request.setPageSize(1);
		request.setPage(0);
		RequestManager.builder()
				.setResponse(MessageListResponse.class)
				.requestByGet(request);
	}
	/**
	 * Counts pull-to-refresh loads. It is raised before each request, lowered again when that
	 * request fails, and never reset, so the offset keeps growing.
	 */
	int page = 0;

	private void onHistoryFailed() {
		// page is only lowered while above zero, so a failed first load stays at 0.
		if (page > 0) {
			page--;
		}
		mChatView.getPtrLayout().refreshComplete();
	}
	private void initMsgAdapter() {
		// The bounds are 60 and 200 dp in pixels; on a density of 3 they become 180, 600 and 600.
		final float MIN_WIDTH = 60 * getResources().getDisplayMetrics().density;
		final float MAX_WIDTH = 200 * getResources().getDisplayMetrics().density;
		final float MAX_HEIGHT = 200 * getResources().getDisplayMetrics().density;

		ImageLoader imageLoader= new ImageLoader() {
			@Override
			public void loadAvatarImage(ImageView avatarImageView, String string) {
				// You can use other image load libraries.
				if (string.contains("R.drawable")) {
					// A value such as "R.drawable.ic_head" is cut down to "ic_head" and resolved
					// by name. getIdentifier returns 0 when no such drawable exists.
					Integer resId = getResources().getIdentifier(string.replace("R.drawable.", ""),"drawable", getPackageName());
					avatarImageView.setImageResource(resId);
				} else {
					// Any other value is loaded by Glide with the default head image as
					// placeholder. The application context is used, so the load is not tied to
					// this activity.
					Glide.with(MessageListActivity.this.getApplicationContext())
							.load(string)
							.apply(new RequestOptions()
									.placeholder(R.drawable.aurora_headicon_default))
							.into(avatarImageView);
				}
			}

			@Override
			public void loadImage(final ImageView imageView, String string) {
				// 你可以使用其他图片加载库。
				
				Glide.with(MessageListActivity.this.getApplicationContext())
						.asBitmap()
						 .load(string)
						 .apply(new RequestOptions()
								 .fitCenter()
								 .diskCacheStrategy(DiskCacheStrategy.ALL)
								 .placeholder(R.drawable.aurora_picture_not_found))
						 .into(new SimpleTarget<Bitmap>() {

							 @Override
							 public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

								 int width = bitmap.getWidth();
								 int height = bitmap.getHeight();

								 Log.d(TAG, "Image width " + width + " height: " + height +
										 " max width :" + MAX_WIDTH + " max height " + MAX_HEIGHT + " min width :" + MIN_WIDTH + " min height " + MIN_WIDTH);
								 float imgWidth, imgHeight;
								 // When both sides are below the minimum, the image is shown as a
								 // fixed 20 dp square.
								 if (width < MIN_WIDTH && height < MIN_WIDTH) {
									 //最小支持20dp
									 imgWidth = UiOps.dip2px(MessageListActivity.this, 20);
									 imgHeight = UiOps.dip2px(MessageListActivity.this, 20);
								 } else {
									 if (width > height) {
										 // A wide image over the maximum is scaled down to
										 // MAX_WIDTH with its aspect kept, then its height is
										 // raised to at least MIN_WIDTH. On a density of 3,
										 // 1200x600 becomes 600x300.
										 if (width > MAX_WIDTH) {
											 imgWidth = MAX_WIDTH;
											 imgHeight = height / (float) width * imgWidth;
											 if (imgHeight > MIN_WIDTH) {
											 } else {
												 imgHeight = MIN_WIDTH;
											 }
										 } else if (width < MIN_WIDTH) {
											 imgWidth = MIN_WIDTH;
											 imgHeight = height / (float) width * imgWidth;
											 if (imgHeight < MAX_HEIGHT) {

											 } else {
												 imgHeight = MAX_HEIGHT;
											 }
										 } else {
											 imgWidth = width;
											 float ratio = width / height;
											 if (ratio > 3) {
												 ratio = 3;
											 }
											 imgHeight = height * ratio;
										 }
									 } else {
										 float ratio;
										 // Tall or square images mirror the wide case, with height
										 // and width swapped and MAX_HEIGHT as the cap.
										 if (height > MAX_HEIGHT) {
											 imgHeight = MAX_HEIGHT;
											 imgWidth = (width / (float) height) * imgHeight;
											 if (imgWidth > MIN_WIDTH) {
											 } else {
												 imgWidth = MIN_WIDTH;
											 }
										 } else if (height < MIN_WIDTH) {
											 imgHeight = MIN_WIDTH;
											 imgWidth = (width / (float) height) * imgHeight;
											 if (imgWidth < MAX_WIDTH) {

											 } else {
												 imgWidth = MAX_WIDTH;
											 }
										 } else {
											 imgHeight = height;
											 ratio = height / width;
											 if (ratio > 3) {
												 ratio = 3;
											 }
											 imgWidth = width * ratio;
										 }
									 }
								 }
								 // The view is resized to the computed size, and the bitmap is
								 // rescaled to match. For 1200x600 shown at 600x300, both scale
								 // factors are 0.5.
								 ViewGroup.LayoutParams params = imageView.getLayoutParams();
								 params.width = (int) imgWidth;
								 params.height = (int) imgHeight;
								 imageView.setLayoutParams(params);
								 Matrix matrix = new Matrix();
								 matrix.postScale(imgWidth / width, imgHeight / height);
								 Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
										 matrix, true);
								 imageView.setImageBitmap(bmp);
							 }
						 });
			}

			@Override
			public void loadVideo(ImageView imageCover, String uri) {
				// Glide's frame option takes microseconds, so the cover is the frame at 5 seconds,
				// loaded at an override size of 200x400.
				Glide.with(MessageListActivity.this.getApplicationContext())
						.asBitmap()
						.load(uri)
						.apply(new RequestOptions()
								.frame(5000000)
								.override(200, 400)
						)
						.into(imageCover);
			}
		};
		MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
		mAdapter = new MsgListAdapter<>("0", holdersConfig, imageLoader);
		// mData is empty at this point, so the list starts out blank until the history reply
		// arrives.
		mAdapter.addToEnd(mData);
		mChatView.setAdapter(mAdapter);
		//scroll to bottom
		mAdapter.getLayoutManager().scrollToPosition(0);
		//msg 点击事件监听
		mAdapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<MyMessage>() {
			@Override
			public void onMessageClick(MyMessage message) {

				// Click handling for every message type is delegated to MessageUtil.clickMsg,
				// which also receives the adapter.
				MessageUtil.clickMsg(MessageListActivity.this,message,mAdapter);

			}
		});
		//msg 长按监听事件
		mAdapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<MyMessage>() {
			@Override
			public void onMessageLongClick(View view, MyMessage message) {
				// Only sent and received text messages are copied; a long press on any other type
				// does nothing.
				if (message.getType() == IMessage.MessageType.SEND_TEXT.ordinal()||
						message.getType() == IMessage.MessageType.RECEIVE_TEXT.ordinal()){
					PromptUtil.showToastCenter(MessageListActivity.this,"已复制");
					CopyUtils.copy(message.getText(),MessageListActivity.this);
				}

			}
		});

		//头像单击事件
		mAdapter.setOnAvatarClickListener(new MsgListAdapter.OnAvatarClickListener<MyMessage>() {
			@Override
			public void onAvatarClick(MyMessage message) {
				message.getFromUser().getDisplayName();
			}
		});
		//发送信息状态事件
		mAdapter.setMsgStatusViewClickListener(new MsgListAdapter.OnMsgStatusViewClickListener<MyMessage>() {
			@Override
			public void onStatusViewClick(MyMessage message) {
				//message status view click
			}
		});

		// Each pull raises page and requests the next 20 messages; onHistoryFailed lowers page
		// again if that request fails.
		mChatView.getPtrLayout().setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(final PullToRefreshLayout ptrLayout) {
				// get next page message list
				Log.i("MessageListActivity", "Loading next page");
				page++;
				getMessages(MessageListActivity.this, 20);
			}
		});
		mAdapter.setOnLoadMoreListener(new MsgListAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore(int page, int totalCount) {
			}
		});
	}
	private void scrollToBottom() {
		// Position 0 holds the newest message, so scrolling there shows the bottom of the chat.
		// The scroll is posted to run 200 ms after the height change.
		mChatView.setMsgListHeight(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mChatView.getMessageListView().smoothScrollToPosition(0);
			}
		}, 200);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On press, the input menu and soft keyboard are closed. On release, performClick is
		// called for accessibility. Returning false leaves the touch to the view as well.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ChatInputView chatInputView = mChatView.getChatInputView();
				if (chatInputView.getMenuState() == View.VISIBLE) {
					chatInputView.dismissMenuLayout();
				}
				mChatView.setMsgListHeight(true);

				try {
					View v2 = getCurrentFocus();
					if (mImm != null && v2 != null) {
						mImm.hideSoftInputFromWindow(v2.getWindowToken(), 0);
						mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						v.clearFocus();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case MotionEvent.ACTION_UP:
				v.performClick();
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//判断清空消息
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			if (data != null) {
				if (data.getBooleanExtra("isClear", false)) {
					mAdapter.clear();
				}
			}
		}
		// super is called after the check, so TakePhoto's base class still gets every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key sends the same refresh request as the on-screen back button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			refreshData();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The receiver and sensor listener registered in init are released here.
		super.onDestroy();
		// Only if still ours: MainActivity sets itself again on resume, before this runs.
		if (ClientCoreSDK.getInstance().getChatTransDataEvent() == this) {
			ClientCoreSDK.getInstance().setChatTransDataEvent(null);
		}
		unregisterReceiver(mReceiver);
		//取消传感器监听
		mSensorManager.unregisterListener(this);
	}

	private class HeadsetDetectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The plug broadcast's "state" extra is passed to the adapter unchanged, with 0 when
			// it cannot be read.
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				if (intent.hasExtra("state")) {
					int state = intent.getIntExtra("state", 0);
					mAdapter.setAudioPlayByEarPhone(state);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_back){
			refreshData();
			this.finish();
		}else if(v.getId() == R.id.msgSettingBtn){
			MessageUtil.gotoMsgSetting(this,mChatBean);
		}else if(v.getId() == R.id.shakeBtn){
			// Only a dialog answer of 1 sends anything; any other value closes the dialog without
			// action.
			PromptUtil.showDialog(this, "发出的信息，如果对方长时间没有回复，你可发送抖一抖提示，你确定要抖一抖对方吗？(5分钟内只能抖一个人)", new DialogClickListener() {
				@Override
				public void onClick(int which) {
					if(which == 1){
						// Sends the shake request and a fixed text message. The local bubble is
						// marked succeeded right away, without waiting for either result.
						MessageUtil.shakeMsgRequest(MessageListActivity.this,String.valueOf(mChatBean.getChatUserInfoId()));
						MessageUtil.sendMsg(MessageListActivity.this,mChatBean.getChatId(),"抖了你一下",String.valueOf(mChatBean.getChatUserInfoId()));
						MyMessage message5 =MessageUtil.getMessageBean("抖了你一下",IMessage.MessageStatus.SEND_SUCCEED);
						mAdapter.addToStart(message5, true);
					}
				}
			});
		}
	}
}
