package billing;

/**
 * Base of the store billing managers (PayBillingManager); it holds no shared members.
 */
public abstract class BaseBillingManager {
}
