package com.norletro.svc.admin.view.tp;
import com.norletro.svc.admin.view.pm.PmService;
import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("tp/Service")
public class TpService {

	private static final Logger logger = LoggerFactory.getLogger(SysService.class);

	@Resource(name="common/Dao")
	private CommonDao cdao;

	@Resource(name="common/Service")
	private CommonService cService;

	@Resource(name = "pm/Service")
	private PmService pmService;

	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void updateSalGoodsInfo(TAData param, HttpServletRequest request) throws BizException
	{

		// goodsArray: entries separated by ":", each entry "goodsCd^purcPrice^supyPrice" (deal: goodsCd only)
		String[] getList = StringUtils.split(StringUtils.trimToEmpty(param.getString("goodsArray")), ":");
		String[] getGoodsList = new String[getList.length];
		String[] getPurcPrice = new String[getList.length];
		String[] getSupyPrice = new String[getList.length];

		if (!StringUtils.equals(param.getString("divCd"), "D"))
		{

			for (int i = 0; i < getList.length; i++)
			{
				getGoodsList[i] = StringUtils.split(getList[i], "^")[0];
				if (getList[i] != null)
				{
					getPurcPrice[i] = StringUtils.split(getList[i], "^")[1];
					getSupyPrice[i] = StringUtils.split(getList[i], "^")[2];
				}
			}
		}
		else
		{
			getGoodsList = getList;
		}

		if (StringUtils.equals(param.getString("sendYn"), "N"))
		{
			param.set("sendDivCd", "0");
		}

		if (StringUtils.equals("G", param.getString("divCd")))
		{

			try
			{
				this.cdao.update("tp.updateChGoodsInfo", param);
			}
			catch (Exception e)
			{
				logger.error("채널 상품 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}

		}
		else if (StringUtils.equals("B", param.getString("divCd")))
		{
			// *************************************** 대표이미지 등록 START ***************************************
			if (StringUtils.equals("F", param.getString("imgDivCd")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl")))
				{
					String getImgUrl = this.cService.uploadImgFile("0", "books/", request);

					param.set("imgUrl", getImgUrl);
				}
				else
				{
					param.set("imgUrl", param.getString("oldImgUrl"));
				}
			}
			else
			{

				if (!StringUtils.isBlank(param.getString("imgUrl_0")))
				{
					param.set("imgUrl", StringUtils.trim(param.getString("imgUrl_0")));
				}
				else
				{

					param.set("imgUrl", param.getString("oldImgUrl"));
				}
			}
			// *************************************** 대표이미지 등록 END ***************************************

			// ************************************* 상세이미지1 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd4")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl4")))
				{
					String getImgUrl = this.cService.uploadImgFile("4", "books/", request);

					param.set("imgUrlDisp1", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_4")))
				{
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
				}
				else
				{

					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}
			// ************************************* 상세이미지1 등록 END ******************************************::

			// ************************************* 상세이미지2 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd5")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl5")))
				{
					String getImgUrl = this.cService.uploadImgFile("5", "books/", request);

					param.set("imgUrlDisp2", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_5")))
				{
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
				}
				else
				{

					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}
			// ************************************* 상세이미지2 등록 END ******************************************::

			// ************************************* 상세이미지3 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd6")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl6")))
				{
					String getImgUrl = this.cService.uploadImgFile("6", "books/", request);

					param.set("imgUrlDisp3", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_6")))
				{
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
				}
				else
				{

					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}
			// ************************************* 상세이미지3 등록 END ******************************************::

			// ************************************* 상세이미지4 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd7")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl7")))
				{
					String getImgUrl = this.cService.uploadImgFile("7", "books/", request);

					param.set("imgUrlDisp4", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_7")))
				{
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
				}
				else
				{

					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}
			// ************************************* 상세이미지4 등록 END ******************************************::

			// ************************************* 상세이미지5 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd8")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl8")))
				{
					String getImgUrl = this.cService.uploadImgFile("8", "books/", request);

					param.set("imgUrlDisp5", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_8")))
				{
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
				}
				else
				{

					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}
			// ************************************* 상세이미지5 등록 END ******************************************::

			param.set("goodsCd", param.getString("salGoodsCd"));
			param.set("imgDivCd", "2");
			param.set("goodsDivCds", "2");
			try
			{
				this.cdao.delete("pm.deleteGoodsImgInfo", param);
			}
			catch (Exception e)
			{
				logger.error("상품 상세 이미지 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}

			String[] getImgUrl = {param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"), param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")};

			if (getImgUrl.length > 0)
			{

				try
				{

					for (String imgUrl : getImgUrl)
					{

						if (StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl))
						{
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("goodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", param.getString("imgDivCd"));
							imgParam.set("goodsDivCd", param.getString("goodsDivCds"));
							this.cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				}
				catch (Exception e)
				{
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}

			if (StringUtils.equals("1", param.getString("goodsDivCd")))
			{
				param.set("goodsCnt", getGoodsList.length);
			}

			try
			{

				int cnt = this.cdao.selectInt("pm.ProductsAlreadySoldCnt", param);

				String[] goodsArray = StringUtils.split(param.getString("goodsArray"), ":");
				StringBuffer stringBuffer = new StringBuffer();

				stringBuffer.append("'");

				for (int i = 0; i < goodsArray.length; i++)
				{

					String goodInfo = goodsArray[i];
					String goodCd = StringUtils.split(goodInfo, "^")[0];

					stringBuffer.append(goodCd);

					if (i == goodsArray.length - 1)
					{
						stringBuffer.append("'");
					}
					else
					{
						stringBuffer.append("','");
					}
				}

				param.set("goodsCdList", stringBuffer.toString());

				TAData registInfo = this.cdao.select("pm.productsAlreadyRegistCnt", param);

				logger.debug("등록하려는 상품 갯수 : " + goodsArray.length);
				logger.debug("이미 등록된 상품 갯수 : " + registInfo.getInt("ALL_CNT"));

				if (registInfo.getInt("CNT") != registInfo.getInt("ALL_CNT") || goodsArray.length != registInfo.getInt("ALL_CNT"))
				{

					if (cnt > 0)
					{
						throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.2.3.15"));
					}
					else
					{
						logger.debug("아직 팔리지 않은 상품으로 상품의 수정이 가능합니다.");
					}
				}

			}
			catch (BizException e)
			{

				if (e.getErrorCode() == "E701")
				{

					logger.error("이미 판매된 판매 상품의 구성은 변경 할 수 없습니다.", e);
					throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.2.3.15"));
				}
			}
			catch (Exception e)
			{
				logger.error("채널 북 상품 상세 정보 확인 중 오류 발생.", e);
				throw new BizException("E804", PropUtil.prop("E804"));

			}

			try
			{

				this.cdao.update("tp.updateChBookGoodsInfo", param);
			}
			catch (Exception e)
			{
				logger.error("채널 북 상품 정보 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}

			try
			{

				this.cdao.delete("pm.deleteChBookGoodsDtlInfo", param.getString("salGoodsCd"));
			}
			catch (Exception e)
			{
				logger.error("채널 북 상품 상세 정보 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}

			int idx = 0;

			try
			{

				for (int i = 0; i < getGoodsList.length; i++)
				{

					String goodsCd = getGoodsList[i];
					String purcPrice = getPurcPrice[i];
					String supyPrice = getSupyPrice[i];

					if (StringUtils.isEmpty(goodsCd) || StringUtils.isBlank(goodsCd))
					{
						break;
					}

					TAData dtlInfo = new TAData(false);
					dtlInfo.set("chBookGoodsCd", param.getString("salGoodsCd"));
					dtlInfo.set("goodsCd", goodsCd);
					dtlInfo.set("purcPrice", purcPrice);
					dtlInfo.set("supyPrice", supyPrice);
					idx++;
					dtlInfo.set("issueOrder", idx);

					this.cdao.insert("pm.insertChBookGoodsDtlInfo", dtlInfo);

				}
			}
			catch (Exception e)
			{
				logger.error("채널 북 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}

		}
		else if (StringUtils.equals("D", param.getString("divCd")))
		{

			if (StringUtils.equals("F", param.getString("imgDivCd9")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl9")))
				{
					String getImgUrl = this.cService.uploadImgFile("9", "deal/", request);

					param.set("dealImgUrl", getImgUrl);
				}
				else
				{
					param.set("dealImgUrl", param.getString("oldImgUrl9"));
				}
			}
			else
			{

				if (!StringUtils.isBlank(param.getString("imgUrl_9")))
				{
					param.set("dealImgUrl", StringUtils.trim(param.getString("imgUrl_9")));
				}
				else
				{

					param.set("dealImgUrl", param.getString("oldImgUrl9"));
				}
			}

			// *************************************** 대표이미지 등록 START ***************************************
			if (StringUtils.equals("F", param.getString("imgDivCd1")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl1")))
				{
					String getImgUrl = this.cService.uploadImgFile("1", "deal/", request);

					param.set("mainImgUrl", getImgUrl);
				}
				else
				{
					param.set("mainImgUrl", param.getString("oldImgUrl1"));
				}
			}
			else
			{

				if (!StringUtils.isBlank(param.getString("imgUrl_1")))
				{
					param.set("mainImgUrl", StringUtils.trim(param.getString("imgUrl_1")));
				}
				else
				{

					param.set("mainImgUrl", param.getString("oldImgUrl1"));
				}
			}
			// *************************************** 대표이미지 등록 END ***************************************

			// *************************************** 브랜드이미지 등록 START ***************************************
			if (StringUtils.equals("F", param.getString("imgDivCd2")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl2")))
				{
					String getImgUrl = this.cService.uploadImgFile("2", "deal/", request);

					param.set("brnImgUrl", getImgUrl);
				}
				else
				{
					param.set("brnImgUrl", param.getString("oldImgUrl2"));
				}
			}
			else
			{

				if (!StringUtils.isBlank(param.getString("imgUrl_2")))
				{
					param.set("brnImgUrl", StringUtils.trim(param.getString("imgUrl_2")));
				}
				else
				{

					param.set("brnImgUrl", param.getString("oldImgUrl2"));
				}
			}
			// *************************************** 브랜드이미지 등록 END ***************************************

			// *************************************** 상품설명이미지 등록 START ***************************************
			if (StringUtils.equals("F", param.getString("imgDivCd3")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl3")))
				{
					String getImgUrl = this.cService.uploadImgFile("3", "deal/", request);

					param.set("goodsDescImgUrl", getImgUrl);
				}
				else
				{
					param.set("goodsDescImgUrl", param.getString("oldImgUrl3"));
				}
			}
			else
			{

				if (!StringUtils.isBlank(param.getString("imgUrl_3")))
				{
					param.set("goodsDescImgUrl", StringUtils.trim(param.getString("imgUrl_3")));
				}
				else
				{

					param.set("goodsDescImgUrl", param.getString("oldImgUrl3"));
				}
			}
			// *************************************** 상품설명이미지 등록 END ***************************************

			// ************************************* 상세이미지1 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd4")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl4")))
				{
					String getImgUrl = this.cService.uploadImgFile("4", "deal/", request);

					param.set("imgUrlDisp1", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_4")))
				{
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
				}
				else
				{

					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}
			// ************************************* 상세이미지1 등록 END ******************************************::

			// ************************************* 상세이미지2 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd5")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl5")))
				{
					String getImgUrl = this.cService.uploadImgFile("5", "deal/", request);

					param.set("imgUrlDisp2", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_5")))
				{
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
				}
				else
				{

					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}
			// ************************************* 상세이미지2 등록 END ******************************************::

			// ************************************* 상세이미지3 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd6")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl6")))
				{
					String getImgUrl = this.cService.uploadImgFile("6", "deal/", request);

					param.set("imgUrlDisp3", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_6")))
				{
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
				}
				else
				{

					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}
			// ************************************* 상세이미지3 등록 END ******************************************::

			// ************************************* 상세이미지4 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd7")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl7")))
				{
					String getImgUrl = this.cService.uploadImgFile("7", "deal/", request);

					param.set("imgUrlDisp4", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_7")))
				{
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
				}
				else
				{

					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}
			// ************************************* 상세이미지4 등록 END ******************************************::

			// ************************************* 상세이미지5 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd8")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl8")))
				{
					String getImgUrl = this.cService.uploadImgFile("8", "deal/", request);

					param.set("imgUrlDisp5", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_8")))
				{
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
				}
				else
				{

					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}
			// ************************************* 상세이미지5 등록 END ******************************************::

			param.set("goodsCd", param.getString("salGoodsCd"));
			param.set("imgDivCd", "2");
			param.set("goodsDivCds", "3");
			try
			{
				this.cdao.delete("pm.deleteGoodsImgInfo", param);
			}
			catch (Exception e)
			{
				logger.error("상품 상세 이미지 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}

			String[] getImgUrl = {param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"), param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")};

			if (getImgUrl.length > 0)
			{

				try
				{

					for (String imgUrl : getImgUrl)
					{

						if (StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl))
						{
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("goodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", param.getString("imgDivCd"));
							imgParam.set("goodsDivCd", param.getString("goodsDivCds"));
							this.cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				}
				catch (Exception e)
				{
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}

			try
			{

				this.cdao.update("pm.updateChDealGoodsInfo", param);
			}
			catch (Exception e)
			{
				logger.error("채널 딜 상품 정보 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}

			try
			{

				this.cdao.delete("pm.deleteChDealGoodsDtlInfo", param.getString("salGoodsCd"));
			}
			catch (Exception e)
			{
				logger.error("채널 딜 상품 상세 정보 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}

			int idx = 0;

			try
			{

				for (String goodsCd : getGoodsList)
				{

					logger.debug("딜 상품에 등록할 상품코드 : " + goodsCd);

					if (StringUtils.isEmpty(goodsCd) || StringUtils.isBlank(goodsCd))
					{
						break;
					}
					else
					{

						String goodsDivCd = null;

						// 일반상품
						if (goodsCd.charAt(0) == 'G')
						{
							goodsDivCd = "1";

						}
						// 북상품
						else if (goodsCd.charAt(0) == 'B')
						{
							goodsDivCd = "2";

						}
						else
						{

							logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!");
							throw new BizException("E802", PropUtil.prop("E802"));
						}

						TAData dtlInfo = new TAData(false);
						dtlInfo.set("chDealGoodsCd", param.getString("salGoodsCd"));
						idx++;
						dtlInfo.set("seqNoD", idx);
						dtlInfo.set("goodsCd", goodsCd);
						dtlInfo.set("goodsDivCd", goodsDivCd);

						this.cdao.insert("pm.insertChDealGoodsDtlInfo", dtlInfo);
					}
				}
			}
			catch (Exception e)
			{
				logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}

		param.set("msgGoodsCd", param.getString("salGoodsCd"));

		if (StringUtils.equals("Y", param.getString("sendYn")))
		{

			if (!StringUtils.isBlank(param.getString("imgUrl10")))
			{
				String getImgUrl = this.cService.uploadImgFile("10", "mms/", request);

				param.set("mmsImgUrl", getImgUrl);
			}
			else
			{
				param.set("mmsImgUrl", param.getString("oldImgUrl10"));
			}

			try
			{

				this.cdao.insert("pm.insertGoodsMsgSendInfo", param);

			}
			catch (Exception e)
			{
				logger.error("상품 메시지 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}

		}
		else
		{

			try
			{

				this.cdao.delete("pm.deleteGoodsMsgSendInfo", param);

			}
			catch (Exception e)
			{
				logger.error("상품 메시지 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}
		}

		try
		{

			String url = this.cdao.selectString("pm.selectChannelUrl", param.getString("chCd"));

			this.pmService.updateNoti(param.getString("chCd"), "M", param.getString("divCd"), param.getString("salGoodsCd"), url);

		}
		catch (Exception e)
		{
			logger.error("상품 변동 노티중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("sc.msg.alt.menu.2.3.16"));
		}

	}


}
