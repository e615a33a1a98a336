/*
 * Holds one settings row for SystemConfigAdapter: its title, its hint text and a type code that
 * picks the row layout.
 */
package unnamed;

import com.evtanix.android.weituo.component.SystemConfig;

public class SystemConfigItem {

    final SystemConfig config;
    public String hint;
    public String title;
    public int type;

    public SystemConfigItem(SystemConfig config, String str, String str2, int i) {
        this.config = config;
        this.title = str;
        this.hint = str2;
        this.type = i;
    }
}
