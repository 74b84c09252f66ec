/*
 * Uploads a batch of files to a server as one multipart/form-data POST and reports the outcome
 * through an OnUploadProcessListener. uploadFile queues post on a static pool of three threads
 * shared by all callers. post first drops every entry whose File does not exist, then streams the
 * text fields and each file, and finally sends a success or error message. All results travel as
 * Messages to the handler, which calls the listener on the handler's thread. The listener, isVideo
 * and the timeouts are instance state that post reads, so set them before calling uploadFile.
 */
package com.fenmedex.utils.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadUtil {
	private static final String TAG = "UploadUtil";
	/**
	 * 上传成功
	 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/**
	 * 文件不存在
	 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/**
	 * 服务器出错
	 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;
	/**
	 * 上传进度
	 */
	public static final int UPLOAD_PROGRESS = 4;
	private static final String CHARSET = "utf-8";
	private static UploadUtil uploadUtil;
	private static ExecutorService pool = Executors.newFixedThreadPool(3);
	private OnUploadProcessListener onUploadProcessListener;
	private boolean isVideo;
	/**
	 * Handler() binds to the Looper of the thread that builds the instance, so the first
	 * getInstance call must come from a thread with a Looper. All listener callbacks run on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == UPLOAD_FILE_NOT_EXISTS_CODE) {
				// obj is the map key of the missing file.
				onUploadProcessListener.onUpload(msg.obj.toString(), UPLOAD_FILE_NOT_EXISTS_CODE);
			} else if (msg.what == UPLOAD_SERVER_ERROR_CODE || msg.what == UPLOAD_SUCCESS_CODE) {
                LogUtil.d(TAG, "请求返回内容为response:" + msg.obj.toString());
                // what is passed through as the code, so the listener tells success (1) from
                // server error (3) by it.
                onUploadProcessListener.onUploadDone(msg.obj.toString(), msg.what);
			} else if (msg.what == UPLOAD_PROGRESS) {
				LogUtil.d(TAG, "进度:" + msg.obj.toString() + ">>>" + msg.arg1);
				// arg1 holds the percentage computed in post, from 0 to 100.
				onUploadProcessListener.onUploadProcess(msg.obj.toString(), msg.arg1);
			}
		}
	};
	/**
	 * 10 * 60 * 1000 = 600000 ms, ten minutes to wait for the response. The connect timeout below
	 * is 30000 ms.
	 */
	private int readTimeOut = 10 * 60 * 1000; // 读取超时
	private int connectTimeout = 30 * 1000; // 超时时间

	protected UploadUtil() {

	}

	/**
	 * Creates the single instance lazily. Settings made through it are shared by every caller of
	 * getInstance.
	 */
	public static UploadUtil getInstance() {
		if (null == uploadUtil) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}
	/**
	 * 上传文件
	 * 
	 * @param pathUrl 服务器请求路径
	 * @param params 请求数据
	 * @param files 文件，key为文件路径，value为File
	 */
	public void uploadFile(final String pathUrl, final Map<String, String> params,
			final Map<String, File> files) {
		LogUtil.d("uploadUtil", "上传图片路径：" + pathUrl);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				post(pathUrl, params, files);
			}
		});
		// The pool only calls run on the Thread object. At most three uploads run at once and the
		// rest wait in the queue.
		pool.execute(thread);
	}

	/**
	 * 上传图片
	 */
	public void post(String actionUrl, Map<String, String> params, Map<String, File> files) {
		// A null map returns with no listener callback at all.
		if (files == null) {
			LogUtil.d(TAG, "文件列表为空!");
			return;
		}
		try {
			// 移除不存在的文件并通知
			Iterator<Map.Entry<String, File>> entrys = files.entrySet().iterator();
			while (entrys.hasNext()) {
				Map.Entry<String, File> entry = entrys.next();
				// Removing through the iterator avoids a ConcurrentModificationException, but it
				// changes the caller's map. A null File value throws and is only printed.
				if (!entry.getValue().exists()) {
					Message message = handler.obtainMessage();
					message.what = UPLOAD_FILE_NOT_EXISTS_CODE;
					message.obj = entry.getKey();
					handler.sendMessage(message);
					entrys.remove();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuffer sbRes = new StringBuffer();
		// Each request gets a new random boundary, so it cannot collide with the content of
		// earlier requests.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection con = null;
		try {
			URL url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeOut);
			/* 允许Input、Output，不使用Cache */
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);

			con.setRequestMethod("POST");
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Charsert", "UTF-8");
			// 媒体类型\boundary分隔符
			con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);

			StringBuilder sb = new StringBuilder();
			// Each field is written as "--boundary", its headers, a blank line, the value and a
			// CRLF. A null params map throws and ends in the status-0 error path.
			for (Map.Entry<String, String> entry : params.entrySet()) {

				sb.append("--");
				sb.append(boundary);

				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n");
				sb.append("Content-Type: text/plain; charset=" + CHARSET + "\r\n");
				sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
				sb.append("\r\n");
				sb.append(entry.getValue());
				sb.append("\r\n");
				LogUtil.d(TAG, entry.getKey() + "---" + entry.getValue());
			}

			DataOutputStream outStream = new DataOutputStream(con.getOutputStream());
			// getBytes() uses the platform default charset.
			outStream.write(sb.toString().getBytes());
			// 发送文件数据
			for (Map.Entry<String, File> file : files.entrySet()) {
				StringBuilder sb1 = new StringBuilder();
				// Every file part uses the field name "file" and takes the map key as its
				// filename.
				sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getKey() + "\"" + "\r\n");
				sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + "\r\n");
				sb1.append("\r\n");
				outStream.write(("--" + boundary + "\r\n" + sb1.toString()).getBytes());
				InputStream is = null;
				// Videos stream raw from the File. Images are decoded from the key path rather
				// than the File, scaled by BitmapUtil.zoomImg, and re-encoded as PNG, which is
				// lossless, so the quality argument 100 has no effect.
				if (isVideo) {
					// 上传视频文件不做压缩处理
					is = new FileInputStream(file.getValue());
				} else {
					// 对于图片文件先进行压缩，然后再上传
					Bitmap bitmap = BitmapUtil.zoomImg(BitmapFactory.decodeFile(file.getKey()), false);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					is = new ByteArrayInputStream(baos.toByteArray());
				}
				try {
				// For the in-memory PNG stream, available() is the exact size. For a
				// FileInputStream it is the platform's estimate of the bytes left to read.
				int filesize = is.available();
				byte[] buffer = new byte[1024];
				int len = 0;
				int count = 0;
				while ((len = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
					count += len;
					// The double cast keeps count * 100 from overflowing int. For example, with
					// filesize 5000 and count 3072 after three chunks, progress is 307200/5000 =
					// 61.44, truncated to 61.
					int progress = (int) (count * (double) 100 / filesize);
					Message message = handler.obtainMessage();
					message.what = UPLOAD_PROGRESS;
					message.obj = file.getKey();
					message.arg1 = progress;
					handler.sendMessage(message);
				}
				} finally {
					is.close();
				}
				// The CRLF ends this part before the next boundary line.
				outStream.write("\r\n".getBytes());
			}
			// The boundary followed by "--" closes the whole multipart body.
			byte[] end_data = ("--" + boundary + "--\r\n").getBytes(); // 请求结束标志
			outStream.write(end_data);
			outStream.flush();
			// 得到响应码
			int res = con.getResponseCode();
			outStream.close();
			// 响应内容
			Message message = handler.obtainMessage();
			// Only exactly 200 counts as success. Any other status, including other 2xx codes, is
			// reported as a server error that carries the code.
			if (res == 200) {
				LogUtil.d(TAG, "response code:" + res);
				InputStream in = con.getInputStream();
				ByteArrayOutputStream resBytes = new ByteArrayOutputStream();
				int ch;
				// The body is gathered byte by byte, decoded as UTF-8, then trimmed.
				while ((ch = in.read()) != -1) {
					resBytes.write(ch);
				}
				sbRes.append(resBytes.toString(CHARSET));
				message.what = UPLOAD_SUCCESS_CODE;
				message.obj = sbRes.toString().trim();
			} else {
				message.what = UPLOAD_SERVER_ERROR_CODE;
				message.obj = "服务器错误:" + res;
			}
			handler.sendMessage(message);
		} catch (Exception e) {
			Message message = handler.obtainMessage();
			message.obj = "服务器错误:0";
			message.what = UPLOAD_SERVER_ERROR_CODE;
			handler.sendMessage(message);
			LogUtil.d(TAG, "请求返回内容为response:0");
		} finally {
			// Runs on every path, so the connection is released even after an exception.
			if (con != null) {
				con.disconnect();
			}
		}
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}
	public void setVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}
	public int getReadTimeOut() {
		return readTimeOut;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * 关闭线程池
	 */
    public void close() {
        // The pool is static and never recreated, so after this every later uploadFile from any
        // caller is rejected by the executor.
        pool.shutdown();
    }

	public interface OnUploadProcessListener {

		/**
		 * Called with the key of each file dropped for not existing, and code 2.
		 */
		void onUpload(String path, int code);
		/**
		 * 上传服务器响应回调
		 * 
		 * @param responseMsg
		 * @param responseCode 请求响应码
		 */
		void onUploadDone(String responseMsg, int responseCode);

		/**
		 * 上传进度响应回调
		 * 
		 * @param path
		 * @param progress 上传进度百分比
		 */
		void onUploadProcess(String path, int progress);
	}

}
