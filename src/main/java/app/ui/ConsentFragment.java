package app.ui;

/**
 * The page ArticleDetailFragment adds over the article until the account has accepted the terms:
 * the welcome page with sign-up and login. The account rows keep no terms flag of their own; the
 * terms are accepted at sign-up (SignUpLinkSpan links them there), so an account accepted them once
 * it is logged in, and the page is popped then. HomeActivity shows the same page over the tabs for
 * an account that is not logged in.
 */
public class ConsentFragment extends WelcomeFragment {
}
