-- 001_svc seed rows, applied at start after schema.sql, INSERT IGNORE keeps it idempotent.

-- Permission group of the administrator.
INSERT IGNORE INTO PEMS_GRP (PEMS_GRP_ID, PEMS_GRP_NM, PEMS_GRP_DESC, USE_YN, REG_ID, REG_DT, REG_TM)
VALUES (1, 'Super admin', 'All menus', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s'));

-- Menu pages (LINK = URL_ADR without its extension, as sys.insertPemsUrlInfo stores it).
INSERT IGNORE INTO PEMS_URL (URL_ID, URL_NM, URL_ADR, LINK, UP_URL_ID, URL_LEVEL, DISP_ORDER, EXP_YN, USE_YN, REG_ID, REG_DT, REG_TM) VALUES
(101, 'Admin users',             '/sys/userManageView.do',            '/sys/userManageView',            NULL, 1, 101, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(102, 'Admin users (TP)',        '/sys/tpUserManageView.do',          '/sys/tpUserManageView',          NULL, 1, 102, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(103, 'Permission groups',       '/sys/pemsGrpManageView.do',         '/sys/pemsGrpManageView',         NULL, 1, 103, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(104, 'Permission URLs',         '/sys/pemsUrlManageView.do',         '/sys/pemsUrlManageView',         NULL, 1, 104, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(105, 'Channel links',           '/sys/linkView.do',                  '/sys/linkView',                  NULL, 1, 105, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(106, 'PIN pool',                '/sys/pin.do',                       '/sys/pin',                       NULL, 1, 106, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(107, 'Platform keys',           '/sys/platformKey.do',               '/sys/platformKey',               NULL, 1, 107, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(108, 'Use failures',            '/sys/useFailManageView.do',         '/sys/useFailManageView',         NULL, 1, 108, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(109, 'Downloads',               '/sys/downloadManageView.do',        '/sys/downloadManageView',        NULL, 1, 109, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(110, 'Downloads (TP)',          '/sys/tpDownloadManageView.do',      '/sys/tpDownloadManageView',      NULL, 1, 110, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(201, 'Channels',                '/sm/channelView.do',                '/sm/channelView',                NULL, 1, 201, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(202, 'Channels (TP)',           '/sm/tpChannelView.do',              '/sm/tpChannelView',              NULL, 1, 202, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(203, 'Brands',                  '/sm/brandView.do',                  '/sm/brandView',                  NULL, 1, 203, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(204, 'Brands (TP)',             '/sm/tpBrandView.do',                '/sm/tpBrandView',                NULL, 1, 204, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(205, 'Merchants',               '/sm/merchantManageView.do',         '/sm/merchantManageView',         NULL, 1, 205, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(206, 'Merchants (TP)',          '/sm/tpMerchantManageView.do',       '/sm/tpMerchantManageView',       NULL, 1, 206, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(301, 'Brand categories',        '/ctgr/smCategoryView.do',           '/ctgr/smCategoryView',           NULL, 1, 301, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(302, 'Goods categories',        '/ctgr/pmCategoryView.do',           '/ctgr/pmCategoryView',           NULL, 1, 302, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(303, 'Brand categories (TP)',   '/ctgr/tpSmCategoryView.do',         '/ctgr/tpSmCategoryView',         NULL, 1, 303, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(304, 'Goods categories (TP)',   '/ctgr/tpPmCategoryView.do',         '/ctgr/tpPmCategoryView',         NULL, 1, 304, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(401, 'Goods',                   '/pm/goodsView.do',                  '/pm/goodsView',                  NULL, 1, 401, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(402, 'Goods (TP)',              '/pm/tpGoodsView.do',                '/pm/tpGoodsView',                NULL, 1, 402, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(403, 'Sales goods',             '/pm/salesGoodsView.do',             '/pm/salesGoodsView',             NULL, 1, 403, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(404, 'Sales goods (TP)',        '/pm/tpSalesGoodsView.do',           '/pm/tpSalesGoodsView',           NULL, 1, 404, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(405, 'Bulk send',               '/pm/sendGoodsView.do',              '/pm/sendGoodsView',              NULL, 1, 405, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(406, 'Bulk send (TP)',          '/pm/tpSendGoodsView.do',            '/pm/tpSendGoodsView',            NULL, 1, 406, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(407, 'Sales goods (Hana)',      '/hana/pm/salesGoodsView.do',        '/hana/pm/salesGoodsView',        NULL, 1, 407, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(501, 'Issue and use history',   '/his/hisView.do',                   '/his/hisView',                   NULL, 1, 501, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(502, 'Issue history (TP)',      '/his/tpHisView.do',                 '/his/tpHisView',                 NULL, 1, 502, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(503, 'Channel issue history',   '/his/tpChHisView.do',               '/his/tpChHisView',               NULL, 1, 503, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(504, 'Transactions',            '/his/trxView.do',                   '/his/trxView',                   NULL, 1, 504, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(505, 'Order delivery',          '/his/dlvyView.do',                  '/his/dlvyView',                  NULL, 1, 505, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(506, 'Issue history (Hana)',    '/hana/his/hisView.do',              '/hana/his/hisView',              NULL, 1, 506, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(601, 'Settlement',              '/stlt/stltView.do',                 '/stlt/stltView',                 NULL, 1, 601, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(602, 'Settlement (TP)',         '/stlt/tpStltView.do',               '/stlt/tpStltView',               NULL, 1, 602, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(603, 'Goods report',            '/tpStlt/goodsReportView.do',        '/tpStlt/goodsReportView',        NULL, 1, 603, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(604, 'Merchant report',         '/tpStlt/mcntReportView.do',         '/tpStlt/mcntReportView',         NULL, 1, 604, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(605, 'Channel report',          '/tpStlt/chnlReportView.do',         '/tpStlt/chnlReportView',         NULL, 1, 605, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(606, 'Goods by merchant report','/tpStlt/goodsMcntReportView.do',    '/tpStlt/goodsMcntReportView',    NULL, 1, 606, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(607, 'Channel goods report',    '/tpStlt/chnlGoodsReportView.do',    '/tpStlt/chnlGoodsReportView',    NULL, 1, 607, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(608, 'Channel goods sales',     '/tpStlt/chnl_GoodsReportView.do',   '/tpStlt/chnl_GoodsReportView',   NULL, 1, 608, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(609, 'Channel brand sales',     '/tpStlt/chnl_BrandReportView.do',   '/tpStlt/chnl_BrandReportView',   NULL, 1, 609, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(610, 'Result report',           '/tpStlt/resultReportView.do',       '/tpStlt/resultReportView',       NULL, 1, 610, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(701, 'Coupon book',             '/gmg/main.do',                      '/gmg/main',                      NULL, 1, 701, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(702, 'Coupon book send',        '/gmg/sendBookIssueView.do',         '/gmg/sendBookIssueView',         NULL, 1, 702, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(703, 'Coupon book issues',      '/gmg/hisBookManageView.do',         '/gmg/hisBookManageView',         NULL, 1, 703, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s')),
(704, 'Coupon book tickets',     '/gmg/hisDtlManageView.do',          '/gmg/hisDtlManageView',          NULL, 1, 704, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s'));

-- The group holds every seeded menu page.
INSERT IGNORE INTO PEMS_GRP_MAPP (PEMS_GRP_ID, URL_ID, REG_ID, REG_DT)
SELECT 1, URL_ID, 'admin', DATE_FORMAT(NOW(),'%Y%m%d') FROM PEMS_URL WHERE URL_ID BETWEEN 101 AND 704;

-- Administrator: login admin / admin1234!. No Java code hashes a password: the plain pwd parameter goes to
-- login.checkLoginPwd, tp.checkLoginPwd, tp.updateTempPwd and the user statements, which compare/store PWD as sent.
INSERT IGNORE INTO MNG (MNG_ID, MNG_NM, PWD, DIV_CD, EML_ADDR, PEMS_GRP_ID, PWD_ERR_CNT, APRV_AUTH_YN, USE_YN, REG_ID, REG_DT, REG_TM)
VALUES ('admin', 'Administrator', 'admin1234!', '0', 'admin@localhost', 1, 0, 'Y', 'Y', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s'));

-- The coupon-book channel: /gmg/* shows the books of this channel code (fixed in GmgController) to head-office
-- and channel admins; its book goods are registered on the sales goods pages.
INSERT IGNORE INTO CH (CH_CD, CH_NM, SEND_YN, REG_ID, REG_DT, REG_TM)
VALUES ('b5dcb51156e5404b9ea93689bfa2e4ba', 'Coupon book', 'N', 'admin', DATE_FORMAT(NOW(),'%Y%m%d'), DATE_FORMAT(NOW(),'%H%i%s'));
