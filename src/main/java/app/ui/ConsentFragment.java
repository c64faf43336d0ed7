package app.ui;

/**
 * The welcome page (sign-up and login) as the article screen shows it: ArticleDetailFragment adds
 * it over the article while the account is a guest and pops it once the account may read, as
 * HomeActivity does with the WelcomeFragment over the tabs. It is that page under the name the
 * article screen uses.
 */
public class ConsentFragment extends WelcomeFragment {
}
