package com.norletro.svc.admin.view.tp;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.admin.view.sm.SmService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;
import com.norletro.svc.comm.util.UUIDUtils;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
public class TpController {
    /* 로거 */
    private static final Logger logger = LoggerFactory.getLogger(LoginController.class);
    
    @Resource(name = "sm/Service")
    private SmService smService;
    
    @Resource(name = "tp/Service")
    private TpService tpService;
    
    /**
     * 관리자 권한에 따른 차수별 parameter Set
     * @param param
     * @param request
     * @throws Exception
     */
    public static void setAdminAuthInfo(TAData param, HttpServletRequest request) throws Exception {
        TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
        // 관리자
        if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
            userInfo.set("CH_CDS", userInfo.getString("CH_CDS").replace(',', '|'));
            param.set("chCds", userInfo.getString("CH_CDS").replace("'|'", "|"));
            param.set("brndId", userInfo.getString("BRND_ID"));
        }
        // 가맹본사
        if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {
            userInfo.set("BRND_IDS", userInfo.getString("BRND_IDS").replace(',', '|'));
            param.set("brndIds", userInfo.getString("BRND_IDS").replace("'|'", "|"));
            param.set("chCd", userInfo.getString("CH_CD"));
        }
        // 가맹본사 + 지사
        if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
            userInfo.set("CH_CDS", userInfo.getString("CH_CDS").replace(',', '|'));
            param.set("chCds", userInfo.getString("CH_CDS").replace("'|'", "|"));
            userInfo.set("BRND_IDS", userInfo.getString("BRND_IDS").replace(',', '|'));
            param.set("brndIds", userInfo.getString("BRND_IDS").replace("'|'", "|"));
        }
        // 총판
        if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
            param.set("agtId", userInfo.get("AGT_ID"));
        }
        // 총판 + 지사
        if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
            userInfo.set("CH_CDS", userInfo.getString("CH_CDS").replace(',', '|'));
            param.set("chCds", userInfo.getString("CH_CDS").replace("'|'", "|"));
            userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
            param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
        }
    }
    
    /**
     * 관리자 권한에 따른 차수별 parameter Set Sub
     * @param param
     * @param request
     * @throws Exception
     */
    public static void setAdminAuthInfoSub(TAData param, HttpServletRequest request) throws Exception {
        TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
        // 관리자
        if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
            param.set("chCds", userInfo.get("CH_CDS"));
        }
        // 가맹본사
        if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {
            param.set("brndIds", userInfo.get("BRND_IDS"));
        }
        // 가맹본사 + 지사
        if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
            param.set("chCds", userInfo.get("CH_CDS"));
            param.set("brndIds", userInfo.get("BRND_IDS"));
        }
        // 총판
        if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
            param.set("agtId", userInfo.get("AGT_ID"));
        }
        // 총판 + 지사
        if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
            param.set("chCds", userInfo.get("CH_CDS"));
            param.set("agtIds", userInfo.get("AGT_IDS"));
        }
    }
    
    
    //============================================================================================================
    // 정보관리 > 상품 정보 설정
    //============================================================================================================
    
    /**
     * 임시 비번 발급 Ajax
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/tpSendTempPassword.json", method = RequestMethod.POST)
    public void sendTempPassword(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        
        try {
            //통합 계정 여부 확인하기
            int accountFlag = tpService.checkUser(param);
            if(accountFlag < 1){
                resModel.setResCd("0000");
                model.addAttribute("resMd", resModel);
                model.addAttribute("iparam", param);
                
                return;
            }
            
            //사용자 정보 가져오기
            TAData userInfo = tpService.getEmailAddress(param);
            
            final String tempPwd = StringUtils.remove(UUIDUtils.generateUUID(), "-");
            String tPwd = tempPwd.substring(0, 8);
            
            userInfo.set("mngId", param.getString("mngId"));
            userInfo.set("tempPwd", tPwd);
            
            tpService.updateTempPwd(userInfo);
            tpService.updateLoginErrReset(param);
            tpService.communicateChangePw(userInfo);
            
            TAData result = new TAData();
            resModel.setResult(result);
        } catch (BizException be) {
            logger.error("코어 연동 처리 중 오류 발생!", be);
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }
    
    /**
     * 상품 등록 처리
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/tpGoodsRegistProc.do")
    public String goodsRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }

        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            
            if(StringUtils.equals("T", param.getString("flagExcel"))) {
                tpService.uploadGoodsInfo(param, request);
            } else if(StringUtils.equals("T", param.getString("flagBatch"))) {
                tpService.insertGoodsInfoWithSalesGoodsInfo(param, request);
            } else {
                tpService.insertGoodsInfo(param, request);
            }
            
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);

        return pg;
    }
    
    /**
     * 상품 수정 처리
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/tpGoodsModifyProc.do")
    public String goodsModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }

        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            tpService.updateGoodsInfo(param, request);
            
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);

        return pg;
    }
    
    //============================================================================================================
    // 정보관리 > 판매 상품 정보 설정
    //============================================================================================================
    
    /**
     * 판매상품 등록 처리
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/tpSalesGoodsRegistProc.do")
    public String salesGoodsRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }

        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            tpService.insertSalGoodsInfo(param, request);
            
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);

        return pg;
    }
    
    /**
     * 판매상품 수정 처리
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/tpSalesGoodsModifyProc.do")
    public String salesGoodsModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }

        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            tpService.updateSalGoodsInfo(param, request);
            
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);

        return pg;
    }
    
    
    //============================================================================================================
    // 상권정보 > 신규 브랜드정보 등록
    //============================================================================================================
    
    /**
     * 파트너 > 브랜드정보 등록
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sm/tpRegistBrandInfo.do")
    public String registBrandInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            tpService.registBrandInfo(param, request);
        
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pg;
    }
    
    /**
     *  브랜드정보 등록, 플랫폼브랜드정보 등록
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sm/tpRegistPfBrandInfo.do")
    public String registPfBrandInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            // Delimeter(^) brandArray 수신
            String[] brandArray = StringUtils.split(param.getString("addbrndArr"), "^");
            for(String temp: brandArray) {
                //Delimeter(&) brandInfo delim
                String[] brandInfo = StringUtils.split(temp, "&");
                logger.debug(brandInfo.toString());
                logger.debug(brandInfo.length + "");
                TAData insertParam = new TAData();
    
                insertParam.set("brndId", brandInfo[0]);
                insertParam.set("brndNm", brandInfo[1]);
                insertParam.set("regDt", brandInfo[2]);
                insertParam.set("regTm", brandInfo[3]);
                insertParam.set("regId", userInfo.getString("MNG_ID"));
                insertParam.set("agtId", StringUtils.substring(brandInfo[0], 0, 7));
                
                logger.debug(insertParam.toString());
                tpService.registBrandInfo(insertParam);
                smService.selectBrandInfo(insertParam);
            }
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pg;
    }
    
    /**
     * 신규 가맹점정보 등록
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sm/tpRegistMerchantInfo.do")
    public String registMerchantInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultipartFile file = null;
        
        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            tpService.registMerchantInfo(param, request);
        
        } catch (BizException be) {
            logger.error("errorcode >> " + be.getErrorCode());
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pg;
    }
    
    /**
     * 가맹점정보 수정
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sm/tpModifyMerchantInfo.do")
    public String modifyMerchantInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultipartFile file = null;
        
        try {
            file = multipartRequest.getFile("upload");
            tpService.modifyMerchantInfo(param, request);
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pg;
    }
    
    /**
     *  가맹점정보 등록, 플랫폼 등록
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sm/tpRegistPfMcntInfo.do")
    public String registPfMcntInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        String pg = "comm/_resultPage";
        
        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            // Delimeter(^) mcntArray 수신
            String[] mcntArray = StringUtils.split(param.getString("addMcntArr"), "^");
            
            for(String temp: mcntArray) {
                //Delimeter(,) 가맹점정보 delim
                String[] mcntInfo = StringUtils.split(temp, ",");
                logger.debug(mcntInfo.length + "");
                TAData insertParam = new TAData();
    
                insertParam.set("brndId", mcntInfo[0]);
                insertParam.set("mcntId", mcntInfo[1]);
                insertParam.set("mcntNm", mcntInfo[2]);
                insertParam.set("statCd", "9");
                insertParam.set("regDate", mcntInfo[4]);
                insertParam.set("regTime", mcntInfo[5]);
                
                if(mcntInfo.length == 7) {    
                    insertParam.set("telNo", mcntInfo[6]);
                }
                insertParam.set("regId", userInfo.getString("MNG_ID"));
                
                logger.debug(insertParam.toString());
                
                TAData info = smService.platformMcntStampList(insertParam);

                insertParam.set("coordinateBrAdr", info.getString("address"));
                insertParam.set("lati", info.getString("latitude"));
                insertParam.set("longi", info.getString("longitude"));
                insertParam.set("imgUrl", info.getString("imageUrl"));
                insertParam.set("descCtnt", info.getString("descCtnt"));
                insertParam.set("stampList", (List) info.get("stamps"));
                
                smService.registPlatformMerchantInfo(insertParam);
            }
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pg;
    }
    
}
