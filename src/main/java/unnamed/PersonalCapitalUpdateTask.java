/*
 * Runnable that carries a String[][] of values and an int[][] of indexes. When run, it hands both
 * with the stored WeiTuoChichangPersonalCapital to updateValues, so the update happens on the
 * thread that runs it.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;

public class PersonalCapitalUpdateTask implements Runnable {

    final WeiTuoChichangPersonalCapital capital;

    final String[][] data;

    final int[][] indexes;

    public PersonalCapitalUpdateTask(WeiTuoChichangPersonalCapital weituoChichangPersonalCapital, String[][] values,
                                     int[][] positions) {
        capital = weituoChichangPersonalCapital;
        data = values;
        indexes = positions;
    }

    @Override
    public void run() {
        WeiTuoChichangPersonalCapital.updateValues(capital, data, indexes);
    }
}
