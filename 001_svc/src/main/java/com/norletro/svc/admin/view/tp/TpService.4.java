package com.norletro.svc.admin.view.tp;
import com.norletro.svc.admin.view.pm.PmService;
import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("tp/Service")
public class TpService {

	private static final Logger logger = LoggerFactory.getLogger(SysService.class);

	@Resource(name = "common/Dao")
	private CommonDao			cdao;

	@Resource(name = "common/Service")
	private CommonService		cService;

	@Resource(name = "pm/Service")
	private PmService			pmService;

	
	/**
	 * Registers one channel goods entry of type G, B or D. It generates the goods code, stores
	 * images, pins and detail rows, optionally a message, and finally notifies the channel. Any
	 * step's failure stops the method with a BizException, and later steps do not run.
	 */
	public void insertSalGoodsInfoNoTran(TAData param, HttpServletRequest request) throws BizException {
		//상품코드 생성 - 처리구분+당일날짜6자리+일련번호5자리
			if(StringUtils.equals("G", param.getString("divCd"))) 
				param.set("seqDivCd", "1");
			else if(StringUtils.equals("B", param.getString("divCd"))) 
				param.set("seqDivCd", "2");
			else if(StringUtils.equals("D", param.getString("divCd"))) 
				param.set("seqDivCd", "3");
			try {
				// The code is built from seqNo read out of param right after this call, so the
				// statement is expected to set seqNo there. For a divCd other than G, B or D,
				// seqDivCd is not set here.
				cdao.insert("pm.getSeqNoInfo", param);
			}catch(Exception e) {
				logger.error("채널 상품 코드 생성 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}

		
		// Goods code is divCd, then six date characters, then seqNo zero-padded to five digits.
		// For example divCd "B" with seqNo 42 gives "B" + six date characters + "00042". leftPad
		// never truncates, so a seqNo above 99999 makes the code longer.
		String setGoodsCd = 	new StringBuilder()
										.append(StringUtils.trimToEmpty(param.getString("divCd")))
										.append(DateUtil.getCurrentDate6())
										.append(StringUtils.leftPad(String.valueOf(param.getLong("seqNo")),5,'0'))
										.toString();	
		
		param.set("setGoodsCd", setGoodsCd);

		logger.info(new StringBuilder().append("생성된 판매 상품 코드 [ ").append(setGoodsCd).append(" ]").toString());
		
		// Only the exact value "N" forces sendDivCd "0". Any other value leaves sendDivCd as it
		// arrived.
		if(StringUtils.equals(param.getString("sendYn"), "N"))
			param.set("sendDivCd", "0"); //메시지전송안함일때 상품메시지 전송구분코드 '0'

		
		// 상품 코드영역에 저장된배열을 나누고
		// 매입가와 공급가가 배열형태로 들어있는것을 나눈다
		
		//상품코드^매입가^공급가 형태의 항목이 ':' 로 구분되어 넘어오기때문에 파싱 필요.
		String[] 		getList = StringUtils.split(StringUtils.trimToEmpty(param.getString("goodsArray")), ":");
		// goodsArray holds items split on ':'. For G and B each item is
		// "goodsCd^purcPrice^supyPrice" and needs all three parts non-empty. StringUtils.split
		// drops empty tokens, so an empty part shifts the indexes or runs past the array. A null
		// or blank goodsArray yields no items.
		List<String>	getGoodsList = new ArrayList<String>();	
		List<String>	getPurcPrice = new ArrayList<String>();
		List<String>	getSupyPrice = new ArrayList<String>();
		
		// Deal items are bare goods codes with no prices, so both price lists stay empty for D.
		if(!StringUtils.equals(param.getString("divCd"), "D")) {
       	  for(int i=0; i<getList.length; i++) {
       		 getGoodsList.add(StringUtils.split(getList[i], "^")[0]);
       		 if(getList[i]!=null ) {
       			getPurcPrice.add(StringUtils.split(getList[i], "^")[1]);
       			getSupyPrice.add(StringUtils.split(getList[i], "^")[2]);
       		 }
       	  } 
		}
		else {
	        for (String code : getList) {
	            getGoodsList.add(code);
	        }
		}

		if(StringUtils.equals("G", param.getString("divCd"))) {      	 
            // Pin creation type "5": pins are fetched using the part of bsnDiv before the first
            // '|', and pinCnt. They are then registered under the new goods code before the goods
            // row itself is inserted.
            if(StringUtils.equals("5", param.getString("pinNoCrteDivCd"))) {
            	 TAData pinParam;
            	 List<TAData> pinList;
          	    	try {
          	    		pinParam = new TAData(false);
                	    pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
                	    pinParam.set("pinCnt", param.getInt("pinCnt"));
                	    pinParam.set("mngId", param.getString("regId"));
                	    pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")) ? "2" : "3"));
                	    pinList = pmService.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
          	    	}
          	    	catch(BizException e) {
                	 logger.error("핀 추출중 오류 발생!", e);
                	 throw new BizException(e.getErrorCode(), e.getMessage());    	    		
          	    	}
          	    	catch(Exception e) {
               	 logger.error("핀 추출 중 오류 발생!", e);
               	 throw new BizException("E802", PropUtil.prop("E802"));
          	    	}
          	    	
          	    	try {
              	    	pmService.insertOrganPinInfo(param.getString("chCd"), setGoodsCd, "", param.getString("regId"), pinList);	
          	    	}
          	    	catch(Exception e) {
                 	 logger.error("핀 등록 중 오류 발생!", e);
                 	 throw new BizException("E802", PropUtil.prop("E802"));
          	    	}
            }	//---------------------------  end 핀 추출 --------------------  
			param.set("chGoodsCd", setGoodsCd);

			// Only the first parsed item is used for G goods. An empty goodsArray makes this
			// get(0) throw.
			param.set("goodsCd", getGoodsList.get(0));
			param.set("purcPrice", getPurcPrice.get(0));
			param.set("supyPrice", getSupyPrice.get(0));

			
			//상품 등록
			try {
				// Inserts the G row using chGoodsCd and the first item's code and prices set just
				// above.
				cdao.insert("tp.insertChGoodsInfo", param);
			} catch (Exception e) 
			{
				logger.error("채널 상품 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}  

			
		} else if(StringUtils.equals("B", param.getString("divCd"))) {
			
			param.set("chBookGoodsCd", setGoodsCd);

			/* ----------------북 상품 썸네일, 상세이미지 등록 S----------------- */
			if(StringUtils.equals("F", param.getString("imgDivCd"))) {
				//Servlet file upload 처리과정 
				if(!StringUtils.isBlank(param.getString("imgUrl"))) {
					// With imgDivCd "F", imgUrl only signals that a file was sent. It is replaced
					// by the URL returned from the upload of slot "0" into "books/". Otherwise the
					// trimmed directly entered imgUrl_0 is used.
					String getImgUrl = cService.uploadImgFile("0", "books/", request);
					param.set("imgUrl", getImgUrl);
				}
			} else {
				//직접입력 및 URL 체크일 경우
				if(!StringUtils.isBlank(param.getString("imgUrl_0")))
					param.set("imgUrl", StringUtils.trim(param.getString("imgUrl_0")));
			}

			
			//정보영역 메인 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd4"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl4"))) {
					String getImgUrl = cService.uploadImgFile("4", "books/", request);
					param.set("imgUrlDisp1", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_4")))
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
			}
			
			//정보영역 목록 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd5"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl5"))) {
					String getImgUrl = cService.uploadImgFile("5", "books/", request);
					param.set("imgUrlDisp2", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_5")))
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
			}

			//정보영역 텍스트 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd6"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl6"))) {
					String getImgUrl = cService.uploadImgFile("6", "books/", request);
					param.set("imgUrlDisp3", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_6")))
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
			}

			//상품 표지 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd7"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl7"))) {
					String getImgUrl = cService.uploadImgFile("7", "books/", request);
					param.set("imgUrlDisp4", getImgUrl);
				}
			} else {                                                
				if(!StringUtils.isBlank(param.getString("imgUrl_7")))
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
			}

			//상품 뒷면 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd8"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl8"))) {
					String getImgUrl = cService.uploadImgFile("8", "books/", request);
					param.set("imgUrlDisp5", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_8")))
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
			}
			
			// The five display slots. Blank or null slots are skipped. Each stored row has
			// imgDivCd "2", and goodsDivCd "2" for book goods or "3" for deal goods.
			String[] getImgUrl = {param.getString("imgUrlDisp1"),
									  param.getString("imgUrlDisp2"),
									  param.getString("imgUrlDisp3"),
									  param.getString("imgUrlDisp4"),
									  param.getString("imgUrlDisp5")};

			//상품 상세 이미지 등록
			if(getImgUrl.length > 0) {
				try {
					for (String imgUrl : getImgUrl) {
						if(StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)) {
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("chBookGoodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", "2");
							imgParam.set("goodsDivCd", "2");
							cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				} catch (Exception e) {
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
			/* ----------------북 상품 썸네일, 메인 이미지 등록 E----------------- */

			//복합상품인 경우 상품갯수 세팅       
			if(StringUtils.equals("1", param.getString("goodsDivCd")))
				param.set("goodsCnt", getGoodsList.size());


            param.set("pinTotCnt", "0");
			if(StringUtils.equals("2", param.getString("pinNoRegDivCd"))) 
				param.set("pinTotCnt", param.getString("pinCnt"));

           
			
			//기관핀일 경우 핀추출,기관용 핀 등록
  	         if(StringUtils.equals("5", param.getString("pinNoCrteDivCd")) ) {
                 // One batch of pins for the whole book goods, registered under the new code with
                 // an empty third argument. This runs before the book goods row is inserted, so a
                 // pin failure stops the method before that insert.
                 if(StringUtils.equals("2", param.getString("pinNoRegDivCd")) ) {	       
                 	 TAData pinParam;
                 	 List<TAData> pinList;
                	    	try {
								pinParam = new TAData(false);
								pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
								pinParam.set("pinCnt", param.getInt("pinCnt"));
								pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")) ? "2" : "3"));
								pinParam.set("mngId", param.getString("regId"));
								pinList = pmService.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
                	    	}
                	    	catch(BizException e) {
                     	 logger.error("핀 추출중 오류 발생!", e);
                     	 throw new BizException(e.getErrorCode(), e.getMessage());    	    		
                	    	}
                	    	catch(Exception e) {
                     	 logger.error("핀 추출 중 오류 발생!", e);
                     	 throw new BizException("E802", PropUtil.prop("E802"));
                	    	}
                	    	
                	    	try {
                    	    	pmService.insertOrganPinInfo(param.getString("chCd"), setGoodsCd, "", param.getString("regId"), pinList);	
                	    	}
                	    	catch(Exception e) {
                       	 logger.error("핀 등록 중 오류 발생!", e);
                       	 throw new BizException("E802", PropUtil.prop("E802"));
                	    	}
			    }
  	         }
	  	        
          
          
			//상품 등록
			try {
				param.set("statCd", "1");
				param.set("pinTotCnt", "0");
				// statCd "1" is applied to the book goods row.
				cdao.insert("tp.insertChBookGoodsInfo", param);
			} catch (Exception e) 
			{
				logger.error("채널 북 상품 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
			
			//북 상품 상세 정보
			try {
				// Index i pairs each goods code with its prices by position. issueOrder is i + 1,
				// so it is 1-based.
				for(int i = 0; i < getGoodsList.size(); i++ ) {
					String goodsCd = getGoodsList.get(i);
					String purcPrice = getPurcPrice.get(i);
					String supyPrice = getSupyPrice.get(i);

					//기관핀일 경우 핀추출,기관용 핀 등록
			  	    if(StringUtils.equals("5", param.getString("pinNoCrteDivCd")) 
			  	            && StringUtils.equals("1", param.getString("pinNoRegDivCd"))) {
		        	 	TAData pinParam;
		        	 	List<TAData> pinList;
		        	 	try {
		        	 		pinParam = new TAData(false);
		        	 		pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
		        	 		pinParam.set("pinCnt", param.getInt("pinCnt"));
			        	    pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")) ? "2" : "3"));
			        	    pinParam.set("mngId", param.getString("regId"));
			        	    pinList = pmService.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
		        	 	}
		        	 	catch(BizException e) {
		        	 		logger.error("핀 추출중 오류 발생!", e);
		        	 		throw new BizException(e.getErrorCode(), e.getMessage());    	    		
		        	 	}
		        	 	catch(Exception e) {
		        	 		logger.error("핀 추출 중 오류 발생!", e);
		        	 		throw new BizException("E802", PropUtil.prop("E802"));
		        	 	}
		        	 		
		        	 	try {
		        	 		pmService.insertOrganPinInfo(param.getString("chCd"), goodsCd, setGoodsCd, param.getString("regId"), pinList);
		        	 	}
		        	 	catch(Exception e) {
		        	 		logger.error("핀 등록 중 오류 발생!", e);
		        	 		throw new BizException("E802", PropUtil.prop("E802"));
		        	 	}
		            }

					
					// The first blank code ends the loop, so no later item gets a detail row.
					if(!StringUtils.isEmpty(goodsCd) && !StringUtils.isBlank(goodsCd)) {
						TAData dtlInfo = new TAData(false);
						dtlInfo.set("chBookGoodsCd", setGoodsCd);
						dtlInfo.set("goodsCd", goodsCd);
						dtlInfo.set("purcPrice", purcPrice);
						dtlInfo.set("supyPrice", supyPrice);
						dtlInfo.set("issueOrder", i + 1);
						cdao.insert("pm.insertChBookGoodsDtlInfo", dtlInfo);
					}
					else
						break;
				}
			} catch (Exception e) 
			{
				logger.error("채널 북 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}  
		} else if(StringUtils.equals("D", param.getString("divCd"))) {
			
			// Deal slots 9, 1, 2 and 3 fill single deal fields. Slots 4 to 8 fill the same display
			// fields as book goods but upload into "deal/".
			param.set("chDealGoodsCd", setGoodsCd);

			/* ----------------딜 상품 썸네일, 상세이미지 등록 S----------------- */
			// 딜 대표 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd9"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl9"))) {
					String getImgUrl = cService.uploadImgFile("9", "deal/", request);
					param.set("dealImgUrl", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_9")))
					param.set("dealImgUrl", StringUtils.trim(param.getString("imgUrl_9")));
			}
			
			//메인 리스트 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd1"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl1"))) {
					String getImgUrl = cService.uploadImgFile("1", "deal/", request);
					param.set("mainImgUrl", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_1")))
					param.set("mainImgUrl", StringUtils.trim(param.getString("imgUrl_1")));
			}

			// 브랜드 리스트 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd2"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl2"))) {
					String getImgUrl = cService.uploadImgFile("2", "deal/", request);
					param.set("brnImgUrl", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_2")))
					param.set("brnImgUrl", StringUtils.trim(param.getString("imgUrl_2")));
			}
			
			//상품설명 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd3"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl3"))) {
					String getImgUrl = cService.uploadImgFile("3", "deal/", request);
					param.set("goodsDescImgUrl", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_3")))
					param.set("goodsDescImgUrl", StringUtils.trim(param.getString("imgUrl_3")));
			}

			//정보영역 메인 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd4"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl4"))) {
					String getImgUrl = cService.uploadImgFile("4", "deal/", request);
					param.set("imgUrlDisp1", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_4")))
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
			}
			
			//정보영역 목록 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd5"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl5"))) {
					String getImgUrl = cService.uploadImgFile("5", "deal/", request);
					param.set("imgUrlDisp2", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_5")))
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
			}

			//정보영역 텍스트 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd6"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl6"))) {
					String getImgUrl = cService.uploadImgFile("6", "deal/", request);
					param.set("imgUrlDisp3", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_6")))
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
			}

			//상품 표지 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd7"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl7"))) {
					String getImgUrl = cService.uploadImgFile("7", "deal/", request);
					param.set("imgUrlDisp4", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_7")))
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
			}

			//상품 뒷면 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd8"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl8"))) {
					String getImgUrl = cService.uploadImgFile("8", "deal/", request);
					param.set("imgUrlDisp5", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_8")))
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
			}
			
			String[] getImgUrl = {param.getString("imgUrlDisp1"),
									  param.getString("imgUrlDisp2"),
									  param.getString("imgUrlDisp3"),
									  param.getString("imgUrlDisp4"),
									  param.getString("imgUrlDisp5")};

			//상품 상세 이미지 등록
			if(getImgUrl.length > 0) {
				try {
					for (String imgUrl : getImgUrl) {
						if(StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)) {
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("chDealGoodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", "2");
							imgParam.set("goodsDivCd", "3");
							cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				} catch (Exception e) {
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
			/* ----------------딜 상품 썸네일, 메인 이미지 등록 E----------------- */
			
			//상품 정보 등록
			int i = 0;
			try {
				param.set("statCd", "1");
				// statCd "1" is applied to the deal goods row.
				cdao.insert("pm.insertChDealGoodsInfo", param);
			} catch (Exception e) 
			{
				logger.error("채널 딜 상품 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
			
			//상품 상세 등록
			try {
				for (String goodsCd : getGoodsList) {
					if(!StringUtils.isEmpty(goodsCd) && !StringUtils.isBlank(goodsCd)) {
						String 		goodsDivCd = null;
						
						// The first character of each deal item decides its detail type: 'G' gives
						// "1" and 'B' gives "2". Any other first character aborts the whole method
						// with E802. Codes built above start with divCd, so a deal may hold G and
						// B goods but no other deal.
						if(goodsCd.charAt(0) == 'G')	goodsDivCd = "1";
						else if(goodsCd.charAt(0) == 'B')	goodsDivCd = "2";
						else {
							logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!");
							throw new BizException("E802", PropUtil.prop("E802"));
						}

						TAData dtlInfo = new TAData(false);
						dtlInfo.set("chDealGoodsCd", setGoodsCd);
						dtlInfo.set("seqNoD", ++i);
						dtlInfo.set("goodsCd", goodsCd);
						dtlInfo.set("goodsDivCd", goodsDivCd);
						cdao.insert("pm.insertChDealGoodsDtlInfo", dtlInfo);
					}
					else
						break;
				}
			} 
			catch (Exception e) 
			{
				logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}  
		}

		// The message row is keyed by the new goods code. The MMS image from slot "10" is uploaded
		// into "mms/" only when imgUrl10 is non-blank.
		if(StringUtils.equals("Y", param.getString("sendYn"))) {
			param.set("msgGoodsCd", setGoodsCd);
			if(!StringUtils.isBlank(param.getString("imgUrl10"))) {
				String getImgUrl = cService.uploadImgFile("10", "mms/", request);
				param.set("mmsImgUrl", getImgUrl);
			}
			
			//상품 메시지 정보 등록
			try {
				cdao.insert("pm.insertGoodsMsgSendInfo", param);
			} catch (Exception e) {
				logger.error("상품 메시지 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}  
		}    

		
		//확장이용권 확인 (결과는 사용하지 않음)
        if(param.getInt("extCnt") > 0) {
        	StringUtils.contains(param.getString("pinCrteDivCd"), "2");
        }

		// The change notice is sent last, after every insert, with type "R", divCd, the new code
		// and the channel URL. A failure still returns code E802, but with a different message
		// key.
		try {
			String url = cdao.selectString("pm.selectChannelUrl", param.getString("chCd"));
			pmService.updateNoti(param.getString("chCd"), "R", param.getString("divCd"), setGoodsCd, url);
		} 
		catch (Exception e) 
		{
			logger.error("상품 변동 노티중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("sc.msg.alt.menu.2.3.16"));
		}
	}



}
