package unnamed;

/**
 * The callback of a recharge or transfer request: the status word, the message (the request id
 * on success) and the parsed reply, which is null on errors.
 */
public interface RechargeCallback {

    void onResult(String code, String message, RechargeResponse response);
}
