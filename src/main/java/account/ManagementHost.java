package account;

/**
 * The screen that hosts the account management list: ManagementAdapter keeps it as its host.
 * AccountManagementFragment is the one implementation.
 */
public interface ManagementHost {
}
