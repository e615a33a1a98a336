/*
 * Static lookup from page ids to Android layout resource ids. The table is a list of {pageId,
 * layoutId} pairs in no numeric order. getLayoutId searches it linearly through findLayoutId. Ids
 * absent from the table give 0, which Android does not use as a resource id, so callers can test
 * for 0 to detect a page with no mapped layout.
 */
package unnamed;

import com.VelraVio.weituo.android.R;

/**
 * All members are static, and the class keeps no per-instance state.
 */
public class LayoutIdMap {

	/**
	 * Public entry point that only delegates, so every lookup follows the same search rule.
	 */
	public static int getLayoutId(int pageId) {
		return LayoutIdMap.findLayoutId(pageId);
	}

	/**
	 * Linear search over pageLayouts: the first row whose column 0 equals pageId supplies column
	 * 1. For example, 44 stops at the ninth row and returns R.layout.page_weituo_bankto_stock,
	 * while 17 scans every row and returns 0.
	 */
	private static int findLayoutId(int pageId) {
		// 0 is the not-found result. It stays unchanged when no row matches, including for
		// negative ids.
		int layoutId = 0;
		for (int i = 0; i < pageLayouts.length; i++) {
			// Rows are read by index 0 and 1, so every row needs at least two elements.
			if (pageId == pageLayouts[i][0]) {
				layoutId = pageLayouts[i][1];
				// Stopping at the first match means that if a page id were listed twice, any later
				// row for it would never be returned.
				break;
			}
		}
		return layoutId;
	}

    /**
     * Each row is {page id, layout resource id}. The rows are not sorted (180 comes before 102,
     * and 114 before 106), so a binary search would need the table reordered first, while
     * appending a row anywhere is enough to map a new page. The array reference is final but its
     * contents are not, so code elsewhere can read the rows directly, and any element write
     * changes all later lookups.
     */
    public static final int[][] pageLayouts = new int[][] {
            {16, R.layout.page_exit_app},
            {27, R.layout.page_add_sales},
            {28, R.layout.page_choose_sale_area},
            {29, R.layout.page_choose_sale_yyb},
            {30, R.layout.page_sales_setting},
            {22, R.layout.page_system_config},
            {24, R.layout.page_product_introduce},
            {43, R.layout.page_weituo_login},
            {44, R.layout.page_weituo_bankto_stock},
            {45, R.layout.page_weituo_stockto_bank},
            {46, R.layout.page_weituo_transfer_results},
            {47, R.layout.pagenavi_bank_stock_transfer},
            {53, R.layout.page_weituo_host},
            {63, R.layout.page_weituo_revise_password},
            {65, R.layout.page_weituo_transfer_confirm},
            {89, R.layout.page_weituo_chichang},
            {90, R.layout.page_weituo_dangri_chengjiao},
            {91, R.layout.page_weituo_dangri_weituo},
            {92, R.layout.page_weituo_history_query},
            {93, R.layout.page_weituo_revise_communication_password},
            {99, R.layout.page_weituo_buy_stock},
            {100, R.layout.page_weituo_sale_stock},
            {101, R.layout.page_weituo_withdrawals},
            {160, R.layout.pagenavi_weituo},
            {180, R.layout.page_sales_empty},
            {102, R.layout.page_weituo_help},
            {114, R.layout.page_update_install_force},
            {106, R.layout.page_update_force_first},
            {107, R.layout.page_update_friendly},
            {108, R.layout.page_download_progress},
            {109, R.layout.page_update_install},
            {110, R.layout.page_update_force},
            {111, R.layout.page_weituo_forcecompwd},
            {163, R.layout.page_rzrq},
            {164, R.layout.pagenavi_kfsjj},
            {165, R.layout.page_kfsjj_zh},
            {166, R.layout.page_kfsjj_wtcd},
            {169, R.layout.page_openendedfund_fenhong},
            {170, R.layout.page_open_ended_fund_new},
            {171, R.layout.page_open_ended_fund_jjzccx},
            {181, R.layout.page_weituo_kfsjj_jjsh},
            {182, R.layout.page_weituo_kfsjj_jjzh},
            {183, R.layout.page_weituo_kfsjj_jjrg},
            {184, R.layout.page_weituo_kfsjj_fhsz},
            {185, R.layout.page_weituo_kfsjj_firstpage},
            {186, R.layout.page_weituo_kfsjj_jjsg},
            {187, R.layout.page_weituo_kfsjj_jjcd},
            {188, R.layout.page_weituo_kfsjj_ccjj},
            {189, R.layout.page_weituo_kfsjj_drwt},
            {190, R.layout.page_weituo_kfsjj_kerengoujj},
            {191, R.layout.page_weituo_kfsjj_keshengoujj},
            {192, R.layout.page_weituo_kfsjj_lscj},
            {193, R.layout.page_weituo_kfsjj_jjxxcx},
            {194, R.layout.page_weituo_kfsjj_risktest},
            {196, R.layout.page_weituo_rzrq_firstpage},
            {197, R.layout.page_weituo_rzrq_asset_debt},
            {198, R.layout.page_weituo_rzrq_financingbuy},
            {199, R.layout.page_weituo_rzrq_securitysold},
            {200, R.layout.page_weituo_rzrq_wtcd},
            {203, R.layout.page_weituo_rzrq_soldsecurity_repay},
            {204, R.layout.page_weituo_rzrq_buysecuritysellsecurity},
            {205, R.layout.page_weituo_rzrq_rzbd},
            {206, R.layout.pagenavi_weituo_rzrq_query},
            {207, R.layout.page_weituo_rzrq_creditfundstock},
            {208, R.layout.page_weituo_rzrq_financing_debt},
            {209, R.layout.page_weituo_rzrq_security_debt},
            {210, R.layout.page_weituo_rzrq_zjhk},
            {211, R.layout.pagenavi_weituo_rzrq_dbp},
            {212, R.layout.page_weituo_rzrq_dbp_in},
            {213, R.layout.page_weituo_rzrq_dbp_out},
            {214, R.layout.page_weituo_rzrq_dbp_chedan},
            {215, R.layout.page_weituo_rzrq_dbp_query},
            {216, R.layout.pagenavi_weituo_rzrq_yzzz},
            {217, R.layout.page_weituo_rzrq_transformtostock},
            {218, R.layout.page_weituo_rzrq_transformtobank},
            {219, R.layout.page_weituo_rzrq_transform_record},
            {220, R.layout.pagenavi_weituo_rzrq_changepass},
            {221, R.layout.page_weituo_rzrq_changepass_transaction},
            {222, R.layout.page_weituo_rzrq_changepass_fund},
            {223, R.layout.page_weituo_dyh_firstpage},
            {224, R.layout.page_weituo_dyhzjgl_yhzzq},
            {225, R.layout.page_weituo_dyhzjgl_zqzyh},
            {226, R.layout.page_weituo_dyhzjgl_zjnbhz},
            {227, R.layout.page_weituo_dyhzjgl_mrzjgj},
            {228, R.layout.page_weituo_dyhzjgl_zhzjcx},
            {229, R.layout.page_weituo_dyhzjgl_yzzzls_container},
            {230, R.layout.page_weituo_dyhzjgl_nbhzls_container},
            {231, R.layout.page_weituo_dyhzjgl_zjlscx_container},
            {232, R.layout.page_weituo_xinsb_firstpage},
            {233, R.layout.page_weituo_xinsb_yxmr},
            {234, R.layout.page_weituo_xinsb_yxmc},
            {235, R.layout.page_weituo_xinsb_djmr},
            {236, R.layout.page_weituo_xinsb_djmc},
            {237, R.layout.page_weituo_xinsb_cjqrmr},
            {238, R.layout.page_weituo_xinsb_cjqrmc},
            {239, R.layout.page_weituo_xinsb_js},
            {240, R.layout.page_weituo_xinsb_yxdcx},
            {241, R.layout.page_weituo_xinsb_withdrawals},
            {242, R.layout.page_weituo_xinsb_dangri_chengjiao},
            {243, R.layout.page_weituo_xinsb_dangri_weituo},
            {249, R.layout.page_weituo_jhlc_firstpage},
            {250, R.layout.page_weituo_jhlc_product_subscription},
            {252, R.layout.page_weituo_jhlc_product_redemption},
            {253, R.layout.page_weituo_jhlc_product_chedan},
            {255, R.layout.page_weituo_jhlc_product_query},
            {258, R.layout.page_weituo_jhlc_contract_sign},
            {261, R.layout.page_weituo_jhlc_cash_register},
            {263, R.layout.page_weituo_jhlc_cash_modification},
            {1003, R.layout.pagequeue_simple}};

}
