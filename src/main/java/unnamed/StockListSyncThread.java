/*
 * Background thread that turns a GridDataPacket stock-list response into a string table and stores
 * it through AppServiceFacade. The table is keyed by the market type and stamped with the response
 * version. Five data fields fill columns 0-4, and three extra columns hold values derived from
 * three of them. The table is stored only if the owner is not stopped, and storing happens under
 * the owner's lock.
 */
package unnamed;

class StockListSyncThread extends Thread
{
  final StockListSync owner;
  final BaseDecoder response;

  StockListSyncThread(StockListSync owner, BaseDecoder response)
  {
    this.owner = owner;
    this.response = response;
  }

  @Override
  public void run()
  {
    GridDataPacket data = (GridDataPacket)this.response;
    // Both values are read as Integer; a missing version makes intValue throw inside the try
    // below, where the error is printed.
    Integer version = (Integer)data.getExtraData(34066);
    Integer stockType = (Integer)data.getExtraData(34067);
    int row = data.getRowCount();
    int col = data.getColumnCount();
    Logger.logDebug("StockListSyncManager", 
      "row=" + row + "|marketType=" + stockType + "|newVersion = " + version);
    // three extra columns hold the market code and the keypad digits of pinyin and code
    String[][] bestTable = new String[row][col + 3];
    String[] columnName = { "", "code", "name", "pinyin", "market", 
      "market_order", "pinyin_key", "code_key" };
    // The field at index i fills column i, matching columnName[i]; reordering either array
    // misaligns the stored columns.
    int[] fields = { 34065, 4, 55, 34064, 2 };
    for (int index = 0; index < fields.length; index++) {
      String[] values = (String[])data.getData(fields[index]);
      // A missing field leaves its column, and any extra column derived from it, null.
      if (values != null)
        for (int rowIndex = 0; rowIndex < row; rowIndex++) {
          bestTable[rowIndex][index] = values[rowIndex];
          // Field 2 also yields the market code in column col, while 34064 and 4 yield keypad
          // digits in col+1 and col+2.
          switch (fields[index]) {
          default:
            break;
          case 2:
            bestTable[rowIndex][col] = this.owner.toMarketCode(values[rowIndex]);
            break;
          case 34064:
            bestTable[rowIndex][(col + 1)] = this.owner.toKeypadDigits(values[rowIndex]);
            break;
          case 4:
            bestTable[rowIndex][(col + 2)] = this.owner.toKeypadDigits(values[rowIndex]);
          }
        }
    }
    try
    {
      // stopped is checked before taking the lock, so a stop that happens while waiting does not
      // cancel this store.
      if (!this.owner.stopped) {
        synchronized (this.owner.lock) {
          AppServiceFacade.storeTable("" + stockType, 
            columnName, bestTable, version.intValue(), 
            this.owner.isPaused());
          Logger.logSpeed(9000, 8000, this.response.getDataLength(), 
            10, "COMPONENT_SHOW_ENTILY");
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
