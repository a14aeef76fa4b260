/*
 * Wraps a remote voucher platform's HTTP endpoints as Java calls. Each public method builds a
 * string-to-string parameter map and passes it, with an endpoint path appended to domain, to
 * communicate. That helper adds the service name, an encrypted checksum from makeCheckSum and an
 * Authorization header, POSTs the JSON body and returns the reply text. Every method then parses
 * the reply the same way: a blank body, unparsable text or a resCd other than "0000" becomes a
 * SytadexException, and otherwise the "result" object is turned into bean objects or into a JSON
 * string. The configuration fields, set by the validating constructor or by the setters, are read
 * at call time, so they must all be set before the first request.
 */
package com.sytadex.exc20.api;

import com.sytadex.exc20.api.bean.Branch;
import com.sytadex.exc20.api.bean.Category;
import com.sytadex.exc20.api.bean.CategoryList;
import com.sytadex.exc20.api.bean.ConfirmStampResult;
import com.sytadex.exc20.api.bean.Coupon;
import com.sytadex.exc20.api.bean.IssueRequest;
import com.sytadex.exc20.api.bean.IssueResult;
import com.sytadex.exc20.api.bean.Product;
import com.sytadex.exc20.api.bean.ProductList;
import com.sytadex.exc20.api.bean.ProductRegistResult;
import com.sytadex.exc20.api.bean.Service;
import com.sytadex.exc20.api.bean.ServiceDetail;
import com.sytadex.exc20.api.bean.ServiceList;
import com.sytadex.exc20.api.bean.Stamp;
import com.sytadex.exc20.api.bean.StampUseResult;
import com.sytadex.exc20.api.bean.TrxHistory;
import com.sytadex.exc20.api.bean.TrxResult;
import com.sytadex.exc20.api.exception.SytadexException;
import com.sytadex.exc20.api.security.AESUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Every method rereads the configuration fields on each call, so a setter change takes effect on
 * the next request. Beyond those fields, no state is kept between requests.
 */
public class SytadexManager {
	/**
	 * Sent by communicate as the value of the protocol version request header on every POST.
	 */
	private static final String API_VERSION = "1.0";

	/**
	 * Base URL for all endpoints. After the constructor or setDomain it ends with "/", so paths
	 * such as "product/categoryList.action" are appended directly without adding a separator.
	 */
	private String domain 	= "";
	/**
	 * Placed as the "service" member of every JSON request body built in communicate.
	 */
	private String service 	= "";
	/**
	 * Put in front of authPasscode, with a colon between them, after "Basic " in the Authorization
	 * header of every request.
	 */
	private String authId 	= "";
	private String authPasscode = "";
	/**
	 * Only used as the key argument to AESUtil.encrypt when makeCheckSum builds the checksum. It
	 * is never placed in a request itself.
	 */
	private String publicKey 	= "";
	/**
	 * The methods test only for RETURN_TYPE_JSON. Any other value, including the 0 left by the
	 * no-argument constructor, makes them build bean objects.
	 */
	private int returnType;
	
	/**
	 * The constructor accepts only these two values. In JSON mode each method returns the reply's
	 * "result" object as a string, and in model mode it returns beans or lists of beans.
	 */
	public static final int RETURN_TYPE_MODEL = 1;
	public static final int RETURN_TYPE_JSON = 2;
	
	/**
	 * Leaves every string field at "" and returnType at 0, so the setters must supply domain,
	 * service, credentials and key before any call. With domain "", new URL receives a bare
	 * relative path and fails, which the calling method reports as a connection failure.
	 */
	public SytadexManager() {
		
	}
	
	/**
	 * Every check runs before any field is assigned. Each string is trimmed before it is compared,
	 * so an argument made only of spaces is rejected the same way as null or "".
	 */
	public SytadexManager(String domain,
		String service, String id, String passcode, String publicKey, int returnType) throws Exception {
		
		if (domain == null || domain.trim().equals("")) {
			throw new SytadexException("invalid domain");
		}
		if (service == null || service.trim().equals("")) {
			throw new SytadexException("invalid service");
		}
		if (id == null || id.trim().equals("")) {
			throw new SytadexException("invalid authorization id");
		}
		if (passcode == null || passcode.trim().equals("")) {
			throw new SytadexException("invalid authorization passcode");
		}
		if (publicKey == null || publicKey.trim().equals("")) {
			throw new SytadexException("invalid public key");
		}
		// Only exactly 1 or 2 passes this check; a value such as 0 or 3 is rejected here, even
		// though setReturnType would accept it later.
		if (returnType != RETURN_TYPE_MODEL && returnType != RETURN_TYPE_JSON) {
			throw new SytadexException("invalid return type");
		}

		this.domain = domain;
		if (!this.domain.endsWith("/")) {
			this.domain = this.domain + "/";
		}
		this.service = service;
		this.authId = id;
		this.authPasscode = passcode;
		this.publicKey = publicKey;
		this.returnType = returnType;
	}
	
	/**
	 * Unlike the constructor, the setters check nothing. setDomain(null) throws
	 * NullPointerException at endsWith, and the other setters store blanks or nulls as given.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
		if (!this.domain.endsWith("/")) {
			this.domain = this.domain + "/";
		}
	}
	
	public void setService(String service) {
		this.service = service;
	}
	
	public void setAuthId(String authId) {
		this.authId = authId;
	}
	
	public void setAuthPasscode(String authPasscode) {
		this.authPasscode = authPasscode;
	}
	
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	
	/**
	 * Any int is stored. Only RETURN_TYPE_JSON changes behaviour, so every other value acts like
	 * RETURN_TYPE_MODEL.
	 */
	public void setReturnType(int returnType) {
		this.returnType = returnType;
	}

    /**
     * 거래 주체 인증(기명식)의 경우 발행없이 인증을 통한 사용 처리
     * @param corpCd 가맹점정보 
     * @param equipTyp 단말타입 (10:키오스크, 20:POS, 30:재고관리(전자재고), 40:KIS인증, 50:상품권판매용단말기)
     * @param version API버전(정수 자리수 2 / 소수점 자하 자리수 2)
     * @param s 인증 유형 (메시지의 S필드 참조)
     * @param p 인증 유형별 메시지 (메시지의 P필드 참조)
     * @param c 체크섬
     * @return 인증 결과 JSON 문자열
     * @throws SytadexException
     */
	public Object authStamp(String corpCd,
    String equipTyp,
    String version,
    String s,
    String p,
    String c) throws SytadexException {
        
        // This is the one call that ignores returnType: on success it always returns the result
        // object as a JSON string and builds no bean.
        String serverUrl = this.domain + "service/auth.action";
        
        // All six values are sent exactly as given. A null value is skipped by communicate, so its
        // key is simply missing from the request rather than sent as null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("corpCd", corpCd);
        params.put("equipTyp", equipTyp);
        params.put("version", version);
        params.put("s", s);
        params.put("p", p);
        params.put("c", c);
        
		String resultString = "";
		try {
			// Any failure inside communicate is wrapped in a SytadexException here; this covers a
			// malformed URL, a network error, a non-2xx status or a checksum encryption error. The
			// cause is kept on the exception.
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		// communicate never returns null, but an empty or whitespace-only body is treated the same
		// as a failed connection, and the attempted URL is added to the message.
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			// "0000" is the only success code. Any other value is thrown with resCd, a dash and
			// resMsg, so code "E1" with message "bad" gives "E1-bad". A reply without resCd fails
			// here with a NullPointerException.
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			// A successful reply must carry a "result" object, or toJSONString throws
			// NullPointerException.
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			return resultJson.toJSONString();
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
	}

    /**
     * 카테고리 목록 조회
     * @return count 개수
     * list 세부 사항
     * code 카테고리 코드
     * name 카테고리 이름
     * image 카테고리 이미지 ID
     * @throws SytadexException
     */
    public Object getCategoryList() throws SytadexException
    {
        // The map is empty, so the request body carries only the service and checksum members that
        // communicate always adds.
        String serverUrl = this.domain + "product/categoryList.action";
        
        Map<String, String> params = new HashMap<String, String>();

		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			CategoryList cl = new CategoryList();
			// The server's count is read first, and getInt throws a RuntimeException if it is
			// missing or not numeric. The value is then replaced by the row count below.
			cl.setCount(getInt(resultJson.get("count")));
			
			List<Category> list = new ArrayList<Category>();
			// Every entry of "list" becomes one Category. getString turns numeric values into
			// text, so a code sent as 12 is stored as "12", and missing keys become null.
			JSONArray array = (JSONArray) resultJson.get("list");
			for (int i = 0; i < array.size(); i++) {
				JSONObject row = (JSONObject) array.get(i);
				
				Category cate = new Category();
				cate.setCode(getString(row.get("code")));
				cate.setName(getString(row.get("name")));
				cate.setImage(getString(row.get("image")));
				
				list.add(cate);
			}
			
			// The count finally reported is the number of rows actually mapped, not the figure the
			// server sent.
			cl.setCount(list.size());
			cl.setList(list);
			
			return cl;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }

    /**
     * 상품권 목록 조회
     * @param keyWord 검색 키워드
     * @param pageNo 페이지 번호
     * @param countPerPage 페이지 당 건수
     * @return totalCount 검색 전체 개수
     * totalPage 페이지 구성
     * pageNo 페이지 번호
     * countPerPage 페이지 당 건수
     * productCount 개수
     * products(list) 상품권 정보
     * code 상품번호
     * name 상품 이름
     * subName 서브 이름
     * listImage 목록 이미지
     * detailImage 상세 이미지
     * orgPrice 원가
     * price 판매 금액
     * dcRate 할인율
     * desc 설명
     * info 정보
     * notice 공지
     * expTerm 유효기간
     * @throws SytadexException
     */
    public Object getProductList(String keyWord,
    int pageNo,
    int countPerPage) throws SytadexException
    {
        String serverUrl = this.domain + "product/productList.action";
        
        Map<String, String> params = new HashMap<String, String>();
        // A null keyWord is dropped by communicate rather than sent. The two ints always go out as
        // decimal text, such as pageNo 2 becoming "2".
        params.put("keyWord", keyWord);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("countPerPage", String.valueOf(countPerPage));

		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			ProductList pl = new ProductList();
			// All four paging values must be present and numeric in the reply, because getInt
			// throws on null or on non-numeric text.
			pl.setTotalCount(getInt(resultJson.get("totalCount")));
			pl.setTotalPage(getInt(resultJson.get("totalPage")));
			pl.setPageNo(getInt(resultJson.get("pageNo")));
			pl.setCountPerPage(getInt(resultJson.get("countPerPage")));
			
			List<Product> list = new ArrayList<Product>();
			
			// The list is read only when the reply's countPerPage is above zero. For 0 or a
			// negative value the result has an empty products list, and "list" may then be missing
			// without error.
			if (getInt(resultJson.get("countPerPage")) > 0) {
				JSONArray array = (JSONArray) resultJson.get("list");
				for (int i = 0; i < array.size(); i++) {
					JSONObject row = (JSONObject) array.get(i);
					
					Product prod = new Product();
					prod.setCode(getString(row.get("code")));
					prod.setName(getString(row.get("name")));
					prod.setSubName(getString(row.get("subName")));
					prod.setListImage(getString(row.get("listImage")));
					prod.setDetailImage(getString(row.get("detailImage")));
					// The JSON keys are renamed on the way in: "orgPrice" goes to price, the sale
					// "price" goes to discountPrice, "noti" goes to notice and "expireTerm" goes
					// to expTerm. For example, a row with orgPrice 10000 and price 9000 yields
					// price 10000 and discountPrice 9000.
					prod.setPrice(getInt(row.get("orgPrice")));
					prod.setDiscountPrice(getInt(row.get("price")));
					prod.setDiscountRate(getString(row.get("dcRate")));
					prod.setDesc(getString(row.get("desc")));
					prod.setInfo(getString(row.get("info")));
					prod.setNotice(getString(row.get("noti")));
					
					prod.setExpTerm(getString(row.get("expireTerm")));
					
					list.add(prod);
				}
			}
			
			// productCount is the number of rows mapped on this page, while totalCount keeps the
			// server's overall figure.
			pl.setProductCount(list.size());
			pl.setProducts(list);
			
			return pl;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }

    /**
     * 상품 정보 조회
     * @param productCode 조회할 상품 코드
     * @return code 상품번호
     * name 상품 이름
     * subName 서브 이름
     * listImage 목록 이미지
     * detailImage 상세 이미지
     * orgPrice 원가
     * price 판매 금액
     * dcRate 할인율
     * desc 설명
     * info 정보
     * notice 공지
     * expTerm 유효기간
     * @throws SytadexException
     */
    public Object getProductInfo(String productCode) throws SytadexException
    {
        String serverUrl = this.domain + "product/productDetail.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("productCode", productCode);

		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			Product prod = new Product();
			// Unlike the list methods, the text fields here use direct String casts instead of
			// getString. A numeric code in the reply therefore throws ClassCastException instead
			// of being converted. The two prices still go through getInt, so both must be present.
			prod.setCode((String) resultJson.get("code"));
			prod.setName((String) resultJson.get("name"));
			prod.setSubName((String) resultJson.get("subName"));
			prod.setListImage((String) resultJson.get("listImage"));
			prod.setDetailImage((String) resultJson.get("detailImage"));
			prod.setPrice(getInt(resultJson.get("orgPrice")));
			prod.setDiscountPrice(getInt(resultJson.get("price")));
			prod.setDiscountRate((String) resultJson.get("dcRate"));
			prod.setDesc((String) resultJson.get("desc"));
			prod.setInfo((String) resultJson.get("info"));
			prod.setNotice((String) resultJson.get("noti"));
			
			prod.setExpTerm((String) resultJson.get("expireTerm"));
			
			return prod;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }

    /**
     * 상품권 발행
     * @param list 발행 요청 리스트
     *  trxNo 거래번호(null, 널인 경우 trxNo 부여)
     * productCode 상품코드
     * sendYn 전송 여부(SMS)
     * phoneNumber 핸드폰 번호(SMS, AlimTalk인 경우 필수)
     * custId 고객ID(null, 널인 경우 Guest)
     * subject 제목
     * contents 내용
     * @return 발행된 상품번호 리스트
     * @throws SytadexException
     */
    public Object issue(List<IssueRequest> list)
    {
        // This method has no throws clause yet throws SytadexException, so that exception must be
        // unchecked. The same holds for revoke, the use overloads, cancel, resend, registTicket
        // and confirmStamp.
        String serverUrl = this.domain + "issue/issue.action";
        
        Map<String, String> params = new HashMap<String, String>();
        
		// The whole request list is flattened into the single parameter "p". Requests are
		// separated by "|", and each request holds seven "^"-separated fields in the order trxNo,
		// productCode, sendYn, phoneNumber, custId, subject, contents. Null fields are appended as
		// the text "null". For example, two requests give
		// "T1^P1^Y^PHONE^C1^Hi^Body|null^P2^N^none^null^Hi^Body".
		StringBuffer sb = new StringBuffer();
		for (IssueRequest req : list) {
			if (sb.length() > 0) {
				sb.append("|");
			}
            sb.append(req.getTrxNo());
            sb.append("^");
            sb.append(req.getProductCode());
            sb.append("^");
            sb.append(req.getSendYn());
            sb.append("^");
            // When sendYn is "N" and the phone number is null or empty, the placeholder "none"
            // fills that slot. A null sendYn throws NullPointerException here. An empty request
            // list sends p as "".
            if (req.getSendYn().equals("N") &&
            	(req.getPhoneNumber() == null || req.getPhoneNumber().equals(""))) {
            	sb.append("none");
            	sb.append("^");
            } else {
            	sb.append(req.getPhoneNumber());
            	sb.append("^");
            }
            sb.append(req.getCustId());
            sb.append("^");
            sb.append(req.getSubject());
            sb.append("^");
            sb.append(req.getContents());
		}
		
		params.put("p", sb.toString());
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			// Each row yields trxNo, issueNo and usePsbEndDate. The method returns a plain List
			// rather than a wrapper with a count.
			List<IssueResult> resultList = new ArrayList<IssueResult>();
			JSONArray array = (JSONArray) resultJson.get("list");
			for (int i = 0; i < array.size(); i++) {
				JSONObject row = (JSONObject) array.get(i);
				
				IssueResult result = new IssueResult();
				result.setTrxNo(getString(row.get("trxNo")));
				result.setIssueNo(getString(row.get("issueNo")));
				result.setUsePsbEndDate(getString(row.get("usePsbEndDate")));
				
				resultList.add(result);
			}
			
			return resultList;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }
    
    /**
     * 상품권 발행 취소
     * @param issueNo 발행 취소할 발행번호
     * @throws SytadexException
     */
    public void revoke(String issueNo)
    {
        // The reply carries no data that is read. Success is shown only by returning normally, and
        // any non-"0000" resCd is thrown.
        String serverUrl = this.domain + "issue/revoke.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("issueNo", issueNo);
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			return;
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }

    public void custMapping(String cpnNo, String custNo) throws SytadexException
    {
        // Sends cpnNo and custNo and returns nothing. A null argument is left out of the request
        // by communicate, and any resCd other than "0000" is thrown as a SytadexException.
        String serverUrl = this.domain + "issue/couponMapping.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("cpnNo", cpnNo);
        params.put("custNo", custNo);
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			return;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }

    /**
     * 발행번호로 쿠폰 상태 조회
     * @param issueNo 발행번호
     * @return 쿠폰 상태 리스트
     * @throws SytadexException
     */
    public Object getCouponList(String issueNo) throws SytadexException
    {
        // Looks up coupons by issue number. If issueNo is null, the private method falls through
        // to the customer branch with a null custId, so the request carries queryType "2" and no
        // customer.
        return getCouponList(issueNo, null, null, null);
    }

    /**
     * 고객번호로 쿠폰 상태 조회
     * @param custId 고객번호
     * @return 쿠폰 상태 리스트
     * @throws SytadexException
     */
    public Object getCouponListByCust(String custId) throws SytadexException
    {
        // Customer lookup with no status filter and no ordering; the two nulls make the private
        // method leave both of those keys out.
        return getCouponList(null, custId, null, null);
    }

    /**
     * 고객번호, 사용 상태로 쿠폰 상태 조회
     * @param custId 고객번호
     * @param statusCode 사용 상태(null인 경우 모든 쿠폰 조회, 10-발행, 30-사용, 40-취소)
     * @return 쿠폰 상태 리스트
     * @throws SytadexException
     */
    public Object getCouponListByCust(String custId, String statusCode) throws SytadexException
    {
        // A null or blank statusCode is left out of the request, so the query then covers coupons
        // of every status.
        return getCouponList(null, custId, statusCode, null);
    }

    /**
     * 고객번호, 사용 상태, 정렬 기준으로 발행 리스트 조회
     * @param custId 고객번호
     * @param statusCode 사용 상태(null인 경우 모든 쿠폰 조회, 10-발행, 30-사용, 40-취소)
     * @param orderBy 정렬 기준(AZ=발행일가까운순, AH=발행일먼순)
     * @return 쿠폰 상태 리스트
     * @throws SytadexException
     */
    public Object getCouponListByCust(String custId, String statusCode, String orderBy) throws SytadexException
    {
        // orderBy is sent as given; this code checks only that it is non-blank, not which values
        // the server accepts.
        return getCouponList(null, custId, statusCode, orderBy);
    }

    private Object getCouponList(
    	String issueNo,
    	String custId,
    	String statusCode,
    	String orderBy) throws SytadexException
    {
        String serverUrl = this.domain + "query/couponList.action";
        
        Map<String, String> params = new HashMap<String, String>();
        // The branch is chosen by issueNo alone. Any non-null issueNo, even "", selects queryType
        // "1" and ignores custId. Otherwise queryType "2" is sent with custId.
        if (issueNo != null) {
            params.put("queryType", "1");
            params.put("issueNo", issueNo);
        } else {
            params.put("queryType", "2");
            params.put("custId", custId);
        }

        // Blank filters are omitted instead of sent. For example, a statusCode of " " leaves the
        // statusCode key out entirely.
        if (statusCode != null && !statusCode.trim().equals("")) {
	        params.put("statusCode", statusCode);
        }
        
        if (orderBy != null && !orderBy.trim().equals("")) {
        	params.put("orderBy", orderBy);
        }
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			// Each row becomes a Coupon. productAmount, amount and balance go through getInt, so
			// they must be present and numeric. All other fields may be missing and then become
			// null.
			List<Coupon> list = new ArrayList<Coupon>();
			JSONArray array = (JSONArray) resultJson.get("list");
			for (int i = 0; i < array.size(); i++) {
				JSONObject row = (JSONObject) array.get(i);
				
				Coupon coupon = new Coupon();
				coupon.setTrxNo(getString(row.get("trxNo")));
				coupon.setIssueNo(getString(row.get("issueNo")));
				coupon.setIssueDate(getString(row.get("issueDate")));
				coupon.setIssueTime(getString(row.get("issueTime")));
				coupon.setProductCode(getString(row.get("productCode")));
				coupon.setProductName(getString(row.get("productName")));
				coupon.setProductType(getString(row.get("productType")));
				coupon.setProductSubName(getString(row.get("productSubName")));
				coupon.setProductListImage(getString(row.get("productListImage")));
				coupon.setProductDetailImage(getString(row.get("productDetailImage")));
				coupon.setProductDesc(getString(row.get("productDesc")));
				coupon.setProductInfo(getString(row.get("productInfo")));
				coupon.setProductNotice(getString(row.get("productNotice")));
				coupon.setProductAmount(getInt(row.get("productAmount")));
				coupon.setExpireDate(getString(row.get("expireDate")));
				coupon.setCustId(getString(row.get("custId")));
				coupon.setStatusCode(getString(row.get("statusCode")));
				coupon.setUseDate(getString(row.get("useDate")));
				coupon.setUseTime(getString(row.get("useTime")));
				coupon.setCancelDate(getString(row.get("cancelDate")));
				coupon.setCancelTime(getString(row.get("cancelTime")));
				coupon.setAmount(getInt(row.get("amount")));
				coupon.setBalance(getInt(row.get("balance")));
				
				list.add(coupon);
			}
			
			return list;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }
    
    /** 
     * 발행번호 혹은 회원번호를 이용한 상품권 사용 거래
     * @param issueNo 발행번호
     * @param equipTyp 단말타입 (10:키오스크, 20:POS, 30:재고관리(전자재고), 40:KIS인증, 50:상품권판매용단말기)
     * @param version API버전(정수 자리수 2 / 소수점 자하 자리수 2)
     * @param s 인증 유형 (메시지의 S필드 참조)
     * @param p 인증 유형별 메시지 (메시지의 P필드 참조)
     * @param c 체크섬
     * @param amount 사용금액(상품권 음료 교환 가맹점의 경우 오류 - 즉 부분사용 불가)
     * @return
     * @throws SytadexException
     */
    public Object use(String issueNo,
            String equipTyp,
            String version,
            String s,
            String p,
            String c,
            int amount)
    {
        // Stamp-authenticated use of a single issue number. The amount goes out as decimal text,
        // and s, p and c are forwarded unchanged for the server to check.
        String serverUrl = this.domain + "use/useByStamp.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("issueNo", issueNo);
        params.put("equipTyp", equipTyp);
        params.put("version", version);
        params.put("s", s);
        params.put("p", p);
        params.put("c", c);
        params.put("amount", String.valueOf(amount));
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			// Here the JSON keys "brndCd" and "brCd" are stored as brandCode and branchCode.
			// balance must be present, because getInt throws on null.
			StampUseResult ur = new StampUseResult();
			ur.setStampCode((String) resultJson.get("stampCode"));
			ur.setBrandCode((String) resultJson.get("brndCd"));
			ur.setBranchCode((String) resultJson.get("brCd"));
			ur.setType((String) resultJson.get("type"));
			ur.setBalance(getInt(resultJson.get("balance")));
			
			return ur;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }
    
    /**
     * 발행번호 혹은 회원번호를 이용한 상품권 사용 거래
     * @param brCd 가맹점 지점
     * @param issueNo 발행번호
     * @param amount 사용금액(상품권 음료 교환 가맹점의 경우 오류 - 즉 부분사용 불가)
     * @return 인증번호
     * type 상품권 타입
     * balance 잔액
     * @throws SytadexException
     */
    public Object use(String brCd,
				      String issueNo,
				      int amount)
    {
        // Branch-based use of a single issue number. In model mode the result holds authNo, type
        // and balance, and a missing balance makes getInt throw.
        String serverUrl = this.domain + "use/use.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("brCd", brCd);
        params.put("issueNo", issueNo);
        params.put("amount", String.valueOf(amount));
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			StampUseResult ur = new StampUseResult();
			ur.setAuthNo((String) resultJson.get("authNo"));
			ur.setType((String) resultJson.get("type"));
			ur.setBalance(getInt(resultJson.get("balance")));
			
			return ur;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }

    /**
     * 단말로 여러개 상품권 교환시에만 사용
     * 발행번호 혹은 회원번호를 이용한 상품권 사용 거래
     * @param issueNos 사용할 발행번호들
     * @param equipTyp 단말타입 (10:키오스크, 20:POS, 30:재고관리(전자재고), 40:KIS인증, 50:상품권판매용단말기)
     * @param version API버전(정수 자리수 2 / 소수점 자하 자리수 2)
     * @param s 인증 유형 (메시지의 S필드 참조)
     * @param p 인증 유형별 메시지 (메시지의 P필드 참조)
     * @param c 체크섬
     * @return 인증번호
     * @throws SytadexException
     */
    public Object use(List<String> issueNos,
            String equipTyp,
            String version,
            String s,
            String p,
            String c)
	{
        String serverUrl = this.domain + "use/useMultipleByStamp.action";
        
        Map<String, String> params = new HashMap<String, String>();

		// Each issue number is joined with the same five stamp values using "&", and records are
		// separated by "|". For example, ["A","B"] gives "A&T&V&S&P&C|B&T&V&S&P&C", and this whole
		// string is sent as the single issueNo parameter.
		StringBuffer sb = new StringBuffer();
		for (String issueNo : issueNos) {			
			if (sb.length() > 0) {
				sb.append("|");
			}
			sb.append(issueNo);
			sb.append("&");
			sb.append(equipTyp);
			sb.append("&");
			sb.append(version);
			sb.append("&");
			sb.append(s);
			sb.append("&");
			sb.append(p);
			sb.append("&");
			sb.append(c);
		}
		
		params.put("issueNo", sb.toString());
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			// Only authNo is read from the reply, even though several issue numbers were used.
			StampUseResult ur = new StampUseResult();
			ur.setAuthNo((String) resultJson.get("authNo"));
			
			return ur;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
	}

    /**
     * 
     * @param brCd 가맹점 지점
     * @param issueNos 발행번호 리스트
     * @return
     * @throws SytadexException
     */
    public Object use(String brCd,
			      List<String> issueNos)
	{
        String serverUrl = this.domain + "use/useMultiple.action";
        
        Map<String, String> params = new HashMap<String, String>();

		// Issue numbers are joined with "|", so ["A","B"] becomes "A|B". An empty list yields "",
		// which is still sent, because communicate skips only null values.
		StringBuffer sb = new StringBuffer();
		for (String s : issueNos) {			
			if (sb.length() > 0) {
				sb.append("|");
			}
			sb.append(s);
		}
		
		params.put("brCd", brCd);
		params.put("issueNo", sb.toString());
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			StampUseResult ur = new StampUseResult();
			ur.setAuthNo((String) resultJson.get("authNo"));
			
			return ur;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
	}

    /**
     * 쿠폰 번호로 사용 취소
     * @param brCd 가맹점 지점
     * @param type 취소 타입(10 = 마지막거래건 수동 취소, 20 = 시간차 취소)
     * @param issueNo 사용 취소를 위한 발행번호
     * @throws SytadexException
     */
    public void cancel(String brCd,
    	String type,
    	String issueNo)
    {
        // Sends brCd, type and issueNo as given and returns nothing. The javadoc lists type values
        // "10" and "20", but this code does not check them.
        String serverUrl = this.domain + "use/cancel.action";
        
        Map<String, String> params = new HashMap<String, String>();
        
		params.put("brCd", brCd);
		params.put("type", type);
		params.put("issueNo", issueNo);
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			return;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }

    /**
     * 발행번호로 SMS 재발송
     * @param issueNo 발행번호
     * @throws SytadexException
     */
    public void resend(String issueNo) 
    {
        // Success is shown only by returning normally; the reply's result object is not read.
        String serverUrl = this.domain + "issue/resend.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("issueNo", issueNo);
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			return;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }

    /**
     * 거래 이력 조회
     * @param issueNo 발행번호
     * @param startDate 시작일
     * @param endDate 종료일
     * @return name 상품권 명
     * isuDt 발행일자
     * amount 유효 금액
     * balance 잔액
     * count 개수
     * results(useList) 거래 정보
     * date 사용 일자
     * time 사용 시간
     * amount 거래 금액
     * balance 거래 전 잔액
     * @throws SytadexException
     */
    public Object getTrxList(String issueNo,
    					     String startDate,
    					     String endDate) throws SytadexException
    {
        String serverUrl = this.domain + "query/trxList.action";
        
        Map<String, String> params = new HashMap<String, String>();

        params.put("issueNo", issueNo);
        // The dates are sent only as a pair. If either is null or blank, neither is sent, so a
        // start date with a blank end date queries without any date range.
        if (startDate != null && !startDate.trim().equals("") &&
        	endDate != null && !endDate.trim().equals("")) {		
	        params.put("startDate", startDate);
	        params.put("endDate", endDate);
        }
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			TrxResult ur = new TrxResult();
			ur.setName((String) resultJson.get("name"));
			ur.setIsuDt((String) resultJson.get("isuDt"));
			// amount and balance are required numbers; name and isuDt are cast directly and must
			// be strings or missing.
			ur.setAmount(getInt(resultJson.get("amount")));
			ur.setBalance(getInt(resultJson.get("balance")));
			
			List<TrxHistory> results = new ArrayList<TrxHistory>();
			// "useList" must be present in model mode. Each entry maps date, time, amount and
			// balance, and count is then set to the number of entries mapped.
			JSONArray array = (JSONArray) resultJson.get("useList");
			for (int i = 0; i < array.size(); i++) {
				JSONObject row = (JSONObject) array.get(i);
				
				TrxHistory history = new TrxHistory();
				history.setDate(getString(row.get("date")));
				history.setTime(getString(row.get("time")));
				history.setAmount(getInt(row.get("amount")));
				history.setBalance(getInt(row.get("balance")));
				
				results.add(history);
			}
			
			ur.setCount(results.size());
			
			ur.setResults(results);
			
			return ur;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }
     
    /**
     * 가맹점 리스트
     * @param corpCd 가맹점정보 
     * @return brCd 가맹점 지점
     * brNm 가맹점 지점명
     * shopNm 가맹점 명
     * brTypCd 업종코드
     * brTelNo 지점 전화번호 
     * brEml 지점 이메일
     * brAdr 지점 주소
     * brLati 지점 위도
     * brLongi 지점 경도
     * @throws SytadexException
     */
    public Object getMerchangList(String corpCd) throws SytadexException
	{
        // Requests the branch list for corpCd and returns a plain List of Branch. Every field goes
        // through getString, so a numeric latitude such as 37.5 is stored as "37.5".
        String serverUrl = this.domain + "service/getBranchList.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("corpCd", corpCd);
        
		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			List<Branch> results = new ArrayList<Branch>();
			JSONArray array = (JSONArray) resultJson.get("list");
			for (int i = 0; i < array.size(); i++) {
				JSONObject row = (JSONObject) array.get(i);
				
				Branch branch = new Branch();
				branch.setBrCd(getString(row.get("brCd")));
				branch.setBrNm(getString(row.get("brNm")));
				branch.setShopNm(getString(row.get("shopNm")));
				branch.setBrTypCd(getString(row.get("brTypCd")));
				branch.setBrTelNo(getString(row.get("brTelNo")));
				branch.setBrEml(getString(row.get("brEml")));
				branch.setBrAdr(getString(row.get("brAdr")));
				branch.setBrLati(getString(row.get("brLati")));
				branch.setBrLongi(getString(row.get("brLongi")));
				
				results.add(branch);
			}
			
			return results;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
	}
	
    private String communicate(String serverUrl) throws Exception {
        // With null params, the body holds only the service and checksum members.
        return communicate(serverUrl, null);
    }
    
    private String communicate(String serverUrl, Map<String, String> params) throws Exception {
    	
        // The checksum is built before any connection opens, so an encryption failure throws
        // SytadexException with no network traffic at all.
        String checksum = makeCheckSum();
        
		HttpURLConnection conn = null;
		OutputStream os = null;
		try {
			URL url = new URL(serverUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// 30000 ms means up to 30 seconds of waiting for reply data. Only the read timeout is
			// set here.
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");

			// The header value is "Basic " followed by authId, a colon and authPasscode exactly as
			// stored in the fields.
			String encodedAuthorization = authId + ":" + authPasscode;
			conn.setRequestProperty("X-12cmOP-Protocol-Version", API_VERSION);
			conn.setRequestProperty("Authorization", "Basic " + encodedAuthorization);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("charset", "UTF-8");
			
			// The body starts with service and checksum, then takes every non-null parameter.
			// Because put replaces an existing key, a parameter named "service" or "checksum"
			// would replace those members.
			JSONObject requestJson = new JSONObject();
			requestJson.put("service", this.service);
	        requestJson.put("checksum", checksum);

	        if(params != null) {
	        	Iterator<String> iter = params.keySet().iterator();
	        	while(iter.hasNext()) {
	        		String key = iter.next();
	        		String value = params.get(key);
	        		// Null parameter values are skipped, so callers that pass null options get
	        		// requests without those keys.
	        		if (value == null) {
	        			continue;
	        		}
	        		// Every value is URL-encoded as UTF-8 before it goes into the JSON. So "a b"
	        		// arrives as "a+b", and the separators built by issue and use arrive encoded:
	        		// "^" as "%5E", "|" as "%7C" and "&" as "%26".
	        		value = URLEncoder.encode(value, "UTF-8");
	        		
	        		requestJson.put(key, value);
	        	}
	        }

	        // Closing the writer also closes os, so the later close in finally has nothing left to
	        // do. The body must be fully written before getResponseCode sends the request and
	        // waits.
	        os = conn.getOutputStream();
	        OutputStreamWriter writer = new OutputStreamWriter(os);
	        writer.write(requestJson.toJSONString());
	        writer.flush();
	        writer.close();
	        
	        int responseCode = conn.getResponseCode();
	        // Only 200, 201 and 202 count as success. Any other status becomes a plain Exception
	        // carrying the code and message, which every public method wraps in SytadexException.
	        if (responseCode != 200 && responseCode != 201 && responseCode != 202) {
	            throw new Exception("Response : " + responseCode + "-" + conn.getResponseMessage());
			}

	        // The whole body is read into a string before finally disconnects the connection.
	        return convertStreamToString(conn.getInputStream());
	        
		} catch (Exception e) {
	        throw e;
		} finally {
			// Errors raised while closing are swallowed, so they can neither replace the returned
			// body nor hide an exception already being thrown.
			try {
				if (os != null) {
					os.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				
			}
		}
    }
    
    /**
     * Reads the stream as UTF-8 line by line and joins the lines with no separator. A reply split
     * over lines such as "{", "\"a\":1", "}" becomes "{\"a\":1}", which is still valid JSON. The
     * stream is closed in finally even when a read fails.
     */
    private String convertStreamToString(InputStream is) throws IOException {
    	
    	BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
    	StringBuilder sb = new StringBuilder();
    	
        try {
        	String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            
        } catch (IOException e) {
            throw e;
            
        } finally {
            try {
                is.close();
                
            } catch (IOException e) {
            	
            }
        }
        
        return sb.toString();
    }
    
    private String makeCheckSum() {

		String myIp = getMyIP();
		// The plain text is "dt:" followed by the current time in milliseconds, then ",cip:" and
		// the local address, for example "dt:<millis>,cip:<address>". It is encrypted with
		// publicKey for each request, and a failure surfaces as SytadexException.
		String checksum = "dt:" + System.currentTimeMillis() + ",cip:" + myIp;
		String encValue = "";
		try {
			encValue = AESUtil.encrypt(checksum, this.publicKey);
		} catch (Exception e) {
			throw new SytadexException("checksum encryption error", e);
		}
		
		return encValue;
	}

	private String getMyIP() {
		String ip = "";
		try {
			// Uses the address of the local host name. If that lookup throws UnknownHostException,
			// the method returns "" and the checksum is built with nothing after "cip:".
			ip = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
		}

		return ip;
	}
    
	/**
	 * Converts a JSON value to int. null throws RuntimeException. A String is parsed with
	 * Integer.parseInt, so "12.5" or " 7" throw NumberFormatException. json-simple gives Long for
	 * whole numbers, so the Number branch applies intValue, which truncates 9.9 to 9 and wraps
	 * 3000000000 to -1294967296.
	 */
	private int getInt(Object obj)
	{
		if (obj == null) { 
			throw new RuntimeException("null object.");
		}
		if (obj instanceof String) {
			return Integer.parseInt((String) obj);
		} else if (obj instanceof Integer) {
			return ((Integer) obj).intValue();
		} else if (obj instanceof Number) {
			return ((Number) obj).intValue();
		} else {
			throw new RuntimeException("invalid object type.");
		}
	}
	
	/**
	 * Unlike getInt, null is allowed here and stays null. Numbers become their toString text, so
	 * Long 12 gives "12" and Double 1.5 gives "1.5". Booleans, arrays or nested objects throw
	 * RuntimeException.
	 */
	private String getString(Object obj)
	{
		if (obj == null) {
			return null;
		} else if (obj instanceof String) {
			return (String) obj;
		} else if (obj instanceof Number) {
			return ((Number) obj).toString();
		} else {		
			throw new RuntimeException("invalid object type.");
		}
	}

    /* 상품 등록 요청
     * @param corp 가맹점정보 (상품 등록시 가맹점, 가맹점지점, 가맹점지점에 대한 접속 tid 생성)
     * @param name 상품 명
     * @param expire 유효기간
     * @param productAmount 상품 금액
     * @param saleAmount 판매 금액
     * @param dcRate 할인율
     * @param description 설명
     * @param information 정보
     * @param notification 공지
     * @return code 생성된 상품번호
     * @throws SytadexException
     */
    public Object registTicket(String corp, String name, String expire, int productAmount,
    	                       int saleAmount, String dcRate, String description, String information, String notification)
    {
        // Sends all nine values; the two amounts go out as decimal text, and null strings are left
        // out by communicate. In model mode only the new product's code is read from the reply.
        String serverUrl = this.domain + "product/productRegist.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("corp", corp);
        params.put("name", name);
        params.put("expire", expire);
        params.put("productAmount", String.valueOf(productAmount));
        params.put("saleAmount", String.valueOf(saleAmount));
        params.put("dcRate", dcRate);
        params.put("description", description);
        params.put("information", information);
        params.put("notification", notification);

		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			ProductRegistResult prr = new ProductRegistResult();
			prr.setCode((String) resultJson.get("code"));
			
			return prr;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }

    /* 스탬프 확인 요청
     * @param stampNo 시리얼번호 입력(최대 한개)
     * @return regYn 기명식 상품권을 등록된 가맹점이 있는 경우 등록된 가맹점 정보 return
     * brndCd 가맹점정보 (stampNo가 부여된 가맹점 BrndCd)
     * brNm 가맹점 지점명 (stampNo가 부여된 가맹점의 지점명)
     * brCd 가맹점 지점 (stampNo가 부여된 가맹점의 지점코드)
     * @throws SytadexException
     */
    public Object confirmStamp(String stampNo)
	{
        // Sends one stampNo and, in model mode, copies regYn, brndCd, brCd and brNm into a
        // ConfirmStampResult using direct String casts.
        String serverUrl = this.domain + "manager/confirmStamp.action";
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("stampNo", stampNo);

		String resultString = "";
		try {
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			ConfirmStampResult csr = new ConfirmStampResult();
			csr.setRegYn((String) resultJson.get("regYn"));
			csr.setBrndCd((String) resultJson.get("brndCd"));
			csr.setBrCd((String) resultJson.get("brCd"));
			csr.setBrNm((String) resultJson.get("brNm"));
			
			return csr;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
	}
    
    /* 접근 권한이 있는 서비스 리스트 요청
     * 해당 호출 인증정보에 대한 접근 권한이 있는 서비스 리스트를 요청한다.
     * @throws SytadexException
     */
    public Object getServiceList() throws SytadexException
    {
    	// The parameter map is empty, so the request body holds only service and checksum.
    	String serverUrl = this.domain + "service/serviceList.action";
        
		String resultString = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			ServiceList sl = new ServiceList();
			// count must be present and numeric, because getInt throws otherwise, and it is then
			// overwritten with the number of rows mapped.
			sl.setCount(getInt(resultJson.get("count")));
			
			List<Service> list = new ArrayList<Service>();
			JSONArray array = (JSONArray) resultJson.get("list");
			for (int i = 0; i < array.size(); i++) {
				JSONObject row = (JSONObject) array.get(i);
				Service service = new Service();
				
		        // All seven service fields go through getString, so numeric dates or codes are
		        // kept as text and missing keys become null.
		        service.setServiceCode(	getString(row.get("serviceCode")));
		        service.setServiceName(	getString(row.get("serviceName")));
		        service.setServiceDivisionCode(	getString(row.get("serviceDivisionCode")));
		        service.setSendTel(	getString(row.get("sendTel")));
		        service.setSendEmail(	getString(row.get("sendEmail")));
		        service.setRegistDate(	getString(row.get("registDate")));
		        service.setRegistTime(	getString(row.get("registTime")));
		        
				list.add(service);
			}
			sl.setCount(list.size());
			sl.setList(list);
			
			return sl;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }
    
    /* 해당 호출 인증정보에 대한 서비스 상세 정보를 요청한다.
     * @return
     * @throws SytadexException
     */
    public Object getServiceInfo() throws SytadexException
    {
    	// Like getServiceList, this sends only the service and checksum, so the reply describes
    	// the service named by this instance's service field.
    	String serverUrl = this.domain + "service/serviceDetail.action";
		String resultString = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			ServiceDetail serviceDetail = new ServiceDetail();
			serviceDetail.setServiceCode((String) resultJson.get("serviceCode"));
			serviceDetail.setServiceName((String) resultJson.get("serviceName"));
			serviceDetail.setServiceDivisionCode((String) resultJson.get("serviceDivisionCode"));
			serviceDetail.setSendTel((String) resultJson.get("sendTel"));
			serviceDetail.setSendEmail((String) resultJson.get("sendEmail"));
			serviceDetail.setRegistDate((String) resultJson.get("registDate"));
			serviceDetail.setRegistTime((String) resultJson.get("registTime"));
			// These three info fields are cast directly to String. A reply that sends them as
			// nested JSON objects fails the cast, while in JSON mode the same reply would pass
			// unchanged.
			serviceDetail.setCorporationInfo((String) resultJson.get("corporationInfo"));
			serviceDetail.setCategoryInfo((String) resultJson.get("categoryInfo"));
			serviceDetail.setProductInfo((String) resultJson.get("productInfo"));

			return serviceDetail;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }
    
	public Object getStampInfo(String stampNo) throws SytadexException
    {
        // Calls the same endpoint with the same parameter as confirmStamp. The only difference is
        // the bean built in model mode: a Stamp whose registYn, brandCode, branchCode and
        // branchName come from regYn, brndCd, brCd and brNm.
        String serverUrl = this.domain + "manager/confirmStamp.action";
		String resultString = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("stampNo", stampNo);
			resultString = communicate(serverUrl, params);
		} catch (Exception e) {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다.", e);		
		}
		
		if (resultString != null && !resultString.trim().equals("")) {
			JSONParser parser = new JSONParser();
			JSONObject rootJson = null;
			try {
				rootJson = (JSONObject) parser.parse(resultString);
			} catch (ParseException e) {
				throw new SytadexException("result message parsing error", e);
			}
			String resCd	= (String) rootJson.get("resCd");
			String resMsg	= (String) rootJson.get("resMsg");
			if (!resCd.equals("0000")) {
				throw new SytadexException(resCd + "-" + resMsg);
			}
			
			JSONObject resultJson = (JSONObject) rootJson.get("result");
			
			if (returnType == RETURN_TYPE_JSON) {
				return resultJson.toJSONString();
			}

			Stamp stamp = new Stamp();
			stamp.setRegistYn((String) resultJson.get("regYn"));
			stamp.setBrandCode((String) resultJson.get("brndCd"));
			stamp.setBranchCode((String) resultJson.get("brCd"));
			stamp.setBranchName((String) resultJson.get("brNm"));

			return stamp;
			
		} else {
			throw new SytadexException("Sytadex Open Platform과의 연결에 실패하였습니다. 연결시도 URL = " + serverUrl);
		}
    }
}
