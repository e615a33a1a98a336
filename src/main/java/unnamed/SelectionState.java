/*
 * Cell selection holder; the instance initializer starts row and column at -1 and text empty, so a
 * fresh state points at no valid index.
 */
package unnamed;

public class SelectionState
{
	public int rowIndex;
	public int columnIndex;
	public String text;
	
	{
		rowIndex = -1;
		columnIndex = -1;
		text = "";
	}
}
