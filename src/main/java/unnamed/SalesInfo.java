/*
 * Plain holder for one sales entry: code, name, id and a selected flag. The flag is set from a
 * string, and name and flag are read through static accessors.
 */
package unnamed;

public class SalesInfo {

    private String code;
    private String name;
    private String id;
    private boolean selected = false;

    public static boolean isSelected(SalesInfo si){
        return si.selected;
    }

    public static String getName(SalesInfo si){
        return si.name;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Only "1" marks the entry selected, and any other non-null string clears it. A null string
     * leaves the previous value, which starts out false.
     */
    public void setSelectedFlag(String str) {
        if(str != null){
            if(str.equals("1")){
                selected = true;
            }else{
                selected = false;
            }
        }
    }


}
