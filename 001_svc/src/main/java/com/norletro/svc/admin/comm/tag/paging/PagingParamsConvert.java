package com.norletro.svc.admin.comm.tag.paging;

import com.norletro.svc.comm.util.TAData;

/**
 * Paging parameters of a list request. In: "currentPageNo" (from 1, default 1) and
 * "recordCountPerPage" (rows per page, the selectPaging tag's 10/30/50, default 10). Out, on a copy
 * of the parameters for the list statement only: "firstIndex" and "recordCountPerPage" for
 * {@code LIMIT #{firstIndex}, #{recordCountPerPage}}, and "lastIndex". The count statement takes
 * the original parameters; getPageInfo gives the paging for the JSP.
 */
public class PagingParamsConvert {

	private static final int DEFAULT_RECORD_COUNT = 10;
	private static final int PAGE_SIZE = 10;

	private PaginationInfo pageInfo = new PaginationInfo(1, DEFAULT_RECORD_COUNT, PAGE_SIZE);

	public TAData convertPagingParams(TAData param) {
		pageInfo = new PaginationInfo(positive(param, "currentPageNo", 1),
				positive(param, "recordCountPerPage", DEFAULT_RECORD_COUNT), PAGE_SIZE);
		TAData listParam = new TAData(param);
		listParam.set("currentPageNo", pageInfo.getCurrentPageNo());
		listParam.set("recordCountPerPage", pageInfo.getRecordCountPerPage());
		listParam.set("firstIndex", pageInfo.getFirstRecordIndex());
		listParam.set("lastIndex", pageInfo.getLastRecordIndex());
		return listParam;
	}

	public PaginationInfo getPageInfo() {
		return pageInfo;
	}

	private static int positive(TAData param, String key, int defaultValue) {
		try {
			int value = param.getInt(key);
			return value > 0 ? value : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
