/*
 * Width and height both start at 0; subclasses set them and override the type code 3000.
 */
package unnamed;

public class Dimension {
	protected int width = 0;
	protected int height = 0;
	public Dimension() {

	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public int getType() {
		return 3000;
	}
}
