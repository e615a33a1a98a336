/*
 * Immutable snapshot of the login form values, tied to the KeepAliveManager that built it. All
 * fields are public finals, so new login values need a new instance. The two spinner positions are
 * kept as strings, not ints.
 */
package unnamed;

/**
 * Login values kept by KeepAliveManager so the login packet can be sent again as a keep-alive.
 * Fields in constructor order: account, trade password, communication password, branch
 * spinner position, account spinner position, dynamic password, "branchCode#yybCode#loginType#tranType#".
 */
public class KeepAliveConfig {
    final KeepAliveManager owner;
    public final String account;
    public final String tradePwd;
    public final String comPwd;
    public final String yybIndex;
    public final String accountIndex;
    public final String dynamicPwd;
    public final String aux;

    public KeepAliveConfig(KeepAliveManager owner, String account, String tradePwd, String comPwd, String yybIndex,
            String accountIndex, String dynamicPwd, String aux) {
        this.owner = owner;
        this.account = account;
        this.tradePwd = tradePwd;
        this.comPwd = comPwd;
        this.yybIndex = yybIndex;
        this.accountIndex = accountIndex;
        this.dynamicPwd = dynamicPwd;
        this.aux = aux;
    }
}
