/*
 * Plain data holder with no logic: textN pairs with colorN by index; unset texts stay null and
 * unset colours stay 0.
 */
package unnamed;

/**
 * One styled row of the fund list: up to eight texts, each shown with its own colour.
 */
public class RepurchaseItem {
	public String text0;
	public String text1;
	public String text2;
	public String text3;
	public String text4;
	public String text5;
	public String text6;
	public String text7;
	public int color0;
	public int color1;
	public int color2;
	public int color3;
	public int color4;
	public int color5;
	public int color6;
	public int color7;
}
