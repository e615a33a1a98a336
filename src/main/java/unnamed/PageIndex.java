/*
 * Mutable holder for one integer index, starting at zero.
 */
package unnamed;

public class PageIndex {

    public int index = 0;

}
