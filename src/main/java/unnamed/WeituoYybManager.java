/*
 * Keeps an in-memory list of account records and a selected index, and stores them as an encrypted
 * private file; a second encrypted file holds one mobile string. loadInfo decrypts the file and
 * restores the version, the text index, the selected index and then each record; saveInfo writes
 * the same layout in the same order. The text index holds one 'wtId,qsId,sortIndex,extraCode##'
 * entry per record. rebuildContent rebuilds it, and createRecord reads it to carry sortIndex and
 * extraCode onto records built from maps. One shared instance serves all callers until reset.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;

public class WeituoYybManager {
	// placeholder key
	private static final byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Shared by both files. Saving passes true to crypt on the fully built buffer, and loading
	 * passes false on the bytes read back, so a file can only be decoded through this same cipher.
	 */
	private static final ByteCipher cipher = new ByteCipher(key);
	private final ArrayList records = new ArrayList();
	/**
	 * -1 means nothing is selected. The value can also point past the list, so readers use
	 * getSelectedIndex or getSelectedRecord, which check the bounds.
	 */
	private int selectedIndex = -1;
	private boolean dirty = false;
	private ScheduledExecutorService scheduler = null;
	private String version = "1.0";
	private String mobileInfo = "";
	/**
	 * Example index text: 'A,B,3,X##C,D,1,Y##'.
	 */
	private String recordsText = "";
	private String extraInfo = "";
	private int revision = 0;
	private final Context context;
	private static WeituoYybManager instance;

	private WeituoYybManager(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept for the life of the instance; later contexts are ignored
	 * until reset clears it.
	 */
	public static synchronized WeituoYybManager getInstance(Context context) {
		if (instance == null)
			instance = new WeituoYybManager(context);
		return instance;
	}

	/**
	 * Parses the digits between key and the next comma. With the index 'A,B,3,X##C,D,1,Y##' and
	 * key 'C,D,', the entry starts at 9 and the remainder is '1,Y##', giving 1. A missing entry, a
	 * missing comma or non-numeric text gives 0.
	 */
	private int readIntField(String key) {
		int i = 0;
		int j = indexOfEntry(key);
		if (j >= 0) {
			String str = this.recordsText.substring(key.length() + j);
			if ((str != null) && (str.length() > 0)) {
				int k = str.indexOf(',');
				if (k >= 0)
					try {
						i = Integer.parseInt(str.substring(0, k));
					} catch (NumberFormatException e) {
						Logger.logError("WeituoYybManager", "updateYyblist " + str + ", index1=" + k);
					}
			}
		}
		return i;
	}

	/**
	 * Returns the text after key up to the first '#'. Key 'C,D,1,' on the same index gives 'Y',
	 * and an absent key gives an empty string.
	 */
	private String readStringField(String key) {
		int i = indexOfEntry(key);
		if (i >= 0) {
			String str = this.recordsText.substring(key.length() + i);
			if ((str != null) && (str.length() > 0)) {
				int j = str.indexOf('#');
				if ((j >= 0) && (j < str.length()))
					return str.substring(0, j);
			}
		}
		return "";
	}

	/**
	 * A match counts only at the very start or right after a '##' separator, so key must begin a
	 * whole entry; the returned index skips the two '#' characters.
	 */
	private int indexOfEntry(String key) {
		if (this.recordsText.startsWith(key))
			return 0;
		int i = this.recordsText.indexOf("##" + key);
		return i >= 0 ? i + 2 : -1;
	}

	private boolean fileExists(String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		return file.exists();
	}

	/**
	 * Drops only the shared reference; the next getInstance builds a fresh, empty manager with the
	 * context it is given.
	 */
	public static synchronized void reset() {
		if (instance != null)
			instance = null;
	}

	/**
	 * Splits 'recordsText||index' at the first '||': 'A,B,3,X##||2' sets selectedIndex to 2 and
	 * recordsText to 'A,B,3,X##'. If there is no '||' or nothing follows it, neither field
	 * changes. An unparsable index becomes 0.
	 */
	private void parseUpdateData(String content) {
		if (content != null) {
			int i = content.indexOf("||");
			if ((i >= 0) && (i + 2 < content.length())) {
				int j = i + 2;
				try {
					this.selectedIndex = Integer.parseInt(content.substring(j));
				} catch (NumberFormatException e) {
					this.selectedIndex = 0;
					Logger.logError("WeituoYybManager", "parseUdataContent NumberFormatException itemContent="
							+ content + ", index=" + i);
				}
				this.recordsText = content.substring(0, i);
			}
		}
	}

	private String getFileName() {
		return "weituo.dat";
	}

	/**
	 * Layout: the version string, the index text, the record count, and then for each record
	 * thirteen strings, two booleans and one int. The buffer is encrypted once and written over
	 * weituo.dat. A null string field makes writeUTF throw; the error is logged and the file is
	 * left untouched.
	 */
	private void saveInfo() {
		if (this.context == null)
			return;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);
		try {
			dataStream.writeUTF(this.version);
			dataStream.writeUTF(buildIndexContent());
			int i = this.records.size();
			dataStream.writeInt(i);
			for (int j = 0;; j++) {
				if (j >= i) {
					byte[] bytes = byteStream.toByteArray();
					cipher.crypt(bytes, 0, bytes.length, true);
					String str = getFileName();
					OutputStream fileStream = FileStreamHelper.openOutput(this.context, str);
					new DataOutputStream(fileStream).write(bytes);
					if (fileStream != null)
						fileStream.close();
					break;
				}
				// Field order must match the reads in loadInfo exactly, because the format stores
				// no field names.
				UserAccountInfo info = (UserAccountInfo) this.records.get(j);
				dataStream.writeUTF(info.area);
				dataStream.writeUTF(info.qsName);
				dataStream.writeUTF(info.pinyin);
				dataStream.writeUTF(info.yybName);
				dataStream.writeUTF(info.accountType);
				dataStream.writeUTF(info.wtId);
				dataStream.writeUTF(info.qsId);
				dataStream.writeUTF(info.dtkType);
				dataStream.writeUTF(info.getZb);
				dataStream.writeUTF(info.zzType);
				dataStream.writeBoolean(info.selected);
				dataStream.writeUTF(info.extraCode);
				dataStream.writeBoolean(info.active);
				dataStream.writeUTF(info.extraText);
				dataStream.writeInt(info.sortIndex);
				dataStream.writeUTF(info.margin);
			}
		} catch (IOException e) {
			Logger.logError("WeituoYybManager", "saveInfo IOException " + e.getMessage());
		} catch (Exception e) {
			Logger.logError("WeituoYybManager", "saveInfo Exception " + e.getMessage());
		} finally {
			try {
				if (byteStream != null)
					byteStream.close();
				if (dataStream != null)
					dataStream.close();
			} catch (IOException e) {
				Logger.logError("WeituoYybManager", "saveInfo Do nothing IOException:" + e.getMessage());
			}
		}
	}

	/**
	 * Stores the clamped index from getSelectedIndex, so an out-of-range selection is saved as 0,
	 * or as -1 when there are no records.
	 */
	private String buildIndexContent() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.recordsText).append("||").append(getSelectedIndex());
		return builder.toString();
	}

	public UserAccountInfo getRecord(int index) {
		if ((index < 0) || (index >= this.records.size()))
			return null;
		return (UserAccountInfo) this.records.get(index);
	}

	/**
	 * Copies the map's strings, then restores sortIndex and extraCode from the text index. For
	 * wtId 'C' and qsId 'D' it looks up 'C,D,' and then 'C,D,1,'. With no entry, sortIndex is 0
	 * and extraCode is empty.
	 */
	public UserAccountInfo createRecord(HashMap map) {
		UserAccountInfo info = new UserAccountInfo();
		info.yybName = ((String) map.get("yybname"));
		info.accountType = ((String) map.get("accounttype"));
		info.wtId = ((String) map.get("wtid"));
		info.qsId = ((String) map.get("qsid"));
		info.dtkType = ((String) map.get("dtkltype"));
		info.area = ((String) map.get("area"));
		info.qsName = ((String) map.get("qsname"));
		info.pinyin = ((String) map.get("pinyin"));
		info.getZb = ((String) map.get("getzb"));
		info.zzType = ((String) map.get("zztype"));
		info.margin = ((String) map.get("margin"));
		String key = info.wtId + "," + info.qsId + ",";
		info.sortIndex = readIntField(key);
		String codeKey = key + info.sortIndex + ",";
		info.extraCode = readStringField(codeKey);
		return info;
	}

	/**
	 * Rewrites the index from the non-null records in list order, replacing the old text, and then
	 * saves everything.
	 */
	public void rebuildContent() {
		int i = this.records.size();
		StringBuilder builder = new StringBuilder();
		for (int j = 0; j < i; j++) {
			UserAccountInfo info = (UserAccountInfo) this.records.get(j);
			if (info == null)
				continue;
			builder.append(info.wtId).append(",").append(info.qsId)
					.append(",").append(info.sortIndex).append(",")
					.append(info.extraCode);
			builder.append("##");
		}
		recordsText = builder.toString();
		saveInfo();
	}

	/**
	 * Stores the single string 'mobile=<value>' as one encrypted UTF record in temp.dat, replacing
	 * any earlier value.
	 */
	public void saveMobile(String mobile) {
		if (this.context == null)
			return;
		StringBuffer buffer = new StringBuffer("mobile=").append(mobile);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);
		String str = "temp.dat";
		try {
			dataStream.writeUTF(buffer.toString());
			byte[] bytes = byteStream.toByteArray();
			cipher.crypt(bytes, 0, bytes.length, true);
			OutputStream fileStream = FileStreamHelper.openOutput(this.context, str);
			new DataOutputStream(fileStream).write(bytes);
			if (fileStream != null)
				fileStream.close();
		} catch (IOException e) {
			Logger.logError("WeituoYybManager", "saveInfo IOException " + e.getMessage());
		} catch (Exception e) {
			Logger.logError("WeituoYybManager", "saveInfo Exception " + e.getMessage());
		} finally {
			try {
				if (byteStream != null)
					byteStream.close();
				if (dataStream != null)
					dataStream.close();
			} catch (IOException e) {
				Logger.logError("WeituoYybManager", "saveInfo Do nothing IOException:" + e.getMessage());
			}
		}
	}

	/**
	 * Always empties the list first, so a null or empty vector leaves no records; each element
	 * must be a HashMap.
	 */
	public void setRecords(Vector vector) {
		this.records.clear();
		if (vector == null)
			return;
		if (vector.isEmpty())
			return;
		int i = vector.size();
		for (int j = 0; j < i; j++)
			this.records.add(createRecord((HashMap) vector.get(j)));
	}

	/**
	 * A record with the same wtId and qsId is selected but not replaced, and false is returned.
	 * Otherwise info is inserted at the front, index 0 is selected, and true is returned.
	 */
	public boolean addOrReplace(UserAccountInfo info) {
		int i = 0;
		int j = this.records.size();
		for (int k = 0; k < j; k++) {
			if ((((UserAccountInfo) this.records.get(k)).wtId.equals(info.wtId))
					&& (((UserAccountInfo) this.records.get(k)).qsId.equals(info.qsId))) {
				this.selectedIndex = k;
				i = 1;
				break;
			}
		}
		if (i == 0) {
			this.records.add(0, info);
			this.selectedIndex = 0;
		}
		return i == 0;
	}

	public ArrayList getRecords() {
		return this.records;
	}

	public void setSelectedIndex(int index) {
		if (index != this.selectedIndex) {
			this.dirty = true;
			this.selectedIndex = index;
		}
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Incoming records with no matching wtId and qsId are dropped rather than added; matched
	 * records keep their list position.
	 */
	public void updateRecords(Vector vector) {
		if (vector == null)
			return;
		if (vector.isEmpty())
			return;
		int i = vector.size();
		for (int j = 0; j < i; j++) {
			UserAccountInfo info = createRecord((HashMap) vector.get(j));
			int k = 0;
			Iterator iterator = this.records.iterator();
			// replace the first record with the same wtId and qsId in place
			while (iterator.hasNext()) {
				UserAccountInfo existing = (UserAccountInfo) iterator.next();
				if (existing.wtId.equals(info.wtId) && existing.qsId.equals(info.qsId)) {
					iterator.remove();
					// Adding to the list after iterator.remove invalidates the iterator, so the
					// break that follows is required to stop further iteration from throwing
					// ConcurrentModificationException.
					this.records.add(k, info);
					break;
				}
				k++;
			}
		}
	}

	/**
	 * Returns null for -1 or any out-of-range index, unlike getSelectedIndex, which falls back to
	 * 0.
	 */
	public UserAccountInfo getSelectedRecord() {
		int i = this.selectedIndex;
		UserAccountInfo info = null;
		if (i >= 0) {
			int j = this.selectedIndex;
			info = null;
			if (j < this.records.size())
				info = (UserAccountInfo) this.records.get(this.selectedIndex);
		}
		return info;
	}

	/**
	 * With three records, 1 stays 1, while 5 or -1 gives 0; with no records the result is -1.
	 */
	public int getSelectedIndex() {
		int i = this.selectedIndex;
		int j;
		if (i >= 0 && i < this.records.size()) {
			j = i;
		} else if (!this.records.isEmpty()) {
			j = 0;
		} else {
			j = -1;
		}
		return j;
	}

	/**
	 * Clears the records before reading, so a failure leaves the list empty or holding only the
	 * records read before the error. Returns false only for a null context, a missing file or a
	 * stream that cannot be opened.
	 */
	public boolean loadInfo() {
		boolean isSucess = false;// 读文件是否成功标识
		this.records.clear();

		if (this.context == null) {
			return isSucess;
		}

		String fileName = "";
		boolean exsit = false;
		fileName = getFileName();
		// Checks only the files directory, so a file that exists only in assets is never loaded
		// here.
		exsit = fileExists(fileName);

		if (exsit) {
			byte[] bytesByIo = null;
			try {
				InputStream is = FileStreamHelper.openInput(this.context, fileName);
				if (is == null) {
					return isSucess;
				}

				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				int b;
				while ((b = is.read()) != -1) {
					baos.write(b);
				}

				bytesByIo = baos.toByteArray();
				cipher.crypt(bytesByIo, 0, bytesByIo.length, false);
				is.close();

			} catch (IOException e1) {
				Logger.logError("WeituoYybManager", "loadInfo 1 " + e1.getMessage());
			} catch (Exception e) {
				Logger.logError("WeituoYybManager", "loadInfo 1 " + e.getMessage());
			}

			if (bytesByIo != null) {
				try {
					ByteArrayInputStream bais = new ByteArrayInputStream(bytesByIo);
					DataInputStream dins = new DataInputStream(bais);

					this.version = dins.readUTF();
					String updateStr = dins.readUTF();
					parseUpdateData(updateStr);

					int len = dins.readInt();
					for (int i = 0; i < len; i++) {
						UserAccountInfo item = new UserAccountInfo();
						item.area = dins.readUTF();
						item.qsName = dins.readUTF();
						item.pinyin = dins.readUTF();
						item.yybName = dins.readUTF();
						item.accountType = dins.readUTF();
						item.wtId = dins.readUTF();
						item.qsId = dins.readUTF();
						item.dtkType = dins.readUTF();
						item.getZb = dins.readUTF();
						item.zzType = dins.readUTF();
						item.selected = dins.readBoolean();
						item.extraCode = dins.readUTF();
						item.active = dins.readBoolean();
						item.extraText = dins.readUTF();
						item.sortIndex = dins.readInt();
						item.margin = dins.readUTF();

						this.records.add(item);
					}
					dins.close();
					bais.close();

				} catch (IOException e) {

					Logger.logError("WeituoYybManager", "loadInfo  2 " + e.getMessage());

				} catch (Exception e) {
					Logger.logError("WeituoYybManager", "loadInfo  2 " + e.getMessage());
				}

			}
			isSucess = true;
		}

		return isSucess;
	}

	/**
	 * Reads temp.dat from the files directory only. Returns false when the file is absent or the
	 * context is null; otherwise it returns true, even when decoding fails and mobileInfo is left
	 * unchanged.
	 */
	public boolean loadMobileInfo() {
		boolean isSucess = false;// 读文件是否成功标识

		if (this.context == null) {
			return isSucess;
		}

		byte[] bytesByIo = null;

		try {
			InputStream is = FileStreamHelper.openFilesDirInput(this.context, "temp.dat");
			if (is == null) {
				return isSucess;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int b;
			while ((b = is.read()) != -1) {
				baos.write(b);
			}

			bytesByIo = baos.toByteArray();
			cipher.crypt(bytesByIo, 0, bytesByIo.length, false);
			is.close();

		} catch (IOException e1) {
			Logger.logError("WeituoYybManager", "loadInfo 1 " + e1.getMessage());
		} catch (Exception e) {
			Logger.logError("WeituoYybManager", "loadInfo 1 " + e.getMessage());
		}

		if (bytesByIo != null) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(bytesByIo);
				DataInputStream dins = new DataInputStream(bais);

				this.mobileInfo = dins.readUTF();
				dins.close();
				bais.close();

			} catch (IOException e) {

				Logger.logError("WeituoYybManager", "loadInfo  2 " + e.getMessage());

			} catch (Exception e) {
				Logger.logError("WeituoYybManager", "loadInfo  2 " + e.getMessage());
			}

		}
		isSucess = true;

		return isSucess;
	}

	/**
	 * 记录本次接收的时间
	 */
	public void saveReceiveTime() {
		PrefsUtil.putLong(context, "_sp_yyb_record", "yyb_recive_time", System.currentTimeMillis());
	}

	/**
	 * 'mobile=13800' gives '13800', 'mobile=a=b' gives only 'a', and an empty or differently
	 * prefixed value gives an empty string.
	 */
	public String getMobile() {
		String[] mobile = this.mobileInfo.split("=");
		if (((String) mobile[0]).equals("mobile") && mobile.length > 1) {
			return mobile[1];
		}
		return "";
	}
}
