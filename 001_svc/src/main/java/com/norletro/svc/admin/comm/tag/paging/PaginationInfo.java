package com.norletro.svc.admin.comm.tag.paging;

/**
 * Paging of a list screen (model "pageInfo"): the current page, the rows per page, the page links
 * shown per block and the total row count; the rest is worked out from these when read.
 */
public class PaginationInfo {

	private final int currentPageNo;
	private final int recordCountPerPage;
	private final int pageSize;
	private int totalRecordCount;

	PaginationInfo(int currentPageNo, int recordCountPerPage, int pageSize) {
		this.currentPageNo = currentPageNo;
		this.recordCountPerPage = recordCountPerPage;
		this.pageSize = pageSize;
	}

	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}

	public int getTotalRecordCount() {
		return totalRecordCount;
	}

	public int getCurrentPageNo() {
		return currentPageNo;
	}

	public int getRecordCountPerPage() {
		return recordCountPerPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** At least 1, also for an empty list. */
	public int getTotalPageCount() {
		return totalRecordCount <= 0 ? 1 : (totalRecordCount - 1) / recordCountPerPage + 1;
	}

	/** First page link of the block holding the current page. */
	public int getFirstPageNoOnPageList() {
		return (currentPageNo - 1) / pageSize * pageSize + 1;
	}

	/** Last page link of the block holding the current page. */
	public int getLastPageNoOnPageList() {
		return Math.min(getFirstPageNoOnPageList() + pageSize - 1, getTotalPageCount());
	}

	/** Offset of the page's first row (0-based). */
	public int getFirstRecordIndex() {
		return (currentPageNo - 1) * recordCountPerPage;
	}

	/** Offset just after the page's last row. */
	public int getLastRecordIndex() {
		return currentPageNo * recordCountPerPage;
	}
}
