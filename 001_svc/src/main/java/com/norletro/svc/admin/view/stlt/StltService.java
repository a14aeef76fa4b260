/*
 * Runs the settlement queries through the shared DAO, logging each failure and turning it into a
 * BizException: E801 for reads and E803 for the download insert. The two list methods the
 * controller uses return a TAData with the rows under list and a count under totalCnt. The booking
 * variant also flags the first row of each booking group and computes a line total. The download
 * methods fetch no data: they render a named mapped statement to SQL text with the current
 * parameters inlined and insert it as a pending download record, so the export can later run from
 * the stored query.
 */
package com.norletro.svc.admin.view.stlt;

import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.List;
import java.util.Properties;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.ParameterMapping;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("stlt/Service")
public class StltService {
    private static final Logger logger = LoggerFactory.getLogger(StltService.class);
    
    @Resource(name = "common/Dao")
    private CommonDao cdao;
    @Resource(name = "config")
    Properties prop;
    
    /** 
     *  @메소드명 : selectStltHisList
     *  @메소드설명 : 정산관리 내역 조회
     *  @param param
     *  @return
     *  @throws BizException
     */
    public List<TAData> selectStltHisList(TAData param) throws BizException {
        try {
            // Any exception from the DAO, checked or not, becomes BizException E801 with the
            // message looked up under that code.
            return cdao.selectList("stlt.selectStltHisList", param);
        } catch (Exception e) {
            logger.error("정산 내역 목록 조회 중 오류 발생!", e);
            throw new BizException("E801", PropUtil.prop("E801"));
        }
    }
    
    /** 
     *  @메소드명 : countStltHisList
     *  @메소드설명 : 정산관리 내역 수 조회
     *  @param param
     *  @return
     *  @throws BizException
     */
    public int countStltHisList(TAData param) throws BizException {
        try {
            return cdao.selectInt("stlt.countStltHisList", param);
        } catch (Exception e) {
            logger.error("정산 내역 목록수 조회 중 오류 발생!", e);
            throw new BizException("E801", PropUtil.prop("E801"));
        }
    }

    
    /** 
     *  @메소드명 : selectStltDtlHisList
     *  @메소드설명 : 정산관리 상세 내역 조회
     *  @param param
     *  @return
     *  @throws BizException
     */
    public List<TAData> selectStltDtlHisList(TAData param) throws BizException {
        try {
            return cdao.selectList("stlt.selectStltDtlHisList", param);
        } catch (Exception e) {
            logger.error("정산 상세 내역 목록 조회 중 오류 발생!", e);
            throw new BizException("E801", PropUtil.prop("E801"));
        }
    }
    
    /** 
     *  @메소드명 : countStltDtlHisList
     *  @메소드설명 : 정산관리 상세 내역 수 조회
     *  @param param
     *  @return
     *  @throws BizException
     */
    public int countStltDtlHisList(TAData param) throws BizException {
        try {
            return cdao.selectInt("stlt.countStltDtlHisList", param);
        } catch (Exception e) {
            logger.error("정산 상세 내역 목록수 조회 중 오류 발생!", e);
            throw new BizException("E801", PropUtil.prop("E801"));
        }
    }
    


    /**
     * 질의에 해당하는 엑셀 다운로드 요청을 등록한다.
     * @param params
     * @throws BizException
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
    public void registStltHisDownloadRequest(final TAData params) throws BizException {
        // Download type 5 marks requests built from the history query; the detail variant below
        // uses 6. The transaction rolls back on BizException or any other Exception.
        registDownloadRequest("stlt.selectStltHisList", params, "5");
    }

    /**
     * 질의에 해당하는 엑셀 다운로드 요청을 등록한다.
     * @param params
     * @throws BizException
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
    public void registStltDtlHisDownloadRequest(final TAData params) throws BizException {
        // Same as the history request but saves the detail query under download type 6.
        registDownloadRequest("stlt.selectStltDtlHisList", params, "6");
    }
    
    /**
     * @메소드설명 : 질의 스트링 생성 후 DB에 저장.
     * @param queryId
     * @param params
     * @param downloadType
     * @throws BizException
     */
    private void registDownloadRequest(String queryId, TAData params, String downloadType) throws BizException {
        try {
            // MyBatis binds the statement with params and gives SQL with ? placeholders plus the
            // ordered parameter mappings that fill them.
            BoundSql boundSql = cdao.getQuery(queryId, params);
            String queryString = boundSql.getSql();
            Object paramObj = boundSql.getParameterObject();
            // Placeholders are replaced only when there is a parameter object; otherwise the SQL
            // is stored with its ? marks as they are.
            if(paramObj != null) {
                List<ParameterMapping> paramMapping = boundSql.getParameterMappings();
                StringBuilder sb = new StringBuilder();
                int pos = 0;
                // Pairs the n-th mapping with the n-th ? found after pos. For example, "a = ? AND
                // b = ?" with params holding a=x but no b becomes "a = 'x' AND b = #{b}". If a
                // mapping finds no further ?, the loop stops.
                for(ParameterMapping mapping : paramMapping) {
                    int idx = queryString.indexOf('?', pos);
                    if(idx < 0) {
                        break;
                    }
                    String propValue = mapping.getProperty();
                    sb.append(queryString, pos, idx);
                    // Keys present in params are inlined as quoted strings whatever their type,
                    // with each single quote doubled, so O'Neil becomes 'O''Neil'. A property
                    // missing from params is written back as a #{name} marker.
                    if(params.keySet().contains(propValue)) {
                        String value = params.getString(propValue);
                        // 문자열 리터럴 안의 작은따옴표는 이스케이프
                        String quotedValue = StringUtils.replace(value, "'", "''");
                        sb.append("'").append(quotedValue).append("'");
                    } else {
                        sb.append("#{").append(propValue).append("}");
                    }
                    // Moving past the ? stops the next indexOf from finding the same one.
                    pos = idx + 1;
                }
                // Appends the remaining SQL after the last placeholder handled.
                sb.append(queryString.substring(pos));
                queryString = sb.toString();
            }
            
            if(logger.isInfoEnabled()) {
                logger.info(new StringBuilder("생성된 Query String = [").append(queryString).append("]").toString());
            }
            // The queued record holds the download type, the requester, the file kind from
            // fileType, the finished SQL, status 1 and a download count of 0.
            TAData downloadHis = new TAData(false);
            downloadHis.set("DOWNLOAD_DIV_CD", downloadType);
            downloadHis.set("REG_ID", params.getString("regId"));
            downloadHis.set("FILE_DIV_CD", params.getString("fileType"));
            downloadHis.set("QUERY_DATA", queryString);
            downloadHis.set("PROC_STAT_CD", "1");
            downloadHis.set("DOWNLOAD_CNT", 0);
            
            cdao.insert("sys.insertDownloadHis", downloadHis);
            return;
        } catch (Exception e) {
            logger.error("DB 처리 중 오류 발생!", e);
            throw new BizException("E803", PropUtil.prop("E803"));
        }
    }
    
    /** 
     *  @메소드명 : goodsSTLTList
     *  @메소드설명 : 상품 정산관리
     *  @param param
     *  @return
     *  @throws BizException
     */
    public TAData goodsSTLTList(TAData param) throws BizException {
        List<TAData> list;

        try {
            list =  cdao.selectList("stlt.goodsSTLTList", param);
        } catch (Exception e) {
            logger.error("정산 상세 내역 목록 조회 중 오류 발생!", e);
            throw new BizException("E801", PropUtil.prop("E801"));
        }

        TAData result = new TAData(false);
        result.set("list", list);
        // For products totalCnt is just the row count.
        result.set("totalCnt", list.size());

        return result;
    }
    
    /** 
     *  @메소드명 : bookSTLTList
     *  @메소드설명 : 예약상품 정산관리
     *  @param param
     *  @return
     *  @throws BizException
     */
    public TAData bookSTLTList(TAData param) throws BizException {
        List<TAData> list;
        try {
            list =  cdao.selectList("stlt.bookSTLTList", param);
        } catch (Exception e) {
            logger.error("정산 상세 내역 목록 조회 중 오류 발생!", e);
            throw new BizException("E801", PropUtil.prop("E801"));
        }

        // 정산 내역 가공
        int itemCnt = 0;
        // Rows arrive grouped by booking, and each group's first row carries BOOK_DTL_CNT, the
        // group's row count. nextIndex points at the next group start. With counts 2 and 1 over
        // three rows, rows 0 and 2 get FLAG TRUE and itemCnt ends at 2.
        int nextIndex = 0;
        for(int i = 0; i < list.size(); i++ ) {
            TAData info = list.get(i);
            if(i == nextIndex) {
                info.set("FLAG", "TRUE");
                itemCnt ++;
                // A BOOK_DTL_CNT of 0 leaves nextIndex at the current row, so no later row is
                // flagged or counted.
                nextIndex += info.getInt("BOOK_DTL_CNT");
            }
            // Set on every row, flagged or not, as SALES_PRICE times SALES_CNT in int arithmetic;
            // for example 15000 × 3 gives 45000.
            info.set("TOT_PRICE", info.getInt("SALES_PRICE") * info.getInt("SALES_CNT"));
        }

        TAData result = new TAData(false);
        result.set("list", list);
        // The number of booking groups, which the controller uses as the paging total.
        result.set("totalCnt", itemCnt);
        return result;
    }
}
