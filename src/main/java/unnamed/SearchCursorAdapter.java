/*
 * Drives a stock search dropdown backed by the local hx_stocklist table.
 * runQueryOnBackgroundThread first catches typed command words, then lets a FilterQueryProvider
 * answer or builds SQL through queryStocks. queryStocks picks the match columns and ordering by
 * whether the input is all digits, letters and digits, or contains Chinese characters. getView
 * inflates and fills rows itself rather than going through newView and bindView, highlighting the
 * typed text in code, name and pinyin. Because queries run off the UI thread, toasts, menus and
 * list refreshes go through the ResultHandler created in the constructor.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.util.regex.Pattern;

public class SearchCursorAdapter extends CursorAdapter implements ChangeListener {
    protected String filterText;
    protected Handler handler;// handler for log user message
    boolean showMessages = true;
    /**
     * Matched case-sensitively against the whole input; typing it opens the function menu instead
     * of searching.
     */
    public static String hexinCommand = "HEXIN";
    /**
     * Static and replaced in every constructor from R.string.set_log_key. It is compared with the
     * lowercased input, so only a lowercase value can ever match.
     */
    public static String logCommand = "setlog";
    public static String speedCommand = "speed";
    protected Context context;
    private Drawable addIcon;
    private Drawable addedIcon;
    protected boolean showSearchNotice = false;
    protected boolean showFirstItemTip = false;
    private LayoutInflater inflater = null;
    private boolean groupByCode = false;
    /**
     * The adapter's own reference to the latest query result, separate from CursorAdapter's
     * current cursor. runQueryOnBackgroundThread overwrites it and closeCursor closes it.
     */
    protected Cursor cursor;
    SoftKeyboardHost keyboardHelper;

    public SearchCursorAdapter(Context context, Cursor c, boolean showNotice) {
        // The third argument turns on auto-requery.
        super(context, c, true);
        this.context = context;
        this.cursor = c;
        this.showSearchNotice = showNotice;

        this.addIcon = context.getResources().getDrawable(R.drawable.add_to_selfcode);
        this.addedIcon = context.getResources().getDrawable(R.drawable.added_to_selfcode);
        this.handler = new ResultHandler(this);
        logCommand = this.context.getString(R.string.set_log_key);
        inflater = LayoutInflater.from(context);
    }

    void showToast(String message) {
        final StyledToast toast = StyledToast.makeText(context, message, 4000, 0);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        toast.show();
    }


    /**
     * Asks AppServiceFacade to add the code. When requestAddStock returns false, the duplicate
     * notice is posted as message 4 so the handler shows it. A null code does nothing.
     */
    void warnDuplicate(String code) {
        if (code != null && !AppServiceFacade.requestAddStock(2299, -1, code, null)) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = context.getString(R.string.self_add_duplicate);
            handler.sendMessage(msg);
        }
    }

    /**
     * Shows the text from AppServiceFacade.buildDebugInfo in a dialog whose OK button only
     * dismisses it.
     */
    final void showAppInfo() {
        String content = AppServiceFacade.buildDebugInfo();
        AlertDialog.Builder aboutDialog;
        aboutDialog = new AlertDialog.Builder(context);
        aboutDialog.setTitle(R.string.app_info_title);
        aboutDialog.setMessage(content);
        aboutDialog.setPositiveButton(R.string.button_ok, null);
        AlertDialog dialog = aboutDialog.create();
        dialog.show();
    }

    private boolean isDigits(String param) {
        // matches requires the whole string to be digits, and null gives false.
        return (param != null) ? Pattern.compile("[0-9]+").matcher(param).matches() : false;
    }

    private boolean isAlphanumeric(String param) {
        return (param != null) ? Pattern.compile("[a-zA-Z0-9]+").matcher(param).matches() : false;
    }

    private boolean isLetters(String param) {
        return (param != null) ? Pattern.compile("[a-zA-Z]+").matcher(param).matches() : false;
    }

    private boolean isChinese(String param) {
        // Unlike the other checks this uses find, so a single character from the pattern's CJK
        // range anywhere in the text is enough, e.g. "平安A" counts.
        return (param != null) ? Pattern.compile("[\u4e00-\u9fa5]+").matcher(param).find() : false;
    }

    final void showFunctionMenu() {
        // The order of function_items must match the cases in FunctionMenuListener: 0 for app
        // info, 1 for log upload.
        String[] items = context.getResources().getStringArray(R.array.function_items);
        new AlertDialog.Builder(context).setTitle("Function Items")
                .setItems(items, new FunctionMenuListener(this)).show();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;//不调用 只是覆盖
    }

    public Cursor queryStocks(CharSequence name) {
        String sql = null;
        Cursor cursor = null;

        // Empty or null input returns null without querying.
        if (name == null || name.length() == 0) {
            return cursor;
        }

        // The input is uppercased first, so the patterns and the LIKE texts see capital letters.
        String inputString = name.toString().toUpperCase();

        if (isDigits(inputString)) {
            // Digit input containing a 0 sorts by market_order and code after frequency. Other
            // digit input sorts by the shorter pinyin and code keys.
            String order = (inputString.contains("0")) ? "frequency DESC , market_order  ASC , code ASC"
                    : "frequency DESC, length(pinyin_key) ASC, length(code_key) ASC";
            StringBuffer completedCode = new StringBuffer();// 补齐6位代码的字符串
            // With groupByCode set, code or name must start with the input rather than merely
            // contain it.
            if (groupByCode) {// 按代码分组
                sql = String
                        .format("SELECT %s FROM %s WHERE code LIKE '%s%%' or name LIKE '%s%%' GROUP BY %s ORDER BY %s",
                                "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                                "hx_stocklist", inputString, inputString, "code", order);
            } else if (inputString.length() == 3) {
                // Three digits are also tried as a full code with a 600 prefix, e.g. "519" becomes
                // "600519", alongside substring matches on code and name.
                completedCode.append("600").append(inputString);
                sql = String
                        .format("SELECT * FROM %s WHERE code = '%s' or code LIKE '%%%s%%' or name LIKE '%%%s%%' order by frequency DESC, market_order DESC",
                                "hx_stocklist", completedCode.toString(), inputString,
                                inputString);
            } else if (inputString.length() == 4) {
                // Four digits get a 00 prefix, e.g. "0001" becomes "000001".
                completedCode.append("00").append(inputString);
                sql = String
                        .format("SELECT * FROM %s WHERE code = '%s' or CODE like  '%%%s%%' or name LIKE '%%%s%%' order by frequency DESC,CODE ASC",
                                "hx_stocklist", completedCode.toString(), inputString, inputString);
            } else {
                // Digit input of any other length matches anywhere in code or name, grouped so
                // each code appears once.
                sql = String
                        .format("SELECT %s FROM %s WHERE code LIKE '%%%s%%' or name LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
                                "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                                "hx_stocklist", inputString, inputString, "code", order);
            }

        } else if (isAlphanumeric(inputString)) {
            // Letters mixed with digits match a pinyin prefix or a code substring.
            String order = "market_order DESC,length(pinyin) ASC, frequency DESC, pinyin ASC";
            sql = String
                    .format("SELECT %s FROM %s WHERE pinyin LIKE '%s%%' or code LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
                            "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                            "hx_stocklist", inputString, inputString, "code", order);
        } else if (isLetters(inputString)) {
            String order = "length(name) ASC, frequency DESC, length(pinyin_key) ASC";
            sql = String
                    .format("SELECT %s FROM %s WHERE pinyin LIKE '%s%%' or name LIKE '%s%%' GROUP BY %s ORDER BY %s",
                            "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                            "hx_stocklist", inputString, "code", order);
        } else if (isChinese(inputString)) {
            String order = "length(name) ASC, frequency DESC, length(pinyin_key) ASC";
            // 转义单引号，防止SQL注入
            sql = String
                    .format("SELECT %s FROM %s WHERE name LIKE '%s%%' GROUP BY %s ORDER BY %s",
                            "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                            "hx_stocklist", inputString.replace("'", "''"), "code", order);
        }

        // sql stays null when the input fits none of the patterns, such as "AB-1", and then null
        // is returned without querying.
        if (sql != null) {
            // The LIMIT is appended only when name equals the string "45".
            if (name.equals("45")) {
                sql += " LIMIT 200";
            }
            cursor = AppServiceFacade.queryCursorByName(sql);
        }
        return cursor;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {

        return getCodeFromCursor(cursor);
    }

    public String getCodeFromCursor(Cursor cursor) {
        String code = "";
        // Column 1 is code in every select list built here; a cursor with a single column yields
        // an empty string.
        if (cursor.getColumnCount() > 1) {
            code = cursor.getString(1);
        }
        return code;
    }

    public String getCodeAt(int position) {
        String code = null;
        try {
            // Returns null when there is no cursor, when the position is past the end, or when
            // moveToPosition fails, e.g. for -1.
            if (cursor != null && cursor.getCount() > position && cursor.moveToPosition(position)) {
                if (cursor.getColumnCount() > 1) {
                    code = cursor.getString(1);
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return code;
    }

    public void closeCursor() {
        // After this, getCodeAt returns null until a new query sets the cursor again.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    /**
     * Without a helper, touching rows leaves the keyboard as it is.
     */
    public void setKeyboardHelper(SoftKeyboardHost keyboardHelper) {
        this.keyboardHelper = keyboardHelper;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // The AutoCompleteTextView passes its Editable text, not a String.
        this.filterText = constraint != null ? constraint.toString() : null;

        // Empty input returns no cursor. The three command words below also return null, so no
        // list is shown for them.
        if (filterText == null || filterText.length() < 1) {
            return null;
        }

        if (filterText.equals(hexinCommand)) {// show the function menu
            handler.sendEmptyMessage(1);
            return null;
        } else if (filterText.toLowerCase().equals(logCommand)) {// enable log print
            Logger.toggleDebug();
            return null;
        } else if (filterText.toLowerCase().equals(speedCommand)) {// toggle speed log
            Logger.toggleSpeedLog();
            return null;
        }

        // A FilterQueryProvider, when set, replaces the built-in query, and no search notice is
        // posted.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        } else {

            cursor = queryStocks(constraint);
            int count = cursor != null ? cursor.getCount() : 0;
            // The notice is sent as message 2 only when it is enabled, nothing was found, and
            // AppUtils accepts the text as an alphanumeric code.
            if (showSearchNotice && (cursor == null || count == 0) && AppUtils.isAlphanumericCode(constraint.toString())) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = context.getString(R.string.transaction_search_notice);
                handler.sendMessage(msg);
            }
            return cursor;
        }
    }

    /**
     * Affects only all-digit input, and only from the next query on.
     */
    public void setGroupByCode(boolean byCode) {
        this.groupByCode = byCode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows come from view_simple_table_item4, and the view holder is kept in the row's tag for
        // reuse.
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_simple_table_item4, parent, false);
            viewHolder = new ItemViewHolder(this);
            viewHolder.codeView = (TextView) convertView.findViewById(R.id.search_log_list_item0);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.search_log_list_item1);
            viewHolder.pinyinView = (TextView) convertView.findViewById(R.id.search_log_list_item2);
            viewHolder.tipView = (TextView) convertView.findViewById(R.id.search_log_list_item_tip);
            viewHolder.selfCodeIcon = (ImageView) convertView.findViewById(R.id.is_self_code);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        Cursor cursor = getCursor();
        // The shared cursor is moved to this row before any column is read.
        if (cursor.getPosition() != position) {
            cursor.moveToPosition(position);
        }
        // A new touch listener is attached on every bind, so touching any row hides the keyboard.
        convertView.setOnTouchListener(new SearchTouchListener(this));
        if (this.showFirstItemTip && cursor.getPosition() == 0) {// display first item message
            viewHolder.tipView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tipView.setVisibility(View.GONE);
        }

        CharSequence code = "";
        // Columns follow the select list: 1 is code, 2 name, 3 pinyin, 5 pinyin_key and 6
        // code_key.
        if (cursor.getColumnCount() >= 6) {
            String pinyin4 = cursor.getString(5);
            String code2 = cursor.getString(6);

            if (code2 != null) {
                // contains is case-sensitive, but indexOf compares uppercased text. E.g. code_key
                // "600519" with filter "519" gives start 3 and end 6, which highlights the last
                // three characters of the code.
                if (code2.contains(filterText)) {
                    int start2 = code2.toUpperCase().indexOf(filterText.toUpperCase());
                    int end2 = start2 + filterText.length();
                    code = AppUtils.highlightRange(cursor.getString(1), start2, end2);
                } else {
                    code = AppUtils.highlightIgnoreCase(cursor.getString(1), filterText);
                }
            } else {
                code = AppUtils.highlightIgnoreCase(cursor.getString(1), filterText);
            }
            viewHolder.codeView.setText(code);

            if (pinyin4 != null) {
                // The offsets found in pinyin_key are applied to both the name and the pinyin
                // text.
                if (pinyin4.contains(filterText)) {
                    int start = pinyin4.toUpperCase().indexOf(filterText.toUpperCase());
                    int end = start + filterText.length();
                    viewHolder.nameView.setText(AppUtils.highlightRange(cursor.getString(2), start, end));
                    viewHolder.pinyinView.setText(AppUtils.highlightRange(cursor.getString(3), start, end));
                } else {
                    viewHolder.nameView.setText(AppUtils.highlightIgnoreCase(cursor.getString(2), filterText));
                    viewHolder.pinyinView.setText(AppUtils.highlightIgnoreCase(cursor.getString(3), filterText));
                }
            } else {
                viewHolder.nameView.setText(AppUtils.highlightIgnoreCase(cursor.getString(2), filterText));
                viewHolder.pinyinView.setText(AppUtils.highlightIgnoreCase(cursor.getString(3), filterText));
            }
        }

        if (viewHolder.selfCodeIcon != null) {
            // code.toString() drops the highlight spans, so the plain code is both checked and
            // stored as the icon's tag.
            if (AppServiceFacade.isInStockList(code.toString())) {
                viewHolder.selfCodeIcon.setImageDrawable(addedIcon);
                viewHolder.selfCodeIcon.setTag(null);
                viewHolder.selfCodeIcon.setOnClickListener(null);
                // Clearing the tag and the listener makes the added icon inert. In the other
                // branch, setOnClickListener makes the icon clickable again.
                viewHolder.selfCodeIcon.setClickable(false);
            } else {
                viewHolder.selfCodeIcon.setImageDrawable(addIcon);
                viewHolder.selfCodeIcon.setTag(code.toString());
                viewHolder.selfCodeIcon.setOnClickListener(new SelfCodeClickListener(this));
            }
        }

        // On API 14 and above, devices without a hardware menu key hide the pinyin column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewConfiguration vc = ViewConfiguration.get(context);
            if (!vc.hasPermanentMenuKey()) {
                viewHolder.pinyinView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public void onChanged() {// notifyDataSetChanged is done through the handler
        handler.sendEmptyMessage(5);
    }

    /**
     * Turning this off suppresses the toasts for messages 2 and 4, while menu and refresh messages
     * still run.
     */
    public void setShowMessages(boolean show) {
        this.showMessages = show;
    }
}
