-- The stock database the app ships (assets/hexin.db), copied to databases/hexin.db on first
-- start (DatabaseAdapter). Tables and columns are those StockDao and SearchCursorAdapter use;
-- the stock list holds the stocks of the stand-in server's book (stubs/standin/book.txt).
CREATE TABLE hx_stocklist (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name TEXT,
    pinyin TEXT, market TEXT, star TEXT, market_order INTEGER DEFAULT 0, pinyin_key TEXT,
    code_key TEXT, frequency INTEGER DEFAULT 0);
CREATE TABLE hx_searchlog (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, last_time INTEGER);
CREATE TABLE hx_selfstock (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name TEXT);
CREATE TABLE hx_version (name TEXT, version TEXT);
CREATE TABLE hx_newslog (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, last_time INTEGER);
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
-- code, name, pinyin (initials), market, pinyin_key (pinyin on a phone keypad), code_key
INSERT INTO hx_stocklist (code, name, pinyin, market, star, pinyin_key, code_key) VALUES
    ('600000', '浦发银行', 'pfyh', '1', '0', '7394', '600000'),
    ('600036', '招商银行', 'zsyh', '1', '0', '9794', '600036'),
    ('601318', '中国平安', 'zgpa', '1', '0', '9472', '601318'),
    ('000001', '平安银行', 'payh', '2', '0', '7294', '000001'),
    ('000002', '万科A', 'wka', '2', '0', '952', '000002'),
    ('300750', '宁德时代', 'ndsd', '2', '0', '6373', '300750'),
    ('430002', '中科软', 'zkr', 'xsb', '0', '957', '430002'),
    ('430005', '原子高科', 'yzgk', 'xsb', '0', '9945', '430005');
