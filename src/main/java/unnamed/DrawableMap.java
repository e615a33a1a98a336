/*
 * Maps lowercase string keys to Android drawable resource ids in a static table filled once when
 * the class loads, and resolves a name to an id with a fallback the caller supplies.
 */
package unnamed;

import com.VelraVio.weituo.android.R;

import java.util.HashMap;

public class DrawableMap {
	/**
	 * Shared raw map with lowercase string keys and boxed resource ids as values; getDrawable
	 * lowercases its input, so only entries stored in lowercase can ever match.
	 */
	public static HashMap drawableMap = new HashMap();
	public static int defaultIcon = R.drawable.news_normal;
	static {
		drawableMap.put("bg_chedan_confirm" ,R.drawable.bg_chedan_confirm);
		drawableMap.put("buttonbuy_confirm" ,R.drawable.button_buy);
		drawableMap.put("buttonsell_confirm" ,R.drawable.button_sell);
		drawableMap.put("weituo_curday_cj" ,R.drawable.weituo_curday_cj);
		drawableMap.put("weituo_curday_weituo" ,R.drawable.weituo_curday_weituo);
		drawableMap.put("weituo_edit_pass" ,R.drawable.weituo_edit_pass);
		drawableMap.put("weituo_exit" ,R.drawable.weituo_exit);
		drawableMap.put("weituo_history_cj" ,R.drawable.weituo_history_cj);
		
		drawableMap.put("weituo_yhzz" ,R.drawable.weituo_yhzz);
		drawableMap.put("weituo_refresh" ,R.drawable.weituo_refresh);
		drawableMap.put("weituo_close" ,R.drawable.weituo_close);
		
		drawableMap.put("button_bar_left" ,R.drawable.button_bar_left);
		drawableMap.put("button_bar_middle" ,R.drawable.button_bar_middle);
		drawableMap.put("button_bar_right" ,R.drawable.button_bar_right);
		
		
	}
	/**
	 * "Weituo_Exit" is lowercased and finds the weituo_exit entry. A null name or an unknown key
	 * returns defIcon, not defaultIcon.
	 */
	public static int getDrawable(String name, int defIcon) {
		Integer row = null;
		if(name!=null) {
			name = name.toLowerCase();
			row = (Integer) drawableMap.get(name);
		}
		if(row != null) {
			return row.intValue();
		} else {
			return defIcon;
		}
	}

}
