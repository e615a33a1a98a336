/*
 * One row of a search log list shown by SearchLogAdapter. setValue stores id 2102 as the title and
 * 2103 as the value and ignores other ids; extra is set directly.
 */
package unnamed;

public class LogItem {
    public void setValue(int id, String value) {
        switch (id) {
            case 2102:
                this.title = value;
                return;
            case 2103:
                this.value = value;
                return;
            default:
                return;
        }
    }

    final SearchLogAdapter adapter;
    public String extra;
    public String title;
    public String value;

    public LogItem(SearchLogAdapter adapter1) {
        this.adapter = adapter1;
    }
}
