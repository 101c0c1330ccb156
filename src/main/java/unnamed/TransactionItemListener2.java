package unnamed;

/**
 * The screen behind a history list: the adapter calls it after a complaint went through, so the
 * screen reloads its rows (the item may be empty).
 */
public interface TransactionItemListener2 {

    void onTransactionUpdated(TransactionItem2 item);
}
