/*
 * Plain data node holding title, summary, link and source text and an optional child Vector.
 */
package unnamed;

import java.util.Vector;

/**
 * 数据节点类。
 *
 */
public class InfoItem {
	public String title = "";
	
	public String summary = "";
	
	public String link = "";
	
	public String source = "";
	
	public Vector items = null;
	
	public InfoItem(){
		
	}
}
