package com.norletro.svc.admin.view.tp;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.his.HisService;
import com.norletro.svc.admin.view.stlt.StltService;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.exception.BizViewException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Admin controller for ticket history, settlement and user-management pages. Each handler wraps
 * the request parameters in TAData and exposes them as "iparam"; most also expose a ResponseModel
 * as "resMd".
 */
@Controller
public class TpController {

	@Resource(name = "his/Service")
	private HisService hisService;

	@Resource(name = "stlt/Service")
	private StltService stltService;

	@Resource(name = "common/Service")
	private CommonService cService;

	@Resource(name = "tp/Service")
	private TpService tpService;

	private String pagePath = "";

	/**
	 * pageGbn "D" renders the detail view with the issue info, use list and goods list. Any other
	 * value renders the manage view.
	 */
	@RequestMapping(value = "/his/tpHisView.do")
	public String hisView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		setAdminAuthInfo(param, request);

		try {
			if (StringUtils.equals("D", param.getString("pageGbn"))) {
				TAData issueUseInfo = null;
				// Copies issueNo into ticketNo before any query runs, so queries keyed by ticketNo
				// see the requested issue.
				param.set("ticketNo", param.getString("issueNo"));
				List<TAData> issueUseList = tpService.selectUseHisList(param);
				List<TAData> salGoodsList = null;

				// divCd picks the detail source: G ticket, B book, D deal. Any other value leaves
				// issueUseInfo and salGoodsList null in the model.
				if (StringUtils.equals("G", param.getString("divCd"))) {
					issueUseInfo = tpService.selectTicketHisInfo(param);
					// 조회용 데이터
					if (StringUtils.equals("1", issueUseInfo.getString("PIN_NO_CRTE_DIV_CD"))
							&& issueUseInfo.getString("EXT_ISSUE_NO") != null
							&& !StringUtils.equals("", issueUseInfo.getString("EXT_ISSUE_NO"))) {
						// Only entries with creation code "1" and a non-empty EXT_ISSUE_NO are
						// decrypted for display; others are shown as stored. This assumes
						// selectTicketHisInfo returned a row.
						issueUseInfo.set("EXT_ISSUE_NO", cService.getDecStr(issueUseInfo.getString("EXT_ISSUE_NO")));

					}
				} else if (StringUtils.equals("B", param.getString("divCd"))) {
					issueUseInfo = hisService.selectBookHisInfo(param);
					// Blanks brndIds before the goods query, so a brand filter sent with the
					// request does not narrow selectBookHisList. ChHisView passes it on as sent.
					param.set("brndIds", "");
					salGoodsList = tpService.selectBookHisList(param);
					// 조회용 데이터
					for (int i = 0; i < salGoodsList.size(); i++) {
						if (StringUtils.equals("1", salGoodsList.get(i).getString("PIN_NO_CRTE_DIV_CD"))
								&& salGoodsList.get(i).getString("EXT_ISSUE_NO") != null
								&& !StringUtils.equals("", salGoodsList.get(i).getString("EXT_ISSUE_NO"))) {

							salGoodsList.get(i).set("EXT_ISSUE_NO",
									cService.getDecStr(salGoodsList.get(i).getString("EXT_ISSUE_NO")));

						}
					}
				} else if (StringUtils.equals("D", param.getString("divCd"))) {
					issueUseInfo = hisService.selectDealHisInfo(param);
					salGoodsList = hisService.selectDealHisList(param);
				}

				model.addAttribute("issueUseInfo", issueUseInfo);
				model.addAttribute("issueUseList", issueUseList);
				model.addAttribute("salGoodsList", salGoodsList);

				this.pagePath = "his/tpHisDetailView";
			} else {
				this.pagePath = "his/tpHisManageView";
			}
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return this.pagePath;
	}

	/**
	 * Paged history list scoped by the session admin's DIV_CD: 1 brand, 3 team, 4 branch, 5 branch
	 * group. Other codes use only the request filters.
	 */
	@RequestMapping(value = "/his/tpHisListProc.do")
	public String hisListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");

		try {

			setAdminAuthInfoSub(param, request);

			if (param.getString("searchExtPinNo") != null && param.getString("searchExtPinNo").length() > 0) {
				// Both values come from the raw search text, so this line must run before the next
				// one overwrites it. Swapping them would encrypt the text three times.
				// searchExtPinNoEnc carries the text encrypted twice, and searchExtPinNo carries
				// it encrypted once.
				param.set("searchExtPinNoEnc",
						cService.getEncStr(cService.getEncStr(param.getString("searchExtPinNo"))));
				param.set("searchExtPinNo", cService.getEncStr(param.getString("searchExtPinNo")));
			}
			// The request brand list arrives comma separated and is sent pipe separated, e.g.
			// "a,b" becomes "a|b".
			param.set("brndIds", param.getString("brndIds").replace(',', '|'));

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> issueUseHisListData = new ArrayList<TAData>();

			if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
				// 브랜드
				param.set("brndId", userInfo.getString("BRND_ID"));
				issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				// 팀
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				// Team scope: line 123 already turned commas into pipes, so the line above
				// restores them and this line replaces each quote-comma-quote separator. For
				// example, "'A','B'" becomes "'A'|'B'", then "'A','B'", then "'A|B'".
				param.set("brndIds", param.getString("brndIds").replace("','", "|"));
				issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				// 영업점
				param.set("agtId", userInfo.getString("AGT_ID"));
				issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				// 영업점그룹
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				// The pipe form is written back into the session's admin object, so later requests
				// see it too. Repeating the replace is harmless because no commas remain after the
				// first pass. For example, "'X','Y'" is stored as "'X'|'Y'" and sent as "'X|Y'".
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else {
				issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			}

			model.addAttribute("issueUseHisList", issueUseHisListData);
			int totCnt = 0;
			// Every branch runs the same count. The scope differences live in param, set by the
			// list branches above, so the total follows the same filters as the list.
			if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countIssueUseHisList(param);
			} else if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countIssueUseHisList(param);
			} else if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countIssueUseHisList(param);
			} else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countIssueUseHisList(param);
			} else {
				totCnt = tpService.countIssueUseHisList(param);
			}
			param.set("totCnt", totCnt);

			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			// Page links are built from this total. pageInfo comes from the same converter that
			// paged the list query.
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "his/tpHisListProc";
	}

	/**
	 * Same DIV_CD scoping as hisListProc, applied to detail rows and their count.
	 */
	@RequestMapping(value = "/his/tpHisDtlListProc.do")
	public String hisDtlListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		int totCnt = 0;

		try {
			setAdminAuthInfoSub(param, request);

			// Only one encryption here, unlike hisListProc, which also sends a doubly encrypted
			// copy.
			if (param.getString("searchExtPinNo") != null && param.getString("searchExtPinNo").length() > 0) {
				param.set("searchExtPinNo", cService.getEncStr(param.getString("searchExtPinNo")));
			}
			param.set("brndIds", param.getString("brndIds").replace(',', '|'));

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> issueUseHisListData = new ArrayList<TAData>();
			if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
				// 브랜드
				param.set("brndId", userInfo.getString("BRND_ID"));
				issueUseHisListData = tpService
						.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				// 팀
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				param.set("brndIds", param.getString("brndIds").replace("','", "|"));
				issueUseHisListData = tpService
						.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				// 영업점
				param.set("agtId", userInfo.getString("AGT_ID"));
				issueUseHisListData = tpService
						.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				// 영업점그룹
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				issueUseHisListData = tpService
						.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else {
				issueUseHisListData = tpService
						.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			}

			model.addAttribute("issueUseHisList", issueUseHisListData);
			if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
				// 브랜드
				param.set("brndId", userInfo.getString("BRND_ID"));
				// Sets the same brndId as the list branch, so the count runs with the same scope
				// as the rows.
				totCnt = tpService.selectCntDtlIssueUseHisList(param);
			} else if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				// 팀
				totCnt = tpService.selectCntDtlIssueUseHisList(param);
			} else if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				// 영업점
				param.set("agtId", userInfo.getString("AGT_ID"));
				totCnt = tpService.selectCntDtlIssueUseHisList(param);
			} else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				// 영업점그룹
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				// This repeats the session rewrite from the list branch and yields the same
				// agtIds, because the stored AGT_IDS no longer holds commas.
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				totCnt = tpService.selectCntDtlIssueUseHisList(param);
			} else {
				totCnt = tpService.selectCntDtlIssueUseHisList(param);
			}

			param.set("totCnt", totCnt);

			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "his/tpHisDtlListProc";
	}

	/**
	 * <pre>
	 * 1. 개요 : 사용 History 조회
	 * </pre>
	 * 
	 * @Method Name : useHisListProc
	 * @return void
	 * @throws Exception
	 */
	@RequestMapping(value = "/his/tpUseHisListProc.json")
	public void useHisListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			setAdminAuthInfo(param, request);

			// The method returns void, so Spring derives the view name from the request path. The
			// list travels in resMd as its result.
			List<TAData> issueUseList = tpService.selectUseHisList(param);
			TAData resultData = new TAData();
			resultData.set("issueUseList", issueUseList);

			resModel.setResult(resultData);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}

	/**
	 * <pre>
	 * 1. 개요 : History Page
	 * </pre>
	 * 
	 * @Method Name : ChHisView
	 */
	@RequestMapping(value = "/his/tpChHisView.do")
	public String ChHisView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		// Same flow as hisView, but the use list comes from hisService and brndIds is left as
		// sent.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		setAdminAuthInfo(param, request);
		try {
			if (StringUtils.equals("D", param.getString("pageGbn"))) {
				TAData issueUseInfo = null;
				param.set("ticketNo", param.getString("issueNo"));
				List<TAData> issueUseList = hisService.selectUseHisList(param);
				List<TAData> salGoodsList = null;

				if (StringUtils.equals("G", param.getString("divCd"))) {
					issueUseInfo = tpService.selectTicketHisInfo(param);
					// 조회용 데이터
					if (StringUtils.equals("1", issueUseInfo.getString("PIN_NO_CRTE_DIV_CD"))
							&& issueUseInfo.getString("EXT_ISSUE_NO") != null
							&& !StringUtils.equals("", issueUseInfo.getString("EXT_ISSUE_NO"))) {
						issueUseInfo.set("EXT_ISSUE_NO", cService.getDecStr(issueUseInfo.getString("EXT_ISSUE_NO")));

					}
				} else if (StringUtils.equals("B", param.getString("divCd"))) {
					issueUseInfo = hisService.selectBookHisInfo(param);
					salGoodsList = tpService.selectBookHisList(param);
					// 조회용 데이터
					for (int i = 0; i < salGoodsList.size(); i++) {
						if (StringUtils.equals("1", salGoodsList.get(i).getString("PIN_NO_CRTE_DIV_CD"))
								&& salGoodsList.get(i).getString("EXT_ISSUE_NO") != null
								&& !StringUtils.equals("", salGoodsList.get(i).getString("EXT_ISSUE_NO"))) {

							salGoodsList.get(i).set("EXT_ISSUE_NO",
									cService.getDecStr(salGoodsList.get(i).getString("EXT_ISSUE_NO")));

						}
					}
				} else if (StringUtils.equals("D", param.getString("divCd"))) {
					issueUseInfo = hisService.selectDealHisInfo(param);
					salGoodsList = hisService.selectDealHisList(param);
				}

				model.addAttribute("issueUseInfo", issueUseInfo);
				model.addAttribute("issueUseList", issueUseList);
				model.addAttribute("salGoodsList", salGoodsList);
				this.pagePath = "his/tpChHisDetailView";
			} else {
				this.pagePath = "his/tpChHisManageView";
			}
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return this.pagePath;
	}

	/**
	 * <pre>
	 * 1. 개요 : History List Page
	 * </pre>
	 * 
	 * @Method Name : ChHisListProc
	 * @return String
	 * @throws Exception
	 */
	@RequestMapping(value = "/his/tpChHisListProc.do")
	public String ChHisListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {

			setAdminAuthInfo(param, request);

			if (param.getString("searchExtPinNo") != null && param.getString("searchExtPinNo").length() > 0) {
				param.set("searchExtPinNoEnc",
						cService.getEncStr(cService.getEncStr(param.getString("searchExtPinNo"))));
				param.set("searchExtPinNo", cService.getEncStr(param.getString("searchExtPinNo")));
			}
			param.set("brndIds", param.getString("brndIds").replace(',', '|'));

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			// No session DIV_CD branch narrows this query, unlike hisListProc.
			List<TAData> issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));

			model.addAttribute("issueUseHisList", issueUseHisListData);
			int totCnt = tpService.countIssueUseHisList(param);
			param.set("totCnt", totCnt);

			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "his/tpChHisListProc";
	}

	@RequestMapping(value = "/his/tpChHisDtlListProc.do")
	public String ChHisDtlListProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			setAdminAuthInfo(param, request);

			if (param.getString("searchExtPinNo") != null && param.getString("searchExtPinNo").length() > 0) {
				param.set("searchExtPinNo", cService.getEncStr(param.getString("searchExtPinNo")));
			}
			param.set("brndIds", param.getString("brndIds").replace(',', '|'));

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> issueUseHisListData = tpService
					.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));

			model.addAttribute("issueUseHisList", issueUseHisListData);
			int totCnt = tpService.selectCntDtlIssueUseHisList(param);
			param.set("totCnt", totCnt);

			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "his/tpChHisDtlListProc";
	}

	/**
	 * <pre>
	 * 1. 개요 : 사용 History 조회
	 * </pre>
	 * 
	 * @Method Name : ChUseHisListProc
	 */
	@RequestMapping(value = "/his/tpChUseHisListProc.json")
	public void ChUseHisListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			setAdminAuthInfo(param, request);

			// brndIds is switched to pipe separators as in the list handlers.
			param.set("brndIds", param.getString("brndIds").replace(',', '|'));

			List<TAData> issueUseList = hisService.selectUseHisList(param);
			TAData resultData = new TAData();
			resultData.set("issueUseList", issueUseList);

			resModel.setResult(resultData);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}

	@RequestMapping(value = "/stlt/tpStltView.do")
	public String stltView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);

		model.addAttribute("iparam", param);

		return "stlt/tpStltManageView";
	}

	@RequestMapping(value = "/stlt/tpStltListProc.do")
	public String stltListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);

		try {
			setAdminAuthInfo(param, request);

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();

			int totCnt = 0;

			if (StringUtils.equals("1", param.getString("stltDivCd"))) {
				TAData result = stltService.goodsSTLTList(param);
				// The service result must hold an ArrayList under "list"; another List type fails
				// this cast.
				List<TAData> stltListData = (ArrayList<TAData>) result.get("list");
				model.addAttribute("stltList", stltListData);
				// totCnt is taken as text from the service's totalCnt.
				param.set("totCnt", result.getString("totalCnt"));
			} else {
				TAData result = stltService.bookSTLTList(param);
				List<TAData> stltListData = (ArrayList<TAData>) result.get("list");
				model.addAttribute("stltList", stltListData);
				param.set("totCnt", result.getString("totalCnt"));
			}

			this.pagePath = "stlt/tpStltListProc";

			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			// Unlike the history handlers, a business error here is rethrown as BizViewException
			// instead of being put into resMd.
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}

		model.addAttribute("iparam", param);

		return this.pagePath;
	}
	/**
	 * <pre>
	 * 1. 개요 : 사용자관리 Page
	 * </pre>
	 * 
	 * @Method Name : userManageView
	 * @return String
	 * @throws Exception
	 */
	@RequestMapping(value = "/sys/tpUserManageView.do")
	public String userManageView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);

		model.addAttribute("iparam", param);

		return "sys/tpUserManageView";
	}

}
