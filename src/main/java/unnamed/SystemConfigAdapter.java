/*
 * Feeds the settings list. Each SystemConfigItem becomes a row whose layout is picked by its type:
 * -1 is a disabled section title, 3 a two-line entry, 9 the auto-logout choice and 13 a checkable
 * entry. Rows of types 9 and 13 read their current state through PrefsUtil each time they are
 * drawn. Type 9 also pushes the matching selected index back into SystemConfig, so the choice
 * dialog starts on it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.SystemConfig;

import java.util.ArrayList;

public class SystemConfigAdapter extends BaseAdapter {

    final SystemConfig config;
    /**
     * Starts empty, so getCount returns 0 until setItems is called.
     */
    private ArrayList items = new ArrayList();

    public SystemConfigAdapter(SystemConfig config) {
        this.config = config;
    }

    private boolean readKeepAliveFlag(int itemType) {
        // Only type 13 reads the stored keep-alive flag (default true); any other type gets true.
        boolean keepAlive = true;
        if (itemType == 13) {
            keepAlive = PrefsUtil.getBoolean(this.config.getContext(), "_sp_config_transaction", "is_trans_auto_keep_alive", true);
        }
        return keepAlive;
    }

    public void setItems(SystemConfigItem[] itemArray) {
        // A null array is ignored and the current rows are kept; otherwise the array is copied
        // into a fresh list before the list is told to redraw.
        if (itemArray != null) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < itemArray.length; i++) {
                list.add(itemArray[i]);
            }
            this.items = list;
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SystemConfigItem item = (SystemConfigItem) getItem(position);
        LayoutInflater inflater = LayoutInflater.from(this.config.getContext());
        // A new row is inflated for each of the four handled types, so convertView is not reused
        // for them; a type outside those keeps convertView as the row.
        View view = convertView;
        switch (item.type) {
            case -1: {
                view = (LinearLayout) inflater.inflate(R.layout.view_sysconfig_title_label, null);
                ((TextView) view.findViewById(R.id.teji_title_label)).setText(item.title);
                view.setEnabled(false);
                break;
            }
            case 3: {
                view = (LinearLayout) inflater.inflate(R.layout.view_list_item_twoline, null);
                TextView nameView = (TextView) view.findViewById(R.id.system_config_name);
                TextView hintView = (TextView) view.findViewById(R.id.system_config_hint);
                if (nameView != null) {
                    nameView.setText(item.title);
                }
                if (hintView != null) {
                    hintView.setText(item.hint);
                    break;
                }
                break;
            }
            case 9: {
                view = (RelativeLayout) inflater.inflate(R.layout.view_single_choice, null);
                TextView nameView2 = (TextView) view.findViewById(R.id.system_config_name);
                TextView hintView2 = (TextView) view.findViewById(R.id.system_config_hint);
                // Defaults to 30 when nothing is stored. The values -1, 15 and 30 map to indexes
                // 2, 0 and 1, the same indexes QuitTimeoutDialogListener maps back; any other
                // stored value leaves the hint as inflated.
                int timeout = PrefsUtil.getInt(this.config.getContext(), "_sp_quitweituo_timeout", "quitweituo_timeout", 30);
                if (nameView2 != null) {
                    nameView2.setText(item.title);
                }
                if (hintView2 != null) {
                    switch (timeout) {
                        case -1: {
                            SystemConfig.setSelectedIndex(this.config, 2);
                            hintView2.setText("始终登录");
                            break;
                        }
                        case 15: {
                            SystemConfig.setSelectedIndex(this.config, 0);
                            hintView2.setText("登录交易15分钟后自动退出交易帐号");
                            break;
                        }
                        case 30: {
                            SystemConfig.setSelectedIndex(this.config, 1);
                            hintView2.setText("登录交易30分钟后自动退出交易帐号");
                            break;
                        }
                    }
                }
                break;
            }
            case 13: {
                view = (LinearLayout) inflater.inflate(R.layout.view_screen_change, null);
                TextView nameView3 = (TextView) view.findViewById(R.id.system_config_name);
                TextView hintView3 = (TextView) view.findViewById(R.id.system_config_hint);
                if (nameView3 != null) {
                    nameView3.setText(item.title);
                }
                if (hintView3 != null) {
                    hintView3.setText(item.hint);
                }
                CheckedTextView checkView = (CheckedTextView) view.findViewById(R.id.system_config_check);
                if (checkView != null) {
                    // The check state comes from the stored keep-alive flag.
                    checkView.setChecked(readKeepAliveFlag(item.type));
                    break;
                }
                break;
            }
        }
        // Each returned row is tagged with its position as a string, e.g. "4" for position 4.
        view.setTag(String.valueOf(position));
        return view;
    }

    public boolean isEnabled(int position) {
        // Section titles (type -1) cannot be clicked.
        return ((SystemConfigItem) getItem(position)).type != -1;
    }
}
