/*
 * Wraps a DatabaseAdapter with SQL built as strings for the stock list, self-selected stocks,
 * search log and version tables, passing string arguments through escape before splicing them into
 * literals. Two in-memory caches sit beside the database. lastStock keeps the last StockInfo found
 * by code. selfStocks mirrors hx_selfstock: isSelfStock loads it lazily, and it is reloaded after
 * each add or remove once it exists. applyStockUpdates applies + and - row changes in one
 * transaction and only then updates hx_version.
 */
package unnamed;

import android.database.Cursor;

import java.util.Vector;

/**
 * 和股票数据相关的处理
 * 
 */
public class StockDao {
    private static final int[] MARKET_TYPES = { 17, 18, 19, 20, 33, 34, 35, 36, 144, 146 };
    /** 股票关键字 */
    private Vector selfStocks;
    /**上一次股票信息*/
    private StockInfo lastStock;
    /** 数据库适配器 */
    private DatabaseAdapter db;

    public StockDao(DatabaseAdapter adapter) {
        db = adapter;
    }

    /**
     * 转义SQL字符串字面量中的引号
     * 
     * @param value
     *            原始值
     * @param quote
     *            字面量使用的引号
     * @return 转义后的值
     */
    private static String escape(String value, char quote) {
        // Null is returned as is, and StringBuffer.append then writes the text null between the
        // quotes.
        if (value == null) {
            return null;
        }
        String q = String.valueOf(quote);
        // Doubling the quote is how SQL embeds it in a literal: with quote ' the value a'b becomes
        // a''b.
        return value.replace(q, q + q);
    }

    /**
     * 修改股票的版本号
     * 
     * @param tableName
     * @param version
     */
    private void updateVersion(String tableName, int version) {
        // The name ALL rewrites every hx_version row; any other name updates only its own row,
        // matched as a double-quoted, escaped literal.
        StringBuffer sb = new StringBuffer();
        // 改所有的版本号
        if ("ALL".equals(tableName)) {
            sb.append("UPDATE hx_version SET version = \"" + version + "\"");
        }
        else { // 只改对应的
            sb.append("UPDATE hx_version SET version = \"" + version + "\""
                    + " WHERE name = \"" + escape(tableName, '"') + "\"");
        }
        // 执行sql语句
        db.execSql(sb.toString());
    }

    /**
     * 设置自选股
     * 
     * @param params
     *            参数
     */
    private void setSelfStocks(String[] params) {
        // The existing Vector is cleared and refilled rather than replaced. Null params or null
        // entries leave an empty but non-null cache, which isSelfStock will not reload.
        if (selfStocks != null) {
            selfStocks.removeAllElements();
        }
        else {
            selfStocks = new Vector();
        }
        if (params != null) {
            int size = params.length;
            for (int i = 0; i < size; ++i) {
                if (params[i] != null) {
                    selfStocks.add(params[i]);
                }
            }
        }
    }

    /**
     * 加载自选股列表
     * 
     * @return 自选股列表
     */
    private String[] loadSelfStocks() {
        StringBuffer sb = new StringBuffer();
        sb.append("select * from hx_selfstock");
        String[] stocks = null;
        Cursor c = query(sb.toString());
        // Reads getCount rows starting from the first, taking column 1 of select *, so the result
        // depends on the table's column order. No rows gives null, which setSelfStocks turns into
        // an empty cache.
        if (c != null && c.moveToFirst()) {
            int count = c.getCount();
            if (count > 0) {
                stocks = new String[count];
                for (int i = 0; i < count; ++i) {
                    stocks[i] = c.getString(1);
                    c.moveToNext();
                }
            }
        }
        return stocks;
    }

    /**
     * 插入股票搜索记录
     * 
     * @param code
     *            股票代码
     */
    private void insertSearchLog(String code) {
        StringBuffer sb = new StringBuffer();
        sb.append(
                "INSERT INTO hx_searchlog(code,last_time) values ('").append(
                escape(code, '\'')).append("','");
        // 搜索的时间，毫秒
        sb.append(System.currentTimeMillis());
        sb.append("')");
        db.execSql(sb.toString());
    }

    /**
     * 查询股票代码
     * 
     * @param code
     *            股票代码
     * @return 股票代码
     */
    private StockInfo findStock(String code) {
        StockInfo stockInfo = null;
        if (code != null) {
            // A repeat lookup of the same code returns lastStock without a query. lastStock
            // changes only when a row is found, so an unknown code is queried every time.
            if(lastStock != null && code.equals(lastStock.getCode()))
                stockInfo = lastStock;
            else{
            // Only the first row by pinyin_key is used; columns 1 to 5 fill code, name, pinyin,
            // market and star.
            Cursor c = query(new StringBuffer().append(
                    "select _id, code, name, pinyin, market, star from hx_stocklist where code = '").append(escape(code, '\'')).append("' order by pinyin_key asc limit 1").toString());
            if (c != null && c.moveToFirst()) {
                String stock_code = c.getString(1);
                String stock_name = c.getString(2);
                String stock_pinyin = c.getString(3);
                String stock_market = c.getString(4);
                String stock_star = c.getString(5);
                lastStock = stockInfo = new StockInfo(stock_code,
                        stock_name, stock_pinyin, stock_market, stock_star);
            }
            if (c != null) {
                c.close();
            }
            }
        }
        return stockInfo;
    }

    /**
     * 根据股票代码查询数据
     * 
     * @param code
     *            股票代码
     * @return 数据游标
     */
    private Cursor queryStockByCode(String code) {
        // Used only by recordSearch as an existence check, and recordSearch closes the returned
        // cursor.
        return query(
                new StringBuffer().append(
                        "SELECT code FROM hx_stocklist WHERE code = '").append(
                        escape(code, '\'')).append("'").toString());
    }

    /**
     * 根据搜索记录查询数据
     * 
     * @param code
     *            股票代码
     * @return 数据游标
     */
    private Cursor querySearchLogByCode(String code) {
        return query(
                new StringBuffer().append(
                        "SELECT code FROM hx_searchlog WHERE code = '").append(
                        escape(code, '\'')).append("'").toString());
    }

    /**
     * 增加股票搜索频率
     * 
     * @param code
     *            股票代码
     */
    private void incrementFrequency(String code) {
        // frequency + 1 is computed in SQL, so the current count never has to be read first.
        StringBuffer sb = new StringBuffer();
        sb
                .append(
                        "UPDATE hx_stocklist SET frequency = frequency + 1 WHERE code = '")
                .append(escape(code, '\'')).append("'");
        db.execSql(sb.toString());
    }

    /**
     * 更新搜索时间
     * 
     * @param code
     *            股票代码
     */
    private void updateSearchTime(String code) {
        StringBuffer sb = new StringBuffer();
        sb.append("UPDATE hx_searchlog SET last_time = ").append(
                +System.currentTimeMillis()).append(" WHERE code = '").append(
                escape(code, '\'')).append("'");
        db.execSql(sb.toString());
    }

    public int getDbVersion() {
        return db.open2();
    }

    /**
     * 获取代码以43开头的最近搜索记录
     * 
     * @param count
     *            最大条数
     * @return 游标
     */
    public Cursor queryMarketSearches(int count) {
        // Same join and ordering as queryRecentSearches, narrowed to codes starting with 43, with
        // count appended as the LIMIT.
        return query(
                new StringBuffer()
                        .append(
                                "SELECT a._id as _id, a.code as code, a.name as name, a.pinyin as pinyin, b.last_time as last_time ")
                        .append("FROM hx_stocklist a, hx_searchlog b ")
                        .append(
                                "WHERE a.code = b.code and a.code like '43%' ")
                        .append(
                                "group by last_time, a.code order by last_time DESC LIMIT ")
                        .append(count).toString());
    }

    public int getDbSize() {
        return db.close2();
    }

    /**
     * 获取最近搜索
     * 
     * @param count
     *            最大条数
     * @return 游标
     */
    public Cursor queryRecentSearches(int count) {
        // Joins hx_stocklist and hx_searchlog on code, newest last_time first, with at most count
        // rows; grouping by last_time and code folds log rows that share both.
        return query(
                new StringBuffer()
                        .append(
                                "SELECT a._id as _id, a.code as code, a.name as name, a.pinyin as pinyin, b.last_time as last_time ")
                        .append("FROM hx_stocklist a, hx_searchlog b ")
                        .append("WHERE a.code = b.code ").append(
                                "group by last_time, a.code order by last_time DESC LIMIT ")
                        .append(count).toString());
    }

    /**
     * 根据股票代码查询股票名称
     * 
     * @param code
     *            股票代码
     * @return 股票名称
     */
    public String getStockName(String code) {
        // Shares findStock's lastStock cache with getStockPinyin; a null or unknown code returns
        // null.
        StockInfo stockInfo = findStock(code);
        return stockInfo != null ? stockInfo.getName() : null;
    }

    /**
     * 根据股票代码查询股票拼音
     * 
     * @param code
     *            股票代码
     * @return 股票拼音
     */
    public String getStockPinyin(String code) {
        StockInfo stockInfo = findStock(code);
        return stockInfo != null ? stockInfo.getPinyin() : null;
    }

    /**
     * 添加自选股
     * 
     * @param code
     *            股票代码
     * @param name
     *            股票名称
     */
    public void addSelfStock(String code, String name) {
        // Duplicates are checked against the selfStocks cache, not the table; the first call loads
        // that cache from hx_selfstock.
        if (!isSelfStock(code)) {
            StringBuffer sb = new StringBuffer();
            sb.append("insert into hx_selfstock(code,name) values ('").append(
                    escape(code, '\'')).append("','");
            sb.append(escape(name, '\''));
            sb.append("')");
            db.execSql(sb.toString());
            // The cache is reloaded only if it was already loaded, so it matches the table after
            // the insert.
            if (selfStocks != null) {
                setSelfStocks(loadSelfStocks());
            }
        }
    }

    /**
     * 更新股票
     * 
     * @param table
     *            版本表名
     * @param columns
     *            列
     * @param values
     *            值
     * @param revision
     *            修订版本
     * @param updatePattern
     *            是否更新所有版本号
     */
    public void applyStockUpdates(String table, String[] columns,
            String[][] values, int revision, boolean updatePattern) {
        // For null columns, null values or an empty row array nothing runs, not even the version
        // update.
        if (columns == null || values == null || values.length == 0) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        // The rows go in as one transaction, so a failing row leaves none of them applied.
        db.execSql("BEGIN");
        try {
            // Column 0 of each row is an op marker, and columns from 1 on are table columns. E.g.
            // columns {op, code, name} with row {+, a, b} give INSERT INTO hx_stocklist(code,name)
            // VALUES ("a","b"). Row {-, a, b} gives DELETE FROM hx_stocklist WHERE code = "a" and
            // name = "b".
            int valHi = values.length;
            for (int i = 0; i < valHi; ++i) {
                // The buffer is cleared for each row; a marker other than + or - leaves it empty,
                // and the empty string is still passed to execSql.
                sb.setLength(0);
                if ("+".equals(values[i][0])) {
                    sb.append("INSERT INTO ").append("hx_stocklist").append(
                            "(");
                    for (int j = 1; j < columns.length; ++j) {
                        sb.append(columns[j]);
                        if (j < columns.length - 1) {
                            sb.append(",");
                        }
                    }
                    sb.append(") VALUES (");
                    for (int j = 1; j < columns.length; ++j) {
                        sb.append("\"").append(escape(values[i][j], '"')).append("\"");
                        if (j < columns.length - 1) {
                            sb.append(",");
                        }
                    }
                    sb.append(")");
                }
                else if ("-".equals(values[i][0])) {
                    sb.append("DELETE FROM ").append("hx_stocklist").append(
                            " WHERE ");
                    for (int j = 1; j < columns.length; ++j) {
                        sb.append(columns[j]).append(" = ");
                        sb.append("\"").append(escape(values[i][j], '"')).append("\"");
                        if (j < columns.length - 1) {
                            sb.append(" and ");
                        }
                    }
                    sb.append("");
                }
                db.execSql(sb.toString());
            }
            db.execSql("COMMIT");
        }
        catch (Exception e) {
            // Any failure stops the loop, rolls back the rows applied so far and skips the
            // version update, so a retry starts again from the old revision.
            db.execSql("ROLLBACK");
            return;
        }

        // Reached only after COMMIT: updatePattern true sets every version row, otherwise only the
        // row named by table.
        if (updatePattern) {
            updateVersion("ALL", revision);
        }
        else {
            updateVersion(table, revision);
        }
    }

    /**
     * 获取版本最高值
     * 
     * @return 最高版本
     */
    public int getMaxVersion() {
        // Returns -1 for no rows or a null max; Integer.parseInt throws NumberFormatException if
        // the stored version isn't numeric.
        int version = -1;
        StringBuffer sb = new StringBuffer();
        sb.append("select max(version) from hx_version;");
        Cursor c = query(sb.toString());
        if (c != null && c.moveToFirst()) {
            String versionStr = c.getString(0);
            if (versionStr != null) {
                version = Integer.parseInt(versionStr);
            }
        }
        return version;
    }

    /**
     * 查看是否是自选股
     * 
     * @param code
     *            股票代码
     * @return 是：true 否：false
     */
    public boolean isSelfStock(String code) {
        // After the first load, membership is checked in memory only. Changes to hx_selfstock made
        // outside addSelfStock and removeSelfStock are not seen until one of them reloads the
        // cache.
        if (selfStocks == null) {
            setSelfStocks(loadSelfStocks());
        }
        return selfStocks.contains(code);
    }

    /**
     * 通过名称 查询版本
     * 
     * @param version
     *            版本表名
     * @return 版本号
     */
    public int getVersionByName(String version) {
        // Returns -1 when no hx_version row has this name.
        int ver = -1;
        StringBuffer sb = new StringBuffer();
        sb.append("select version from hx_version where name = \"" + escape(version, '"')
                + "\"");
        Cursor c = query(sb.toString());
        if (c != null && c.moveToFirst()) {
            String versionStr = c.getString(0);
            if (versionStr != null) {
                ver = Integer.parseInt(versionStr);
            }
        }
        return ver;
    }

    /**
     * 股票搜索记录
     * 
     * @param code
     *            股票代码
     */
    public void recordSearch(String code) {
        // Only codes present in hx_stocklist are logged: frequency is bumped, then the log row's
        // time is updated or a new row is inserted. A null or unknown code changes nothing.
        if (code != null) {
            Cursor c = queryStockByCode(code);
            if (c != null && c.moveToFirst()) {
                incrementFrequency(code);
                // The first cursor is closed before c is reused, so the close below handles the
                // second cursor, or the first one when the code was unknown.
                c.close();
                c = querySearchLogByCode(code);
                if (c != null && c.moveToFirst()) {
                    updateSearchTime(code);
                }
                else {
                    insertSearchLog(code);
                }
            }
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 删除自选股
     * 
     * @param code
     *            股票代码
     * @return 是否删除
     */
    public boolean removeSelfStock(String code) {
        StringBuffer sb = new StringBuffer();
        sb
                .append("delete from hx_selfstock where code = '").append(escape(code, '\''))
                .append("'");
        // Returns true whether or not a row matched.
        db.execSql(sb.toString());
        if (selfStocks != null) {
            setSelfStocks(loadSelfStocks());
        }
        return true;
    }

    /**
     * query查询
     * 
     * @param params
     *            sql语句
     * @return 游标
     */
    protected Cursor query(String params) {
        // Every query in this class except rawQuery goes through here to db.query2, and a subclass
        // can override it.
        return db.query2(params);
    }

    /**
     * 获取数据 游标样式
     * 
     * @param sql
     *            sql语句
     * @return 游标
     */
    public Cursor rawQuery(String sql) {
        return db.rawQuery(sql);
    }
}
