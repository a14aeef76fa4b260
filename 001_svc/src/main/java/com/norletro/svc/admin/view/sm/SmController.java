/*
 * Serves the admin screens and JSON endpoints for channels, brands, merchants and stamps. Each
 * handler wraps the request parameters in a TAData, delegates to SmService and puts the results
 * into the ModelMap for a view. Most handlers follow one pattern: a fresh ResponseModel is left as
 * created on success or given an error code and message on failure, and it and the parameters are
 * exposed as "resMd" and "iparam". Several handlers read the admin record stored in the session
 * under "sessionAdmin" to stamp the registrant id or to scope queries. List handlers pair a paged
 * query with a count query to fill PaginationInfo, and the bulk import handlers split delimited
 * strings posted by the browser into service calls for each entry.
 */
package com.norletro.svc.admin.view.sm;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.exception.BizViewException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
public class SmController {

    private static final Logger logger = LoggerFactory.getLogger(SmController.class);

    /**
     * Holds the "config" Properties bean. It is static but written through an instance setter, so
     * it is shared by every instance and stays null until Spring has called setPrivateProperties;
     * merchantModifyView reads client.agt.id from it.
     */
    private static Properties properties;

    @Resource(name = "sm/Service")
    private SmService service;

    @Resource(name = "messageSource")
    MessageSource message;

    /**
     * Spring injects the bean named "config" through this method, which stores it in the static
     * field rather than in an instance field.
     */
    @Resource(name = "config")
    public void setPrivateProperties(Properties properties) {
        SmController.properties = properties;
    }



    /**
     * Chooses the channel screen from pageGbn. "R" opens the registration form with no lookups,
     * and "M" loads the channel record, its message-send list and its IP list for the modify form.
     * Any other value opens the manage view.
     */
    @RequestMapping(value = "/sm/channelView.do")
    public String channelView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        String pagePath = "";

        try {
            // StringUtils.equals is null-safe, so a missing pageGbn simply fails both checks and
            // falls through to the manage view.
            if (StringUtils.equals("R", param.getString("pageGbn"))) {
                pagePath = "sm/channelRegistView";
            } else if (StringUtils.equals("M", param.getString("pageGbn"))) {
                TAData channelInfo = this.service.selectChInfo(param);
                model.addAttribute("channelInfo", channelInfo);

                List<TAData> messageListData = this.service.selectMsgSendList(param);
                model.addAttribute("messageList", messageListData);

                List<TAData> ipListData = this.service.selectChIpList(param);
                model.addAttribute("ipList", ipListData);

                pagePath = "sm/channelModifyView";
            } else {
                pagePath = "sm/channelManageView";
            }
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return pagePath;
    }

    /**
     * Fills one page of the channel list plus the pager. Errors are reported only through resMd on
     * the list fragment view.
     */
    @RequestMapping(value = "/sm/channelListProc.do")
    public String serviceListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();

        try {

            // A new converter is made for each request, so page state is never shared between
            // requests. Its converted parameters drive the paged query, while the count query gets
            // the unconverted param.
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();

            List<TAData> channelListData = this.service.selectChList(pagingParamsConvert.convertPagingParams(param));
            model.addAttribute("channelList", channelListData);

            // The total comes from a separate count query. It is stored in param so the view can
            // read it from iparam, and it is set on PaginationInfo so the pager can work out the
            // number of pages.
            int totCnt = this.service.countChList(param);
            param.set("totCnt", totCnt);

            // The page info is taken from the same converter instance after convertPagingParams
            // has run on it, and only then is given the total.
            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);

        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "sm/channelListProc";
    }

    /**
     * Registers a channel from the form parameters and the raw request. The outcome reaches the
     * shared result page only through resMd.
     */
    @RequestMapping(value = "/sm/channelRegistProc.do")
    public String channelRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();

        try {

            this.service.insertChInfo(param, request);


        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "comm/_resultPage";
    }

    /**
     * Same flow as channelRegistProc, calling updateChInfo instead of insertChInfo.
     */
    @RequestMapping(value = "/sm/channelModifyProc.do")
    public String channelModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();

        try {

            this.service.updateChInfo(param, request);


        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "comm/_resultPage";
    }


    /**
     * Shows either the brand popup for pageGbn "M" or the brand manage view, with the session
     * admin's MNG_ID stored as regId.
     */
    @RequestMapping(value = "/sm/brandView.do")
    public String brandView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        String pagePath = "";

        // The session lookup runs before the try. Without a "sessionAdmin" attribute, userInfo is
        // null and getString throws NullPointerException out of the handler, not into resMd.
        HttpSession session = request.getSession();
        TAData userInfo = (TAData) session.getAttribute("sessionAdmin");
        param.set("regId", userInfo.getString("MNG_ID"));

        try {
            if (StringUtils.equals("M", param.getString("pageGbn"))) {
                TAData brandInfo = this.service.selectBrandInfo(param);
                model.addAttribute("brandInfo", brandInfo);

                pagePath = "sm/brandPopupView";

            } else {
                pagePath = "sm/brandManageView";
            }
        } catch (BizException e) {
            // Unlike the other handlers, a BizException here switches to the common error page.
            // The error code is copied into param so that page can read it from iparam.
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
            param.set("errorCode", e.getErrorCode());

            pagePath = "comm/_error";
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);

        return pagePath;
    }

    /**
     * Brand counterpart of the channel list handler: the paged brand query plus a separate count
     * feeding PaginationInfo.
     */
    @RequestMapping(value = "/sm/brandListProc.do")
    public String brandListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();

        try {

            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();

            List<TAData> brandListData = this.service.selectBrandList(pagingParamsConvert.convertPagingParams(param));
            model.addAttribute("brandList", brandListData);

            int totCnt = this.service.countBrandList(param);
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
        return "sm/brandListProc";
    }
    
    /**
     * Returns void, so Spring picks the view name from the request path. The brand data travels
     * only as the result inside resMd, and param is just echoed back.
     */
    @RequestMapping(value = "/sm/platformBrandList.json")
    public void platformBrandList(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();

        try {
            TAData brandListData = this.service.platformBrandList();
            resModel.setResult(brandListData);
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }
    

    /**
     * Updates a brand from the form parameters and the request, reporting through resMd on the
     * result page.
     */
    @RequestMapping(value = "/sm/brandModifyProc.do")
    public String brandModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();

        try {

            this.service.updateBrandInfo(param, request);


        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "comm/_resultPage";
    }

    /**
     * Loads the category name list for the brand registration form. There is no try block, so any
     * service exception propagates to the framework.
     */
    @RequestMapping(value = "/sm/brandRegistView.do")
    public String brandRegistView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);

        List<TAData> cateNmListData = this.service.selectCateNmList(param);
        model.addAttribute("cateNmList", cateNmListData);
        model.addAttribute("iparam", param);
        return "sm/brandRegistView";
    }

    /**
     * Registers a brand with the session admin as registrant, then looks the brand up again using
     * brandId copied into brndId.
     */
    @RequestMapping(value = "/sm/registBrandInfo.do")
    public String registBrandInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        try {
            // The session read sits inside the try. A missing session admin throws
            // NullPointerException there, which the generic catch reports as E999.
            HttpSession session = request.getSession();
            TAData userInfo = (TAData) session.getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));

            this.service.registBrandInfo(param, request);
            // as an imported brand (registPfBrandInfo): the detail stores its agent's platform keys, which the goods form's brand picker reads
            param.set("brndId", param.getString("brandId"));
            this.service.selectBrandInfo(param);


        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "comm/_resultPage";
    }
    
    /**
     * JSON endpoint whose result comes from getPFBrandList(param); a BizException goes into resMd
     * and never reaches the caller as an exception.
     */
    @RequestMapping(value = "/sm/getBrandList.json")
    public void getBrandList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        try {
            TAData result = this.service.getPFBrandList(param);
            resModel.setResult(result);
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }    

    /**
     * Puts the platform agent list into the model as "agentList" rather than into resMd, for the
     * brand list popup.
     */
    @RequestMapping(value = "/sm/getAgnetList.do")
    public String getAgnetList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        try {
            TAData agentListData = this.service.platformAgentList();
            model.addAttribute("agentList", agentListData);
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "sm/brandListPopup";
    }

    /**
     * Loads one brand for the modify form with no error handling, so service exceptions propagate.
     */
    @RequestMapping(value = "/sm/brandModifyView.do")
    public String brandModifyView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);

        TAData brandInfo = this.service.selectBrandInfo(param);
        model.addAttribute("brandInfo", brandInfo);

        model.addAttribute("iparam", param);
        return "sm/brandModifyView";
    }

    /**
     * Bulk-registers the brands posted in addbrndArr. Only a generic catch is present, so every
     * failure is reported as E999 and no service-specific error code reaches the result page.
     */
    @RequestMapping(value = "/sm/registPfBrandInfo.do")
    public String registPfBrandInfo(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        try {
            HttpSession session = request.getSession();
            TAData userInfo = (TAData) session.getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));

            // entries are separated by "^", fields within an entry by "&"
            String[] brandArray = StringUtils.split(param.getString("addbrndArr"), "^");
            // An empty addbrndArr gives an empty array and nothing is registered, yet the page
            // still shows success. If the value is null, StringUtils.split returns null, the
            // for-each throws, and the result is E999.
            for (String temp : brandArray) {
                // Each entry needs at least four fields (brndId&brndNm&regDt&regTm); extra fields
                // are ignored. Adjacent separators merge, so "A&&C&D" yields three fields and the
                // read of index 3 throws, which becomes E999.
                String[] brandInfo = StringUtils.split(temp, "&");
                // Decoding happens after splitting, so a field can carry an encoded separator:
                // "X%26Y&..." splits first and its first field then decodes to "X&Y". A "+"
                // decodes to a space.
                for (int i = 0; i < brandInfo.length; i++) brandInfo[i] = URLDecoder.decode(brandInfo[i], "UTF-8");
                logger.debug(brandInfo.toString());
                logger.debug(brandInfo.length + "");
                TAData insertParam = new TAData();
                insertParam.set("brndId", brandInfo[0]);
                insertParam.set("brndNm", brandInfo[1]);
                insertParam.set("regDt", brandInfo[2]);
                insertParam.set("regTm", brandInfo[3]);
                insertParam.set("regId", userInfo.getString("MNG_ID"));
                logger.debug(insertParam.toString());
                // Each entry is registered and then read back before the next one. The loop stops
                // at the first failing entry, and the calls already made for earlier entries are
                // not undone here.
                this.service.registBrandInfo(insertParam);
                this.service.selectBrandInfo(insertParam);
            }
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "comm/_resultPage";
    }

    /**
     * Returns every brand within the admin's scope. The channel and brand limits are taken from
     * the session record, not from the request, so callers cannot widen them through parameters.
     */
    @RequestMapping(value = "/sm/getAllBrandList.json")
    public void getAllBrandList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();

        // This session read is outside the try, so a missing "sessionAdmin" throws
        // NullPointerException out of the handler.
        HttpSession session = request.getSession();
        TAData userInfo = (TAData) session.getAttribute("sessionAdmin");
        param.set("chCd", userInfo.getString("CH_CD"));
        param.set("chCds", userInfo.getString("CH_CDS"));
        param.set("brndId", userInfo.getString("BRND_ID"));
        param.set("brndIds", userInfo.getString("BRND_IDS"));

        try {
            List<TAData> brandListData = this.service.selectBrandListForAll(param);
            TAData returnData = new TAData();
            // The list is wrapped under the "brands" key because ResponseModel's result is a
            // TAData rather than a list.
            returnData.set("brands", brandListData);
            resModel.setResult(returnData);
        } catch (BizException e) {

            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }


    /**
     * Any exception while building the manage view becomes a BizViewException with E999, leaving
     * its display to whatever handles that exception.
     */
    @RequestMapping(value = "/sm/merchantManageView.do")
    public String merchantManageView(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        try {
            TAData param = new TAData(reqParam);

            model.addAttribute("iparam", param);

            return "sm/merchantManageView";
        } catch (Exception e) {
            throw new BizViewException("E999", PropUtil.prop("E999"));
        }
    }

    /**
     * Paged merchant list. Errors are rethrown as BizViewException instead of going into resMd: a
     * BizException keeps its code and message, and any other exception becomes E999.
     */
    @RequestMapping(value = "/sm/merchantListProc.do")
    public String storeListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        try {
            TAData param = new TAData(reqParam);

            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            List<TAData> mcntListData = this.service.getMerchantList(pagingParamsConvert.convertPagingParams(param));

            int totCnt = this.service.getMerchantCount(param);
            param.set("totCnt", totCnt);

            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            pageInfo.setTotalRecordCount(totCnt);
            // The model is filled only after both queries and the pager setup succeed, so a
            // failure leaves no partial list attributes behind.
            model.addAttribute("mcntList", mcntListData);
            model.addAttribute("pageInfo", pageInfo);
            model.addAttribute("iparam", param);

            return "sm/merchantListProc";
        } catch (BizException e) {
            throw new BizViewException(e.getErrorCode(), e.getMessage());
        } catch (Exception e) {
            throw new BizViewException("E999", PropUtil.prop("E999"));
        }
    }

    /**
     * Loads the brand list for the merchant registration form's brand picker, without error
     * handling.
     */
    @RequestMapping(value = "/sm/merchantRegistView.do")
    public String merchantRegistView(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);

        List<TAData> brandListData = this.service.getBrandList(param);
        model.addAttribute("brandList", brandListData);
        model.addAttribute("iparam", param);

        return "sm/merchantRegistView";
    }

    @RequestMapping(value = "/sm/registMerchantInfo.do")
    public String registMerchantInfo(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        // The cast runs before the try. A request that is not multipart throws ClassCastException
        // out of the handler before the service is called.
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultipartFile file = null;

        try {
            HttpSession session = request.getSession();
            TAData userInfo = (TAData) session.getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));

            // Registers the merchant with the session admin's MNG_ID as regId; the service gets
            // the raw request as well as the parameters.
            service.registMerchantInfo(param, request);

        } catch (BizException e) {
            logger.error("errorcode >> " + e.getErrorCode());
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "comm/_resultPage";
    }

    @RequestMapping(value = "/sm/merchantModifyView.do")
    public String merchantModifyView(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        // Builds the merchant modify form after first refreshing the merchant's stamp data from
        // the platform.
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();

        // Runs outside any try, so a failing or null merchant lookup propagates out of the
        // handler.
        TAData mcntInfo = this.service.getMerchantInfo(param);
        String mcntId = mcntInfo.getString("AGT_ID");
        String pagePath = "sm/merchantModifyView";
        // fall back to the configured agent id when the merchant has none
        if (StringUtils.isEmpty(mcntId) || StringUtils.isBlank(mcntId)) {
            mcntId = properties.getProperty("client.agt.id");
        }

        // The view gets the agent id as clientAgtId: the merchant's own AGT_ID, or the configured
        // client.agt.id when AGT_ID is empty or whitespace-only.
        mcntInfo.set("clientAgtId", mcntId);
        model.addAttribute("mcntInfo", mcntInfo);

        // The platform call is keyed by the stored record's MCNT_ID and BRND_ID, not by the
        // request parameters.
        TAData apiParam = new TAData();
        apiParam.set("mcntId", mcntInfo.getString("MCNT_ID"));
        apiParam.set("brndId", mcntInfo.getString("BRND_ID"));

        // The platform stamp data is tagged with the merchant id and written back before
        // getStampList runs below. That order is what lets the form show the refreshed stamps.
        try {
            TAData info = this.service.platformMcntStampList(apiParam);
            info.set("mcntId", mcntInfo.getString("MCNT_ID"));

            this.service.updatePlatformMerchantStampInfo(info);
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
            // On a platform or update error the manage view is shown instead. The stamp list is
            // still loaded and the error is passed in resMd.
            pagePath = "sm/merchantManageView";
        }

        List<TAData> stampListData = this.service.getStampList(param);
        model.addAttribute("stampList", stampListData);
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);

        return pagePath;
    }

    /**
     * Updates a merchant from the multipart form. As in registration, the cast fails outside the
     * try for non-multipart requests.
     */
    @RequestMapping(value = "/sm/modifyMerchantInfo.do")
    public String modifyMerchantInfo(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultipartFile file = null;

        try {
            file = multipartRequest.getFile("upload");

            this.service.modifyMerchantInfo(param, request);

        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "comm/_resultPage";
    }

    /**
     * Reads stamp numbers from the uploaded "upload" file and returns them under "stampList" in
     * resMd. There is no try block, so exceptions propagate, and iparam is not set.
     */
    @RequestMapping(value = "/sm/stampExcel.json")
    public void stampExcel(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultipartFile file = null;

        file = multipartRequest.getFile("upload");
        List<String> stampListData = this.service.getStampNoFromExcel(param, file, request);
        TAData stamp = new TAData();
        stamp.set("stampList", stampListData);
        resModel.setResult(stamp);
        model.addAttribute("resMd", resModel);
    }

    /**
     * Despite the .json path, this returns the common result page view, with the outcome in resMd.
     */
    @RequestMapping(value = "/sm/stampDelete.json")
    public String stampDelete(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);

        try {
            this.service.stampDelete(param, request);
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "comm/_resultPage";
    }

    /**
     * Bulk-registers the platform merchants posted in addMcntArr. Each entry is enriched with
     * platform data before it is stored, and every failure is reported as E999.
     */
    @RequestMapping(value = "/sm/registPfMcntInfo.do")
    public String registPfMcntInfo(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);

        try {
            HttpSession session = request.getSession();
            TAData userInfo = (TAData) session.getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));

            // entries are separated by "^", fields within an entry by ","; the phone number is optional
            String[] mcntArray = StringUtils.split(param.getString("addMcntArr"), "^");
            // As with brands, an empty value registers nothing and still reports success, while a
            // null value makes the loop throw, which becomes E999.
            for (String temp : mcntArray) {
                // Each entry must have at least six fields; fewer throws on the index reads and
                // becomes E999.
                String[] mcntInfo = StringUtils.split(temp, ",");
                for (int i = 0; i < mcntInfo.length; i++) mcntInfo[i] = URLDecoder.decode(mcntInfo[i], "UTF-8");
                logger.debug(mcntInfo.length + "");
                TAData insertParam = new TAData();
                insertParam.set("brndId", mcntInfo[0]);
                insertParam.set("mcntId", mcntInfo[1]);
                insertParam.set("mcntNm", mcntInfo[2]);
                insertParam.set("statCd", mcntInfo[3]);
                insertParam.set("regDate", mcntInfo[4]);
                insertParam.set("regTime", mcntInfo[5]);
                // Six fields such as "B1,M1,Shop,S,d,t" give no telNo. A seventh field becomes
                // telNo, and anything beyond the seventh is ignored.
                if (mcntInfo.length >= 7) {
                    insertParam.set("telNo", mcntInfo[6]);
                }
                insertParam.set("regId", userInfo.getString("MNG_ID"));
                logger.debug(insertParam.toString());

                // The platform lookup supplies the address, coordinates, image URL, description
                // and stamp list that are copied into insertParam before registration. A null
                // result throws and becomes E999.
                TAData info = this.service.platformMcntStampList(insertParam);
                insertParam.set("coordinateBrAdr", info.getString("address"));
                insertParam.set("lati", info.getString("latitude"));
                insertParam.set("longi", info.getString("longitude"));
                insertParam.set("imgUrl", info.getString("imageUrl"));
                insertParam.set("descCtnt", info.getString("descCtnt"));
                // The cast is unchecked. "stamps" must hold a List, since any other type throws
                // ClassCastException here and is reported as E999.
                insertParam.set("stampList", (List<TAData>) info.get("stamps"));

                this.service.registPlatformMerchantInfo(insertParam);

            }
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        return "comm/_resultPage";
    }

    /**
     * JSON endpoint returning platformMcntList(param) as the resMd result; a BizException is
     * reported through resMd.
     */
    @RequestMapping(value = "/sm/getMcntList.json")
    public void getMcntList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
            throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        try {
            TAData result = this.service.platformMcntList(param);
            resModel.setResult(result);
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }

    /**
     * Unlike getAllBrandList, this passes only the request parameters to selectBrandListForAll and
     * adds no session-derived channel or brand limits. The list feeds the merchant import popup.
     */
    @RequestMapping(value = "/sm/platformImportMerchantBeforeSelectBrandList.do")
    public String platformImportMerchantBeforeSelectBrandList(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);
        
        List<TAData> brandListData = this.service.selectBrandListForAll(param);
        model.addAttribute("brandList", brandListData);
        model.addAttribute("iparam", param);

        return "sm/merchantRegistPopup";
    }
}
