/*
 * The test sets the four address fields directly and checks that each signing step's getter
 * returns its own field. manualUrl is set here but never read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A product of the e-contract page: which address each signing step loads. */
public class ContractProductTest {

	@Test
	public void stepsLoadTheirAddresses() {
		ContractProduct product = new ContractProduct(null);
		product.riskUrl = "risk";
		product.contract = "contract";
		product.signUrl = "sign";
		product.manualUrl = "manual";
		assertEquals("risk", product.getRiskUrl());
		assertEquals("contract", product.getContractUrl());
		assertEquals("sign", product.getSignUrl());
	}
}
