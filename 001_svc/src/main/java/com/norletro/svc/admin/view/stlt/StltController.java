/*
 * Serves the admin settlement screens. The view handler only echoes its parameters. The list
 * handler picks the product or the booking query by stltDivCd and builds paging from the count
 * that comes back. The download handler queues a query for later export instead of returning rows.
 * Each handler wraps the request map in a TAData and puts it back on the model as iparam. Business
 * failures become a BizViewException on the list page and a result code and message on the
 * ResponseModel for the download call.
 */
package com.norletro.svc.admin.view.stlt;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.exception.BizViewException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class StltController {
    private static final Logger logger = LoggerFactory.getLogger(StltController.class);
    /**
     * Looked up by the bean name the service registers under, stlt/Service; every query and
     * download request goes through it.
     */
    @Resource(name = "stlt/Service")
    private StltService service;

    @Resource(name = "messageSource")
    MessageSource message;

    /**
     * Holds the view name the list handler returns; it is set only after a query succeeds and
     * lives on the controller instance rather than per request.
     */
    private String pagePath = "";

    /** 
     *  @메소드명 : stltView(stlt/stltManageView)
     *  @메소드설명 : 정산관리 화면
     *  @param reqParam
     *  @param model
     *  @param request
     *  @return
     *  @throws Exception
     */
    @RequestMapping(value = "/stlt/stltView.do")
    public String stltView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        // Wraps the raw request parameters; the page reads them back as iparam, so the filters
        // entered earlier keep their values.
        TAData param = new TAData(reqParam);

        model.addAttribute("iparam", param);

        return "stlt/stltManageView";
    }

    /** 
     *  @메소드명 : stltListProc(stlt/stltListProc)
     *  @메소드설명 : 정산관리 필터 처리
     *  @param reqParam
     *  @param model
     *  @param request
     *  @return
     *  @throws Exception
     */
    @RequestMapping(value = "/stlt/stltListProc.do")
    public String stltListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
        TAData param = new TAData(reqParam);

        try {
            // Called before any query, so whatever it sets on param is visible to the service
            // query.
            LoginController.setAdminAuthInfo(param, request);
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            int totCnt = 0;

            // Only a stltDivCd of exactly "1" picks the product query; any other value, including
            // a missing one, falls through to the booking query.
            if(StringUtils.equals("1", param.getString("stltDivCd"))) {// 상품
                TAData result = service.goodsSTLTList(param);

                @SuppressWarnings("unchecked")
                List<TAData> stltListData = (ArrayList<TAData>) result.get("list");
                model.addAttribute("stltList", stltListData);
                // The count is kept on param as text for the page and parsed separately for
                // paging; toInt gives 0 if the text is not a number.
                param.set("totCnt", result.getString("totalCnt"));
                totCnt = NumberUtils.toInt(result.getString("totalCnt"));
            } else { //예약
                TAData result = service.bookSTLTList(param);

                @SuppressWarnings("unchecked")
                List<TAData> stltListData = (ArrayList<TAData>) result.get("list");
                model.addAttribute("stltList", stltListData);
                // For bookings totalCnt counts booking groups, not rows, so it can be smaller than
                // the size of stltList.
                param.set("totCnt", result.getString("totalCnt"));
                totCnt = NumberUtils.toInt(result.getString("totalCnt"));
            }

            pagePath = "stlt/stltListProc";

            // The PaginationInfo comes from a PagingParamsConvert created for this request, and
            // only its total record count is set here.
            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);
        } catch (BizException e) {
            // Rethrown for the error view, so the pagePath assignment and the model entries set
            // after the try block are never reached.
            throw new BizViewException(e.getErrorCode(), e.getMessage());
        }

        model.addAttribute("iparam", param);
        return pagePath;
    }



    /** 
     *  @메소드명 : stltListDownload
     *  @메소드설명 : 정산관리 엑셀 다운로드
     *  @param reqParam
     *  @param model
     *  @param request
     *  @throws Exception
     */
    @RequestMapping(value = "/stlt/stltListDownload.json")
    public void stltListDownload(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();

        try {
            // The admin session entry must be present; its MNG_ID is stored as the requester of
            // the download.
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            // fileType 1 or 2 queues the history query with fileType unchanged. 3 queues the
            // detail query with fileType rewritten to 1. Any other value, including none, queues
            // the detail query with fileType 2.
            if(StringUtils.equals("1", param.getString("fileType")) || StringUtils.equals("2", param.getString("fileType"))) {
                service.registStltHisDownloadRequest(param);
            } else {
                if(StringUtils.equals("3", param.getString("fileType"))) {
                    param.set("fileType", "1");
                } else {
                    param.set("fileType", "2");
                }
                service.registStltDtlHisDownloadRequest(param);
            }

        } catch (BizException e) {
            // Errors are reported in the response model instead of being thrown; on success
            // resModel keeps its defaults.
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        // The method returns nothing, so the client learns the outcome only through resMd.
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }

}
