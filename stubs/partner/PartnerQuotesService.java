package partner;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.RemoteServiceStub;

/**
 * Stand-in for the partner quotes app's service (action com.VelraVio.android.remoteconnect.aidl.mIservice,
 * jobs.md §13.5). Hexin binds it on start and reads getData() once ("account:pending:-:code:side:name",
 * pending "1" = an order to place, side "0" buy, else sell; Hexin makes StockInfo(name, code), the order
 * the app's other callers give, whose second value the order page types in), then clears it with
 * setData(null); getInfo() is the user's phone number.
 */
public class PartnerQuotesService extends Service {

    /** The hand-over of one account and (optionally) one pending order. */
    public static final class Handover extends RemoteServiceStub {
        private String data;
        private final String phone;

        public Handover(String account, boolean buy, String code, String name, String phone) {
            this.data = account + ":1:-:" + code + ":" + (buy ? "0" : "1") + ":" + name;
            this.phone = phone;
        }

        @Override
        public synchronized String getData() {
            return data;
        }

        @Override
        public synchronized void setData(String data) {
            this.data = data;
        }

        @Override
        public String getInfo() {
            return phone;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    static Handover next = new Handover("10001", true, "600000", "浦发银行", "13800138000");

    @Override
    public IBinder onBind(Intent intent) {
        return next;
    }
}
