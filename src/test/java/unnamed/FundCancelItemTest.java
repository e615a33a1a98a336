/*
 * The test fills one FundCancelItem through setValue, giving each column a value that names its
 * own column id, so each getter's result shows which column it reads. The tests cover the getters
 * behind the confirmation text, the list cells and the cancel request. They also check that an id
 * outside the known set is dropped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A fund cancel row: cells filed by column id, read by the list, the confirm text and the cancel request. */
public class FundCancelItemTest {

	private static FundCancelItem row() {
		FundCancelItem item = new FundCancelItem(null);
		// Each id is stored as v followed by the id, so 2606 gives v2606.
		int[] ids = {2607, 2606, 2140, 2139, 2201, 2105, 2624, 2126, 2942};
		for (int i = 0; i < ids.length; i++) {
			item.setValue(ids[i], "v" + ids[i]);
		}
		return item;
	}

	@Test
	public void confirmTextFields() {
		FundCancelItem item = row();
		assertEquals("v2606", item.getFundCode());
		assertEquals("v2607", item.getFundName());
		assertEquals("v2201", item.getOperation());
		assertEquals("v2624", item.getShares());
	}

	@Test
	public void listCellsFollowColumnOrder() {
		FundCancelItem item = row();
		assertEquals("v2607", item.getColumn0Text());
		// getName serves as the second list cell and gives the 2606 column, the same one
		// getFundCode reads.
		assertEquals("v2606", item.getName());
		assertEquals("v2140", item.getColumn2Text());
		assertEquals("v2139", item.getColumn3Text());
		assertEquals("v2201", item.getColumn4Text());
		assertEquals("v2105", item.getColumn5Text());
		assertEquals("v2624", item.getColumn6Text());
		assertEquals("v2126", item.getQuantity());
	}

	@Test
	public void cancelRequestFields() {
		FundCancelItem item = row();
		// ctrl 36676 takes the fund code, 2135 the price slot, 2141 the quantity slot
		assertEquals("v2606", item.getName());
		// The price slot reads column 2942, which the list cells never show.
		assertEquals("v2942", item.getPrice());
		assertEquals("v2126", item.getQuantity());
	}

	@Test
	public void unknownColumnIsIgnored() {
		FundCancelItem item = new FundCancelItem(null);
		item.setValue(9999, "x");
		// Nothing was filed under a known column, so these getters give null.
		assertNull(item.getName());
		assertNull(item.getPrice());
	}
}
