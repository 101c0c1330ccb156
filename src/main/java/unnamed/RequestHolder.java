/*
 * Keeps one shared RechargeRequest, created at class load, which callers fill in place.
 */
package unnamed;

public class RequestHolder {
    public static RechargeRequest request = new RechargeRequest();
}
