package bridevel;

/**
 * Ключи для хранения при записи в SP
 */
public class CreditKeys {
    /**
     * TrialCreditManager stores the next allowed credit time under this key, in epoch
     * milliseconds.
     */
    public static String creditNextPlayKey = "sp_key_credit_next_play_credit_ts";
}
