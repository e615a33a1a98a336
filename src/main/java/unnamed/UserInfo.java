/*
 * Holds the logged-in user's session. loadContent parses an "&"-separated list of key=value pairs,
 * saves it encrypted to user_info.dat, and updates the name, password, sign flag, sid and web key.
 * SessionCallback listeners, kept in a Vector locked on itself, hear of name and sid changes.
 * onAccountChanged and refreshHead keep the head image current, either the default drawable or one
 * fetched by HeadPortraitFetcher, and report it to the head listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.VelraVio.weituo.android.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录的用户信息。Session变化时, 主要通过loadContent()和setSid()来实现通知。
 */
public class UserInfo {
	/**
	 * Package-visible, like mobileKey and context, because HeadPortraitFetcher reads them.
	 */
	String userName;
	private String password;
	private String mobile;
	private String sid;
	private String email;
	private String signValid;
	private String webKey;
	private String mobileOverride = null;
	String mobileKey;
	private String onlineTime;
	Context context;
	private String token;
	private String tradeToken;
	private ByteCipher cipher;
	private boolean mtUser;
	/**
	 * Every access is synchronized on this Vector.
	 */
	private Vector listeners = new Vector();
	private boolean hasLogged = false;
	private HeadDrawableListener headListener;
	private RefreshListener refreshListener;
	/**
	 * False until the first onAccountChanged, and false again after clearListeners.
	 */
	private boolean started = false;
	private Drawable defaultHead;
	private Drawable head;
	private String branchCode;

	public UserInfo(String info, Context context) {
		this.context = context;
		// The same cipher encrypts when user_info.dat is written and decrypts when it is read.
		cipher = new ByteCipher("CIPHER_KEY_PLACEHOLDER".getBytes());
		// The user counts as an mt_ user with the default head until a name is loaded.
		mtUser = true;
		defaultHead = context.getResources().getDrawable(
				R.drawable.default_user_head);
		head = defaultHead;
		// No listeners exist yet, so this first load notifies nobody.
		loadContent(info);
	}

	/**
	 * Use it carefully, replace the userinfo and triggers corresponding
	 * treatment application ownership of the listener
	 */
	public void loadContent(String sessionInfo) {
		// Empty input reloads the saved file; if that is empty too, nothing changes and no
		// listener is called.
		if (sessionInfo == null || sessionInfo.length() == 0) {
			sessionInfo = this.readUserInfoFile();
			if (sessionInfo == null || sessionInfo.length() == 0) {
				return;
			}
		} else {
			// Non-empty input replaces the saved file before it is parsed.
			this.writeUserInfoFile(sessionInfo);
		}

		String[] v = AppUtils.splitString(sessionInfo, "&");
		Hashtable ht = new Hashtable(v.length);
		// Keys are lowercased, pieces without a value are skipped, and a repeated key keeps its
		// last value; for example "UName=a&uname=b" sets the name to b.
		for (int i = 0; i < v.length; i++) {
			String[] kv = AppUtils.splitString(v[i], "=");
			if (kv != null && kv.length >= 2) {
				ht.put(kv[0].toLowerCase(), kv[1]);
			}
		}

		// update the user name
		String oldUser = userName;
		Object value = ht.get("uname");
		// A missing uname keeps the previous name; the mt_ prefix is checked again whenever a name
		// is present.
		if (value != null) {
			this.userName = (String) value;
			mtUser = userName.startsWith("mt_");
			// A first name or a changed one logs the switch and clears the persistent flag of the
			// app info.
			if(oldUser == null || !oldUser.equals(userName)){
				Logger.logInfo("sendlog", "loadContent oldUser="	+ oldUser + ",newUser=" + userName);
				PushPacket pp = AppServiceFacade.getAppInfo();
				if(pp != null){
					pp.setPersistent(false);
				}
			}
			
		}

		// update the passwd
		value = ht.get("passwd");
		if (value != null) {
			this.password = (String) value;
		}

		// update signvalid
		value = ht.get("signvalid");
		if (value != null) {
			this.signValid = (String) value;
		}

		// update the sid
		value = ht.get("sid");
		if (value != null) {
			setSid((String) value);
		}
		
		// update the webkey
		value = ht.get("webkey");
		if (value instanceof String) {
		  webKey = (String)value;
		}

		// notify callback
		synchronized (listeners) {
			int c = listeners.size();
			for (int i = 0; i < c; i++) {
				try {
					SessionCallback listener = (SessionCallback) listeners
							.elementAt(i);
					listener.onNameChanged(oldUser, this.userName);
				} catch (ArrayIndexOutOfBoundsException e) {
					throw new ArrayIndexOutOfBoundsException("UserInfo loadContent size="
									+ c + ", i=" + i + ", oldUser=" + oldUser
									+ ", userName=" + this.userName);
				}
			}
		}
	}

	public void setSid(String info) {
		// sid is cleared first, so an invalid value leaves it null and notifies no listener.
		sid = null;
		if (info != null) {
			String[] v = AppUtils.splitString(info, ",");
			// Valid means the second comma-separated part is a non-empty run of 0s and 1s:
			// "a,0101" gives sid 0101, while "a,01x" leaves it null.
			if (v != null && v.length > 1 && isBinaryString(v[1])) {
				// 合法的
				String oldSid = this.sid;
				this.sid = v[1];
				synchronized (listeners) {
					int c = listeners.size();
					for (int i = 0; i < c; i++) {
						try {
							SessionCallback listener = (SessionCallback) listeners
									.elementAt(i);
							listener.onSidChanged(oldSid, sid);
						} catch (ArrayIndexOutOfBoundsException e) {
							throw new ArrayIndexOutOfBoundsException("UserInfo setSid size="
											+ c + ", i=" + i + ", oldSid=" + oldSid
											+ ", this.sid=" + this.sid);
						}
					}
				}
			}
		}
	}

	public void setMobileOverride(String mobile) {
		this.mobileOverride = mobile;
	}

	/**
	 * Passing the old key lets onAccountChanged detect a real change.
	 */
	public void setMobileKey(String mobile) {
		String oldMobile = this.mobileKey;
		this.mobileKey = mobile;
		onAccountChanged(oldMobile);
	}

	public boolean isMtUser() {
		return mtUser;
	}
	
	/**
	 *  获取保存的手机记录
	 */
	public String getMobileRecord(){
		
		// A non-empty override wins; otherwise the preference sp_userinfo_mobile_record is read
		// with mobileKey passed along, and a null result becomes an empty string.
		if (mobileOverride != null && !"".equals(mobileOverride)) {
			return mobileOverride;
		} else {
			String mobile = PrefsUtil
					.getString(context, "sp_userinfo_mobile_record", mobileKey);
			return mobile == null ? "" : mobile;
		}
		
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobileKey() {
		return mobileKey;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setTradeToken(String tradeToken) {
		this.tradeToken = tradeToken;
	}

	public String getUserName() {
		// the user name if unknown will be read as ""
		return userName != null ? userName : "";
	}

	public String getPassword() {
		return password;
	}

	public String getSid() {
		return sid;
	}

	public String getSignValid() {
		return signValid;
	}

	/**
	 * 
	 * @param mobileKeyIgnore
	 *            - after the first call, onAccountChanged will be trigger only
	 *            if mobile key changed , otherwise it will do nothing
	 */
	public void onAccountChanged(String mobileKeyIgnore) {
		// The first call refreshes the head unconditionally; later calls act only when mobileKey
		// is non-null and differs from the argument, so setMobileKey("a") twice does nothing the
		// second time.
		if (!started) {
			started = true;
			refreshHead();
		} else if(mobileKey != null && !mobileKey.equals(mobileKeyIgnore)){
			refreshHead();
			// A new account also resets the logged flag and the app info's wait-for-result flag.
			hasLogged = false;
			PushPacket pp = AppServiceFacade.getAppInfo();
			if (pp != null) {
				pp.setWaitForResult(false);
			}
		}
	}

	public void setBranchCode(String branchCode){
		this.branchCode = branchCode;
	}

	public void addListener(SessionCallback listener) {
		// Listeners without a license are ignored.
		if(listener == null ||  (listener.getUserLicense() == null)){
			return;
		}
		synchronized (listeners) {
			// Done under the same lock, so a non-multiable listener replaces the first one sharing
			// its license.
			removeListenerByLicense(listener);
			listeners.add(listener);
		}
	}

	public void removeListener(SessionCallback listener) {
		synchronized (listeners) {
			int c = listeners.size();
			for (int i = 0; i < c; i++) {
				// Compares by identity and removes only the first occurrence.
				if (listener == listeners.elementAt(i)) {
						listeners.removeElementAt(i);
					break;
				}
			}
		}
	}

	public void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void setOnlineTime(String time){
		// Logged at error level under the tag dev.
		Logger.logError("dev", "userInfo -> setOnLineTime -> "+time);
		this.onlineTime = time;
	}
	
	private void writeUserInfoFile(String info) {
		// MODE_PRIVATE overwrites the file; getBytes uses the platform default charset, as the
		// read path does.
		if (info == null || info.length() == 0 || context == null) {
			return;
		}
		OutputStream out = null;
		try {
			out = context.openFileOutput("user_info.dat",
					Context.MODE_PRIVATE);
		} catch (FileNotFoundException ex) {
			// An open failure is only printed, and nothing is written.
			ex.printStackTrace();
		}

		if (out != null) {
			try {
				byte[] buf = info.getBytes();
				// Encrypts the buffer in place before writing it.
				cipher.crypt(buf, 0, buf.length, true);
				out.write(buf);
			} catch (IOException ex) {
				Logger.logError("UserInfo", "IOException when saveUserInfo");
			} finally {
				try {
					out.close();
				} catch (IOException ignored) {
					/* ignored */
				}
			}
		}
	}

	/**
	 * 从文件系统中获取登录信息
	 */
	private String readUserInfoFile() {
		if (context == null) {
			return null;
		}

		InputStream in = null;
		try {
			in = context.openFileInput("user_info.dat");
		} catch (java.io.FileNotFoundException ex) {
			ex.printStackTrace();
		}

		byte[] buf = null;
		if (in != null) {
			try {
				// available() gives the size, which is read in one call; an empty file yields
				// null.
				final int bufferSize = in.available();
				if (bufferSize > 0) {
					buf = new byte[bufferSize];
					in.read(buf);
					// false selects decryption, the reverse of the write path.
					cipher.crypt(buf, 0, buf.length, false);

					return new String(buf);
				}
			} catch (IOException ex) {
				Logger.logError("UserInfo", "IOException when getSavedInfo");
			} finally {
				try {
					in.close();
				} catch (IOException ignored) {
					/* ignored */
				}
			}
		}

		return null;
	}

	// 拉取头像图片
	private void refreshHead() {
		// mt_ users get the default head at once; others fetch it on a new thread, which later
		// calls loadHeadImage.
		if (mtUser) {
			head = defaultHead;
			if (headListener != null) {
				headListener.onHeadChanged(head);
			}
		} else {
			Thread t = new HeadPortraitFetcher(this);
			t.start();
		}
	}

	/**
	 * Expects JSON with an imgurl field; an empty response, a missing field or a failed download
	 * all fall back to the default head, and the listener is told either way.
	 */
	final void loadHeadImage(String json, String userName) {
		if (json != null && json.length() > 0) {
			try {
				JSONObject jo = new JSONObject(json);
				String url = jo.getString("imgurl");
				Bitmap bmp = AppUtils.downloadBitmap(url);
				if (bmp != null) {
					head = new BitmapDrawable(context.getResources(), bmp);
					// A downloaded image is also cached under the user name.
					AppUtils.saveBitmapToCache(bmp, userName, context);
				} else {
					head = defaultHead;
				}
			} catch (JSONException e) {
				head = defaultHead;
				e.printStackTrace();
			}

		} else {
			head = defaultHead;
		}

		if (headListener != null) {
			headListener.onHeadChanged(head);
		}
	}

	/**
	 * True only for a non-empty string of 0s and 1s: "0110" passes, while "012" and "" fail.
	 */
	private boolean isBinaryString(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}

		int len = text.length();
		for (int i = 0; i < len; i++) {
			char c = text.charAt(i);
			if (c != '0' && c != '1') {
				return false;
			}
		}

		return true;
	}

	public void clearListeners() {
		// Resetting started makes the next onAccountChanged refresh the head unconditionally.
		started = false;
		synchronized (listeners) {
			listeners.clear();
		}
		
	}


	/**
	 * Starting from the list of listeners to remove the same license listener.
	 */
	private void removeListenerByLicense(SessionCallback listener) {
		// Called while addListener holds the lock; multiable listeners never displace others, and
		// only the first match is removed.
		if(listener == null || listener.isMultiable()){
			return;
		}
		
		String license = listener.getUserLicense();
		if (license != null) {
			int c = listeners.size();
			for (int i = 0; i < c; i++) {
				SessionCallback elm = (SessionCallback) listeners.elementAt(i);
				if (license.equals(elm.getUserLicense())) {
					listeners.removeElementAt(i);
					break;
				}
			}
		}
	}
}
