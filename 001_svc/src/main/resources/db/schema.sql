-- 001_svc schema (MariaDB/MySQL), applied at start, every statement is idempotent.
-- Column names are the upper-case keys the code reads. Dates are CHAR(8) yyyyMMdd and times CHAR(6) HHmmss
-- (DATE_FORMAT(NOW(),'%Y%m%d') / '%H%i%s'), form dates (yyyy-MM-dd) are kept in VARCHAR(10).

-- ---------------------------------------------------------------- admins and permissions

-- Admin accounts: login, /sys/user*, /sys/tpUser*, temporary password, JSP tags (session sessionAdmin).
CREATE TABLE IF NOT EXISTS MNG (
	MNG_ID        VARCHAR(50)  NOT NULL,
	MNG_NM        VARCHAR(100) NOT NULL,
	PWD           VARCHAR(200),
	DIV_CD        VARCHAR(2)   NOT NULL DEFAULT '0',
	CH_CD         VARCHAR(50),
	BRND_ID       VARCHAR(50),
	AGT_ID        VARCHAR(50),
	SVC_CD        VARCHAR(50),
	EML_ADDR      VARCHAR(200),
	TEL_NO        VARCHAR(20),
	PEMS_GRP_ID   INT,
	PWD_ERR_CNT   INT          NOT NULL DEFAULT 0,
	APRV_AUTH_YN  CHAR(1)      NOT NULL DEFAULT 'N',
	USE_YN        CHAR(1)      NOT NULL DEFAULT 'Y',
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	MOD_ID        VARCHAR(50),
	MOD_DT        CHAR(8),
	MOD_TM        CHAR(6),
	PRIMARY KEY (MNG_ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Channels an admin may see (DIV_CD 3, 5): /sys/user*, login.getMngChList, tag.get*ServiceList.
CREATE TABLE IF NOT EXISTS MNG_CH (
	MNG_ID        VARCHAR(50)  NOT NULL,
	CH_CD         VARCHAR(50)  NOT NULL,
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	PRIMARY KEY (MNG_ID, CH_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Brands an admin may see (DIV_CD 3): /sys/user*, login.getMngBrndList, tag.get*BrandList.
CREATE TABLE IF NOT EXISTS MNG_BRND (
	MNG_ID        VARCHAR(50)  NOT NULL,
	BRND_ID       VARCHAR(50)  NOT NULL,
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	PRIMARY KEY (MNG_ID, BRND_ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Agents of a sending-company admin (DIV_CD 5): /sys/tpUser*, tp.getSelAgtList at login.
CREATE TABLE IF NOT EXISTS MNG_AGT (
	MNG_ID        VARCHAR(50)  NOT NULL,
	AGT_ID        VARCHAR(50)  NOT NULL,
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	PRIMARY KEY (MNG_ID, AGT_ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Permission groups: /sys/pemsGrp*, group select of the user forms.
CREATE TABLE IF NOT EXISTS PEMS_GRP (
	PEMS_GRP_ID   INT          NOT NULL AUTO_INCREMENT,
	PEMS_GRP_NM   VARCHAR(100) NOT NULL,
	PEMS_GRP_DESC VARCHAR(500),
	USE_YN        CHAR(1)      NOT NULL DEFAULT 'Y',
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	MOD_ID        VARCHAR(50),
	MOD_DT        CHAR(8),
	MOD_TM        CHAR(6),
	PRIMARY KEY (PEMS_GRP_ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Menu/permission URLs: /sys/pemsUrl*, sys.selectPemsList, sys.selectAdminPemsList (session PEMS_LIST).
CREATE TABLE IF NOT EXISTS PEMS_URL (
	URL_ID        INT          NOT NULL,
	URL_NM        VARCHAR(100) NOT NULL,
	URL_ADR       VARCHAR(300),
	LINK          VARCHAR(300),
	UP_URL_ID     INT,
	URL_LEVEL     INT          NOT NULL DEFAULT 1,
	DISP_ORDER    INT          NOT NULL DEFAULT 0,
	EXP_YN        CHAR(1)      NOT NULL DEFAULT 'Y',
	USE_YN        CHAR(1)      NOT NULL DEFAULT 'Y',
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	MOD_ID        VARCHAR(50),
	MOD_DT        CHAR(8),
	MOD_TM        CHAR(6),
	PRIMARY KEY (URL_ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- URLs granted to a group: /sys/pemsGrp*, sys.selectAdminPemsList.
CREATE TABLE IF NOT EXISTS PEMS_GRP_MAPP (
	PEMS_GRP_ID   INT          NOT NULL,
	URL_ID        INT          NOT NULL,
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	PRIMARY KEY (PEMS_GRP_ID, URL_ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Download requests (SQL text run later by a file builder): /sys/download*, reqDownloadProc, /stlt/stltListDownload.json.
CREATE TABLE IF NOT EXISTS DOWNLOAD_HIS (
	DOWNLOAD_SEQ    BIGINT       NOT NULL AUTO_INCREMENT,
	DOWNLOAD_DIV_CD VARCHAR(10)  NOT NULL,
	FILE_DIV_CD     VARCHAR(10),
	QUERY_DATA      LONGTEXT,
	PROC_STAT_CD    VARCHAR(2)   NOT NULL DEFAULT '1',
	DOWNLOAD_CNT    INT          NOT NULL DEFAULT 0,
	ST_DT           VARCHAR(10),
	EN_DT           VARCHAR(10),
	FILE_NM         VARCHAR(300),
	FILE_URL        VARCHAR(500),
	PROC_DT         CHAR(8),
	PROC_TM         CHAR(6),
	REG_ID          VARCHAR(50),
	REG_DT          CHAR(8),
	REG_TM          CHAR(6),
	PRIMARY KEY (DOWNLOAD_SEQ)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- channels, brands, merchants, categories

-- Channels (services): /sm/channel*, /sm/tpChannel*, sys.selectChannelList, tag.get*ServiceList, login scope.
CREATE TABLE IF NOT EXISTS CH (
	CH_CD         VARCHAR(50)  NOT NULL,
	CH_NM         VARCHAR(100) NOT NULL,
	PAY_CD        VARCHAR(20),
	CH_STAT_CD    VARCHAR(2),
	ST_DT         VARCHAR(10),
	EN_DT         VARCHAR(10),
	SEND_YN       CHAR(1)      NOT NULL DEFAULT 'N',
	SEND_DIV_CD   VARCHAR(2),
	CH_DIV_CD     VARCHAR(2),
	AGT_ID        VARCHAR(50),
	BRND_ID       VARCHAR(50),
	CHRG_AMTS     BIGINT       NOT NULL DEFAULT 0,
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	MOD_ID        VARCHAR(50),
	MOD_DT        CHAR(8),
	MOD_TM        CHAR(6),
	PRIMARY KEY (CH_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Message templates per channel and message kind ('1','2','3'): /sm/channel*.
CREATE TABLE IF NOT EXISTS CH_MSG_SEND (
	CH_CD         VARCHAR(50)  NOT NULL,
	MSG_DIV_CD    VARCHAR(2)   NOT NULL,
	MSG_SBJ       VARCHAR(200),
	MSG_CTNT      TEXT,
	IMG_URL       VARCHAR(500),
	SEND_DIV_CD   VARCHAR(2),
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (CH_CD, MSG_DIV_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- IP list of a channel: /sm/channel*, also the admin IP allow-list read by tp.getAdminIpList (CommonService.checkIp).
CREATE TABLE IF NOT EXISTS CH_IP (
	IP_SEQ        BIGINT       NOT NULL AUTO_INCREMENT,
	CH_CD         VARCHAR(50)  NOT NULL,
	IP_PERM_DIV_CD VARCHAR(2),
	IP_ADDR       VARCHAR(100),
	IP_DESC       VARCHAR(200),
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (IP_SEQ)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Channel link settings (also the goods-change notice URL of pm.selectChannelUrl): /sys/link*.
CREATE TABLE IF NOT EXISTS CH_LINK (
	CH_CD         VARCHAR(50)  NOT NULL,
	BRND_ID       VARCHAR(50)  NOT NULL DEFAULT '',
	PROC_DIV_CD   VARCHAR(10)  NOT NULL,
	LINK_URL      VARCHAR(500),
	CLS_NM        VARCHAR(200),
	METH_NM       VARCHAR(200),
	USE_YN        CHAR(1)      NOT NULL DEFAULT 'Y',
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	MOD_ID        VARCHAR(50),
	MOD_DT        CHAR(8),
	MOD_TM        CHAR(6),
	PRIMARY KEY (CH_CD, BRND_ID, PROC_DIV_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Brands (platform brand id, first 7 chars = agent id): /sm/brand*, /sm/tpBrand*, goods forms, tag.get*BrandList.
CREATE TABLE IF NOT EXISTS BRND (
	BRND_ID       VARCHAR(50)  NOT NULL,
	BRND_NM       VARCHAR(100) NOT NULL,
	DIV_CD        VARCHAR(2),
	AGT_ID        VARCHAR(50),
	IMG_URL       VARCHAR(500),
	CATEGORY      VARCHAR(20),
	ADDR          VARCHAR(300),
	LATI          VARCHAR(30),
	LONGI         VARCHAR(30),
	TEL_NO        VARCHAR(20),
	RTN_URL       VARCHAR(300),
	DISP_YN       CHAR(1)      NOT NULL DEFAULT 'Y',
	SVR_KEY       VARCHAR(200),
	SC_KEY        VARCHAR(200),
	CLIENT_ID     VARCHAR(200),
	SECRET        VARCHAR(200),
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	MOD_ID        VARCHAR(50),
	MOD_DT        CHAR(8),
	MOD_TM        CHAR(6),
	PRIMARY KEY (BRND_ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Platform keys per agent and service: brand sync (/sm/brand*), /sys/platformKey*, sm.selectKeyInfo (stamps).
CREATE TABLE IF NOT EXISTS PLF_KEY (
	AGT_ID        VARCHAR(50)  NOT NULL,
	SVC_CD        VARCHAR(50)  NOT NULL,
	CLIENT_ID     VARCHAR(200),
	SECRET_KEY    VARCHAR(200),
	SC_KEY        VARCHAR(200),
	SVR_KEY       VARCHAR(200),
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (AGT_ID, SVC_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Merchants (stores, MCNT_ID = platform storeId): /sm/merchant*, /sm/tpMerchant*, PIN pool institutions, use history.
CREATE TABLE IF NOT EXISTS MCNT (
	MCNT_ID       VARCHAR(50)  NOT NULL,
	BRND_ID       VARCHAR(50),
	AGT_ID        VARCHAR(50),
	MCNT_NM       VARCHAR(100) NOT NULL,
	STAT_CD       VARCHAR(2),
	TEL_NO        VARCHAR(20),
	ADDR          VARCHAR(300),
	LATI          VARCHAR(30),
	LONGI         VARCHAR(30),
	ACCOUNT_ID    VARCHAR(100),
	IMG_URL       VARCHAR(500),
	DESC_CTNT     TEXT,
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	MOD_ID        VARCHAR(50),
	MOD_DT        CHAR(8),
	MOD_TM        CHAR(6),
	PRIMARY KEY (MCNT_ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Stamps of a merchant (one merchant per stamp): /sm/merchant*, stampExcel, stampDelete.
CREATE TABLE IF NOT EXISTS MCNT_STAMP (
	STAMP_NO      VARCHAR(100) NOT NULL,
	MCNT_ID       VARCHAR(50)  NOT NULL,
	BRND_ID       VARCHAR(50),
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (STAMP_NO)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Categories ('1' brand categories, '2' goods categories, code "CT"+number): /ctgr/*, brand register select.
CREATE TABLE IF NOT EXISTS CATEGORY (
	CATEGORY        VARCHAR(20)  NOT NULL,
	CATEGORY_DIV_CD VARCHAR(2)   NOT NULL,
	CATEGORY_GRP_CD VARCHAR(10),
	CATEGORY_GRP_NM VARCHAR(100),
	CATEGORY_NM     VARCHAR(100) NOT NULL,
	DISP_ORDER      INT,
	EXT_CATEGORY    VARCHAR(100),
	IMG_URL         VARCHAR(500),
	REG_ID          VARCHAR(50),
	REG_DT          CHAR(8),
	REG_TM          CHAR(6),
	MOD_ID          VARCHAR(50),
	MOD_DT          CHAR(8),
	MOD_TM          CHAR(6),
	PRIMARY KEY (CATEGORY)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- PIN pool of the institutions

-- Institutions owning a PIN pool (BSN_DIV_CD = IFNULL(MAX)+1), bound to a merchant: /sys/pin*, bsnRegistProc.
CREATE TABLE IF NOT EXISTS BSN_DIV (
	BSN_DIV_CD    INT          NOT NULL,
	BSN_DIV_NM    VARCHAR(100) NOT NULL,
	MCNT_ID       VARCHAR(50),
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (BSN_DIV_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- PIN pool, the Java-built VALUES rows are (BSN_DIV_CD, SEQ_NO, PIN_NO, PIN_STAT_CD, EXTC_DT, EXTC_ID)
-- ('1' free, '2' extracted with QC, '3' extracted), a duplicate PIN must make the insert fail: /sys/pin*, /pm/addPin*.
CREATE TABLE IF NOT EXISTS CRTE_PIN (
	BSN_DIV_CD    INT          NOT NULL,
	SEQ_NO        BIGINT       NOT NULL,
	PIN_NO        VARCHAR(100) NOT NULL,
	PIN_STAT_CD   CHAR(1)      NOT NULL DEFAULT '1',
	EXTC_DT       CHAR(8),
	EXTC_ID       VARCHAR(50),
	PRIMARY KEY (BSN_DIV_CD, SEQ_NO),
	UNIQUE KEY UK_CRTE_PIN_PIN_NO (PIN_NO)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- PIN extraction history (EXTC_SEQ is the MAXSEQ of the file name pin-%08d.xls): /sys/pin*.
CREATE TABLE IF NOT EXISTS PIN_EXTC_HIS (
	EXTC_SEQ      BIGINT       NOT NULL AUTO_INCREMENT,
	BSN_DIV_CD    INT          NOT NULL,
	EXTC_CNT      INT          NOT NULL DEFAULT 0,
	START_SEQ     BIGINT,
	END_SEQ       BIGINT,
	QC_YN         CHAR(1),
	PIN_STAT_CD   CHAR(1),
	DOWNLOAD_URL  VARCHAR(500),
	MNG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (EXTC_SEQ)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- goods and sales goods

-- Base goods (GOODS_CD generated, read back by pm.insertGoodsInfo/tp.insertGoodsInfo): /pm/goods*, /pm/tpGoods*.
CREATE TABLE IF NOT EXISTS GOODS (
	GOODS_CD           BIGINT       NOT NULL AUTO_INCREMENT,
	BRND_ID            VARCHAR(50),
	DISP_BRND_NM       VARCHAR(100),
	GOODS_NM           VARCHAR(200) NOT NULL,
	GOODS_PRICE        BIGINT,
	GOODS_PRICE_TAX    DECIMAL(13,3),
	GOODS_DESC         TEXT,
	IMG_URL            VARCHAR(500),
	IMG_DTL_URL        VARCHAR(500),
	USE_NOTI           TEXT,
	UNSVC_NOTI         TEXT,
	GOODS_DIV_CD       VARCHAR(2),
	GOODS_USE_CD       VARCHAR(200),
	GIFT_AMT           BIGINT,
	EXPIRE_DIV_CD      VARCHAR(2),
	EXPIRE_DAYS        VARCHAR(10),
	EXPIRE_DT          VARCHAR(10),
	BRND_FEE           DECIMAL(13,3),
	ORGAN_CPN_CD       VARCHAR(100),
	CNCL_EXPIRE_DAYS   INT,
	GOODS_TOT_CNT      BIGINT,
	GOODS_REMAIN_CNT   BIGINT,
	PIN_NO_CRTE_DIV_CD VARCHAR(2),
	ORGAN_LINK_CD      VARCHAR(100),
	RLTM_USE_LINK_YN   CHAR(1),
	GOODS_STAT_CD      VARCHAR(2),
	REG_ID             VARCHAR(50),
	REG_DT             CHAR(8),
	REG_TM             CHAR(6),
	MOD_ID             VARCHAR(50),
	MOD_DT             CHAR(8),
	MOD_TM             CHAR(6),
	PRIMARY KEY (GOODS_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Display images of goods (GOODS_DIV_CD 1) and sales goods (2 bundle, 3 deal): goods and sales goods forms.
CREATE TABLE IF NOT EXISTS GOODS_IMG (
	IMG_SEQ       BIGINT       NOT NULL AUTO_INCREMENT,
	GOODS_CD      VARCHAR(50)  NOT NULL,
	GOODS_DIV_CD  VARCHAR(2)   NOT NULL,
	IMG_DIV_CD    VARCHAR(2)   NOT NULL,
	IMG_URL       VARCHAR(500),
	PRIMARY KEY (IMG_SEQ)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Goods options ("OP"+number): goods forms.
CREATE TABLE IF NOT EXISTS GOODS_OPTN (
	OPTN_CD       VARCHAR(20)  NOT NULL,
	GOODS_CD      VARCHAR(50)  NOT NULL,
	BRND_ID       VARCHAR(50),
	OPTN_NM       VARCHAR(200),
	OPTN_DESC     VARCHAR(500),
	DISP_ORDER    INT,
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (OPTN_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Values of a goods option: goods forms.
CREATE TABLE IF NOT EXISTS GOODS_OPTN_DTL (
	OPTN_DTL_SEQ  BIGINT       NOT NULL AUTO_INCREMENT,
	OPTN_CD       VARCHAR(20)  NOT NULL,
	GOODS_CD      VARCHAR(50)  NOT NULL,
	BRND_ID       VARCHAR(50),
	OPTN_VAL      VARCHAR(200),
	REG_ID        VARCHAR(50),
	PRIMARY KEY (OPTN_DTL_SEQ)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Additional descriptions of goods ("DE"+number, reusable across goods): goods forms.
CREATE TABLE IF NOT EXISTS GOODS_ADD_DESC (
	GOODS_CD      VARCHAR(50)  NOT NULL,
	ADD_DESC_CD   VARCHAR(20)  NOT NULL,
	ADD_DESC_TIT  VARCHAR(200),
	ADD_DESC_CTNT TEXT,
	PRIMARY KEY (GOODS_CD, ADD_DESC_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Channels permitted to sell a goods: goods forms, goods lists of channel admins.
CREATE TABLE IF NOT EXISTS CH_PRMS_GOODS (
	CH_CD         VARCHAR(50)  NOT NULL,
	GOODS_CD      VARCHAR(50)  NOT NULL,
	PRIMARY KEY (CH_CD, GOODS_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Numbering (SEQ_DIV_CD 1 G, 2 B, 3 D sales codes, 4 additional descriptions, seqNo read back by pm.getSeqNoInfo).
CREATE TABLE IF NOT EXISTS SEQ_NO_MST (
	SEQ_NO        BIGINT       NOT NULL AUTO_INCREMENT,
	SEQ_DIV_CD    VARCHAR(2)   NOT NULL,
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (SEQ_NO)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Single sales goods G ("G"+yyMMdd+number): /pm/salesGoods*, /pm/tpSalesGoods*, issue/settlement joins.
CREATE TABLE IF NOT EXISTS CH_GOODS (
	CH_GOODS_CD        VARCHAR(50)  NOT NULL,
	CH_CD              VARCHAR(50)  NOT NULL,
	GOODS_CD           VARCHAR(50)  NOT NULL,
	DIV_CD             CHAR(1)      NOT NULL DEFAULT 'G',
	PURC_PRICE         DECIMAL(13,3),
	SUPY_PRICE         DECIMAL(13,3),
	SALES_PRICE        BIGINT,
	DC_RATE            DECIMAL(13,3),
	CH_FEE             DECIMAL(13,3),
	USE_FEE            DECIMAL(13,3),
	CNCL_EXPIRE_DAYS   INT,
	SALES_ST_DT        VARCHAR(10),
	SALES_EN_DT        VARCHAR(10),
	SALES_DESC         TEXT,
	SEND_YN            CHAR(1),
	SEND_DIV_CD        VARCHAR(2),
	PIN_NO_CRTE_DIV_CD VARCHAR(2),
	ISU_NM             VARCHAR(200),
	CONN_URL           VARCHAR(300),
	SUB_DIR_URL        VARCHAR(100),
	STAT_CD            VARCHAR(2)   NOT NULL DEFAULT '1',
	REG_ID             VARCHAR(50),
	REG_DT             CHAR(8),
	REG_TM             CHAR(6),
	MOD_ID             VARCHAR(50),
	MOD_DT             CHAR(8),
	MOD_TM             CHAR(6),
	PRIMARY KEY (CH_GOODS_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Bundle ("book") sales goods B: /pm/salesGoods*, /gmg/*, stlt.bookSTLTList.
CREATE TABLE IF NOT EXISTS CH_BOOK_GOODS (
	CH_BOOK_GOODS_CD   VARCHAR(50)  NOT NULL,
	CH_CD              VARCHAR(50)  NOT NULL,
	BOOK_GOODS_NM      VARCHAR(200),
	GOODS_DIV_CD       VARCHAR(2),
	GOODS_CNT          INT,
	PIN_NO_REG_DIV_CD  VARCHAR(2),
	PIN_NO_CRTE_DIV_CD VARCHAR(2),
	PIN_TOT_CNT        INT          NOT NULL DEFAULT 0,
	IMG_URL            VARCHAR(500),
	SALES_PRICE        BIGINT,
	PURC_PRICE         DECIMAL(13,3),
	BRND_FEE           DECIMAL(13,3),
	CH_FEE             DECIMAL(13,3),
	USE_FEE            DECIMAL(13,3),
	CNCL_EXPIRE_DAYS   INT,
	SALES_ST_DT        VARCHAR(10),
	SALES_EN_DT        VARCHAR(10),
	SALES_DESC         TEXT,
	SEND_YN            CHAR(1),
	SEND_DIV_CD        VARCHAR(2),
	ISU_NM             VARCHAR(200),
	CONN_URL           VARCHAR(300),
	SUB_DIR_URL        VARCHAR(100),
	STAT_CD            VARCHAR(2)   NOT NULL DEFAULT '1',
	REG_ID             VARCHAR(50),
	REG_DT             CHAR(8),
	REG_TM             CHAR(6),
	MOD_ID             VARCHAR(50),
	MOD_DT             CHAR(8),
	MOD_TM             CHAR(6),
	PRIMARY KEY (CH_BOOK_GOODS_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Components of a bundle, in issue order: /pm/salesGoods*, /gmg/*, pm.productsAlreadyRegistCnt.
CREATE TABLE IF NOT EXISTS CH_BOOK_GOODS_DTL (
	CH_BOOK_GOODS_CD VARCHAR(50) NOT NULL,
	ISSUE_ORDER      INT         NOT NULL,
	GOODS_CD         VARCHAR(50) NOT NULL,
	PURC_PRICE       DECIMAL(13,3),
	SUPY_PRICE       DECIMAL(13,3),
	PRIMARY KEY (CH_BOOK_GOODS_CD, ISSUE_ORDER)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Deal sales goods D: /pm/salesGoods*, dealMainYnProc.
CREATE TABLE IF NOT EXISTS CH_DEAL_GOODS (
	CH_DEAL_GOODS_CD   VARCHAR(50)  NOT NULL,
	CH_CD              VARCHAR(50)  NOT NULL,
	DEAL_GOODS_NM      VARCHAR(200),
	DEAL_IMG_URL       VARCHAR(500),
	MAIN_IMG_URL       VARCHAR(500),
	BRN_IMG_URL        VARCHAR(500),
	GOODS_DESC_IMG_URL VARCHAR(500),
	MAIN_YN            CHAR(1)      NOT NULL DEFAULT 'N',
	SALES_PRICE        BIGINT,
	PURC_PRICE         DECIMAL(13,3),
	CH_FEE             DECIMAL(13,3),
	USE_FEE            DECIMAL(13,3),
	CNCL_EXPIRE_DAYS   INT,
	SALES_ST_DT        VARCHAR(10),
	SALES_EN_DT        VARCHAR(10),
	SALES_DESC         TEXT,
	SEND_YN            CHAR(1),
	SEND_DIV_CD        VARCHAR(2),
	ISU_NM             VARCHAR(200),
	CONN_URL           VARCHAR(300),
	SUB_DIR_URL        VARCHAR(100),
	STAT_CD            VARCHAR(2)   NOT NULL DEFAULT '1',
	REG_ID             VARCHAR(50),
	REG_DT             CHAR(8),
	REG_TM             CHAR(6),
	MOD_ID             VARCHAR(50),
	MOD_DT             CHAR(8),
	MOD_TM             CHAR(6),
	PRIMARY KEY (CH_DEAL_GOODS_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Components of a deal (a G or B sales code, GOODS_DIV_CD 1 G, 2 B): /pm/salesGoods*.
CREATE TABLE IF NOT EXISTS CH_DEAL_GOODS_DTL (
	CH_DEAL_GOODS_CD VARCHAR(50) NOT NULL,
	SEQ_NO           INT         NOT NULL,
	GOODS_CD         VARCHAR(50) NOT NULL,
	GOODS_DIV_CD     VARCHAR(2),
	PRIMARY KEY (CH_DEAL_GOODS_CD, SEQ_NO)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Message sent with a sales goods (upsert on modify): /pm/salesGoods*.
CREATE TABLE IF NOT EXISTS GOODS_MSG_SEND (
	MSG_GOODS_CD  VARCHAR(50)  NOT NULL,
	MSG_SBJ       VARCHAR(200),
	MSG_CTNT      TEXT,
	MMS_IMG_URL   VARCHAR(500),
	SEND_DIV_CD   VARCHAR(2),
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (MSG_GOODS_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- PINs bound to a channel's sales goods, the Java-built VALUES rows are (CH_CD, GOODS_CD, GBN_CD, PIN_NO,
-- [ETC_INFO,] ISSUE_YN, REG_DT, REG_TM, REG_ID), a duplicate must make the insert fail: /pm/sechExtPinNo*, addPin*, downloadPinNoList.
CREATE TABLE IF NOT EXISTS ORGAN_PIN (
	CH_CD         VARCHAR(50)  NOT NULL,
	GOODS_CD      VARCHAR(50)  NOT NULL,
	PIN_NO        VARCHAR(100) NOT NULL,
	GBN_CD        VARCHAR(50),
	ETC_INFO      VARCHAR(500),
	ISSUE_YN      CHAR(1)      NOT NULL DEFAULT 'N',
	ISSUE_PROC_DT CHAR(8),
	DISUSE_YN     CHAR(1)      NOT NULL DEFAULT 'N',
	REG_ID        VARCHAR(50),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	MOD_ID        VARCHAR(50),
	MOD_DT        CHAR(8),
	MOD_TM        CHAR(6),
	PRIMARY KEY (CH_CD, GOODS_CD, PIN_NO),
	KEY IX_ORGAN_PIN_PIN_NO (PIN_NO),
	KEY IX_ORGAN_PIN_GBN_CD (GBN_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Bulk send requests (seqNo read back by pm.insertLargeIssueReqInfo): /pm/sendGoods*, sendAprvProc, /pm/tpSendGoods*.
CREATE TABLE IF NOT EXISTS LARGE_ISSUE_REQ (
	SEQ_NO         BIGINT       NOT NULL AUTO_INCREMENT,
	LARGE_ISSUE_NM VARCHAR(200),
	CH_CD          VARCHAR(50),
	BRND_ID        VARCHAR(50),
	GOODS_CD       VARCHAR(50),
	PROC_DIV_CD    VARCHAR(2),
	RESRV_DTTM     VARCHAR(14),
	SEND_DIV_CD    VARCHAR(2),
	SEND_YN        CHAR(1)      NOT NULL DEFAULT 'N',
	STAT_CD        VARCHAR(2)   NOT NULL DEFAULT '1',
	SALES_PRICE    BIGINT,
	TOT_CNT        INT          NOT NULL DEFAULT 0,
	TOT_AMT        BIGINT       NOT NULL DEFAULT 0,
	TOT_SUCES_CNT  INT          NOT NULL DEFAULT 0,
	TOT_FAIL_CNT   INT          NOT NULL DEFAULT 0,
	APRV_ID        VARCHAR(50),
	APRV_DT        CHAR(8),
	APRV_TM        CHAR(6),
	REG_ID         VARCHAR(50),
	REG_DT         CHAR(8),
	REG_TM         CHAR(6),
	MOD_ID         VARCHAR(50),
	MOD_DT         CHAR(8),
	MOD_TM         CHAR(6),
	PRIMARY KEY (SEQ_NO)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Receivers of a bulk send (mobile and PIN stored encrypted by CommonService.getEncStr): /pm/sendGoods*.
CREATE TABLE IF NOT EXISTS LARGE_ISSUE_DTL (
	DTL_SEQ       BIGINT       NOT NULL AUTO_INCREMENT,
	SEQ_NO        BIGINT       NOT NULL,
	CH_CD         VARCHAR(50),
	GOODS_CD      VARCHAR(50),
	MOBL_NO       VARCHAR(512),
	ENC_MOBL_NO   VARCHAR(512),
	PIN_NO        VARCHAR(512),
	ENC_PIN_NO    VARCHAR(512),
	SALES_AMT     BIGINT,
	PROC_STAT_CD  VARCHAR(2)   NOT NULL DEFAULT '1',
	TICKET_NO     VARCHAR(50),
	RSLT_CD       VARCHAR(20),
	RSLT_MSG      VARCHAR(500),
	PROC_DT       CHAR(8),
	PROC_TM       CHAR(6),
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (DTL_SEQ)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- issue, use, transaction ledgers (written by the issuing side)

-- Issued vouchers, one row per ticket (a bundle issue has several tickets under one ISSUE_NO):
-- /his/*, /gmg/*, /stlt/*, /tpStlt/* reports, order delivery.
CREATE TABLE IF NOT EXISTS TICKET (
	TICKET_NO     VARCHAR(50)  NOT NULL,
	ISSUE_NO      VARCHAR(50)  NOT NULL,
	EXT_ISSUE_NO  VARCHAR(512),
	DIV_CD        CHAR(1),
	CH_CD         VARCHAR(50),
	SAL_GOODS_CD  VARCHAR(50),
	GOODS_CD      VARCHAR(50),
	BRND_ID       VARCHAR(50),
	TRX_NO        VARCHAR(50),
	ORDER_NO      VARCHAR(50),
	CUST_ID       VARCHAR(100),
	BUYER_NM      VARCHAR(100),
	SALES_PRICE   BIGINT,
	STAT_CD       VARCHAR(2),
	SEND_STAT_CD  VARCHAR(2),
	RETRY_CNT     INT          NOT NULL DEFAULT 0,
	SHORT_URL     VARCHAR(300),
	TICKET_CNT    INT          NOT NULL DEFAULT 1,
	USE_CNT       INT          NOT NULL DEFAULT 0,
	ISSUE_DT      CHAR(8),
	ISSUE_TM      CHAR(6),
	ISSUE_CNCL_DT CHAR(8),
	ISSUE_CNCL_TM CHAR(6),
	EXP_DT        VARCHAR(8),
	PRIMARY KEY (TICKET_NO)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Uses of a ticket at a merchant: /his/*, /gmg/*, settlement screens.
CREATE TABLE IF NOT EXISTS TICKET_USE_HIS (
	TICKET_NO     VARCHAR(50)  NOT NULL,
	USE_SEQ       INT          NOT NULL,
	MCNT_ID       VARCHAR(50),
	USE_STAT_CD   VARCHAR(2),
	USE_DT        CHAR(8),
	USE_TM        CHAR(6),
	CNCL_DT       CHAR(8),
	CNCL_TM       CHAR(6),
	PRIMARY KEY (TICKET_NO, USE_SEQ)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Sending (and resending) of a ticket: /his/hisView popups.
CREATE TABLE IF NOT EXISTS SEND_HIS (
	TICKET_NO     VARCHAR(50)  NOT NULL,
	SEND_SEQ      INT          NOT NULL,
	SEND_STAT_CD  VARCHAR(2),
	RETRY_CNT     INT          NOT NULL DEFAULT 0,
	SEND_DT       CHAR(8),
	SEND_TM       CHAR(6),
	PRIMARY KEY (TICKET_NO, SEND_SEQ)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Browse record of a ticket, reset by /his/initBrws.json.
CREATE TABLE IF NOT EXISTS BRWS_HIS (
	TICKET_NO     VARCHAR(50)  NOT NULL,
	BRWS_CNT      INT          NOT NULL DEFAULT 0,
	BRWS_DT       CHAR(8),
	BRWS_TM       CHAR(6),
	PRIMARY KEY (TICKET_NO)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Commerce transactions: /his/trx*.
CREATE TABLE IF NOT EXISTS TRX_HIS (
	TRX_NO        VARCHAR(50)  NOT NULL,
	TRX_DIV_CD    VARCHAR(2)   NOT NULL,
	CH_CD         VARCHAR(50),
	CUST_ID       VARCHAR(100),
	ORDER_NO      VARCHAR(50),
	TRX_AMT       BIGINT,
	STAT_CD       VARCHAR(2),
	TRX_DT        CHAR(8),
	TRX_TM        CHAR(6),
	PRIMARY KEY (TRX_NO)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Payments of a transaction: /his/trx*.
CREATE TABLE IF NOT EXISTS TRX_PAY_HIS (
	TRX_NO        VARCHAR(50)  NOT NULL,
	PAY_SEQ       INT          NOT NULL,
	PAY_DIV_CD    VARCHAR(2),
	PAY_AMT       BIGINT,
	APRV_NO       VARCHAR(50),
	CNCL_YN       CHAR(1)      NOT NULL DEFAULT 'N',
	PAY_DT        CHAR(8),
	PAY_TM        CHAR(6),
	PRIMARY KEY (TRX_NO, PAY_SEQ)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Orders to deliver (DLVY_STAT_CD 1..4, 4 = delivered, then the tickets are used): /his/dlvy*, orderDlvyStatProc, dlvyRegistProc.
CREATE TABLE IF NOT EXISTS ORDER_DLVY (
	ORDER_NO      VARCHAR(50)  NOT NULL,
	CH_CD         VARCHAR(50),
	TRX_NO        VARCHAR(50),
	SAL_GOODS_CD  VARCHAR(50),
	ORDER_CNT     INT,
	RCVR_NM       VARCHAR(100),
	RCVR_TEL_NO   VARCHAR(20),
	RCVR_ADDR     VARCHAR(300),
	DLVY_STAT_CD  INT          NOT NULL DEFAULT 1,
	ETC_INFO      VARCHAR(200),
	ORDER_DT      CHAR(8),
	ORDER_TM      CHAR(6),
	MOD_ID        VARCHAR(50),
	MOD_DT        CHAR(8),
	MOD_TM        CHAR(6),
	PRIMARY KEY (ORDER_NO)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Goods options chosen in an order: /his/dlvy*.
CREATE TABLE IF NOT EXISTS ORDER_DLVY_OPTN (
	ORDER_NO      VARCHAR(50)  NOT NULL,
	OPTN_CD       VARCHAR(20)  NOT NULL,
	OPTN_NM       VARCHAR(200),
	OPTN_VAL      VARCHAR(200),
	OPTN_CNT      INT,
	PRIMARY KEY (ORDER_NO, OPTN_CD)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Failed use requests: /sys/useFail*.
CREATE TABLE IF NOT EXISTS USE_FAIL_HIS (
	FAIL_SEQ      BIGINT       NOT NULL AUTO_INCREMENT,
	CH_CD         VARCHAR(50),
	TICKET_NO     VARCHAR(50),
	MCNT_ID       VARCHAR(50),
	ERR_CD        VARCHAR(20),
	ERR_MSG       VARCHAR(500),
	REQ_DATA      TEXT,
	REG_DT        CHAR(8),
	REG_TM        CHAR(6),
	PRIMARY KEY (FAIL_SEQ)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
