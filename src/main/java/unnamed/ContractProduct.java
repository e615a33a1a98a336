/*
 * Plain holder whose public fields are all null until the parser sets them. getContractUrl returns
 * the field named contract; every other getter returns the field of its own name.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcContractSign;

/**
 * One product of the contract sign page, parsed from the JSON reply.
 */
public class ContractProduct {
	public String companyCode;
	public String productCode;
	public String productName;
	public String status;
	public String riskUrl;
	public String contract;
	public String deadline;
	public String manualUrl;
	public String signUrl;
	final JhlcContractSign sign;

	public ContractProduct(JhlcContractSign sign) {
		this.sign = sign;
	}

	public String getRiskUrl() {
		return riskUrl;
	}

	public String getManualUrl() {
		return manualUrl;
	}

	public String getContractUrl() {
		return contract;
	}

	public String getSignUrl() {
		return signUrl;
	}
}
